/*
 * Binds finished orders, each row showing its kind, finish time, total cost and creator. A row
 * whose userComment is 1 shows the evaluated label. Any other value shows a button that passes the
 * order id and its pg value to ExpressCommentUtil.showHistoryComment.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.dev.util.ExpressCommentUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class TotalMoneyAdapter extends WhawkScrollAdapter{
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.ad_total_money, parent, false);
            holder = new ViewHolder();
            holder.tv_expressType = (TextView) convertView.findViewById(R.id.expressType);
            holder.tv_finishTime= (TextView) convertView.findViewById(R.id.finishTime);
            holder.tv_money= (TextView) convertView.findViewById(R.id.money);
            holder.tv_name = (TextView) convertView.findViewById(R.id.name);
            holder.tv_evaluate= (TextView) convertView.findViewById(R.id.evaluate);
            holder.btn_CheckEvaluate = (Button) convertView.findViewById(R.id.checkEvaluate);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Map<String, Object> temp = datas.get(position);
        final double id=StringUtil.toDouble(temp.get("id"));
        final double pg=StringUtil.toDouble(temp.get("pg"));
        // type passes through toInt and back to text, so it is matched as integer text. 1 is 取送, 2
        // is 全国快递, and any other value, missing included, falls to 帮忙.
        final String expressType = StringUtil.toString(StringUtil.toInt(temp.get("type")));
        if(expressType.equals("1")){
            holder.tv_expressType.setText("取送");
        }else if(expressType.equals("2")){
            holder.tv_expressType.setText("全国快递");
        }else{
            holder.tv_expressType.setText("帮忙");
        }
        // Each label is joined with its value before toString, so a missing key shows the text
        // null after the label.
        holder.tv_finishTime.setText(StringUtil.toString("完成时间："+temp.get("statDeliverTime")));
        holder.tv_money.setText(StringUtil.toString("￥"+temp.get("totalCost")));
        holder.tv_name.setText(StringUtil.toString("发单人："+temp.get("createUser")));
        if(StringUtil.toInt(temp.get("userComment"))==1){
            holder.tv_evaluate.setVisibility(View.VISIBLE);
            holder.btn_CheckEvaluate.setVisibility(View.GONE);
        }else{
            holder.tv_evaluate.setVisibility(View.GONE);
            holder.btn_CheckEvaluate.setVisibility(View.VISIBLE);
        }
        // id and pg are read as doubles and cast to long and int when the button is tapped.
        holder.btn_CheckEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressCommentUtil.showHistoryComment(ctx, (long)id, (int)pg);
            }
        });
        return convertView;
    }
    /**
     * Caches the row's views on the inflated view's tag so recycled rows skip the lookups.
     */
    static class ViewHolder{
        TextView tv_expressType;
        TextView tv_finishTime;
        TextView tv_money;
        TextView tv_name;
        TextView tv_evaluate;
        Button btn_CheckEvaluate;
    }
}
