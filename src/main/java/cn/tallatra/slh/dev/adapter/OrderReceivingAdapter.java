/*
 * Binds each order map in the list to a row whose sections depend on the order's type. Type 1
 * shows pickup and delivery addresses with the city distance map. Type 2 shows only the pickup
 * address with the country distance map, and type 3 shows help content and location. Every bind
 * also sends an order-detail request whose answer decides whether the cash-pay label shows. The
 * accept button asks for confirmation, posts the take-order call, then opens the matching detail
 * screen and switches the owning tab activity to position 2. Audio notes share one static playing
 * id in MediaManager, so toggling any row redraws the whole list to update every play/stop icon.
 */
package cn.tallatra.slh.dev.adapter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.adapter.WhawkScrollAdapter;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.express.WaitOrderHelpDetailActivity;
import cn.tallatra.slh.dev.activity.express.WaitOrderReceivingDetailActivity;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.util.CommonOrderUtil;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Map;

public class OrderReceivingAdapter extends WhawkScrollAdapter {

	public static int payType=0;
	/**
	 * Owning tab screen; after an order is taken, its menu position is moved to 2.
	 */
	Tab2Activity act;

	public OrderReceivingAdapter(Tab2Activity act) {
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when the list gives no recycled row; the holder
		// rides in the view's tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_order_receiving, parent, false);
			holder = new ViewHolder();
			holder.tv_expressType = (TextView) convertView
					.findViewById(R.id.expressType);
			holder.tv_cashPay = (TextView) convertView
					.findViewById(R.id.cashPay);
			holder.tv_money = (TextView) convertView.findViewById(R.id.money);
			holder.ll_cargo = (LinearLayout) convertView
					.findViewById(R.id.cargo);
			holder.tv_cargoType = (TextView) convertView
					.findViewById(R.id.cargoType);
			holder.tv_getTime = (TextView) convertView
					.findViewById(R.id.getTime);
			holder.ll_tongchengFlow_map = (LinearLayout) convertView
					.findViewById(R.id.tongchengFlow_map);
			holder.tv_tcGetKm = (TextView) convertView
					.findViewById(R.id.tcGetKm);
			holder.tv_tcGiveKm = (TextView) convertView
					.findViewById(R.id.tcGiveKm);
			holder.ll_quanguoFlow_map = (LinearLayout) convertView
					.findViewById(R.id.quanguoFlow_map);
			holder.tv_qgGetKm = (TextView) convertView
					.findViewById(R.id.qgGetKm);
			holder.ll_seeMap = (LinearLayout) convertView
					.findViewById(R.id.seeMap);
			holder.ll_address = (LinearLayout) convertView
					.findViewById(R.id.address);
			holder.tv_startAddressName = (TextView) convertView
					.findViewById(R.id.startAddressName);
			holder.tv_startAddress = (TextView) convertView
					.findViewById(R.id.startAddress);
			holder.ll_endAddress_container = (LinearLayout) convertView
					.findViewById(R.id.endAddress_container);
			holder.tv_endAddress = (TextView) convertView
					.findViewById(R.id.endAddress);
			holder.ll_quanguoRemark = (LinearLayout) convertView
					.findViewById(R.id.quanguoRemark);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.remark);
			holder.iv_remarkPic = (ImageView) convertView
					.findViewById(R.id.remarkPic);
			holder.ll_helpContent = (LinearLayout) convertView
					.findViewById(R.id.helpContent);
			holder.tv_content = (TextView) convertView.findViewById(R.id.content);
			holder.iv_contentPic = (ImageView) convertView
					.findViewById(R.id.contentPic);
			holder.ll_helpLocation = (LinearLayout) convertView
					.findViewById(R.id.helpLocation);
			holder.ll_contentPic = (LinearLayout) convertView
					.findViewById(R.id.ll_contentPic);
			holder.ll_remarkPic = (LinearLayout) convertView
					.findViewById(R.id.ll_remarkPic);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.location);
			holder.btn_submit = (Button) convertView.findViewById(R.id.submit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The type is parsed as a double, so a value such as 2.0 still matches the branches below;
		// the int id is reused by the map, accept and audio handlers.
		final Map<String, Object> temp = datas.get(position);
		final double expressType = StringUtil.toDouble(temp.get("type"));
		final int id=StringUtil.toInt(temp.get("id"));

		// Recycled rows may still show panels from an earlier order of another type, so these are
		// hidden first and each branch turns on only what it needs. A type outside 1 to 3 enters
		// no branch and keeps the other sections as the recycled row left them.
		holder.ll_quanguoRemark.setVisibility(View.GONE);
		holder.ll_helpContent.setVisibility(View.GONE);
		// The cash-pay label waits for this order's detail answer; an answer for an order the
		// row no longer shows is dropped.
		holder.tv_cashPay.setVisibility(View.GONE);
		holder.tv_cashPay.setTag(temp);

		// Type 1: the label and start prefix are set, the end address is shown, and the city
		// distance map replaces the country one.
		if (expressType == 1) {
			holder.ll_quanguoRemark.setVisibility(View.GONE);

			holder.tv_expressType.setText("取送");
			holder.tv_expressType.setBackgroundResource(R.drawable.order_type_city_tv);
			holder.tv_startAddressName.setText("起：");
			holder.ll_endAddress_container.setVisibility(View.VISIBLE);
			final ViewHolder holder1=holder;
			// One detail request goes out per bind, carrying the order id and the current position
			// from MapUtil.nowLatLng as strings; scrolling back to a row sends it again.
			OrderDetailRequest odr=new OrderDetailRequest(app, new BaseRequest.CallBack<OrderDetailBean>(){
				@Override
				public void onCallBack(OrderDetailBean obj) {
					if (holder1.tv_cashPay.getTag() != temp)
						return;
					// Pay type 5 shows the cash-pay label; any other value hides it.
					if(obj.getPayType()==5)
						holder1.tv_cashPay.setVisibility(View.VISIBLE);
					else
						holder1.tv_cashPay.setVisibility(View.GONE);
				}
			});
			odr.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude), 
					StringUtil.toString(MapUtil.nowLatLng.longitude));
			
			holder.ll_quanguoFlow_map.setVisibility(View.GONE);
			holder.ll_helpContent.setVisibility(View.GONE);
			holder.ll_helpLocation.setVisibility(View.GONE);

			holder.ll_cargo.setVisibility(View.VISIBLE);
			holder.ll_tongchengFlow_map.setVisibility(View.VISIBLE);
			// The remark panel appears when either the note or the audio path is non-empty, and
			// the play icon inside it appears only when there is audio. For example, a set note
			// with empty audio shows the text alone.
			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp
						.get("audio"))))
					holder.ll_remarkPic.setVisibility(View.VISIBLE);
				else
					holder.ll_remarkPic.setVisibility(View.GONE);
			}
			holder.ll_address.setVisibility(View.VISIBLE);

		} else if (expressType == 2) {
			holder.ll_quanguoRemark.setVisibility(View.GONE);

			holder.tv_expressType.setText("全国快递");
			holder.tv_expressType.setBackgroundResource(R.drawable.order_type_country_tv);
			holder.tv_startAddressName.setText("取：");
			holder.ll_endAddress_container.setVisibility(View.GONE);
			final ViewHolder holder1=holder;
			OrderDetailRequest odr=new OrderDetailRequest(ctx, new BaseRequest.CallBack<OrderDetailBean>(){
				@Override
				public void onCallBack(OrderDetailBean obj) {
					if (holder1.tv_cashPay.getTag() != temp)
						return;
					if(obj.getPayType()==5)
						holder1.tv_cashPay.setVisibility(View.VISIBLE);
					else
						holder1.tv_cashPay.setVisibility(View.GONE);
				}
			});
			odr.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude), 
					StringUtil.toString(MapUtil.nowLatLng.longitude));
			
			holder.ll_tongchengFlow_map.setVisibility(View.GONE);
			holder.ll_helpContent.setVisibility(View.GONE);
			holder.ll_helpLocation.setVisibility(View.GONE);

			holder.ll_cargo.setVisibility(View.VISIBLE);
			holder.ll_quanguoFlow_map.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_quanguoRemark.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp
						.get("audio"))))
					holder.ll_remarkPic.setVisibility(View.VISIBLE);
				else
					holder.ll_remarkPic.setVisibility(View.GONE);
			}
			holder.ll_address.setVisibility(View.VISIBLE);

		} else if (expressType == 3) {

			holder.tv_expressType.setText("帮忙");
			holder.tv_expressType.setBackgroundResource(R.drawable.order_type_help_tv);
			final ViewHolder holder1=holder;
			OrderDetailRequest odr=new OrderDetailRequest(ctx, new BaseRequest.CallBack<OrderDetailBean>(){
				@Override
				public void onCallBack(OrderDetailBean obj) {
					if (holder1.tv_cashPay.getTag() != temp)
						return;
					if(obj.getPayType()==5)
						holder1.tv_cashPay.setVisibility(View.VISIBLE);
					else
						holder1.tv_cashPay.setVisibility(View.GONE);
				}
			});
			odr.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude), 
					StringUtil.toString(MapUtil.nowLatLng.longitude));
			
			holder.ll_cargo.setVisibility(View.GONE);
			holder.ll_address.setVisibility(View.GONE);
			holder.ll_cargo.setVisibility(View.GONE);
			holder.ll_quanguoRemark.setVisibility(View.GONE);
			holder.ll_tongchengFlow_map.setVisibility(View.GONE);

			holder.ll_quanguoFlow_map.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("note")))
					|| StringUtil.isNotEmpty(StringUtil.toString(temp
							.get("audio")))) {
				holder.ll_helpContent.setVisibility(View.VISIBLE);
				if (StringUtil.isNotEmpty(StringUtil.toString(temp
						.get("audio"))))
					holder.ll_contentPic.setVisibility(View.VISIBLE);
				else
					holder.ll_contentPic.setVisibility(View.GONE);
			}
			holder.ll_helpLocation.setVisibility(View.VISIBLE);
		}

		// Pickup times containing the literal 立即取 are drawn in orange and all others in blue; the
		// check runs on every bind because the color persists on recycled views.
		if (-1 != StringUtil.toString(temp.get("pickupTime")).indexOf("立即取"))
			holder.tv_getTime.setTextColor(Color.parseColor("#ff9b58"));
		else
			holder.tv_getTime.setTextColor(Color.parseColor("#04a9eb"));
		holder.tv_money.setText(StringUtil.toString(temp.get("totalCost")));
		// Category goes through a double and is then truncated to int, so 3.0 becomes 3, before
		// CommonOrderUtil fills the cargo type text.
		int category = (int) StringUtil.toDouble(temp.get("category"));
		CommonOrderUtil.getCategory(category, holder.tv_cargoType);
		holder.tv_getTime.setText(StringUtil.toString(temp.get("pickupTime")));
		// Both distance boxes are filled whatever the type; only the visible map section shows
		// them. The country box reuses the pickup distance.
		holder.tv_tcGetKm.setText("约"
				+ StringUtil.toString(temp.get("pickupDistance")));
		holder.tv_tcGiveKm.setText("约"
				+ StringUtil.toString(temp.get("deliverDistance")));
		holder.tv_qgGetKm.setText("约"
				+ StringUtil.toString(temp.get("pickupDistance")));

		holder.ll_seeMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map screen reads its order from a static field, so a minimal bean with id,
				// type and the two points is built and stored before the jump.
				OrderDetailBean detail = new OrderDetailBean();
				detail.setId(id);
				detail.setType((int) expressType);
				detail.setPickupPoint(StringUtil.toString(temp
						.get("pickupPoint")));
				detail.setDeliverPoint(StringUtil.toString(temp
						.get("deliverPoint")));
				SeeMapActivity.detail = detail;
				jump2Activity(SeeMapActivity.class);
			}
		});

		holder.tv_startAddress.setText(StringUtil.toString(temp
				.get("pickupAddress")));
		holder.tv_endAddress.setText(StringUtil.toString(temp
				.get("deliverAddress")));
		holder.tv_remark.setText(StringUtil.toString(temp.get("note")));
		// The note is written to both the remark and help text views, since which one is visible
		// depends on the type.
		holder.tv_content.setText(StringUtil.toString(temp.get("note")));
		holder.tv_location.setText(StringUtil.toString(temp.get("pickupAddress")));

		holder.btn_submit.setOnClickListener(new View.OnClickListener() {
			// Same value as the outer id, read again from the row's map.
			int id = StringUtil.toInt(temp.get("id"));

			@Override
			public void onClick(View v) {
				// Nothing is sent until the user confirms; cancel just closes the dialog.
				new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("温馨提示").setContentText("确定接单吗？")
						.setCancelText("取消").setConfirmText("确定")
						.showCancelButton(true)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								SimpleRequest sr = new SimpleRequest(ctx,
										new BaseRequest.CallBack<String>() {
											@Override
											public void onCallBack(String obj) {
												// Runs after the server accepts: any audio is paused
												// and the server's message string is toasted. The
												// detail screen is then chosen by type, with 1 or 2
												// going to the receiving detail and anything else to
												// the help detail, and id and type passed through
												// static fields.
												MediaManager.pause();
												Toast.makeText(ctx, obj,
														Toast.LENGTH_SHORT)
														.show();
												if (expressType == 1
														|| expressType == 2) {
													WaitOrderReceivingDetailActivity.id = id;
													WaitOrderReceivingDetailActivity.type = (long) expressType;
													jump2Activity(WaitOrderReceivingDetailActivity.class);
												} else {
													WaitOrderHelpDetailActivity.id = id;
													WaitOrderHelpDetailActivity.type = (long) expressType;
													jump2Activity(WaitOrderHelpDetailActivity.class);
												}
												// Switches the owning tab screen to menu position 2
												// after navigating.
												act.changeMunePosition(2);
											}
										});
								sr.request("orderDetailsApp/takeOrder", "id",
										id);
								// The dialog closes right after the request is sent, not when the
								// answer arrives.
								sDialog.dismiss();
							}
						}).show();
			}
		});
		
		// MediaManager.id holds the one order whose audio is playing, with 0 meaning none, so at
		// most one row shows the stop icon.
		if (MediaManager.id == id)
			holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);
		else
			holder.iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		holder.iv_remarkPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the playing row clears the id and pauses; tapping another row claims the
				// id and plays the server API prefix joined with the audio path. When playback
				// ends, the completion listener resets the id to 0 and refreshes again. The
				// immediate refresh redraws every row, so a previously playing row's icon goes
				// back to play.
				if (MediaManager.id == id) {
					MediaManager.id = 0l;
					MediaManager.pause();
				} else {
					MediaManager.id = id;
					System.out
							.println(cn.tallatra.slh.base.constants.Constants.API
									+ StringUtil.toString(temp.get("audio")));
					MediaManager.playSound(cn.tallatra.slh.base.constants.Constants.API
							+ StringUtil.toString(temp.get("audio")),
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									MediaManager.id = 0l;
									notifyDataSetChanged();
								}
							});
				}
				notifyDataSetChanged();
			}
		});

		if (MediaManager.id == id)
			holder.iv_contentPic.setImageResource(R.drawable.ic_sound_stop);
		else
			holder.iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		// Same toggle as the remark icon, for the help layout's audio button; both icons read the
		// same shared id.
		holder.iv_contentPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MediaManager.id == id) {
					MediaManager.id = 0l;
					MediaManager.pause();
				} else {
					MediaManager.id = id;
					MediaManager.playSound(cn.tallatra.slh.base.constants.Constants.API
							+ StringUtil.toString(temp.get("audio")),
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									MediaManager.id = 0l;
									notifyDataSetChanged();
								}
							});
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches each row's views after the single lookup at inflate time.
	 */
	static class ViewHolder {
		TextView tv_expressType, tv_cashPay, tv_money, tv_cargoType, tv_getTime, tv_content,
				tv_tcGetKm, tv_tcGiveKm, tv_qgGetKm, tv_startAddressName,
				tv_startAddress, tv_endAddress, tv_remark, tv_location;
		Button btn_submit;
		LinearLayout ll_cargo, ll_tongchengFlow_map, ll_quanguoFlow_map,
				ll_seeMap, ll_address, ll_endAddress_container,
				ll_quanguoRemark, ll_helpContent, ll_helpLocation, ll_contentPic,
				ll_remarkPic;
		ImageView iv_remarkPic, iv_contentPic;
	}

}
