/*
 * Binds each order map from the adapter's list to a reused row layout, picking which sections show
 * from the order's type value and filling text fields from the map's keys. Each bind of a type 1,
 * 2 or 3 row also starts an order-detail request, and its answer toggles a cash-pay label only if
 * the row still shows the same map. The voice-note play buttons on every row share the static
 * MediaManager.id, which holds the id of the order being played, or 0 for none. Each play, pause
 * or end of playback calls notifyDataSetChanged, so every visible row redraws its icon from that
 * shared id.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.util.CommonOrderUtil;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.StringUtil;

import java.util.Map;

/**
 * Rows come from the inherited datas list of maps; ctx inflates the layouts and app is handed to
 * the detail requests.
 */
public class WaitOrderAdapter extends WhawkScrollAdapter {
	public static int payType;

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row view's tag.
	 */
	static class ViewHolder {
		ImageView iv_contentPic;
		TextView tv_content;
		TextView tv_location;
		TextView tv_expressType;
		TextView tv_cashPay;
		TextView tv_money;
		TextView tv_cargoType;
		TextView tv_getTime;
		TextView tv_tcGetKm;
		TextView tv_tcGiveKm;
		TextView tv_qgGetKm;
		TextView tv_startAddress;
		TextView tv_startAddressName;
		TextView tv_endAddress;
		TextView tv_remark;
		ImageView iv_remarkPic;
		LinearLayout ll_cargo;
		LinearLayout ll_tongchengFlow;
		LinearLayout ll_quanguoFlow;
		LinearLayout ll_address;
		LinearLayout ll_endAddress_container;
		LinearLayout ll_quanguoRemark;
		LinearLayout ll_helpContent;
		LinearLayout ll_helpLocation;
		LinearLayout ll_remarkPic;
		LinearLayout ll_contentPic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its views; a recycled row gets its holder back
		// through getTag. So every visibility, text and listener below must be set again on each
		// bind, or the previous order's state would still show.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_wait_order, parent, false);
			holder = new ViewHolder();

			holder.tv_expressType = (TextView) convertView
					.findViewById(R.id.expressType);
			holder.tv_cashPay = (TextView) convertView
					.findViewById(R.id.cashPay);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.money);
			holder.tv_cargoType = (TextView) convertView
					.findViewById(R.id.cargoType);
			holder.tv_getTime = (TextView) convertView
					.findViewById(R.id.getTime);
			holder.tv_tcGetKm = (TextView) convertView
					.findViewById(R.id.tcGetKm);
			holder.tv_tcGiveKm = (TextView) convertView
					.findViewById(R.id.tcGiveKm);
			holder.tv_qgGetKm = (TextView) convertView
					.findViewById(R.id.qgGetKm);
			holder.tv_startAddressName = (TextView) convertView
					.findViewById(R.id.startAddressName);
			holder.tv_startAddress = (TextView) convertView
					.findViewById(R.id.startAddress);
			holder.ll_endAddress_container = (LinearLayout) convertView
					.findViewById(R.id.endAddress_container);
			holder.tv_endAddress = (TextView) convertView
					.findViewById(R.id.endAddress);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.remark);
			holder.iv_remarkPic = (ImageView) convertView
					.findViewById(R.id.remarkPic);
			holder.tv_content = (TextView) convertView.findViewById(R.id.content);
			holder.tv_location = (TextView) convertView.findViewById(R.id.location);
			holder.iv_contentPic = (ImageView) convertView
					.findViewById(R.id.contentPic);
			holder.ll_cargo = (LinearLayout) convertView.findViewById(R.id.cargo);
			holder.ll_tongchengFlow = (LinearLayout) convertView
					.findViewById(R.id.tongchengFlow);
			holder.ll_quanguoFlow = (LinearLayout) convertView
					.findViewById(R.id.quanguoFlow);
			holder.ll_address = (LinearLayout) convertView
					.findViewById(R.id.address);
			holder.ll_quanguoRemark = (LinearLayout) convertView
					.findViewById(R.id.quanguoRemark);
			holder.ll_remarkPic = (LinearLayout) convertView
					.findViewById(R.id.ll_remarkPic);
			holder.ll_helpContent = (LinearLayout) convertView
					.findViewById(R.id.helpContent);
			holder.ll_helpLocation = (LinearLayout) convertView
					.findViewById(R.id.helpLocation);
			holder.ll_contentPic = (LinearLayout) convertView
					.findViewById(R.id.ll_contentPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// temp and id are final because the detail callback and the click listeners capture them
		// and use them after getView returns.
		final Map<String, Object> temp = datas.get(position);

		// The type goes to an int and back to a string before it is compared with "1", "2" and
		// "3". Any other value matches no branch, so only the resets below apply and no detail
		// request is sent.
		String expressType = StringUtil.toString(StringUtil.toInt(temp
				.get("type")));
		final int id = StringUtil.toInt(temp.get("id"));

		// These resets come first because a recycled row may still show sections that were turned
		// on for another order type.
		holder.ll_quanguoRemark.setVisibility(View.GONE);
		holder.ll_helpContent.setVisibility(View.GONE);
		// The cash-pay label waits for this order's detail answer; an answer for an order the
		// row no longer shows is dropped.
		holder.tv_cashPay.setVisibility(View.GONE);
		holder.tv_cashPay.setTag(temp);

		if (expressType.equals("1")) {
			// 同城速递
			holder.ll_quanguoRemark.setVisibility(View.GONE);
			holder.tv_expressType.setText("取送");
			holder.tv_startAddressName.setText("起：");
			// holder1 is a final copy so the asynchronous callback can reach this row's views.
			final ViewHolder holder1 = holder;

			// A new request is made on every bind, including the rebinds that notifyDataSetChanged
			// causes. Example: the row bound to order A is scrolled and rebound to order B before
			// A's answer arrives; the tag now holds B's map, so A's answer returns without
			// touching the label.
			OrderDetailRequest odr = new OrderDetailRequest(app,
					new BaseRequest.CallBack<OrderDetailBean>() {

						@Override
						public void onCallBack(OrderDetailBean obj) {
							if (holder1.tv_cashPay.getTag() != temp) {
								return;
							}
							// Only payType 5 shows the cash-pay label; any other value hides it.
							if (obj.getPayType() == 5) {
								holder1.tv_cashPay.setVisibility(View.VISIBLE);
							} else {
								holder1.tv_cashPay.setVisibility(View.GONE);
							}
						}
					});
			// The order id is sent with the current latitude and longitude from MapUtil.nowLatLng,
			// both turned into strings.
			odr.getOrderInfo(
					id,
					StringUtil.toString(MapUtil.nowLatLng.latitude),
					StringUtil.toString(MapUtil.nowLatLng.longitude));

			holder.ll_quanguoFlow.setVisibility(View.GONE);
			holder.ll_helpContent.setVisibility(View.GONE);
			holder.ll_helpLocation.setVisibility(View.GONE);
			holder.ll_cargo.setVisibility(View.VISIBLE);
			holder.ll_address.setVisibility(View.VISIBLE);
			// Type 1 shows both the pickup and the delivery address, with the tongcheng flow
			// block.
			holder.ll_endAddress_container.setVisibility(View.VISIBLE);
			holder.ll_tongchengFlow.setVisibility(View.VISIBLE);

			// The remark block appears when either the note or the audio path is non-empty, and
			// its play icon appears only when audio is present. When both are empty, ll_remarkPic
			// keeps its last state, but its parent block stays hidden.
			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio"))))
					holder.ll_remarkPic.setVisibility(View.VISIBLE);
				else
					holder.ll_remarkPic.setVisibility(View.GONE);
			}
		} else if (expressType.equals("2")) {
			// 全国快递
			holder.ll_quanguoRemark.setVisibility(View.GONE);
			holder.tv_expressType.setText("全国快递");
			holder.tv_startAddressName.setText("取：");
			final ViewHolder holder1 = holder;

			OrderDetailRequest odr = new OrderDetailRequest(app,
					new BaseRequest.CallBack<OrderDetailBean>() {

						@Override
						public void onCallBack(OrderDetailBean obj) {
							if (holder1.tv_cashPay.getTag() != temp) {
								return;
							}
							if (obj.getPayType() == 5) {
								holder1.tv_cashPay.setVisibility(View.VISIBLE);
							} else {
								holder1.tv_cashPay.setVisibility(View.GONE);
							}
						}
					});
			odr.getOrderInfo(
					id,
					StringUtil.toString(MapUtil.nowLatLng.latitude),
					StringUtil.toString(MapUtil.nowLatLng.longitude));

			holder.ll_helpContent.setVisibility(View.GONE);
			holder.ll_helpLocation.setVisibility(View.GONE);
			holder.ll_tongchengFlow.setVisibility(View.GONE);
			holder.ll_cargo.setVisibility(View.VISIBLE);
			holder.ll_address.setVisibility(View.VISIBLE);
			// Type 2 hides the end-address container, so only the pickup address shows, with the
			// quanguo flow block in place of the tongcheng one.
			holder.ll_endAddress_container.setVisibility(View.GONE);
			holder.ll_quanguoFlow.setVisibility(View.VISIBLE);

			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio"))))
					holder.ll_remarkPic.setVisibility(View.VISIBLE);
				else
					holder.ll_remarkPic.setVisibility(View.GONE);
			}
		} else if (expressType.equals("3")) {
			// 帮忙
			holder.tv_expressType.setText("帮忙");
			final ViewHolder holder1 = holder;

			OrderDetailRequest odr = new OrderDetailRequest(app,
					new BaseRequest.CallBack<OrderDetailBean>() {

						@Override
						public void onCallBack(OrderDetailBean obj) {
							if (holder1.tv_cashPay.getTag() != temp) {
								return;
							}
							if (obj.getPayType() == 5) {
								holder1.tv_cashPay.setVisibility(View.VISIBLE);
							} else {
								holder1.tv_cashPay.setVisibility(View.GONE);
							}
						}
					});
			odr.getOrderInfo(
					id,
					StringUtil.toString(MapUtil.nowLatLng.latitude),
					StringUtil.toString(MapUtil.nowLatLng.longitude));

			// Type 3 hides the cargo and address blocks and uses the help blocks instead. The note
			// goes to tv_content, the pickup address goes to tv_location, and the audio icon sits
			// in ll_contentPic.
			holder.ll_cargo.setVisibility(View.GONE);
			holder.ll_address.setVisibility(View.GONE);
			holder.ll_tongchengFlow.setVisibility(View.GONE);
			holder.ll_quanguoRemark.setVisibility(View.GONE);
			holder.ll_quanguoFlow.setVisibility(View.VISIBLE);

			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_helpContent.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("audio"))))
					holder.ll_contentPic.setVisibility(View.VISIBLE);
				else
					holder.ll_contentPic.setVisibility(View.GONE);
			}
			holder.ll_helpLocation.setVisibility(View.VISIBLE);
		}

		// Pickup times that contain the marker text are drawn orange (#ff9b58); all others are
		// drawn blue (#04a9eb).
		if (-1 != StringUtil.toString(temp.get("pickupTime")).indexOf("立即取"))
			holder.tv_getTime.setTextColor(Color.parseColor("#ff9b58"));
		else
			holder.tv_getTime.setTextColor(Color.parseColor("#04a9eb"));

		holder.tv_money.setText(StringUtil.toString(temp.get("totalCost")));
		// category is read as a double and cast to int, which drops the fraction: 2.0 and 2.7 both
		// become 2 before being passed with tv_cargoType.
		double category = StringUtil.toDouble(temp.get("category"));
		CommonOrderUtil.getCategory((int) category, holder.tv_cargoType);
		holder.tv_getTime.setText(StringUtil.toString(temp.get("pickupTime")));
		// The tongcheng and quanguo pickup-distance labels both read pickupDistance; only the
		// tongcheng layout shows a delivery distance.
		holder.tv_tcGetKm.setText("约"
				+ StringUtil.toString(temp.get("pickupDistance")));
		holder.tv_tcGiveKm.setText("约"
				+ StringUtil.toString(temp.get("deliverDistance")));
		holder.tv_qgGetKm.setText("约"
				+ StringUtil.toString(temp.get("pickupDistance")));
		holder.tv_startAddress.setText(StringUtil.toString(temp
				.get("pickupAddress")));
		holder.tv_endAddress.setText(StringUtil.toString(temp
				.get("deliverAddress")));
		// Every text field is filled whatever the type, so the hidden sections simply hold text
		// that is not shown.
		holder.tv_remark.setText(StringUtil.toString(temp.get("note")));
		holder.tv_content.setText(StringUtil.toString(temp.get("note")));
		holder.tv_location.setText(StringUtil.toString(temp.get("pickupAddress")));

		// The row whose order id equals MediaManager.id shows the stop icon; every other row shows
		// play.
		if (MediaManager.id == id) {
			holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);
		} else {
			holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		}
		// Tapping the playing row clears the id and pauses. Tapping another row claims the id and
		// plays Constants.API followed by the audio path. Example: order 7 is playing and order 9
		// is tapped, so id becomes 9, and the refresh turns row 7 back to play and row 9 to stop.
		holder.iv_remarkPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MediaManager.id == id) {
					MediaManager.id = 0;
					MediaManager.pause();
				} else {
					MediaManager.id = id;
					System.out.println(cn.tallatra.slh.base.constants.Constants.API
							+ StringUtil.toString(temp.get("audio")));
					MediaManager.playSound(
							cn.tallatra.slh.base.constants.Constants.API
									+ StringUtil.toString(temp.get("audio")),
							new MediaPlayer.OnCompletionListener() {

								// When playback ends the id returns to 0, so after the refresh no
								// row with a nonzero id keeps the stop icon.
								@Override
								public void onCompletion(MediaPlayer mp) {
									MediaManager.id = 0;
									notifyDataSetChanged();
								}
							});
				}
				// The refresh runs after either branch so the icons on all visible rows follow the
				// new id at once.
				notifyDataSetChanged();
			}
		});

		if (MediaManager.id == id) {
			holder.iv_contentPic.setImageResource(R.drawable.ic_sound_stop);
		} else {
			holder.iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		}
		// This is the same toggle as the remark icon, used for the help layout's audio button.
		// Both read MediaManager.id, so the two icons of one row switch together.
		holder.iv_contentPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MediaManager.id == id) {
					MediaManager.id = 0;
					MediaManager.pause();
				} else {
					MediaManager.id = id;
					MediaManager.playSound(
							cn.tallatra.slh.base.constants.Constants.API
									+ StringUtil.toString(temp.get("audio")),
							new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									MediaManager.id = 0;
									notifyDataSetChanged();
								}
							});
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

}
