/*
 * Shows the "name" value of each option map in ad_select rows. banks is public and is assigned
 * directly by its owner, which then refreshes the adapter.
 */
package cn.tallatra.slh.dev.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * SelectActivity的单选列表，每行显示选项的"name"，点击由Activity处理
 */
public class SelectAdapter extends BaseAdapter {

	/** 选项列表，每项含"name"和"value" */
	public List<Map<String, Object>> banks;
	private Context ctx;

	public SelectAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null banks counts as zero rows, so the adapter can be attached before the options
		// arrive.
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole option map, so a click handler can read its "value" as well as its
		// "name".
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_select, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// Values are Objects in the map, so StringUtil.toString turns the name into text.
		name.setText(StringUtil.toString(banks.get(position).get("name")));
		return convertView;
	}
}
