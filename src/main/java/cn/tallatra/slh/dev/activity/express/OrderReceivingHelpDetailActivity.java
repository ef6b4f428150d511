/*
 * Shows the details of a help order that a courier may take, and lets them take it. Callers set
 * the static id and type before starting the screen. init requests the order detail for the
 * current location, and its callback stores the result in temp. The same callback fills the views
 * and builds datas, the list of posted pictures. Every click handler reads temp: to open a
 * picture, show the map, play the voice note, call the pickup contact, or confirm taking the
 * order. Taking the order posts it to the server, hands id and type on to
 * WaitOrderHelpDetailActivity through static fields, and closes this screen.
 */
package cn.tallatra.slh.dev.activity.express;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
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

@Inject(value = R.layout.a_order_receiving_help_detail, back = true)
public class OrderReceivingHelpDetailActivity extends ClickActivity
{
	// 发包类型，3：帮忙
	public static long type;
	/**
	 * Order id, set statically by the caller before launch; it is used for the detail request, the
	 * complaint, the take-order request, and is handed to the next screen.
	 */
	public static long id;

	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.addMoney)
	private TextView tv_addMoney;
	@Inject(R.id.cashPay)
	private TextView tv_cashPay;
	@Inject(R.id.code)
	private TextView tv_code;
	@Inject(R.id.pho)
	private TextView tv_pho;
	@Inject(R.id.content)
	private TextView tv_content;
	@Inject(R.id.codeName)
	private TextView tv_codeName;
	@Inject(R.id.money)
	private TextView tv_money;
	@Inject(R.id.name)
	private TextView tv_name;
	@Inject(R.id.endAddress)
	private TextView tv_endAddress;
	@Inject(R.id.createTime)
	private TextView tv_createTime;
	@Inject(R.id.getKm)
	private TextView tv_getKm;
	@Inject(value = R.id.inform, click = true)
	private TextView tv_inform;
	@Inject(value = R.id.orderReceiving, click = true)
	private Button btn_orderReceiving;

	@Inject(value = R.id.seeMap, click = true)
	private LinearLayout ll_seeMap;
	@Inject(R.id.helpContent_container)
	private LinearLayout ll_helpContent_container;
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container;
	@Inject(R.id.contentPic_container)
	private LinearLayout ll_contentPic_container;

	@Inject(value = R.id.contentPic, click = true)
	private ImageView iv_contentPic;
	@Inject(value = R.id.call, click = true)
	private ImageView iv_call;
	@Inject(value = R.id.fadanPic1, click = true)
	private ImageView iv_fadanPic1;
	@Inject(value = R.id.fadanPic2, click = true)
	private ImageView iv_fadanPic2;
	@Inject(value = R.id.fadanPic3, click = true)
	private ImageView iv_fadanPic3;
	@Inject(value = R.id.fadanPic4, click = true)
	private ImageView iv_fadanPic4;

	/**
	 * One map per non-empty posted picture, each holding its URL under the key "pic", added in
	 * order 1 to 4; the same list object is given to ShowImageActivity.
	 */
	private List<Map<String, Object>> datas;
	/**
	 * Kept so a click can find its picture's position with indexOf, because empty pictures are
	 * left out of datas.
	 */
	private Map<String, Object> mapPic1;
	private Map<String, Object> mapPic2;
	private Map<String, Object> mapPic3;
	private Map<String, Object> mapPic4;

	/**
	 * Stays null until the detail request returns; onClick depends on this to ignore early taps.
	 */
	private OrderDetailBean temp;

	@Override
	protected void init()
	{
		// Created only once; the callback clears and refills it rather than replacing it.
		if (datas == null)
			datas = new ArrayList<Map<String, Object>>();
		// Only type 3 changes the title; any other type keeps the layout's title text.
		if (type == 3)
			tv_title.setText("帮忙");
		OrderDetailRequest request = new OrderDetailRequest(mContext, new BaseRequest.CallBack<OrderDetailBean>() {

			@Override
			public void onCallBack(OrderDetailBean detail)
			{
				OrderReceivingHelpDetailActivity.this.temp = detail;
				tv_codeName.setText("订单编号：");
				tv_code.setText(detail.getCode());
				tv_money.setText(StringUtil.toString(detail.getTotalCost()) + "元");
				// The extra-price label is made visible only when bid is positive.
				if (detail.getBid() > 0)
				{
					tv_addMoney.setVisibility(View.VISIBLE);
					tv_addMoney.setText(StringUtil.toString("（加价" + detail.getBid() + "元）"));
				}
				// payType 5 shows the cashPay label and any other value hides it.
				if (detail.getPayType() == 5)
				{
					tv_cashPay.setVisibility(View.VISIBLE);
				}
				else
				{
					tv_cashPay.setVisibility(View.GONE);
				}
				// The help section appears if there is a note or audio, but the play control row
				// only appears when audio exists, so a note-only order shows just text.
				if (StringUtil.isNotEmpty(detail.getNote()) || StringUtil.isNotEmpty(detail.getAudio()))
				{
					ll_helpContent_container.setVisibility(View.VISIBLE);
					if (StringUtil.isNotEmpty(detail.getAudio()))
					{
						ll_contentPic_container.setVisibility(View.VISIBLE);
					}
					else
					{
						ll_contentPic_container.setVisibility(View.GONE);
					}
				}
				else
				{
					ll_helpContent_container.setVisibility(View.GONE);
				}
				tv_createTime.setText(StringUtil.toString(detail.getCreateTime()));
				tv_content.setText(StringUtil.toString(detail.getNote()));
				tv_name.setText(StringUtil.toString(detail.getPickupContact()));
				tv_pho.setText(StringUtil.toString(detail.getPickupPhone()));
				tv_endAddress.setText(StringUtil.toString(detail.getPickupAddress()));
				tv_getKm.setText(StringUtil.toString("约" + detail.getPickupDistance()));
				// The whole picture row is hidden when all four picture URLs are empty.
				if (StringUtil.isNotEmpty(detail.getCreatePic1()) || StringUtil.isNotEmpty(detail.getCreatePic2())
						|| StringUtil.isNotEmpty(detail.getCreatePic3()) || StringUtil.isNotEmpty(detail.getCreatePic4()))
					ll_fadan_pic_container.setVisibility(View.VISIBLE);
				else
					ll_fadan_pic_container.setVisibility(View.GONE);
				// Cleared before rebuilding, so a repeated callback does not leave stale or
				// duplicate entries.
				datas.clear();
				// Empty slots become INVISIBLE, not GONE, so the remaining pictures keep their
				// positions in the row.
				if (StringUtil.isNotEmpty(detail.getCreatePic1()))
				{
					iv_fadanPic1.setVisibility(View.VISIBLE);
					mapPic1 = new HashMap<>();
					mapPic1.put("pic", detail.getCreatePic1());
					datas.add(mapPic1);
					ImageUtil.loadRoundImage(OrderReceivingHelpDetailActivity.this, detail.getCreatePic1(),
							iv_fadanPic1, ImageUtil.ImageType.ImageTypeSmall);
				}
				else
					iv_fadanPic1.setVisibility(View.INVISIBLE);
				if (StringUtil.isNotEmpty(detail.getCreatePic2()))
				{
					iv_fadanPic2.setVisibility(View.VISIBLE);
					mapPic2 = new HashMap<>();
					mapPic2.put("pic", detail.getCreatePic2());
					datas.add(mapPic2);
					ImageUtil.loadRoundImage(OrderReceivingHelpDetailActivity.this, detail.getCreatePic2(),
							iv_fadanPic2, ImageUtil.ImageType.ImageTypeSmall);
				}
				else
					iv_fadanPic2.setVisibility(View.INVISIBLE);
				if (StringUtil.isNotEmpty(detail.getCreatePic3()))
				{
					iv_fadanPic3.setVisibility(View.VISIBLE);
					mapPic3 = new HashMap<>();
					mapPic3.put("pic", detail.getCreatePic3());
					datas.add(mapPic3);
					ImageUtil.loadRoundImage(OrderReceivingHelpDetailActivity.this, detail.getCreatePic3(),
							iv_fadanPic3, ImageUtil.ImageType.ImageTypeSmall);
				}
				else
					iv_fadanPic3.setVisibility(View.INVISIBLE);
				if (StringUtil.isNotEmpty(detail.getCreatePic4()))
				{
					iv_fadanPic4.setVisibility(View.VISIBLE);
					mapPic4 = new HashMap<>();
					mapPic4.put("pic", detail.getCreatePic4());
					datas.add(mapPic4);
					ImageUtil.loadRoundImage(OrderReceivingHelpDetailActivity.this, detail.getCreatePic4(),
							iv_fadanPic4, ImageUtil.ImageType.ImageTypeSmall);
				}
				else
					iv_fadanPic4.setVisibility(View.INVISIBLE);

			}
		});
		// Sends the id with the current latitude and longitude as strings; MapUtil.nowLatLng must
		// be non-null here because its fields are read directly.
		request.getOrderInfo(id, StringUtil.toString(MapUtil.nowLatLng.latitude),
				StringUtil.toString(MapUtil.nowLatLng.longitude));
	}

	/**
	 * 离开界面时停止语音播放
	 */
	@Override
	protected void onStop()
	{
		// Resets the play icon so it matches the paused player when the user comes back.
		super.onStop();
		iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Same reset as onStop; onPause runs first when leaving, and the later call from onStop
		// only repeats the pause.
		iv_contentPic.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	/**
	 * ACTION_CALL dials immediately without opening the dialer, so it needs the Android CALL_PHONE
	 * permission.
	 */
	private void doCall(String phone)
	{
		Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(phoneIntent);
	}

	@Override
	public void onClick(View v)
	{
		// Nothing is done before the detail has arrived: the pictures, map, play and call read it.
		if (temp == null)
			return;
		switch (v.getId())
		{
		case R.id.fadanPic1:
			if (!StringUtil.isEmpty(temp.getCreatePic1()))
			{
				// Sets picUrl to "pic", the key under which each map in datas stores its URL.
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// Passes the picture's 1-based position in datas, where picture 1 is always first.
				intent.putExtra("now", 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic2:
			if (!StringUtil.isEmpty(temp.getCreatePic2()))
			{
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				// Position is found, not fixed: if picture 1 is empty and pictures 2 and 3 exist,
				// datas is [mapPic2, mapPic3], so tapping picture 3 passes 1 + 1 = 2.
				intent.putExtra("now", datas.indexOf(mapPic2) + 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic3:
			if (!StringUtil.isEmpty(temp.getCreatePic3()))
			{
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				intent.putExtra("now", datas.indexOf(mapPic3) + 1);
				startActivity(intent);
			}
			break;
		case R.id.fadanPic4:
			if (!StringUtil.isEmpty(temp.getCreatePic4()))
			{
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				intent.putExtra("now", datas.indexOf(mapPic4) + 1);
				startActivity(intent);
			}
			break;
		case R.id.orderReceiving:// 接单
			// Asks for confirmation first; the order is only taken from the confirm button.
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
					.setContentText("确定接单吗？").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog)
						{
							sDialog.dismiss();
							doOrderReceiving();
						}

					}).show();
			break;
		case R.id.inform:// 举报
			ComplaintsUtil.getInstance().showComplaints(mContext, id, 1);
			break;
		case R.id.seeMap:// 查看地图
			// SeeMapActivity reads the detail from a static field, so it must be set before the
			// jump.
			SeeMapActivity.detail = temp;
			jump2Activity(SeeMapActivity.class);
			break;
		case R.id.contentPic:
			doPlay();
			break;
		case R.id.call:// 拨打电话
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
					.setContentText("确定拨打收货联系人电话？").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog)
						{
							sDialog.dismiss();
							doCall(temp.getPickupPhone());
						}
					}).show();
			break;
		}
	}

	/**
	 * Posts the id to orderDetailsApp/takeOrder; the callback runs on success with the server's
	 * message.
	 */
	private void doOrderReceiving()
	{
		SimpleRequest request = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {

			@Override
			public void onCallBack(String result)
			{
				toast(result);
				// Sets the tab type and passes id and type statically, then jumps to the waiting
				// screen; finish removes this screen so Back does not offer the order again.
				Tab2Activity.tabType = 2;
				WaitOrderHelpDetailActivity.id = id;
				WaitOrderHelpDetailActivity.type = type;
				jump2Activity(WaitOrderHelpDetailActivity.class);
				finish();
			}

		});
		request.request("orderDetailsApp/takeOrder", "id", id);
	}

	/**
	 * Toggles playback based on MediaManager.isPlaying. While playing, the icon shows stop; the
	 * completion listener restores the play icon once the clip ends.
	 */
	private void doPlay()
	{
		if (MediaManager.isPlaying())
		{
			iv_contentPic.setImageResource(R.drawable.ic_sound_play);
			MediaManager.pause();
		}
		else
		{
			iv_contentPic.setImageResource(R.drawable.ic_sound_stop);
			// The audio URL is Constants.API followed by the order's stored audio path.
			String url = Constants.API
					+ StringUtil.toString(temp.getAudio());
			MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp)
				{
					iv_contentPic.setImageResource(R.drawable.ic_sound_play);
				}
			});
		}
	}

}
