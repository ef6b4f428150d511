/*
 * Shows one order that is waiting to be taken and lets the user accept it. The caller sets the
 * static id and type before opening the screen. Each onResume runs init, which switches the layout
 * between the type 1 and type 2 sections and requests the order detail with the device's current
 * latitude and longitude. The answer fills the fields and is kept in temp, which the click
 * handlers, audio playback and map jump read. Accepting asks for confirmation and posts the
 * take-order request. It then opens the waiting-order detail with the same id and type and closes
 * this screen.
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.util.ComplaintsUtil;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_order_receiving_detail, back = true)
public class OrderReceivingDetailActivity extends ClickActivity {
	/**
	 * These are static, so they are set from outside before the screen opens and are shared by
	 * every instance. The take-order step copies them on to the next screen.
	 */
	public static long id;
	public static long type;
	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.getTime)
	private TextView tv_getTime;
	@Inject(R.id.giveTime)
	private TextView tv_giveTime;// 送件时间
	@Inject(R.id.createTime)
	private TextView tv_createTime;
	@Inject(R.id.code)
	private TextView tv_code;
	@Inject(R.id.remark)
	private TextView tv_remark;
	@Inject(R.id.money)
	private TextView tv_money;// 运费
	@Inject(R.id.addMoney)
	private TextView tv_addMoney;// 加价费
	@Inject(R.id.cashPay)
	private TextView tv_cashPay;// 现金付
	@Inject(R.id.codeName)
	private TextView tv_codeName;// 订单编号
	@Inject(R.id.getAddress)
	private TextView tv_getAddress;// 装车地址
	@Inject(R.id.giveAddress)
	private TextView tv_giveAddress;// 卸货地址
	@Inject(R.id.tcGetKm)
	private TextView tv_tcGetKm;// 装车距离
	@Inject(R.id.tcGiveKm)
	private TextView tv_tcGiveKm;// 卸货距离
	@Inject(R.id.qgGetKm)
	private TextView tv_qgGetKm;// 取件距离
	@Inject(R.id.cargoWeight)
	private TextView tv_cargoWeight;// 货品重量
	@Inject(R.id.cargoType)
	private TextView tv_cargoType;// 货品类型
	@Inject(R.id.cargoEstimation)
	private TextView tv_cargoEstimation;// 货品估价
	@Inject(R.id.distribution)
	private TextView tv_distribution;// 配送方式
	@Inject(click = true, value = R.id.orderReceiving)
	private Button btn_orderReceiving;
	@Inject(R.id.tongcheng)
	private LinearLayout ll_tongcheng;
	@Inject(R.id.quanguo)
	private LinearLayout ll_quanguo;

	@Inject(R.id.ll_total_remark)
	private LinearLayout ll_total_remark;
	@Inject(R.id.ll_remark)
	private LinearLayout ll_remark;
	@Inject(R.id.ll_remarkPic)
	private LinearLayout ll_remarkPic;
	@Inject(R.id.giveTime_container)
	private LinearLayout ll_giveTime_container;
	@Inject(R.id.giveAddress_container)
	private LinearLayout ll_giveAddress_container;
	@Inject(R.id.cargoType_container)
	private LinearLayout ll_cargoType_container;
	@Inject(R.id.cargoEstimation_container)
	private LinearLayout ll_cargoEstimation_container;
	@Inject(R.id.distribution_container)
	private LinearLayout ll_distribution_container;
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container;

	@Inject(click = true, value = R.id.fadanPic1)
	private ImageView iv_fadanPic1;
	@Inject(click = true, value = R.id.fadanPic2)
	private ImageView iv_fadanPic2;
	@Inject(click = true, value = R.id.fadanPic3)
	private ImageView iv_fadanPic3;
	@Inject(click = true, value = R.id.fadanPic4)
	private ImageView iv_fadanPic4;
	@Inject(click = true, value = R.id.seeMap)
	private LinearLayout ll_seeMap;
	@Inject(click = true, value = R.id.inform)
	private TextView tv_inform;// 投诉
	@Inject(click = true, value = R.id.remarkPic)
	private ImageView iv_remarkPic;

	/**
	 * Stays null until the first detail answer arrives. The mapPic fields keep the rows added to
	 * datas, so a tap can find its picture's position.
	 */
	private OrderDetailBean temp;
	private Map<String, Object> mapPic1;
	private Map<String, Object> mapPic2;
	private Map<String, Object> mapPic3;
	private Map<String, Object> mapPic4;
	/**
	 * Holds the pictures that are present, in order 1 to 4. Each is a map under the key "pic", the
	 * same key given to ShowImageActivity.picUrl.
	 */
	private List<Map<String, Object>> datas;

	@Override
	protected void init() {
		// Created once and then reused, because init runs again on every resume.
		if (datas == null)
			datas = new ArrayList<Map<String, Object>>();
		// A type other than 1 or 2 leaves every section as the layout defines it.
		if (type == 1L) {
			tv_title.setText("取送");
			ll_quanguo.setVisibility(View.GONE);
			ll_total_remark.setVisibility(View.VISIBLE);
			ll_tongcheng.setVisibility(View.VISIBLE);
			ll_giveTime_container.setVisibility(View.VISIBLE);
			ll_giveAddress_container.setVisibility(View.VISIBLE);
			ll_cargoType_container.setVisibility(View.VISIBLE);
			ll_cargoEstimation_container.setVisibility(View.VISIBLE);
			ll_distribution_container.setVisibility(View.VISIBLE);
			ll_fadan_pic_container.setVisibility(View.VISIBLE);
		} else if (type == 2L) {
			tv_title.setText("全国快递");
			ll_quanguo.setVisibility(View.VISIBLE);
			ll_total_remark.setVisibility(View.GONE);
			ll_tongcheng.setVisibility(View.GONE);
			ll_giveTime_container.setVisibility(View.GONE);
			ll_giveAddress_container.setVisibility(View.GONE);
			ll_cargoType_container.setVisibility(View.GONE);
			ll_cargoEstimation_container.setVisibility(View.GONE);
			ll_distribution_container.setVisibility(View.GONE);
			ll_fadan_pic_container.setVisibility(View.GONE);
		}
		OrderDetailRequest oir = new OrderDetailRequest(mContext, new BaseRequest.CallBack<OrderDetailBean>() {

			@Override
			public void onCallBack(OrderDetailBean obj) {
				temp = obj;
				tv_codeName.setText("订单编号：");
				tv_code.setText(obj.getCode());
				tv_money.setText(StringUtil.toString(obj.getTotalCost()) + "元");
				// The markup line is made visible only for a positive bid. For zero or less,
				// nothing here changes its visibility.
				if (obj.getBid() > 0) {
					tv_addMoney.setVisibility(View.VISIBLE);
					tv_addMoney.setText(StringUtil.toString("（加价" + obj.getBid() + "元）"));
				}
				// Payment type 5 shows the cash-payment tag; any other value hides it.
				if (obj.getPayType() == 5) {
					tv_cashPay.setVisibility(View.VISIBLE);
				} else {
					tv_cashPay.setVisibility(View.GONE);
				}
				tv_getTime.setText(StringUtil.toString(obj.getPickupTime()));
				tv_giveTime.setText(StringUtil.toString(obj.getDeliverTime()));
				tv_createTime.setText(StringUtil.toString(obj.getCreateTime()));
				tv_remark.setText(StringUtil.toString(obj.getNote()));
				// The remark block shows when a note or an audio path exists; the sound icon row
				// shows only when there is audio. With audio but no note, the block shows empty
				// text and the icon.
				if (StringUtil.isNotEmpty(obj.getNote()) || StringUtil.isNotEmpty(obj.getAudio())) {
					ll_remark.setVisibility(View.VISIBLE);
					if (StringUtil.isNotEmpty(obj.getAudio())) {
						ll_remarkPic.setVisibility(View.VISIBLE);
					} else {
						ll_remarkPic.setVisibility(View.GONE);
					}
				} else {
					ll_remark.setVisibility(View.GONE);
				}

				tv_getAddress.setText(StringUtil.toString(obj.getPickupAddress()));// 取件地址
				tv_giveAddress.setText(StringUtil.toString(obj.getDeliverAddress()));// 送件地址
				// The same pickup distance goes into both the same-city and the national label,
				// since only one of those sections is visible for a given type.
				tv_tcGetKm.setText(StringUtil.toString("约" + obj.getPickupDistance()));// 取件距离
				tv_qgGetKm.setText(StringUtil.toString("约" + obj.getPickupDistance()));// 取件距离
				tv_tcGiveKm.setText(StringUtil.toString("约" + obj.getDeliverDistance()));// 送件距离
				tv_cargoWeight.setText(StringUtil.toString(obj.getWeight()) + "KG");// 货品重量
				int cargoType = obj.getCategory();// 货品类型
				// Category codes 1 to 6 pick a label; any other code leaves the previous text in
				// place.
				if (cargoType == 1) {
					tv_cargoType.setText("休闲食品");
				} else if (cargoType == 2) {
					tv_cargoType.setText("生鲜果蔬");
				} else if (cargoType == 3) {
					tv_cargoType.setText("办公/居家");
				} else if (cargoType == 4) {
					tv_cargoType.setText("其他");
				} else if (cargoType == 5) {
					tv_cargoType.setText("鲜花");
				} else if (cargoType == 6) {
					tv_cargoType.setText("蛋糕");
				}
				tv_cargoEstimation.setText(StringUtil.toString(obj.getWorth()) + "元");// 货品估价
				int distribution = obj.getVehicle();// 配送
				// Vehicle codes 1 to 4 pick a label; any other code leaves the previous text in
				// place.
				if (distribution == 1) {
					tv_distribution.setText("不限");
				} else if (distribution == 2) {
					tv_distribution.setText("公交");
				} else if (distribution == 3) {
					tv_distribution.setText("电瓶车");
				} else if (distribution == 4) {
					tv_distribution.setText("驾车");
				}
				// Runs after init has set the section visibility, so this choice wins. The picture
				// row shows whenever any picture exists, even for type 2, which init had hidden.
				if (StringUtil.isNotEmpty(obj.getCreatePic1()) || StringUtil.isNotEmpty(obj.getCreatePic2())
						|| StringUtil.isNotEmpty(obj.getCreatePic3()) || StringUtil.isNotEmpty(obj.getCreatePic4())) {
					ll_fadan_pic_container.setVisibility(View.VISIBLE);
				} else {
					ll_fadan_pic_container.setVisibility(View.GONE);
				}
				// Rebuilt on every answer so a reload does not duplicate pictures. Missing slots
				// become INVISIBLE rather than GONE, which keeps the other images in their places.
				datas.clear();
				// Pictures are appended in slot order. If only pictures 2 and 4 exist, datas
				// becomes [mapPic2, mapPic4].
				if (StringUtil.isNotEmpty(obj.getCreatePic1())) {
					iv_fadanPic1.setVisibility(View.VISIBLE);
					mapPic1 = new HashMap<String, Object>();
					mapPic1.put("pic", obj.getCreatePic1());
					datas.add(mapPic1);
					ImageUtil.loadRoundImage(OrderReceivingDetailActivity.this, obj.getCreatePic1(), iv_fadanPic1, ImageUtil.ImageType.ImageTypeSmall);
				} else {
					iv_fadanPic1.setVisibility(View.INVISIBLE);
				}
				if (StringUtil.isNotEmpty(obj.getCreatePic2())) {
					iv_fadanPic2.setVisibility(View.VISIBLE);
					mapPic2 = new HashMap<String, Object>();
					mapPic2.put("pic", obj.getCreatePic2());
					datas.add(mapPic2);
					ImageUtil.loadRoundImage(OrderReceivingDetailActivity.this, obj.getCreatePic2(), iv_fadanPic2, ImageUtil.ImageType.ImageTypeSmall);
				} else {
					iv_fadanPic2.setVisibility(View.INVISIBLE);
				}
				if (StringUtil.isNotEmpty(obj.getCreatePic3())) {
					iv_fadanPic3.setVisibility(View.VISIBLE);
					mapPic3 = new HashMap<String, Object>();
					mapPic3.put("pic", obj.getCreatePic3());
					datas.add(mapPic3);
					ImageUtil.loadRoundImage(OrderReceivingDetailActivity.this, obj.getCreatePic3(), iv_fadanPic3, ImageUtil.ImageType.ImageTypeSmall);
				} else {
					iv_fadanPic3.setVisibility(View.INVISIBLE);
				}
				if (StringUtil.isNotEmpty(obj.getCreatePic4())) {
					iv_fadanPic4.setVisibility(View.VISIBLE);
					mapPic4 = new HashMap<String, Object>();
					mapPic4.put("pic", obj.getCreatePic4());
					datas.add(mapPic4);
					ImageUtil.loadRoundImage(OrderReceivingDetailActivity.this, obj.getCreatePic4(), iv_fadanPic4, ImageUtil.ImageType.ImageTypeSmall);
				} else {
					iv_fadanPic4.setVisibility(View.INVISIBLE);
				}
			}
		});
		// The current location is read from MapUtil.nowLatLng when the request is made and sent as
		// text.
		oir.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude), StringUtil.toString(MapUtil.nowLatLng.longitude));
	}

	@Override
	protected void onResume() {
		// Calling init here reloads the layout and the detail each time the screen returns to the
		// front.
		super.onResume();

		init();
	}

	@Override
	public void onClick(View v) {
		// Nothing is done before the detail has arrived: the pictures, remark and map read it.
		if (temp == null)
			return;
		switch (v.getId()) {
		case R.id.fadanPic1:
			if (!StringUtil.isEmpty(temp.getCreatePic1())) {
				// The viewer gets the list and its key through static fields, set just before it
				// starts.
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// "now" carries the 1-based position in datas, where picture 1 is always first.
				intent.putExtra("now", 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic2:
			if (!StringUtil.isEmpty(temp.getCreatePic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// indexOf plus one gives the 1-based position. With only pictures 2 and 4 present,
				// picture 2 gives 0 + 1 = 1.
				intent.putExtra("now", datas.indexOf(mapPic2) + 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic3:
			if (!StringUtil.isEmpty(temp.getCreatePic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// Same rule: with pictures 1 and 3 present, datas is [mapPic1, mapPic3] and "now"
				// is 2.
				intent.putExtra("now", datas.indexOf(mapPic3) + 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic4:
			if (!StringUtil.isEmpty(temp.getCreatePic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// With only pictures 2 and 4 present, picture 4 sits at index 1, so "now" is 2.
				intent.putExtra("now", datas.indexOf(mapPic4) + 1);
				startActivity(intent);
			}
			break;
		case R.id.remarkPic:
			doPlay();
			break;
		case R.id.inform: {
			// Opens the complaint dialog for this order's id; the 1 is passed through unchanged.
			ComplaintsUtil.getInstance().showComplaints(mContext, id, 1);
		}
			break;
		case R.id.seeMap:
			// The map screen gets the loaded bean through a static field; a tap before the detail
			// request has answered does nothing.
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.orderReceiving:// 接单
			// The order is taken only from the dialog's confirm button, and the dialog is
			// dismissed before the request starts.
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定接单吗？").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doOrderReceiving();
						}
					}).show();
			break;
		}

	}

	// 接单
	private void doOrderReceiving() {
		// Once the request calls back, the returned text is shown as a toast and
		// Tab2Activity.tabType is set to 2. The id and type go to the waiting-order screen through
		// its static fields, and finish closes this screen so back does not land on an order
		// already taken.
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

			@Override
			public void onCallBack(String obj) {
				toast(obj);
				Tab2Activity.tabType = 2;
				WaitOrderReceivingDetailActivity.id = id;
				WaitOrderReceivingDetailActivity.type = type;
				jump2Activity(WaitOrderReceivingDetailActivity.class);
				finish();
			}
		});
		// The order id is sent as the parameter "id".
		sr.request("orderDetailsApp/takeOrder", "id", id);
	}

	private void doPlay() {
		// Works as a toggle. While audio plays, a tap pauses it and shows the play icon. Otherwise
		// it shows the stop icon and starts the order's audio, and the completion listener puts
		// the play icon back when it ends.
		if (MediaManager.isPlaying()) {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
			MediaManager.pause();
		} else {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);
			// The sound address is Constants.API followed by the order's audio path.
			MediaManager.playSound(Constants.API + StringUtil.toString(temp.getAudio()), new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resetting the icon together with the pause keeps the icon in step with playback when the
		// screen comes back.
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing here as well stops the voice note as soon as the screen leaves the foreground,
		// and the play icon shows again on return.
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}
}
