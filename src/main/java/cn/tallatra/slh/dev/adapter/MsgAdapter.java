/*
 * Renders message rows from maps in the inherited datas list. Each row shows an unread dot from
 * "unread", a type label and icon from the numeric "type", the time and the content. While the
 * static MsgActivity.isEdit flag is set, each row also shows a checkbox drawn from "check".
 * Tapping the checkbox area flips "check" in the backing map and calls notifyDataSetChanged, so
 * the list redraws from the changed data rather than from the view.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.dev.activity.index.MsgActivity;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class MsgAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_msg,
					parent, false);
			holder = new ViewHolder();
			holder.typePic = (ImageView) convertView.findViewById(R.id.typePic);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.point_new_b = (ImageView) convertView
					.findViewById(R.id.point_new_b);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.check_container = (LinearLayout) convertView
					.findViewById(R.id.check_container);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> temp = datas.get(position);
		// All three flags are read as doubles and compared with whole numbers, so a stored 1 or
		// 1.0 both match 1.
		double unread = StringUtil.toDouble(temp.get("unread"));
		double type = StringUtil.toDouble(temp.get("type"));
		final double check = StringUtil.toDouble(temp.get("check"));
		// 未读消息
		if (unread == 1) {
			holder.point_new_b.setVisibility(View.VISIBLE);
		} // 已读消息
		else if (unread == 2) {
			holder.point_new_b.setVisibility(View.GONE);
		}
		// 编辑状态
		if (MsgActivity.isEdit) {
			holder.check_container.setVisibility(View.VISIBLE);
			// 选择的状态
			if (check == 1) {
				holder.check.setImageResource(R.drawable.check_click);
			}
			// 非选择的状态
			else if (check == 0) {
				holder.check.setImageResource(R.drawable.check);
			}
		} // 非编辑状态
		else {
			holder.check_container.setVisibility(View.GONE);
		}
		// A new listener replaces the old one on each bind, so a recycled row never toggles a
		// previous item. It captures this row's map and the check value read at bind time. Tapping
		// writes 0 for 1 and 1 for 0 back into the map; notifyDataSetChanged then rebinds, and the
		// icon follows the stored value.
		holder.check_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check == 1) {
					temp.put("check", 0);
				} else if (check == 0) {
					temp.put("check", 1);
				}
				notifyDataSetChanged();
			}
		});
		// Types 3 to 6 share one label and differ only by icon; other values leave the previous
		// row's label and icon in place.
		if (type == 1) {
			holder.type.setText("通知");
			holder.typePic.setImageResource(R.drawable.p22_ic_notice);
		} else if (type == 2) {
			holder.type.setText("推广");
			holder.typePic.setImageResource(R.drawable.p22_ic_extension);
		} else if (type == 3) {
			holder.type.setText("抢单");
			holder.typePic.setImageResource(R.drawable.p22_ic_rob_qs);
		} else if (type == 4) {
			holder.type.setText("抢单");
			holder.typePic.setImageResource(R.drawable.p22_ic_rob_bm);
		} else if (type == 5) {
			holder.type.setText("抢单");
			holder.typePic.setImageResource(R.drawable.p22_ic_rob_dc);
		}
		else if (type == 6) {
			holder.type.setText("抢单");
			holder.typePic.setImageResource(R.drawable.p22_ic_rob_kd);
		}
		holder.time.setText(StringUtil.toString(temp.get("time")));
		holder.content.setText(StringUtil.toString(temp.get("content")));
		return convertView;
	}

	/**
	 * Caches the row's child views, stored as the convertView tag.
	 */
	static class ViewHolder {
		ImageView typePic;
		TextView type;
		TextView time;
		ImageView point_new_b;
		TextView content;
		LinearLayout check_container;
		ImageView check;
	}
}
