/*
 * Shows each result row's "name" value in the ad_express_code layout, and reuses convertView when
 * one is passed in.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.StringUtil;

/**
 * 快递公司搜索结果，每行显示公司名称，点击由ExpressCodeActivity处理
 */
public class ExpressCodeAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_express_code, parent, false);
		}
		// No holder is cached here, so findViewById runs on every bind, whether the view is new or
		// recycled.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(StringUtil.toString(datas.get(position).get("name")));
		return convertView;
	}
}
