/*
 * Shows the detail of one help order and lets the user complete it, cancel it, repost it, view its
 * pictures or map, play its voice note or call the pickup contact. Each resume runs init, which
 * adds the screen to ApplyActivityContainer.expressAct, fetches the order by the static id plus
 * the current map position, stores the result in temp and fills the views. Every tap handler reads
 * temp, so taps do nothing until the first response arrives. Completing goes through a popup that
 * sends the typed pickup code with the id; on success the two request services are stopped and
 * TotalMoneyActivity opens.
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
 * 跑腿帮忙--待帮忙订单详情
 *
 */
@Inject(value=R.layout.a_order_receiving_help_detail,back=true)
public class WaitOrderHelpDetailActivity extends ClickActivity {

	/**
	 * Order id used for the fetch in init, for the pickup-code request and handed to the cancel
	 * screen; being static it is shared by every instance and must be set before this screen
	 * resumes.
	 */
	public static long id;
	/**
	 * Only the value 3 changes anything here: it sets the title text; any other value leaves the
	 * layout's title as it is.
	 */
	public static long type;
	
	@Inject(R.id.title)
	private TextView tv_title;
	
	@Inject(R.id.contact_container)
	private LinearLayout ll_contact_container;
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container;
	@Inject(R.id.helpContent_container)
	private LinearLayout ll_helpContent_container;
	@Inject(R.id.contentPic_container)
	private LinearLayout ll_contentPic_container;
	
	//发单人图片
	@Inject(click = true,value=R.id.fadanPic1) 
	private ImageView iv_fadanPic1;
	@Inject(click = true,value=R.id.fadanPic2) 
	private ImageView iv_fadanPic2;
	@Inject(click = true,value=R.id.fadanPic3) 
	private ImageView iv_fadanPic3;
	@Inject(click = true,value=R.id.fadanPic4) 
	private ImageView iv_fadanPic4;
	//电话
	@Inject(click = true,value=R.id.call) 
	private ImageView iv_call;
	//语音播放按钮
	@Inject(click = true,value=R.id.contentPic) 
	private ImageView iv_contentPic;
	//订单编号，订单金额
	@Inject(R.id.code)
	private TextView tv_code;
	@Inject(R.id.codeName)
	private TextView tv_codeName;
	@Inject(R.id.money)
	private TextView tv_money;
	@Inject(R.id.cashPay)
	private TextView tv_cashPay;
	@Inject(R.id.addMoney)
	private TextView tv_addMoney;
	//时间
	@Inject(R.id.createTime)
	private TextView tv_createTime;
	//帮忙内容
	@Inject(R.id.content)
	private TextView tv_content;
	@Inject(R.id.name)
	private TextView tv_name;
	@Inject(R.id.pho)
	private TextView tv_pho;
	@Inject(R.id.endAddress)
	private TextView tv_endAddress;
	@Inject(R.id.getKm)
	private TextView tv_getKm;
	
	//查看地图,取消订单
	@Inject(click = true,value=R.id.seeMap)
	private LinearLayout ll_seeMap;
	@Inject(click = true,value=R.id.inform)
	private TextView tv_inform;
	@Inject(click = true,value=R.id.orderReceiving)
	private Button btn_orderReceiving;

	/**
	 * Picture list handed to ShowImageActivity; rebuilt on each response with one map per
	 * non-empty creator picture, in order 1 to 4, each under the key "pic".
	 */
	private List<Map<String, Object>> datas;
	
	/**
	 * Last order response; null until the first fetch returns, and onClick ignores every tap while
	 * it is.
	 */
	private OrderDetailBean temp;
	
	// 照片集合
	private Map<String, Object> mapPic1;
	/**
	 * The maps are kept so a tap can find its picture's position in datas; with picture 1 empty,
	 * picture 2 sits at index 0.
	 */
	private Map<String, Object> mapPic2;
	private Map<String, Object> mapPic3;
	private Map<String, Object> mapPic4;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Nothing is done before the order has arrived: the pictures, cancel, map, play and call read it.
		if(temp==null){
			return;
		}
		switch (v.getId()) {
		//发单--点击一张
		case R.id.fadanPic1:
			if(StringUtil.isEmpty(temp.getCreatePic1())){
				return;
			}
			ShowImageActivity.picUrl="pic";
			ShowImageActivity.datas=datas;
			intent=new Intent(app,ShowImageActivity.class);
			// "now" is the tapped picture's 1-based position in datas, where picture 1 is always first.
			intent.putExtra("now", 1);
			startActivity(intent);
			break;
		//发单--点击二张
		case R.id.fadanPic2:
			if(StringUtil.isEmpty(temp.getCreatePic2())){
				return;
			}
			ShowImageActivity.picUrl="pic";
			ShowImageActivity.datas=datas;
			intent=new Intent(app,ShowImageActivity.class);
			// indexOf plus 1 gives the 1-based position: with only pictures 1 and 3 set, mapPic3
			// is at index 1, so now is 2.
			intent.putExtra("now", datas.indexOf(mapPic2) + 1);
			startActivity(intent);
			break;
		//发单--点击三张
		case R.id.fadanPic3:
			if(StringUtil.isEmpty(temp.getCreatePic3())){
				return;
			}
			ShowImageActivity.picUrl="pic";
			ShowImageActivity.datas=datas;
			intent=new Intent(app,ShowImageActivity.class);
			intent.putExtra("now", datas.indexOf(mapPic3) + 1);
			startActivity(intent);
			break;
		//发单--点击四张
		case R.id.fadanPic4:
			if(StringUtil.isEmpty(temp.getCreatePic4())){
				return;
			}
			ShowImageActivity.picUrl="pic";
			ShowImageActivity.datas=datas;
			intent=new Intent(app,ShowImageActivity.class);
			intent.putExtra("now", datas.indexOf(mapPic4) + 1);
			startActivity(intent);
			break;
		//填写验证码
		case R.id.orderReceiving:
			setPopWnd();
			break;
		//重新发布或取消订单
		case R.id.inform:
			// States 7 to 10 lead to reposting the order in a prefilled form instead of
			// cancelling; type 3 picks HelpActivity, any other type IssuingActivity, each flagged
			// as a repost.
			if(temp.getStat()==7||temp.getStat()==8||temp.getStat()==9||
					temp.getStat()==10){
				if(temp.getType()==3){
					//帮忙
					HelpActivity.isRepost=true;
					HelpActivity.orderDetail=temp;
					jump2Activity(HelpActivity.class);
				}else{
					//跑腿
					IssuingActivity.isRepost=true;
					IssuingActivity.orderDetail=temp;
					jump2Activity(IssuingActivity.class);
				}
			}else{
				// In other states a confirm dialog comes first; confirming passes the id and the
				// customer-service phone to the cancel screen and closes this one.
				SweetAlertDialog  s=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
				s.setTitleText("温馨提示").setContentText("为避免造成您不必要的损失请先联系发单人协商取消订单，确定继续").setCancelText("取消").setConfirmText("确定")
				.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						ReceivingOrderCancelOrderActivity.id=id;
						ReceivingOrderCancelOrderActivity.customerServicePhone=temp.getLocationServicePhone();					
						jump2Activity(ReceivingOrderCancelOrderActivity.class);
						finish();
					}
				}).show();
				
				
			}
			break;
		//查看地图
		case R.id.seeMap:
			// The whole order goes to the map screen through a static field, not the intent.
			SeeMapActivity.detail=temp;
			jump2Activity(SeeMapActivity.class);
			break;
		//播放语音
		case R.id.contentPic:
			doPlay();
			break;
		//拨打电话
		case R.id.call:
			// Confirming dials the pickup contact's phone from temp at the moment of the tap.
			SweetAlertDialog  s=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
			s.setTitleText("温馨提示").setContentText("确定拨打收货联系人电话？").setCancelText("取消").setConfirmText("确定")
			.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					doCall(temp.getPickupPhone());
				}
			}).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen pauses playback and resets the icon to play, so the toggle in doPlay
		// starts again from a matching state.
		iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause runs before onStop, so the reset normally happens here first and onStop repeats
		// it.
		iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}
	
	//拨打电话
	private void doCall(String phone){
		// ACTION_CALL places the call at once rather than opening the dialer, which needs the
		// call-phone permission; the tel: URI is built from the raw phone string.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	@Override
	public void init() {
		// The shared list is created on first use; because init runs on every resume, this add
		// runs each time the screen comes back.
		if(ApplyActivityContainer.expressAct==null){
			ApplyActivityContainer.expressAct=new LinkedList<>();
		}
		ApplyActivityContainer.expressAct.add(this);
		
		// datas is created once and reused, so ShowImageActivity and the mapPic lookups see the
		// same list.
		if(datas==null){
			datas=new ArrayList<>();
		}
		
		if(type==3){
			tv_title.setText("帮忙");
		}
		// These labels are set before the fetch, so they appear even if the request never returns.
		ll_contact_container.setVisibility(View.VISIBLE);
		tv_inform.setText("取消订单");
		btn_orderReceiving.setText("已完成");
		// The callback does all view work for the response and also sets temp, which unlocks the
		// tap handlers.
		OrderDetailRequest oir=new OrderDetailRequest(mContext, new BaseRequest.CallBack<OrderDetailBean>() {
			@Override
			public void onCallBack(OrderDetailBean obj) {
				temp=obj;
				tv_codeName.setText("订单编号：");
				tv_code.setText(obj.getCode());
				tv_money.setText(StringUtil.toString(obj.getTotalCost())+"元");
				// The bid text shows only when the bid is positive; for a bid of 5 it reads
				// （加价5元）.
				if(obj.getBid()>0){
					tv_addMoney.setVisibility(View.VISIBLE);
					tv_addMoney.setText(StringUtil.toString("（加价"+obj.getBid()+"元）"));
				}
				// Pay type 5 alone makes the cashPay label visible.
				if(obj.getPayType()==5){
					tv_cashPay.setVisibility(View.VISIBLE);
				}else{
					tv_cashPay.setVisibility(View.GONE);
				}
				// The content block shows when there is a note or audio; the voice-play row inside
				// it appears only when audio is set.
				if(StringUtil.isNotEmpty(obj.getNote())||StringUtil.isNotEmpty(obj.getAudio())){
					ll_helpContent_container.setVisibility(View.VISIBLE);
					if(StringUtil.isNotEmpty(obj.getAudio())){
						ll_contentPic_container.setVisibility(View.VISIBLE);
					}else{
						ll_contentPic_container.setVisibility(View.GONE);
					}
				}else{
					ll_helpContent_container.setVisibility(View.GONE);
				}
				
				tv_createTime.setText(StringUtil.toString(obj.getCreateTime()));
				tv_content.setText(StringUtil.toString(obj.getNote()));
				tv_name.setText(StringUtil.toString(obj.getPickupContact()));
				tv_pho.setText(StringUtil.toString(obj.getPickupPhone()));
				tv_endAddress.setText(StringUtil.toString(obj.getPickupAddress()));
				tv_getKm.setText(StringUtil.toString("约"+obj.getPickupDistance()));
				
				// The picture row is shown if any of the four creator pictures is set, hidden
				// otherwise.
				if(StringUtil.isNotEmpty(obj.getCreatePic1())||StringUtil.isNotEmpty(obj.getCreatePic2())||
						StringUtil.isNotEmpty(obj.getCreatePic3())||StringUtil.isNotEmpty(obj.getCreatePic4())){
					ll_fadan_pic_container.setVisibility(View.VISIBLE);
				}else{
					ll_fadan_pic_container.setVisibility(View.GONE);
				}
				
				// Clearing before refilling stops datas from gathering duplicates across resumes;
				// empty slots become INVISIBLE, not GONE, so the remaining pictures keep their
				// places in the row.
				datas.clear();
				if(StringUtil.isNotEmpty(obj.getCreatePic1())){
					iv_fadanPic1.setVisibility(View.VISIBLE);
					mapPic1 = new HashMap<String, Object>();
					mapPic1.put("pic", obj.getCreatePic1());
					datas.add(mapPic1);
					ImageUtil.loadRoundImage(WaitOrderHelpDetailActivity.this, obj.getCreatePic1(), iv_fadanPic1, ImageUtil.ImageType.ImageTypeSmall); 
				}else{
					iv_fadanPic1.setVisibility(View.INVISIBLE);
				}
				if(StringUtil.isNotEmpty(obj.getCreatePic2())){
					iv_fadanPic2.setVisibility(View.VISIBLE);
					mapPic2 = new HashMap<String, Object>();
					mapPic2.put("pic", obj.getCreatePic2());
					datas.add(mapPic2);
					ImageUtil.loadRoundImage(WaitOrderHelpDetailActivity.this, obj.getCreatePic2(), iv_fadanPic2, ImageUtil.ImageType.ImageTypeSmall); 
				}else{
					iv_fadanPic2.setVisibility(View.INVISIBLE);
				}
				if(StringUtil.isNotEmpty(obj.getCreatePic3())){
					iv_fadanPic3.setVisibility(View.VISIBLE);
					mapPic3 = new HashMap<String, Object>();
					mapPic3.put("pic", obj.getCreatePic3());
					datas.add(mapPic3);
					ImageUtil.loadRoundImage(WaitOrderHelpDetailActivity.this, obj.getCreatePic3(), iv_fadanPic3, ImageUtil.ImageType.ImageTypeSmall); 
				}else{
					iv_fadanPic3.setVisibility(View.INVISIBLE);
				}
				if(StringUtil.isNotEmpty(obj.getCreatePic4())){
					iv_fadanPic4.setVisibility(View.VISIBLE);
					mapPic4 = new HashMap<String, Object>();
					mapPic4.put("pic", obj.getCreatePic4());
					datas.add(mapPic4);
					ImageUtil.loadRoundImage(WaitOrderHelpDetailActivity.this, obj.getCreatePic4(), iv_fadanPic4, ImageUtil.ImageType.ImageTypeSmall); 
				}else{
					iv_fadanPic4.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Sends the current position from MapUtil.nowLatLng as text together with the id; nothing
		// here waits for the reply.
		oir.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude), StringUtil.toString(MapUtil.nowLatLng.longitude));
	}
	
	
	/**
	 * 填写核实码
	 */
	private void setPopWnd() {
		View con = LayoutInflater.from(mContext).inflate(
				R.layout.pop_write_code, null);
		// Full-screen and focusable (last argument true), so the EditText inside can take typed
		// input.
		final PopupWindow popWnd = new PopupWindow(con, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWnd.setContentView(con);
		
		final EditText et_code=(EditText) con.findViewById(R.id.code);
		
		Button btn_confirm = (Button) con.findViewById(R.id.confirm);
		Button btn_cancel = (Button) con.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWnd.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pickupCode=et_code.getText().toString();
				// An empty code only shows a toast and keeps the popup open for another try.
				if(StringUtil.isEmpty(pickupCode)){
					toast("请输入取货验证码");
				}else{
					// On success the isStop flags of RequestService and RequestService2 are set
					// before both are stopped, then TotalMoneyActivity opens; this screen is not
					// finished.
					SimpleRequest sr=new SimpleRequest(mContext,new BaseRequest.CallBack<String>() {

						@Override
						public void onCallBack(String obj) {
							Intent service = new Intent(app,
									RequestService.class);
							Intent i = new Intent(app,
									RequestService2.class);
							RequestService.isStop=true;
							RequestService2.isStop=true;
							stopService(service);
							stopService(i);
							jump2Activity(TotalMoneyActivity.class);
						}
					});
					// Posts the order id with the typed code; the popup closes right after
					// sending, without waiting for the reply.
					sr.request("orderDetailsApp/pickupHelp", "id",id,"pickupCode",pickupCode);
					popWnd.dismiss();
				}
				
			}
		});
		View main = getWindow().getDecorView();
		// Shown against the decor view at the bottom; since it fills the screen, the gravity only
		// sets its anchor.
		popWnd.showAtLocation(main, Gravity.BOTTOM, 0, 0);
	}
	
	//播放语音
	private void doPlay() {
		// Toggles on MediaManager's global state: if anything is playing it pauses; otherwise it
		// plays Constants.API plus this order's audio path and shows the stop icon until playback
		// completes.
		if (MediaManager.isPlaying()) {
			iv_contentPic.setImageResource(R.drawable.ic_sound_play);
			MediaManager.pause();
		} else {
			iv_contentPic.setImageResource(R.drawable.ic_sound_stop);
			MediaManager.playSound(Constants.API + StringUtil.toString(temp.getAudio()),
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							iv_contentPic.setImageResource(R.drawable.ic_sound_play);
						}
					});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-running init refetches the order each time the screen returns to the front, so the
		// views and temp reflect the latest server data.
		init();
	}
	
}
