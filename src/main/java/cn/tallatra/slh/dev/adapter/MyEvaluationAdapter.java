/*
 * Binds evaluation rows: the target's name, an optional tag and content that are hidden when
 * empty, the time, a five-star rating taken from "rank", and a complaint link. For the rating, the
 * rank's string form is split at the decimal point. The integer part gives that many full stars,
 * and the first decimal digit adds one more star: a full star at 8 or above, a half star from 3 to
 * 7, and nothing below 3. Tapping the complaint text passes the row's id and the fixed value 2 to
 * ComplaintsUtil.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.dev.util.ComplaintsUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class MyEvaluationAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_my_evaluation, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.iv_star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.iv_star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.iv_star4 = (ImageView) convertView.findViewById(R.id.star4);
			holder.iv_star5 = (ImageView) convertView.findViewById(R.id.star5);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tag);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.content);
			holder.tv_complaint = (TextView) convertView
					.findViewById(R.id.complaint);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> temp = datas.get(position);
		
		// Declared final so the complaint listener can capture it; it is read as a double and cast
		// to long, dropping any fraction, when tapped.
		final double id = StringUtil.toDouble(temp.get("id"));
		double rank = StringUtil.toDouble(temp.get("rank"));
		// integer part gives the full stars, the decimal part a further full or half star
		String[] credits = StringUtil.toString(Double.valueOf(rank)).split("\\.");
		// only the first decimal digit counts: 3.25 is three stars and a quarter, not 3 and 25
		credits[1] = credits[1].substring(0, 1);
		// a recycled row may still show a higher rank's stars, so all five start empty
		holder.iv_star1.setImageDrawable(null);
		holder.iv_star2.setImageDrawable(null);
		holder.iv_star3.setImageDrawable(null);
		holder.iv_star4.setImageDrawable(null);
		holder.iv_star5.setImageDrawable(null);
		// Worked example: a rank whose string form is "2.7" splits into "2" and "7", so stars one
		// and two are full and, since 7 is at least 3 but below 8, star three is half. "0.2" shows
		// no star, and "0.9" shows one full star.
		if (StringUtil.toInt(credits[0]) == 0 && StringUtil.toInt(credits[1]) >= 8) {
			holder.iv_star1.setImageResource(R.drawable.star);
		} else if (StringUtil.toInt(credits[0]) == 0 && (StringUtil.toInt(credits[1])) >= 3) {
			holder.iv_star1.setImageResource(R.drawable.star_half);
		} else if (StringUtil.toInt(credits[0]) == 1) {
			holder.iv_star1.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				holder.iv_star2.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				holder.iv_star2.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 2) {
			holder.iv_star1.setImageResource(R.drawable.star);
			holder.iv_star2.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				holder.iv_star3.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				holder.iv_star3.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 3) {
			holder.iv_star1.setImageResource(R.drawable.star);
			holder.iv_star2.setImageResource(R.drawable.star);
			holder.iv_star3.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				holder.iv_star4.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				holder.iv_star4.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) == 4) {
			holder.iv_star1.setImageResource(R.drawable.star);
			holder.iv_star2.setImageResource(R.drawable.star);
			holder.iv_star3.setImageResource(R.drawable.star);
			holder.iv_star4.setImageResource(R.drawable.star);
			if (StringUtil.toInt(credits[1]) >= 8) {
				holder.iv_star5.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[1]) >= 3) {
				holder.iv_star5.setImageResource(R.drawable.star_half);
			}
		} else if (StringUtil.toInt(credits[0]) >= 5) {
			holder.iv_star1.setImageResource(R.drawable.star);
			holder.iv_star2.setImageResource(R.drawable.star);
			holder.iv_star3.setImageResource(R.drawable.star);
			holder.iv_star4.setImageResource(R.drawable.star);
			holder.iv_star5.setImageResource(R.drawable.star);
		}
 
		holder.tv_name.setText(StringUtil.toString(temp.get("target")));
		holder.tv_tag.setText(StringUtil.toString(temp.get("tag")));
		// Tag and content each set both visibilities so a recycled row that hid an empty field
		// shows it again for an item that has text.
		if (StringUtil.isEmpty(StringUtil.toString(temp.get("tag")))) {
			holder.tv_tag.setVisibility(View.GONE);
		} else {
			holder.tv_tag.setVisibility(View.VISIBLE);
		}
		holder.tv_content.setText(StringUtil.toString(temp.get("content")));
		if (StringUtil.isEmpty(StringUtil.toString(temp.get("content")))) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
		}
		// Rebuilt on each bind so a recycled row's complaint link opens for its current item's id,
		// not a former one.
		holder.tv_complaint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ComplaintsUtil.getInstance().showComplaints(ctx, (long)id, 2);
			}
		});
		
		// The time is set as text with no visibility toggle, so the row shows it even when empty.
		holder.tv_time.setText(StringUtil.toString(temp.get("time")));
		return convertView;
	}

	/**
	 * Caches the name, five star images, tag, content, complaint link and time views for reuse.
	 */
	static class ViewHolder {
		TextView tv_name;
		ImageView iv_star1;
		ImageView iv_star2;
		ImageView iv_star3;
		ImageView iv_star4;
		ImageView iv_star5;
		TextView tv_tag;
		TextView tv_content;
		TextView tv_complaint;
		TextView tv_time;
	}
}
