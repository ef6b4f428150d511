/*
 * Shows one order that waits for pickup, lets the courier attach up to four pickup photos, and
 * submits the pickup. init runs on every resume: it toggles sections by the static type, then
 * requests the order by the static id with the current location, and its callback fills every view
 * and keeps the bean in temp. Clicks only act once temp is set. The pickup photo paths live in the
 * static pic1 to pic4; uploadPic fills them, picNum picks the slot, and setPopWnd sends them with
 * the pickup code. The static type chooses the city or the country pickup call, and each success
 * moves on to another screen and finishes this one.
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest.CallBack;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.order.SeeMapActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.component.WHawkTimerBtn;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.util.ArticleTypePhotoUtil;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.ImageUtil.ImageType;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 待接单详情
 */
@Inject(back = true, value = R.layout.a_wait_order_receiving_detail)
public class WaitOrderReceivingDetailActivity extends ClickActivity {

	/**
	 * Each annotated field is bound to the view with the given id from the layout named on the
	 * class; click = true also routes that view's taps to onClick.
	 */
	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.code)
	private TextView tv_code;
	@Inject(click = true, value = R.id.cancel)
	private TextView tv_cancel;
	@Inject(R.id.money)
	private TextView tv_money;// 费用
	/**
	 * Set visible only when the order's bid is positive; no code here hides it again on a later
	 * load.
	 */
	@Inject(R.id.addMoney)
	private TextView tv_addMoney;
	@Inject(R.id.time)
	private TextView tv_time;
	@Inject(R.id.giveTime)
	private TextView tv_giveTime;
	@Inject(R.id.expressCompany)
	private TextView tv_expressCompany;
	@Inject(R.id.createTime)
	private TextView tv_createTime;

	@Inject(click = true, value = R.id.articleTypePic1)
	private ImageView iv_articleTypePic1;
	@Inject(click = true, value = R.id.articleTypePic2)
	private ImageView iv_articleTypePic2;
	@Inject(click = true, value = R.id.articleTypePic3)
	private ImageView iv_articleTypePic3;
	@Inject(click = true, value = R.id.articleTypePic4)
	private ImageView iv_articleTypePic4;
	@Inject(click = true, value = R.id.fadanPic1)
	private ImageView iv_fadanPic1;
	@Inject(click = true, value = R.id.fadanPic2)
	private ImageView iv_fadanPic2;
	@Inject(click = true, value = R.id.fadanPic3)
	private ImageView iv_fadanPic3;
	@Inject(click = true, value = R.id.fadanPic4)
	private ImageView iv_fadanPic4;

	@Inject(click = true, value = R.id.remarkPic)
	private ImageView iv_remarkPic;
	@Inject(click = true, value = R.id.getCall)
	private ImageView iv_getCall;
	@Inject(click = true, value = R.id.getSeeMap)
	private LinearLayout ll_getSeeMap;
	@Inject(R.id.getName)
	private TextView tv_getName;
	@Inject(R.id.getPho)
	private TextView tv_getPho;
	@Inject(R.id.getAddress)
	private TextView tv_getAddress;
	@Inject(R.id.getKm)
	private TextView tv_getKm;
	@Inject(click = true, value = R.id.giveCall)
	private ImageView iv_giveCall;
	@Inject(click = true, value = R.id.giveSeeMap)
	private LinearLayout ll_giveSeeMap;
	@Inject(R.id.giveName)
	private TextView tv_giveName;
	@Inject(R.id.givePho)
	private TextView tv_givePho;
	@Inject(R.id.giveAddress)
	private TextView tv_giveAddress;
	@Inject(R.id.giveKm)
	private TextView tv_giveKm;
	@Inject(R.id.cargoType)
	private TextView tv_cargoType;
	@Inject(R.id.cargoWeight)
	private TextView tv_cargoWeight;
	@Inject(R.id.cargoEstimation)
	private TextView tv_cargoEstimation;
	@Inject(R.id.distribution)
	private TextView tv_distribution;
	@Inject(R.id.remark)
	private TextView tv_remark;
	@Inject(click = true, value = R.id.alreadyGet)
	private Button btn_alreadyGet;// 已揽件

	/**
	 * Set only by the detail callback. The click handlers read it, so a tap does nothing until the
	 * detail has loaded.
	 */
	private OrderDetailBean temp;
	/**
	 * Read by init and by the pickup button, so it must be set before this screen starts; the
	 * value can differ from the type in the loaded bean.
	 */
	public static long type;// 1取送，2全国快递
	/**
	 * Sent with the detail request and with both pickup requests, and handed to the cancel and
	 * wait-send screens.
	 */
	public static long id;// 订单id

	@Inject(R.id.express)
	private LinearLayout ll_express;
	@Inject(R.id.line)
	private View line;
	@Inject(click = true, value = R.id.ll_expressCompany)
	private LinearLayout ll_expressCompany;
	/**
	 * Holds the "value" extra from ExpressCodeActivity; a country pickup is refused while it is
	 * empty.
	 */
	private String expressCodeId;

	@Inject(R.id.giveTime_container)
	private LinearLayout ll_giveTime_container; 
	@Inject(R.id.remarkPic_container)
	private LinearLayout ll_remarkPic_container; 
	@Inject(R.id.giveName_container)
	private LinearLayout ll_giveName_container; 
	@Inject(R.id.cargoType_container)
	private LinearLayout ll_cargoType_container; 
	@Inject(R.id.cargoEstimation_container)
	private LinearLayout ll_cargoEstimation_container; 
	@Inject(R.id.distribution_container)
	private LinearLayout ll_distribution_container; 
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container; 
	@Inject(R.id.quhuo_pic_container)
	private LinearLayout ll_quhuo_pic_container;  

	@Inject(R.id.remark_container)
	private LinearLayout ll_remark_container; 
	@Inject(R.id.remark_total_container)
	private LinearLayout ll_remark_total_container; 
	
	@Inject(R.id.codeName)
	private TextView tv_codeName;
	@Inject(R.id.num)
	private EditText et_num;

	/**
	 * Runs on every onResume, so the detail is fetched again each time the screen returns to the
	 * front. The four pickup picture paths are cleared on the first run only, so pictures taken
	 * since stay; pictures that already exist on the server are restored in the callback.
	 */
	@Override
	protected void init() {
		// A null datas marks the first run, since the same check below creates it right after.
		if (datas == null) {
			WaitOrderReceivingDetailActivity.pic1 = "";
			WaitOrderReceivingDetailActivity.pic2 = "";
			WaitOrderReceivingDetailActivity.pic3 = "";
			WaitOrderReceivingDetailActivity.pic4 = "";
		}

		// The list is created lazily and this activity is appended on each init, so one instance
		// can appear in it more than once after several resumes.
		if (ApplyActivityContainer.expressAct == null) {
			ApplyActivityContainer.expressAct = new LinkedList<>();
		}
		ApplyActivityContainer.expressAct.add(this);

		if (datas == null) {
			datas = new ArrayList<Map<String, Object>>();
		}
		// Any type other than 1 or 2 leaves these sections as the layout declares them.
		if (type == 1) {
			tv_title.setText("取送");
			ll_giveTime_container.setVisibility(View.VISIBLE);
			ll_remark_total_container.setVisibility(View.VISIBLE);
			ll_giveName_container.setVisibility(View.VISIBLE);
			ll_cargoType_container.setVisibility(View.VISIBLE);
			ll_cargoEstimation_container.setVisibility(View.VISIBLE);
			ll_distribution_container.setVisibility(View.VISIBLE);
			ll_fadan_pic_container.setVisibility(View.VISIBLE);
			ll_quhuo_pic_container.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			tv_title.setText("全国快递");
			ll_giveTime_container.setVisibility(View.GONE);
			ll_remark_total_container.setVisibility(View.GONE);
			ll_giveName_container.setVisibility(View.GONE);
			ll_cargoType_container.setVisibility(View.GONE);
			ll_cargoEstimation_container.setVisibility(View.GONE);
			ll_distribution_container.setVisibility(View.GONE);
			ll_fadan_pic_container.setVisibility(View.GONE);
			ll_quhuo_pic_container.setVisibility(View.GONE);
		}
		// The callback overwrites every field on each load, so a resume refreshes values changed
		// elsewhere.
		OrderDetailRequest oir = new OrderDetailRequest(mContext,
				new CallBack<OrderDetailBean>() {

					@Override
					public void onCallBack(OrderDetailBean obj) {
						temp = obj;
						tv_codeName.setText("订单编号：");
						tv_code.setText(obj.getCode());
						// Statuses 7 to 10 switch the top action to republish; onClick checks the
						// same four values, so the label and the action stay in step.
						if (obj.getStat() == 7 || obj.getStat() == 8
								|| obj.getStat() == 9 || obj.getStat() == 10) {
							tv_cancel.setText("重新发布");
							tv_cancel.setTextColor(Color.parseColor("#ffffff"));
						} else {
							tv_cancel.setText("取消订单");
							tv_cancel.setTextColor(Color.parseColor("#ffffff"));
						}
						tv_money.setText(StringUtil.toString(obj.getTotalCost()) + "元");
						if (obj.getBid() > 0) {
							tv_addMoney.setVisibility(View.VISIBLE);
							tv_addMoney.setText(StringUtil.toString("（加价" + obj.getBid() + "元）"));
						}
						// The remark block shows when there is a note or a voice clip; the play
						// row inside it shows only for a clip, e.g. note "fragile" with no clip
						// shows the text and hides the play row.
						if (StringUtil.isNotEmpty(obj.getNote()) || StringUtil.isNotEmpty(obj.getAudio())) {
							ll_remark_container.setVisibility(View.VISIBLE);
							if (StringUtil.isNotEmpty(obj.getAudio())) {
								ll_remarkPic_container.setVisibility(View.VISIBLE);
							} else {
								ll_remarkPic_container.setVisibility(View.GONE);
							}
						} else {
							ll_remark_container.setVisibility(View.GONE);
						}
						tv_time.setText(StringUtil.toString(obj.getPickupTime()));
						tv_giveTime.setText(StringUtil.toString(obj.getDeliverTime()));
						// An empty company leaves whatever the label held, such as a name picked
						// through ExpressCodeActivity.
						if(StringUtil.isNotEmpty(StringUtil.toString(obj.getExpressCompany()))){
							tv_expressCompany.setText(StringUtil.toString(obj.getExpressCompany()));
						}
						tv_createTime.setText(StringUtil.toString(obj.getCreateTime()));
						tv_remark.setText(StringUtil.toString(obj.getNote()));
						
						// 取货信息
						tv_getName.setText(obj.getPickupContact());
						tv_getPho.setText(StringUtil.toString(obj.getPickupPhone()));
						tv_giveName.setText(obj.getDeliverContact());
						tv_givePho.setText(StringUtil.toString(obj.getDeliverPhone()));
						tv_getAddress.setText(StringUtil.toString(obj.getPickupAddress()));
						tv_giveAddress.setText(StringUtil.toString(obj.getDeliverAddress()));
						tv_getKm.setText(StringUtil.toString("约" + obj.getPickupDistance()));
						tv_giveKm.setText(StringUtil.toString("约"+ obj.getDeliverDistance()));
						// This local int shadows the static type, so the express section follows
						// the bean while the sections above follow the static field.
						int type = obj.getType();
						if (type == 2) {// 全国快递
							ll_express.setVisibility(View.VISIBLE);
							ll_giveSeeMap.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
						} else {
							ll_express.setVisibility(View.GONE);
							ll_giveSeeMap.setVisibility(View.VISIBLE);
							line.setVisibility(View.VISIBLE);
						}
						tv_cargoWeight.setText(StringUtil.toString(obj.getWeight()) + "KG");
						// Categories outside 1 to 6 leave the label's previous text.
						int cargoType = obj.getCategory();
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
						tv_cargoEstimation.setText(StringUtil.toString(obj.getWorth()) + "元");
						// Vehicle codes outside 1 to 4 leave the label's previous text.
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
						if (StringUtil.isNotEmpty(obj.getCreatePic1()) || StringUtil.isNotEmpty(obj.getCreatePic2()) || StringUtil.isNotEmpty(obj.getCreatePic3()) || StringUtil.isNotEmpty(obj.getCreatePic4())) {
							ll_fadan_pic_container.setVisibility(View.VISIBLE);
						} else {
							ll_fadan_pic_container.setVisibility(View.GONE);
						}
						// The viewer list is rebuilt in slot order with only the present pictures,
						// so a list index can differ from the slot number.
						datas.clear();
						if (StringUtil.isNotEmpty(obj.getCreatePic1())) {
							iv_fadanPic1.setVisibility(View.VISIBLE);
							mapPic1 = new HashMap<String, Object>();
							mapPic1.put("pic", obj.getCreatePic1());
							datas.add(mapPic1);
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj.getCreatePic1(), iv_fadanPic1,
									ImageType.ImageTypeSmall);
						} else {
							// INVISIBLE rather than GONE keeps the empty slot's space, so the
							// remaining thumbnails do not shift.
							iv_fadanPic1.setVisibility(View.INVISIBLE);
						}
						if (StringUtil.isNotEmpty(obj.getCreatePic2())) {
							iv_fadanPic2.setVisibility(View.VISIBLE);
							mapPic2 = new HashMap<String, Object>();
							mapPic2.put("pic", obj.getCreatePic2());
							datas.add(mapPic2);
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj.getCreatePic2(), iv_fadanPic2,
									ImageType.ImageTypeSmall);
						} else {
							iv_fadanPic2.setVisibility(View.INVISIBLE);
						}
						if (StringUtil.isNotEmpty(obj.getCreatePic3())) {
							iv_fadanPic3.setVisibility(View.VISIBLE);
							mapPic3 = new HashMap<String, Object>();
							mapPic3.put("pic", obj.getCreatePic3());
							datas.add(mapPic3);
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj.getCreatePic3(), iv_fadanPic3,
									ImageType.ImageTypeSmall);
						} else {
							iv_fadanPic3.setVisibility(View.INVISIBLE);
						}
						if (StringUtil.isNotEmpty(obj.getCreatePic4())) {
							iv_fadanPic4.setVisibility(View.VISIBLE);
							mapPic4 = new HashMap<String, Object>();
							mapPic4.put("pic", obj.getCreatePic4());
							datas.add(mapPic4);
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj.getCreatePic4(), iv_fadanPic4,
									ImageType.ImageTypeSmall);
						} else {
							iv_fadanPic4.setVisibility(View.INVISIBLE);
						}
						// A pickup picture from the server replaces the static path only when
						// present; an empty one keeps a path uploaded on this device.
						if (StringUtil.isNotEmpty(obj.getPickupPic1())) {
							WaitOrderReceivingDetailActivity.pic1 = obj.getPickupPic1();
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									WaitOrderReceivingDetailActivity.pic1,
									iv_articleTypePic1,
									ImageType.ImageTypeSmall);
						}
						if (StringUtil.isNotEmpty(obj.getPickupPic2())) {
							WaitOrderReceivingDetailActivity.pic2 = obj.getPickupPic2();
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									WaitOrderReceivingDetailActivity.pic2,
									iv_articleTypePic2,
									ImageType.ImageTypeSmall);
						}
						if (StringUtil.isNotEmpty(obj.getPickupPic3())) {
							WaitOrderReceivingDetailActivity.pic3 = obj.getPickupPic3();
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									WaitOrderReceivingDetailActivity.pic3,
									iv_articleTypePic3,
									ImageType.ImageTypeSmall);
						}
						if (StringUtil.isNotEmpty(obj.getPickupPic4())) {
							WaitOrderReceivingDetailActivity.pic4 = obj.getPickupPic4();
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									WaitOrderReceivingDetailActivity.pic4,
									iv_articleTypePic4,
									ImageType.ImageTypeSmall);
						}
					}
				});
		// The current coordinates go with the request as strings; the distance labels are filled
		// from the reply.
		oir.getOrderInfo(id,
				StringUtil.toString(MapUtil.nowLatLng.latitude),
				StringUtil.toString(MapUtil.nowLatLng.longitude));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the voice icon to play together with pausing, so the icon never shows stop while
		// nothing plays; onPause does the same.
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	public void onClick(View v) {
		if (temp == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.cancel:// 取消
			// Republish hands the whole bean to the publishing screen with its repost flag set;
			// type 3 orders go to the help screen, all others to the issuing screen.
			if (temp.getStat() == 7 || temp.getStat() == 8 || temp.getStat() == 9 || temp.getStat() == 10) {
				if (temp.getType() == 3) {
					HelpActivity.isRepost = true;
					HelpActivity.orderDetail = temp;
					jump2Activity(HelpActivity.class);
				} else {
					IssuingActivity.isRepost = true;
					IssuingActivity.orderDetail = temp;
					jump2Activity(IssuingActivity.class);
				}
			} else {
				// Any other status asks for confirmation first; on confirm the order id and
				// service phone are passed by static fields and this screen finishes.
				new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("温馨提示")
						.setContentText("为避免造成您不必要的损失请先联系发单人协商取消订单，确定继续")
						.setCancelText("取消").setConfirmText("确定")
						.showCancelButton(true)
						.setConfirmClickListener(new OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
								ReceivingOrderCancelOrderActivity.id = id;
								ReceivingOrderCancelOrderActivity.customerServicePhone = temp.getLocationServicePhone();
								jump2Activity(ReceivingOrderCancelOrderActivity.class);
								finish();
							}
						}).show();
			}
			break;
		case R.id.articleTypePic1:// 物品图片
			// picNum must be set before the photo dialog opens, because uploadPic reads it when
			// the upload reply arrives to know which slot to fill.
			picNum = 1;
			// A non-empty path passes the current thumbnail to the photo helper; otherwise null is
			// passed.
			if (StringUtil.isNotEmpty(WaitOrderReceivingDetailActivity.pic1)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic1, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic2:// 物品图片
			picNum = 2;
			if (StringUtil.isNotEmpty(WaitOrderReceivingDetailActivity.pic2)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic2, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic3:// 物品图片
			picNum = 3;
			if (StringUtil.isNotEmpty(WaitOrderReceivingDetailActivity.pic3)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic3, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic4:// 物品图片
			picNum = 4;
			if (StringUtil.isNotEmpty(WaitOrderReceivingDetailActivity.pic4)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic4, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.fadanPic1:// 物品图片
			// Slot 1, when present, is always added first to datas, so its viewer position is
			// fixed at 1.
			if (!StringUtil.isEmpty(temp.getCreatePic1())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent1 = new Intent(app, ShowImageActivity.class);
				intent1.putExtra("now", 1);
				startActivity(intent1);
			}
			break;
		case R.id.fadanPic2:// 物品图片
			if (!StringUtil.isEmpty(temp.getCreatePic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent2 = new Intent(app, ShowImageActivity.class);
				// The position is found in datas because missing slots are skipped; e.g. with
				// pictures 1 and 3 only, datas is [map1, map3], tapping slot 3 gives indexOf 1 and
				// opens position 2.
				intent2.putExtra("now", datas.indexOf(mapPic2) + 1);
				startActivity(intent2);
			}
			break;
		case R.id.fadanPic3:// 物品图片
			if (!StringUtil.isEmpty(temp.getCreatePic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent3 = new Intent(app, ShowImageActivity.class);
				intent3.putExtra("now", datas.indexOf(mapPic3) + 1);
				startActivity(intent3);
			}
			break;
		case R.id.fadanPic4:// 物品图片
			if (!StringUtil.isEmpty(temp.getCreatePic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent4 = new Intent(app, ShowImageActivity.class);
				intent4.putExtra("now", datas.indexOf(mapPic4) + 1);
				startActivity(intent4);
			}
			break;
			
		case R.id.remarkPic:// 语音
			doPlay();
			break;
		case R.id.ll_expressCompany:
			// The result comes back in onActivityResult under EXPRESS_CODE.
			startActivityForResult(
					new Intent(mContext, ExpressCodeActivity.class), RequestCode.EXPRESS_CODE);
			break;
		case R.id.getCall:// 取货联系人拨号
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示").setContentText("确定拨打取货联系人电话？")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(new OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// The number is read from temp when the dialog is confirmed.
							doCall(temp.getPickupPhone());
						}
					}).show();
			break;
		case R.id.getSeeMap:// 查看路线
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.giveCall:// 收货联系人拨号
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示").setContentText("确定拨打收货联系人电话？")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(new OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doCall(temp.getDeliverPhone());
						}
					}).show();
			break;
		case R.id.giveSeeMap:// 查看路线
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.alreadyGet:// 已取货
			// Uses the static type, not the bean's; a city order opens the code popup at once.
			if(type == 1){
				setPopWnd(1);
			}else if(type == 2){
				// A country order needs both the tracking number typed and a company chosen before
				// the popup opens.
				String num = et_num.getText().toString();
				if(StringUtil.isEmpty(num)){
					toast("请输入快递编号");
					return;
				}
				if(StringUtil.isEmpty(expressCodeId)){
					toast("请选择快递公司");
					return;
				}
				setPopWnd(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param phone
	 */
	private void doCall(String phone) {
		// ACTION_CALL dials at once instead of opening the dialer, so the app needs the phone call
		// permission.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		startActivity(phoneIntent);
	}

	/**
	 * 待配送弹窗
	 * 
	 * @param type
	 */
	private void setPopWnd(final int type) {

		// The parameter type shadows the static field, so every use inside this method, including
		// what is passed to WaitSendDetailActivity, is the value chosen by the caller.
		View con = LayoutInflater.from(mContext).inflate(R.layout.pop_write_code, null);
		// Full screen size and focusable, so the code field can take input and taps behind the
		// popup are blocked.
		final PopupWindow popWnd = new PopupWindow(con, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popWnd.setContentView(con);

		final EditText et_code = (EditText) con.findViewById(R.id.code);
		WHawkTimerBtn btn_sendValide = (WHawkTimerBtn) con.findViewById(R.id.sendValide);
		Button btn_confirm = (Button) con.findViewById(R.id.confirm);
		Button btn_cancel = (Button) con.findViewById(R.id.cancel);
		
		// The code here is typed by the courier, so the send-code timer button is hidden.
		btn_sendValide.setVisibility(View.GONE);

		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWnd.dismiss();
			}
		});
		if(type == 1){
			btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pickup code is read when confirm is pressed, and an empty code is sent
					// as it is.
					final String pickupCode = et_code.getText().toString();
						SimpleRequest r = new SimpleRequest(mContext, new CallBack<String>() {
							
							@Override
							public void onCallBack(String obj) {
								// On success the tab index is set for the list screen and the
								// order is handed to the wait-send screen by static fields before
								// this one finishes.
								Tab2Activity.tabType = 3;
								WaitSendDetailActivity.id = id;
								WaitSendDetailActivity.type = type;
								jump2Activity(WaitSendDetailActivity.class);
								finish();
							}
						});
						// The four photo slots are sent as they stand; a slot never filled goes as
						// the empty string set on the first init.
						r.request("orderDetailsApp/pickupCityExpress", "id", id, "pickupCode", pickupCode, "pic1", WaitOrderReceivingDetailActivity.pic1, "pic2", WaitOrderReceivingDetailActivity.pic2, "pic3", WaitOrderReceivingDetailActivity.pic3, "pic4", WaitOrderReceivingDetailActivity.pic4);
						// The popup closes as soon as the request is issued, before any reply.
						popWnd.dismiss();
				}
			});
		}else if(type == 2){
			btn_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String pickupCode = et_code.getText().toString();
						SimpleRequest sr = new SimpleRequest(mContext, new CallBack<String>() {
							
							@Override
							public void onCallBack(String obj) {
								jump2Activity(TotalMoneyActivity.class);
								finish();
							}
						});
						// The tracking number is read again from the field at confirm time, so an
						// edit made while the popup is open is not seen, but an earlier one is.
						sr.request("orderDetailsApp/pickupCountryExpress", "expressCodeId", expressCodeId, "expressOrderCode", et_num.getText().toString(), "pickupCode", pickupCode, "id", id);
						popWnd.dismiss();
				}
			});
		}

		View main = getWindow().getDecorView();
		// Anchored to the decor view so the popup shows over the whole window whatever view had
		// focus.
		popWnd.showAtLocation(main, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 播放或停止音频的方法
	 */
	private void doPlay() {
		// One tap toggles: while a clip plays it pauses, otherwise it plays the note's audio path
		// appended to the API base.
		if (MediaManager.isPlaying()) {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
			MediaManager.pause();
		} else {
			iv_remarkPic.setImageResource(R.drawable.ic_sound_stop);
			// The completion listener puts the play icon back when the clip ends by itself.
			MediaManager.playSound(Constants.API
					+ StringUtil.toString(temp.getAudio()),
					new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							iv_remarkPic.setImageResource(R.drawable.ic_sound_play);
						}

					});
		}
	}

	/**
	 * Slot 1 to 4 of the last tapped pickup picture; any other value makes the upload reply change
	 * nothing.
	 */
	private int picNum;

	/**
	 * Uploads a local file and, on reply, stores the returned string in the slot picked by picNum
	 * and shows it there; the stored value is what setPopWnd sends.
	 */
	private void uploadPic(String picPath) {
		UploadFileRequest r = new UploadFileRequest(mContext,
				new CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						if (picNum == 1) {
							WaitOrderReceivingDetailActivity.pic1 = obj;
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj, iv_articleTypePic1,
									ImageType.ImageTypeSmall);
						} else if (picNum == 2) {
							WaitOrderReceivingDetailActivity.pic2 = obj;
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj, iv_articleTypePic2,
									ImageType.ImageTypeSmall);
						} else if (picNum == 3) {
							WaitOrderReceivingDetailActivity.pic3 = obj;
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj, iv_articleTypePic3,
									ImageType.ImageTypeSmall);
						} else if (picNum == 4) {
							WaitOrderReceivingDetailActivity.pic4 = obj;
							ImageUtil.loadRoundImage(
									WaitOrderReceivingDetailActivity.this,
									obj, iv_articleTypePic4,
									ImageType.ImageTypeSmall);
						}
					}
				});
		r.uploadOrderPic(picPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays null unless the album branch fills it, which tells the camera branch to use the
		// camera's temp file.
		String imgPath = null;
		switch (requestCode) {
		// On OK this reads the picked image's data column and then carries on into the next case,
		// where the path for upload is resolved; on any other result it hands off to super and
		// stops.
		case RequestCode.RESULT_ALBUM:
			if (resultCode == RESULT_OK) {
				Uri uri_down = data.getData();// 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri_down, proj, null,
						null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				actualimagecursor.getString(actual_image_column_index);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// 继续按相册图片处理
		case RequestCode.RESULT_ALBUM__ABOVE:// 如果是直接从相册获取
			if (resultCode == RESULT_OK) {
				// Sets imgPath, so the camera case below keeps it instead of the camera's temp
				// file.
				imgPath = ArticleTypePhotoUtil.getPath(this, data.getData());
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		case RequestCode.RESULT_CAMERA:// 如果是调用相机拍照
			if (resultCode == RESULT_OK) {
				// Reached directly from the camera request with imgPath still null, so the photo
				// is taken from the image folder plus the temp name the helper chose.
				if (StringUtil.isEmpty(imgPath)) {
					imgPath = Constants.SDCARD_IMG_PATH
							+ ArticleTypePhotoUtil.mTempName;
				}
				// Each compressed copy gets a millisecond timestamp name, e.g. a photo at 1000 ms
				// becomes 1000.jpg in the image folder, so earlier copies are not overwritten.
				String tempPic = Constants.SDCARD_IMG_PATH
						+ System.currentTimeMillis() + ".jpg";

				// The original is compressed into the new file, the photo dialog closes, and only
				// the compressed copy is uploaded.
				ArticleTypePhotoUtil.ImageZipStr(imgPath, tempPic);
				ArticleTypePhotoUtil.hidePhotoDiag();
				uploadPic(tempPic);
			}
			break;
		case RequestCode.EXPRESS_CODE:
			// A missing intent, missing extras, an empty value or a value that parses to 0 leaves
			// the chosen company unchanged.
			if (data == null || data.getExtras() == null
					|| !StringUtil.isNotEmpty(data.getExtras().getString("value"))
					|| StringUtil.toInt(data.getExtras().getString("value")) == 0) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// Keeps the id for the country pickup request and shows the returned name in the
			// company label.
			expressCodeId = data.getExtras().getString("value");
			tv_expressCompany.setText(data.getExtras().getString("name"));
		// The express case runs into this one, so it too ends with the call to super and a return.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Reached only from the break in the camera case, so each path through this method calls
		// super exactly once.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Viewer entries for the order's own pictures, each a map with the key "pic";
	 * ShowImageActivity receives this list and reads that key.
	 */
	private List<Map<String, Object>> datas;
	private Map<String, Object> mapPic1;
	private Map<String, Object> mapPic2;
	private Map<String, Object> mapPic3;
	private Map<String, Object> mapPic4;
	
	/**
	 * Static so the paths outlive this instance; init clears them only on a first run, the detail
	 * reply and uploads fill them, and the city pickup request sends them.
	 */
	public static String pic1;
	public static String pic2;
	public static String pic3;
	public static String pic4;
}
