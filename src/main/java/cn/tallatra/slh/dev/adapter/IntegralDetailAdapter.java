/*
 * Shows one ledger row through the same layout as the budget detail list: type, time, balance and
 * an amount signed by "comeType", with the state label always hidden.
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

public class IntegralDetailAdapter extends WhawkScrollAdapter {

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
		double comeType = StringUtil.toDouble(temp.get("comeType"));
		// Hidden on every bind, so the shared layout's state column never shows in this list.
		holder.tv_state_type.setVisibility(View.GONE);
		holder.tv_budget_type.setText(StringUtil.toString(temp.get("type")));
		// comeType 1 shows "+income" and 2 shows "-outcome", each in its own colour; values
		// compare as doubles, so 1.0 matches 1, and any other code leaves the amount view
		// untouched.
		if (comeType == 1) {
			holder.tv_change.setTextColor(Color.parseColor("#FF5957"));
			holder.tv_change.setText("+"
					+ StringUtil.toString(temp.get("income")));
		} else if (comeType == 2) {
			holder.tv_change.setTextColor(Color.parseColor("#04a9eb"));
			holder.tv_change.setText("-"
					+ StringUtil.toString(temp.get("outcome")));
		}
		holder.tv_time.setText(StringUtil.toString(temp.get("time")));
		holder.tv_balance.setText(StringUtil.toString(temp.get("balance")));
		return convertView;
	}

	/**
	 * Same fields as the budget row, since both bind the same layout ids.
	 */
	static class ViewHolder {
		TextView tv_budget_type;
		TextView tv_state_type;
		TextView tv_time;
		TextView tv_balance;
		TextView tv_change;
	}

}
