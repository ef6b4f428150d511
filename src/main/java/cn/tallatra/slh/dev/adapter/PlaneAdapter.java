/*
 * Binds plane entries to rows showing a picture sized to the full screen width with a 1.875
 * width-to-height ratio, plus the name, length and price text from each entry's map.
 */
package cn.tallatra.slh.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.NumberUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

public class PlaneAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_plane, parent, false);
			holder = new ViewHolder();
			holder.pic_container = (RelativeLayout) convertView
					.findViewById(R.id.pic_container);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.length = (TextView) convertView.findViewById(R.id.length);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map<String, Object> temp = datas.get(position);

		// The container's params are cast to LinearLayout.LayoutParams, so it must sit in a
		// LinearLayout. For a 1080 pixel wide screen the height is 1080 / 1.875 = 576.
		LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) holder.pic_container
				.getLayoutParams();
		rvParams.height = (int) (NumberUtil.getScreenWidth(ctx) / 1.875);
		rvParams.width = NumberUtil.getScreenWidth(ctx);
		holder.pic_container.setLayoutParams(rvParams);
		ImageUtil.simpleLoadImage(ctx,
				StringUtil.toString(temp.get("pic")), holder.pic,
				ImageUtil.ImageType.ImageTypeNormal);
		// The image sits in a RelativeLayout and gets the same width and height as its container,
		// set again on every bind.
		android.widget.RelativeLayout.LayoutParams ivParams = (android.widget.RelativeLayout.LayoutParams) holder.pic
				.getLayoutParams();
		ivParams.height = (int) (NumberUtil.getScreenWidth(ctx) / 1.875);
		ivParams.width = NumberUtil.getScreenWidth(ctx);
		holder.pic.setLayoutParams(ivParams);

		holder.name.setText(StringUtil.toString(temp.get("name")));
		holder.length.setText(StringUtil.toString(temp.get("length")));
		holder.price.setText(StringUtil.toString(temp.get("price")));

		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated.
	 */
	static class ViewHolder {
		RelativeLayout pic_container;
		ImageView pic;
		TextView name, length, price;
	}

}
