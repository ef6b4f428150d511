/*
 * Shows the details of one order, chosen through the static id and type fields, and lets the user
 * act on it. init lays out the screen for type 1 or type 2, adds the activity to
 * ApplyActivityContainer.expressAct and asks OrderDetailRequest for the detail. The request's
 * callback stores the result in temp and fills the views; for type 1 only, it also builds the
 * picture lists datasFadan and datasQuhuo. onClick then works from temp: it cancels or reposts,
 * opens pictures, calls contacts, shows the map, plays the voice note through doPlay and, for type
 * 1, opens the code popup from setPopWnd that confirms delivery. onPause and onStop pause playback
 * and reset the voice note icon.
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The ids handled in onClick are exactly the views injected below with click=true; the other
 * injected views are only filled or shown and hidden.
 */
@Inject(value = R.layout.a_wait_send_detail, back = true)
public class WaitSendDetailActivity extends ClickActivity {
	@Inject(value = R.id.title)
	private TextView tv_title;
	@Inject(value = R.id.cancel,click=true)
	private LinearLayout ll_cancel;
	@Inject(value= R.id.take,click=true)
	private Button btn_take;

	@Inject(R.id.express)
	private LinearLayout ll_express;
	@Inject(R.id.code)
	private TextView tv_code;
	@Inject(R.id.codeName)
	private TextView tv_codeName;
	@Inject(R.id.money)
	private TextView tv_money;
	@Inject(R.id.addMoney)
	private TextView tv_addMoney;
	@Inject(R.id.cashPay)
	private TextView tv_cashPay;
	@Inject(R.id.giveTime)
	private TextView tv_giveTime;
	@Inject(R.id.getTime)
	private TextView tv_getTime;
	@Inject(R.id.createTime)
	private TextView tv_createTime;
	@Inject(value = R.id.remark)
	private TextView tv_remark;
	@Inject(value = R.id.total_remark_container)
	private LinearLayout ll_total_remark_container;
	@Inject(value = R.id.remark_container)
	private LinearLayout ll_remark_container;
	@Inject(R.id.getName)
	private TextView tv_getName;
	@Inject(R.id.getPho)
	private TextView tv_getPho;
	@Inject(R.id.getAddress)
	private TextView tv_getAddress;
	@Inject(value = R.id.getName_container)
	private LinearLayout ll_getName_container;
	@Inject(R.id.getKm)
	private TextView tv_getKm;
	@Inject(value = R.id.getCall, click = true)
	private ImageView iv_getCall;
	@Inject(value = R.id.getSeeMap, click = true)
	private LinearLayout ll_getSeeMap;

	@Inject(R.id.giveName)
	private TextView tv_giveName;
	@Inject(R.id.givePho)
	private TextView tv_givePho;
	@Inject(R.id.giveAddress)
	private TextView tv_giveAddress;
	@Inject(value = R.id.giveName_container)
	private LinearLayout ll_giveName_container;
	@Inject(R.id.giveKm)
	private TextView tv_giveKm;
	@Inject(value = R.id.giveCall, click = true)
	private ImageView iv_givetCall;
	@Inject(value = R.id.giveSeeMap, click = true)
	private LinearLayout ll_giveSeeMap;
	@Inject(R.id.giveTime_container)
	private LinearLayout ll_giveTime_container;

	@Inject(R.id.cargoWeight)
	private TextView tv_cargoWeight;
	@Inject(R.id.cargoType)
	private TextView tv_cargoType;
	@Inject(R.id.cargoEstimation)
	private TextView tv_cargoEstimation;
	@Inject(R.id.distribution)
	private TextView tv_distribution;
	@Inject(value = R.id.cargoType_container)
	private LinearLayout ll_cargoType_container;
	@Inject(value = R.id.cargoEstimation_container)
	private LinearLayout ll_cargoEstimation_container;
	@Inject(value = R.id.distribution_container)
	private LinearLayout ll_distribution_container;

	@Inject(R.id.expressNum)
	private TextView tv_expressNum;
	@Inject(R.id.expressCompany)
	private TextView tv_expressCompany;
	@Inject(value = R.id.fadanPic1, click = true)
	private ImageView iv_fadanPic1;
	@Inject(value = R.id.fadanPic2, click = true)
	private ImageView iv_fadanPic2;
	@Inject(value = R.id.fadanPic3, click = true)
	private ImageView iv_fadanPic3;
	@Inject(value = R.id.fadanPic4, click = true)
	private ImageView iv_fadanPic4;
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container;
	@Inject(R.id.quhuo_pic_container)
	private LinearLayout ll_quhuo_pic_container;
	@Inject(value = R.id.quhuoPic1, click = true)
	private ImageView iv_quhuoPic1;
	@Inject(value = R.id.quhuoPic2, click = true)
	private ImageView iv_quhuoPic2;
	@Inject(value = R.id.quhuoPic3, click = true)
	private ImageView iv_quhuoPic3;
	@Inject(value = R.id.quhuoPic4, click = true)
	private ImageView iv_quhuoPic4;
	@Inject(R.id.remarkPic_container)
	private LinearLayout ll_remarkPic_container;
	@Inject(value = R.id.remarkPic, click = true)
	private ImageView iv_remarkPic;

	@Inject(R.id.ll_giveMap)
	private LinearLayout ll_giveMap;

	@Inject(R.id.giveMapLine)
	private View giveMapLine;

	/**
	 * Order id used by init for the detail request and by setPopWnd for both code requests, and
	 * passed on to ReceivingOrderCancelOrderActivity. Because it is static, it must hold the
	 * wanted order before init runs, and every instance shares it.
	 */
	public static long id;
	/**
	 * Screen mode read by init, the detail callback and onClick. Type 1 shows the
	 * pickup-and-delivery layout, picture rows and take button; type 2 shows the express layout
	 * and hides those. Any other value keeps the layout's own visibility and loads no pictures.
	 */
	public static long type;

	/**
	 * Each map holds one picture path under the key "pic". The slot 2 to 4 maps are kept as fields
	 * so onClick can find their place in the list with indexOf, because empty slots are skipped
	 * and later pictures move forward.
	 */
	private Map<String, Object> mapFadanPic1;
	private Map<String, Object> mapFadanPic2;
	private Map<String, Object> mapFadanPic3;
	private Map<String, Object> mapFadanPic4;
	private Map<String, Object> mapQuhuoPic1;
	private Map<String, Object> mapQuhuoPic2;
	private Map<String, Object> mapQuhuoPic3;
	private Map<String, Object> mapQuhuoPic4;
	/**
	 * Lists of the non-empty pictures in slot order, handed to ShowImageActivity.datas. init
	 * creates them once, and the detail callback clears them before each rebuild, so a repeated
	 * callback never duplicates entries.
	 */
	private List<Map<String, Object>> datasFadan;
	private List<Map<String, Object>> datasQuhuo;

	/**
	 * Only the detail callback in init assigns this. The click handlers and doPlay read it, so a
	 * tap does nothing until the detail has arrived.
	 */
	private OrderDetailBean temp;

	@Override
	public void onClick(View v) {
		if (temp == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.cancel:
			// Stat values 7, 8, 9 and 10 turn the cancel button into a repost action. Any other
			// stat goes to the cancellation flow after a warning dialog.
			if(temp.getStat() !=7 && temp.getStat()!=8 && temp.getStat()!=9 && temp.getStat()!=10){
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("温馨提示")
				.setContentText(
								"为避免造成您不必要的损失请先联系发单人协商取消订单，确定继续")
				.setCancelText("取消").setConfirmText("确定")
				.showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Confirming passes the order id and the detail's service phone through
						// static fields, opens ReceivingOrderCancelOrderActivity and finishes this
						// screen, so going back does not return here.
						sDialog.dismiss();
						ReceivingOrderCancelOrderActivity.id = id;
						ReceivingOrderCancelOrderActivity.customerServicePhone =temp.getLocationServicePhone();
						jump2Activity(ReceivingOrderCancelOrderActivity.class);
						finish();
					}
				}).show();
			}else{
				// Reposting picks the form by the order's own type from the detail, not by the
				// static type field. Type 3 opens HelpActivity and anything else opens
				// IssuingActivity, each given the detail and the repost flag before it starts.
				if (temp.getType() == 3) {
					HelpActivity.isRepost = true;
					HelpActivity.orderDetail = temp;
					jump2Activity(HelpActivity.class);
				} else {
					IssuingActivity.isRepost = true;
					IssuingActivity.orderDetail = temp;
					jump2Activity(IssuingActivity.class);
				}
			}
			break;
		// "now" is the picture's 1-based place in its list. picUrl is the map key "pic" that every entry in
		// datasFadan and datasQuhuo is stored under. A slot with an empty picture does nothing
		// when tapped.
		case R.id.fadanPic1:
			if (!StringUtil.isEmpty(temp.getCreatePic1())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan1 = new Intent(app,ShowImageActivity.class);
				// Slot 1 is always added first when it has a picture, so its place is fixed at 1.
				intentFadan1.putExtra("now", 1);
				startActivity(intentFadan1);
			}
			break;
		case R.id.fadanPic2:
			if (!StringUtil.isEmpty(temp.getCreatePic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan2 = new Intent(app,ShowImageActivity.class);
				intentFadan2.putExtra("now", datasFadan.indexOf(mapFadanPic2) + 1);
				startActivity(intentFadan2);
			}
			break;
		case R.id.fadanPic3:
			if (!StringUtil.isEmpty(temp.getCreatePic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan3 = new Intent(app,ShowImageActivity.class);
				// Example: pictures in slots 1, 3 and 4 give datasFadan = [p1, p3, p4].
				// mapFadanPic3 is at index 1, so tapping slot 3 sends now = 2.
				intentFadan3.putExtra("now", datasFadan.indexOf(mapFadanPic3) + 1);
				startActivity(intentFadan3);
			}
			break;
		case R.id.fadanPic4:
			if (!StringUtil.isEmpty(temp.getCreatePic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan4 = new Intent(app,ShowImageActivity.class);
				intentFadan4.putExtra("now", datasFadan.indexOf(mapFadanPic4) + 1);
				startActivity(intentFadan4);
			}
			break;
		case R.id.quhuoPic1:
			if (!StringUtil.isEmpty(temp.getPickupPic1())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo1 = new Intent(app,ShowImageActivity.class);
				// The pickup pictures use the same indexing, over datasQuhuo.
				intentQuhuo1.putExtra("now", 1);
				startActivity(intentQuhuo1);
			}
			break;
		case R.id.quhuoPic2:
			if (!StringUtil.isEmpty(temp.getPickupPic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo2 = new Intent(app,ShowImageActivity.class);
				intentQuhuo2.putExtra("now", datasQuhuo.indexOf(mapQuhuoPic2) + 1);
				startActivity(intentQuhuo2);
			}
			break;
		case R.id.quhuoPic3:
			if (!StringUtil.isEmpty(temp.getPickupPic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo3 = new Intent(app,ShowImageActivity.class);
				intentQuhuo3.putExtra("now", datasQuhuo.indexOf(mapQuhuoPic3) + 1);
				startActivity(intentQuhuo3);
			}
			break;
		case R.id.quhuoPic4:
			if (!StringUtil.isEmpty(temp.getPickupPic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo4 = new Intent(app,ShowImageActivity.class);
				intentQuhuo4.putExtra("now", datasQuhuo.indexOf(mapQuhuoPic4) + 1);
				startActivity(intentQuhuo4);
			}
			break;
		case R.id.remarkPic:
			// The play view is only shown when the detail has audio.
			doPlay();
			break;
			// 取货联系电话
		case R.id.getCall:
			// The call starts only after the user confirms, with the number read from temp at that
			// moment.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示")
					.setContentText("确定拨打取货联系人电话？")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doCall(temp.getPickupPhone());
						}
					}).show();

			break;
		case R.id.getSeeMap:
			// Both map entries hand the whole detail to SeeMapActivity through its static field,
			// so the pickup and delivery buttons open the same screen.
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.giveCall:
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示")
					.setContentText("确定拨打收货联系人电话？")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doCall(temp.getDeliverPhone());
						}
					}).show();
			break;
		case R.id.giveSeeMap:
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.take:
			// The take button opens the delivery-code popup only in type 1; init hides the button
			// in type 2.
			if(type==1l){
			setPopWnd(1);
		}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen pauses any voice note and restores the play icon, so the icon matches
		// the stopped state on return.
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Same reset as onStop, so playback also pauses when the screen is only partly covered.
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	/**
	 * Starts a direct call through a tel: URI with ACTION_CALL, which Android allows only with the
	 * CALL_PHONE permission. Example: "123" becomes tel:123.
	 */
	private void doCall(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		// 注意权限
		startActivity(intent);
	}

	/**
	 * Works in three steps: it prepares the picture lists and the shared activity list, switches
	 * the layout by type, then sends the detail request whose callback fills the screen.
	 */
	@Override
	public void init() {
		if (datasFadan == null) {
			datasFadan = new ArrayList<Map<String, Object>>();
		}
		if (datasQuhuo == null) {
			datasQuhuo = new ArrayList<Map<String, Object>>();
		}
		// The shared list is created on first use, and each run of init adds this instance to it.
		if (ApplyActivityContainer.expressAct == null) {
			ApplyActivityContainer.expressAct = new LinkedList<>();
		}

		ApplyActivityContainer.expressAct.add(this);

		if (type == 1l) {
			tv_title.setText("取送");
			ll_total_remark_container.setVisibility(View.VISIBLE);
			ll_giveName_container.setVisibility(View.VISIBLE);
			ll_cargoType_container.setVisibility(View.VISIBLE);
			ll_cargoEstimation_container.setVisibility(View.VISIBLE);
			ll_distribution_container.setVisibility(View.VISIBLE);
			ll_express.setVisibility(View.GONE);
			giveMapLine.setVisibility(View.VISIBLE);
			ll_giveMap.setVisibility(View.VISIBLE);
			ll_giveTime_container.setVisibility(View.VISIBLE);
		} else if (type == 2l) {
			tv_title.setText("全国快递");
			ll_total_remark_container.setVisibility(View.GONE);
			ll_giveName_container.setVisibility(View.GONE);
			ll_cargoType_container.setVisibility(View.GONE);
			ll_cargoEstimation_container.setVisibility(View.GONE);
			ll_distribution_container.setVisibility(View.GONE);
			ll_fadan_pic_container.setVisibility(View.GONE);
			ll_quhuo_pic_container.setVisibility(View.GONE);
			btn_take.setVisibility(View.GONE);
			ll_giveMap.setVisibility(View.GONE);
			giveMapLine.setVisibility(View.GONE);
			ll_express.setVisibility(View.VISIBLE);
			ll_giveTime_container.setVisibility(View.GONE);
		}

		OrderDetailRequest oir = new OrderDetailRequest(mContext,
				new BaseRequest.CallBack<OrderDetailBean>() {

					@Override
					public void onCallBack(OrderDetailBean obj) {
						// temp is stored first, so taps work as soon as the views start to fill.
						temp = obj;
						tv_codeName.setText("订单编号：");
						tv_code.setText(obj.getCode());
						tv_money.setText(StringUtil.toString(
								obj.getTotalCost()) + "元");

						// The extra-price label is only ever shown here, never hidden; with a bid
						// of 0 it keeps its layout visibility. Example: a bid of 5 shows （加价5元）.
						if (obj.getBid() > 0) {
							tv_addMoney.setVisibility(View.VISIBLE);
							tv_addMoney.setText(StringUtil.toString("（加价"
									+ obj.getBid() + "元）"));
						}

						// Pay type 5 shows the cash-payment label; any other value hides it.
						if (obj.getPayType() == 5) {
							tv_cashPay.setVisibility(View.VISIBLE);
						} else {
							tv_cashPay.setVisibility(View.GONE);
						}

						tv_getTime.setText(StringUtil.toString(obj
								.getPickupTime()));
						tv_giveTime
								.setText(StringUtil.toString(obj.getDeliverTime()));
						tv_createTime.setText(StringUtil.toString(obj
								.getCreateTime()));

						tv_remark.setText(StringUtil.toString(obj.getNote()));

						// The remark block is hidden when both the note and the audio are empty.
						// Otherwise it is shown, with the play button only when there is audio.
						// Example: audio without a note shows an empty note text plus the play
						// button.
						if (!StringUtil.isNotEmpty(obj.getNote())
								&& !StringUtil.isNotEmpty(obj.getAudio())) {
							ll_remark_container.setVisibility(View.GONE);
						} else {
							ll_remark_container.setVisibility(View.VISIBLE);
							if (StringUtil.isNotEmpty(obj.getAudio())) {
								ll_remarkPic_container
										.setVisibility(View.VISIBLE);
							} else {
								ll_remarkPic_container.setVisibility(View.GONE);
							}
						}

						tv_getName.setText(StringUtil.toString(obj
								.getPickupContact()));
						tv_getPho.setText(StringUtil.toString(obj
								.getPickupPhone()));
						tv_getAddress.setText(StringUtil.toString(obj
								.getPickupAddress()));
						tv_giveName.setText(StringUtil.toString(obj
								.getDeliverContact()));
						tv_givePho.setText(StringUtil.toString(obj
								.getDeliverPhone()));
						tv_giveAddress.setText(StringUtil.toString(obj
								.getDeliverAddress()));
						// Distances are shown as received after the 约 prefix; no unit is added
						// here.
						tv_getKm.setText(StringUtil.toString("约"
								+ obj.getPickupDistance()));
						tv_giveKm.setText(StringUtil.toString("约"
								+ obj.getDeliverDistance()));
						tv_cargoWeight.setText(StringUtil.toString(obj
								.getWeight()) + "KG");
						// Category codes 1 to 6 map to fixed labels; any other code leaves the
						// text as the layout has it.
						int cargoType = obj.getCategory();
						if (cargoType == 1) {
							tv_cargoType.setText("休闲食品");
						} else if (cargoType == 2) {
							tv_cargoType.setText("生鲜果蔬");
						} else if (cargoType == 3) {
							tv_cargoType.setText("办公/居家");
						} else if (cargoType == 4) {
							tv_cargoType.setText("其他");
						}else if (cargoType == 5) {
							tv_cargoType.setText("鲜花");
						}else if (cargoType == 6) {
							tv_cargoType.setText("蛋糕");
						}
						tv_cargoEstimation.setText(StringUtil.toString(obj
								.getWorth()) + "元");
						// Vehicle codes 1 to 4 map to fixed labels; any other code leaves the text
						// unchanged.
						int distribution = obj.getVehicle();
						if (distribution == 1) {
							tv_distribution.setText("不限");
						} else if (distribution == 2) {
							tv_distribution.setText("公交");
						} else if (distribution == 3) {
							tv_distribution.setText("电瓶车");
						} else if (distribution == 4) {
							tv_distribution.setText("驾车");
						}
						tv_expressNum.setText(StringUtil.toString(obj
								.getExpressCode()));
						tv_expressCompany.setText(StringUtil.toString(obj
								.getExpressCompany()));

						// Pictures are handled only in type 1.
						if (type == 1l) {
							// The whole sender picture row is hidden when all four paths are
							// empty.
							if (!StringUtil.isNotEmpty(obj.getCreatePic1())
									&& !StringUtil.isNotEmpty(obj
											.getCreatePic2())
									&& !StringUtil.isNotEmpty(obj
											.getCreatePic3())
									&& !StringUtil.isNotEmpty(obj
											.getCreatePic4())) {
								ll_fadan_pic_container.setVisibility(View.GONE);
							} else {
								ll_fadan_pic_container
										.setVisibility(View.VISIBLE);
							}

							// The list is cleared before re-adding, so it holds only this detail's
							// pictures.
							datasFadan.clear();

							if (StringUtil.isNotEmpty(obj.getCreatePic1())) {
								iv_fadanPic1.setVisibility(View.VISIBLE);
								mapFadanPic1 = new HashMap<String, Object>();
								mapFadanPic1.put("pic", obj.getCreatePic1());
								datasFadan.add(mapFadanPic1);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getCreatePic1(), iv_fadanPic1,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								// INVISIBLE rather than GONE keeps each slot's place in the row,
								// so every picture stays in its own column.
								iv_fadanPic1.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getCreatePic2())) {
								iv_fadanPic2.setVisibility(View.VISIBLE);
								mapFadanPic2 = new HashMap<String, Object>();
								mapFadanPic2.put("pic", obj.getCreatePic2());
								datasFadan.add(mapFadanPic2);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getCreatePic2(), iv_fadanPic2,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_fadanPic2.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getCreatePic3())) {
								iv_fadanPic3.setVisibility(View.VISIBLE);
								mapFadanPic3 = new HashMap<String, Object>();
								mapFadanPic3.put("pic", obj.getCreatePic3());
								datasFadan.add(mapFadanPic3);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getCreatePic3(), iv_fadanPic3,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_fadanPic3.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getCreatePic4())) {
								iv_fadanPic4.setVisibility(View.VISIBLE);
								mapFadanPic4 = new HashMap<String, Object>();
								mapFadanPic4.put("pic", obj.getCreatePic4());
								datasFadan.add(mapFadanPic4);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getCreatePic4(), iv_fadanPic4,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_fadanPic4.setVisibility(View.INVISIBLE);
							}
							// The pickup row follows the same rules: it is hidden when all four
							// paths are empty, and each empty slot keeps its place as INVISIBLE.
							if (!StringUtil.isNotEmpty(obj.getPickupPic1())
									&& !StringUtil.isNotEmpty(obj
											.getPickupPic2())
									&& !StringUtil.isNotEmpty(obj
											.getPickupPic3())
									&& !StringUtil.isNotEmpty(obj
											.getPickupPic4())) {
								ll_quhuo_pic_container.setVisibility(View.GONE);
							} else {
								ll_quhuo_pic_container
										.setVisibility(View.VISIBLE);
							}

							// The list is cleared here for the same reason as datasFadan.
							datasQuhuo.clear();

							if (StringUtil.isNotEmpty(obj.getPickupPic1())) {
								iv_quhuoPic1.setVisibility(View.VISIBLE);
								mapQuhuoPic1 = new HashMap<String, Object>();
								mapQuhuoPic1.put("pic", obj.getPickupPic1());
								datasQuhuo.add(mapQuhuoPic1);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getPickupPic1(), iv_quhuoPic1,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_quhuoPic1.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getPickupPic2())) {
								iv_quhuoPic2.setVisibility(View.VISIBLE);
								mapQuhuoPic2 = new HashMap<String, Object>();
								mapQuhuoPic2.put("pic", obj.getPickupPic2());
								datasQuhuo.add(mapQuhuoPic2);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getPickupPic2(), iv_quhuoPic2,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_quhuoPic2.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getPickupPic3())) {
								iv_quhuoPic3.setVisibility(View.VISIBLE);
								mapQuhuoPic3 = new HashMap<String, Object>();
								mapQuhuoPic3.put("pic", obj.getPickupPic3());
								datasQuhuo.add(mapQuhuoPic3);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getPickupPic3(), iv_quhuoPic3,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_quhuoPic3.setVisibility(View.INVISIBLE);
							}

							if (StringUtil.isNotEmpty(obj.getPickupPic4())) {
								iv_quhuoPic4.setVisibility(View.VISIBLE);
								mapQuhuoPic4 = new HashMap<String, Object>();
								mapQuhuoPic4.put("pic", obj.getPickupPic4());
								datasQuhuo.add(mapQuhuoPic4);
								ImageUtil.loadRoundImage(
										WaitSendDetailActivity.this,
										obj.getPickupPic4(), iv_quhuoPic4,
										ImageUtil.ImageType.ImageTypeSmall);
							} else {
								iv_quhuoPic4.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
		// Sends the order id with the current position from MapUtil.nowLatLng as strings; the
		// callback above runs when the detail arrives.
		oir.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude),
				StringUtil.toString(MapUtil.nowLatLng.longitude));
	}

	// 输入收货验证码
	private void setPopWnd(int type) {

		// Builds a full-screen, focusable popup from pop_write_code. The parameter type hides the
		// static field: only 1 wires the send and confirm buttons, and any other value leaves only
		// cancel working.
		View con = LayoutInflater.from(mContext).inflate(
				R.layout.pop_write_code, null);

		final PopupWindow popWnd = new PopupWindow(con,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWnd.setContentView(con);

		TextView tv_tital;

		final EditText et_code;

		final WHawkTimerBtn btn_sendValide;
		Button btn_confirm;
		Button btn_cancel;

		tv_tital = (TextView) con.findViewById(R.id.title);
		et_code = (EditText) con.findViewById(R.id.code);
		btn_sendValide = (WHawkTimerBtn) con.findViewById(R.id.sendValide);
		btn_confirm = (Button) con.findViewById(R.id.confirm);
		btn_cancel = (Button) con.findViewById(R.id.cancel);

		tv_tital.setText("请填写用户收到的验证码");
		// The send button is made visible in every mode, even when it gets no listener.
		btn_sendValide.setVisibility(View.VISIBLE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWnd.dismiss();
			}
		});

		if (type == 1) {
			// Asks the server to send the delivery code for this order. On reply it shows the
			// returned text and calls startDown on the button.
			btn_sendValide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SimpleRequest request = new SimpleRequest(
							mContext, new BaseRequest.CallBack<String>() {

								@Override
								public void onCallBack(
										String obj) {
									toast(obj);
									
									btn_sendValide.startDown();
								}
							});
					request.request(
							"orderDetailsApp/deliverCityExpressCode",
							"id", id);
				}
			});

			btn_confirm
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
					// The typed code is sent as it is, even when empty.
					String deliverCode = et_code.getText().toString();

					SimpleRequest r = new SimpleRequest(mContext,
							new BaseRequest.CallBack<String>() {

								@Override
								public void onCallBack(String obj) {
									toast("确认收货成功");

									Intent service = new Intent(app, RequestService.class);

									Intent i = new Intent(app, RequestService2.class);

									// Both services' static isStop flags are set before the
									// services are stopped, and the user is then taken to
									// TotalMoneyActivity.
									RequestService.isStop = true;

									RequestService2.isStop = true;
									
									stopService(service);
									
									stopService(i);
									
									jump2Activity(TotalMoneyActivity.class);

								}
							});
					r.request(
							"orderDetailsApp/deliverCityExpress",
							"id", id, "deliverCode",
							deliverCode);
					// The popup closes as soon as the request is sent, before any reply; the
					// success steps run later in the callback.
					popWnd.dismiss();
				}
			});
		}
		
		// The popup is shown at the bottom of the window's decor view; with MATCH_PARENT sizes it
		// fills the screen.
		View main = getWindow().getDecorView();
		popWnd.showAtLocation(main, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Toggles the voice note by MediaManager's playing state. If it is playing, it pauses and
	 * shows the play icon; otherwise it shows the stop icon and plays the audio path appended to
	 * Constants.API. Example: an audio path of a.amr plays from Constants.API followed by a.amr.
	 * It relies on temp being set, which onClick checks.
	 */
	private void doPlay() {
		if (MediaManager.isPlaying()) {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
			MediaManager.pause();
		} else {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);

			MediaManager.playSound(Constants.API + StringUtil.toString(temp.getAudio()),
					new MediaPlayer.OnCompletionListener() {
						// When playback ends by itself, the icon returns to play so the next tap
						// starts it again.
						@Override
						public void onCompletion(MediaPlayer mp) {
							iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
						}
					});
		}
	}
}
