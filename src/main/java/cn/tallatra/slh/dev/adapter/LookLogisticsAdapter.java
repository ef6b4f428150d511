/*
 * Binds each map in the inherited datas list to one row of a vertical timeline showing a station
 * and a time. The first row is styled as the current point, with the current-position icon and
 * blue text; later rows get the plain icon and grey text. The last row swaps the center connector
 * line for the bottom one. Child views are cached in a ViewHolder kept as the row's tag, so
 * recycled rows skip the lookups.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class LookLogisticsAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated without attaching to parent, since the list attaches it itself,
		// and its children are found once and stored in the tag; a recycled row just reads that
		// tag back.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_look_logistics, parent, false);
			holder = new ViewHolder();
			holder.position_current = (ImageView) convertView.findViewById(R.id.position_current);
			holder.position = (ImageView) convertView.findViewById(R.id.position);
			holder.station = (TextView) convertView.findViewById(R.id.station);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.center_line = convertView.findViewById(R.id.center_line);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> temp = datas.get(position);
		// Both branches set every toggled property because a recycled row still carries the icon
		// and colours of whatever position it showed before.
		if(position > 0){
			holder.position.setVisibility(View.VISIBLE);
			holder.position_current.setVisibility(View.GONE);   
			holder.station.setTextColor(Color.parseColor("#999999"));
			holder.time.setTextColor(Color.parseColor("#999999"));
		}else{
			holder.position.setVisibility(View.GONE);
			holder.position_current.setVisibility(View.VISIBLE);
			holder.station.setTextColor(Color.parseColor("#04a9eb"));
			holder.time.setTextColor(Color.parseColor("#04a9eb"));
		}
		// With three entries, only position 2 hides center_line and shows bottom_line; every other
		// row does the opposite.
		if (position == datas.size() - 1) {
			holder.center_line.setVisibility(View.GONE);
			holder.bottom_line.setVisibility(View.VISIBLE);
		} else {
			holder.center_line.setVisibility(View.VISIBLE);
			holder.bottom_line.setVisibility(View.GONE);
		}
		 
		// Missing keys pass null to StringUtil.toString, so the text depends on that helper.
		holder.station.setText(StringUtil.toString(temp.get("station")));
		holder.time.setText(StringUtil.toString(temp.get("time")));
		return convertView;
	}

	/**
	 * Holds the row's child views so each bind skips findViewById.
	 */
	static class ViewHolder {
		View center_line;
		View bottom_line;
		ImageView position_current;
		ImageView position;
		TextView station;
		TextView time;
	}
}
