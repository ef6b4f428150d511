/*
 * Lists training subjects and shows each one's status, unlocking them in order: the first is
 * always open, and a later one is open only when the row before it has "stat" 1. Open subjects
 * read completed for stat 1 and opened otherwise; locked ones read not opened in red.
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

public class CultivateAnswerAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_cultivate_answer, parent, false);
			holder = new ViewHolder();
			holder.tv_cultivateSubject = (TextView) convertView
					.findViewById(R.id.cultivateSubject);
			holder.tv_status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> temp = datas.get(position);
		holder.tv_cultivateSubject
				.setText(StringUtil.toString(temp.get("title")));
		holder.tv_status.setText(StringUtil.toString(temp.get("stat")));
		// "stat" must be stored as a Double, here and for the previous row, because it is cast and
		// unboxed directly.
		double stat = (Double) temp.get("stat");
		if (position == 0) {
			holder.tv_status.setTextColor(Color.parseColor("#ff9b58"));
			if (stat == 1) {
				holder.tv_status.setText("已完成");
			} else {
				holder.tv_status.setText("已开启");
			}
		} else {
			// Example: stats 1, 0, 1 give completed, opened, not opened, since the third row looks
			// only at the second row's 0.
			if ((Double) datas.get(position - 1).get("stat") == 1) {
				holder.tv_status.setTextColor(Color.parseColor("#ff9b58"));
				if (stat == 1) {
					holder.tv_status.setText("已完成");
				} else {
					holder.tv_status.setText("已开启");
				}
			} else {
				holder.tv_status.setText("未开启");
				holder.tv_status.setTextColor(Color.rgb(255, 89, 87));
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_cultivateSubject;
		TextView tv_status;
	}

}
