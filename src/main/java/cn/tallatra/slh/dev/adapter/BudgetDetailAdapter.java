/*
 * Fills one row of a ledger list from a map: type, time, balance, a signed amount and a review
 * state. "comeType" picks the sign and colour (1 is income with "+", 2 is outcome with "-"), and
 * "stat" from 0 to 5 picks the state label and its colour.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class BudgetDetailAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_budget_detail, parent, false);
			holder = new ViewHolder();
			holder.tv_budget_type = (TextView) convertView
					.findViewById(R.id.budget_type);
			holder.tv_state_type = (TextView) convertView
					.findViewById(R.id.state_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_balance = (TextView) convertView
					.findViewById(R.id.balance);
			holder.tv_change = (TextView) convertView.findViewById(R.id.change);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> temp = datas.get(position);
		// Both codes are read as doubles, so a stored 1 or 1.0 compares equal to 1.
		double comeType = StringUtil.toDouble(temp.get("comeType"));
		double stat = StringUtil.toDouble(temp.get("stat"));
		holder.tv_budget_type.setText(StringUtil.toString(temp.get("type")));
		// Only codes 1 and 2 are handled; any other comeType leaves the amount view's text and
		// colour untouched.
		if (comeType == 1) {
			holder.tv_change.setTextColor(Color.parseColor("#FF5957"));
			holder.tv_change.setText("+"
					+ StringUtil.toString(temp.get("income")));
		} else if (comeType == 2) {
			holder.tv_change.setTextColor(Color.parseColor("#04a9eb"));
			holder.tv_change.setText("-"
					+ StringUtil.toString(temp.get("outcome")));
		}
		// Label mapping: 0 blank, 1 pending review, 2 review not passed, 3 pending processing, 4
		// withdrawal succeeded, 5 withdrawal failed; 0 clears the text but sets no colour, and
		// codes above 5 leave the label untouched.
		if (stat == 0) {
			holder.tv_state_type.setText(StringUtil.toString(""));
		} else if (stat == 1) {// 待审核
			holder.tv_state_type.setText(StringUtil.toString("待审核"));
			holder.tv_state_type.setTextColor(Color.parseColor("#ff9b58"));
		} else if (stat == 2) {
			holder.tv_state_type.setText(StringUtil.toString("审核未通过"));
			holder.tv_state_type.setTextColor(Color.parseColor("#999999"));
		} else if (stat == 3) {
			holder.tv_state_type.setText(StringUtil.toString("待处理"));
			holder.tv_state_type.setTextColor(Color.rgb(63, 181, 243));
		}else if (stat == 4) {
			holder.tv_state_type.setText(StringUtil.toString("提现成功"));
			holder.tv_state_type.setTextColor(Color.parseColor("#fd7b24"));
		}else if (stat == 5) {
			holder.tv_state_type.setText(StringUtil.toString("提现失败"));
			holder.tv_state_type.setTextColor(Color.parseColor("#999999"));
		}

		holder.tv_time.setText(StringUtil.toString(temp.get("time")));
		holder.tv_balance.setText(StringUtil.toString(temp.get("balance")));
		return convertView;
	}

	/**
	 * Cached child views of one ledger row, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		TextView tv_budget_type;
		TextView tv_state_type;
		TextView tv_time;
		TextView tv_balance;
		TextView tv_change;
	}

}
