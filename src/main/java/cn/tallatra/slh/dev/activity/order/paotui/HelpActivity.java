/*
 * Builds and submits a help errand order from free text or a voice recording, a map address, a
 * contact, up to four item photos, a reward, an expiry time and a payment method. init fills the
 * form either from the static orderDetail (when isRepost is set) or from userInfo and
 * shaiYiShaiNote, and preselects payType from the balance. The click handler, onTextChanged and
 * the offline toggle keep payType and the highlighted payment button in step. doSubmit validates
 * the form and calls CreateOrderRequest.createHelp, whose callback hands off by payType to
 * PayUtil, UPPayAssistEx or OrderSuccessActivity. onActivityResult gathers photo, contact,
 * address, certification and payment-plugin results, and photo uploads fill the static pic1–pic4
 * slot chosen by picNum.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.order.FahuoCertificationActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.request.CreateOrderRequest;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.util.ArticleTypePhotoUtil;
import cn.tallatra.slh.dev.util.PayPwdUtil;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.dev.util.audio.AudioRecordButton;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.dev.util.timepicker.OptionsPopupWindow;
import cn.tallatra.slh.util.FileUtil;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布帮忙
 */
@Inject(value = R.layout.a_help, back = true)
public class HelpActivity extends ClickActivity implements TextWatcher {
	//编辑文字
	@Inject(R.id.help_content)
	private EditText et_help_content;
	//按住录音
	@Inject(R.id.record)
	private AudioRecordButton record;
	//取消语音
	@Inject(value = R.id.sound_delete, click = true)
	private ImageView iv_sound_delete;
	//播放语音
	@Inject(value = R.id.sound_play, click = true)
	private ImageView iv_sound_play;
	/**
	 * Playback source: the local recording file after a new recording, or Constants.API plus the
	 * stored audio path when reposting; MediaManager plays it and the delete branch removes it
	 * only outside repost mode.
	 */
	private String audioPath;
	/**
	 * Server path of the uploaded recording, sent to createHelp; it is set only when the upload
	 * callback fires, so it can still be "" while audioTime is already positive.
	 */
	private String audio;
	/**
	 * Recording length in whole seconds, truncated from the recorder's float (3.8 becomes 3); 0
	 * means no recording, and doSubmit accepts an empty note only when this is above 0.
	 */
	private int audioTime;
	//地址选择
	@Inject(value = R.id.help_addr, click = true)
	private TextView tv_help_addr;
	/**
	 * Two numbers joined by a colon, each written with six decimals by df in onActivityResult,
	 * e.g. "30.5:120.25" becomes "30.500000:120.250000".
	 */
	private String pickupPoint;
	/**
	 * Address text from the address screen or orderDetail; doSubmit refuses to continue while it
	 * is empty.
	 */
	private String pickupAddress;
	//联系人姓名
	@Inject(R.id.name)
	private EditText et_name;
	//电话簿
	@Inject(value = R.id.phoBook, click = true)
	private ImageView iv_phoBook;
	//联系电话
	@Inject(R.id.phone)
	private EditText et_phone;
	//物品图片1
	@Inject(value = R.id.articleTypePic1, click = true)
	private ImageView iv_articleTypePic1;
	//物品图片2
	@Inject(value = R.id.articleTypePic2, click = true)
	private ImageView iv_articleTypePic2;
	//物品图片3
	@Inject(value = R.id.articleTypePic3, click = true)
	private ImageView iv_articleTypePic3;
	//物品图片4
	@Inject(value = R.id.articleTypePic4, click = true)
	private ImageView iv_articleTypePic4;
	/**
	 * Server paths of the four item photos, cleared to "" in init and filled by the uploadPic
	 * callback; createHelp receives all four, empty ones included.
	 */
	public static String pic1;
	public static String pic2;
	public static String pic3;
	public static String pic4;
	/**
	 * Photo slot 1–4 chosen by the last photo tap; uploadPic reads it when the upload returns, not
	 * when the upload starts.
	 */
	private int picNum;
	//期望价格
	@Inject(R.id.reward)
	private EditText et_reward;
	//余额不足
	@Inject(R.id.balance_not_enough)
	private TextView tv_balance_not_enough;
	//支付宝
	@Inject(value = R.id.zhifubao, click = true)
	private FrameLayout fl_zhifubao;
	@Inject(R.id.zfb_check)
	private ImageView iv_zfb_check;
	//银联
	@Inject(value = R.id.yinlian, click = true)
	private FrameLayout fl_yinlian;
	@Inject(R.id.yl_check)
	private ImageView iv_yl_check;
	//微信
	@Inject(R.id.weixin)
	private FrameLayout fl_weixin;
	@Inject(R.id.wx_check)
	private ImageView iv_wx_check;
	//余额
	@Inject(value = R.id.yue, click = true)
	private FrameLayout fl_yue;
	@Inject(R.id.yue_check)
	private ImageView iv_yue_check;
    //线下支付
    @Inject(value = R.id.offline_payment, click = true)
    private ImageView iv_offline_payment;
    /**
     * True while offline payment is chosen; then payType is 5 and onTextChanged stops reselecting
     * a payment method.
     */
    private boolean isOffline;
	private int payType = 1;//支付方式（1,余额，2,支付宝，3，微信，4，银联，5，线下）
	//提交
	@Inject(value = R.id.submit, click = true)
	private Button submit;
	/**
	 * Reward formatted by dfPrice to one decimal, e.g. "12.34" becomes "12.3"; recomputed before
	 * each balance check and sent to createHelp.
	 */
	private String baseCost;
	/**
	 * Order id from the CreateOrderRequest callback, handed to OrderSuccessActivity after a
	 * successful payment, including the plugin result handled in onActivityResult.
	 */
	private long id;

    //实名认证
    @Inject(value = R.id.go_fahuoCertification, click = true)
    private LinearLayout ll_go_fahuoCertification;
    @Inject(R.id.go_fahuoCertification_line)
    private View v_go_fahuoCertification_line;
    @Inject(R.id.default_line)
    private View v_default_line;
    //服务规则
    @Inject(value = R.id.serviceRule, click = true)
    private TextView tv_serviceRule;
	//有效时间
	@Inject(value = R.id.go_expiryTime, click = true)
	private LinearLayout ll_go_expiryTime;
	@Inject(R.id.expiryTime)
	private TextView tv_expiryTime;

	/**
	 * One-decimal pattern for the reward; 8 becomes "8.0" and 12.34 becomes "12.3".
	 */
	private DecimalFormat dfPrice;
	/**
	 * Passed as the mode argument of UPPayAssistEx.startPay.
	 */
	private final String serverMode = "00";
	
	/**
	 * Three-column picker (day, hour, minute) built once by initTimePickerExpiryTime and shown
	 * from the expiry-time row.
	 */
	private OptionsPopupWindow pwOptionsExpiryTime;
	private List<String> options1ItemsExpiryTime;
	private List<List<String>> options2ItemsExpiryTime;
	private List<List<List<String>>> options3ItemsExpiryTime;
	/**
	 * Becomes true once the picker lists have been built, so a second call to
	 * initTimePickerExpiryTime reuses them.
	 */
	private boolean isFirstExpiryTime;
	/**
	 * -1 when the no-limit entry is chosen, otherwise 0, 1 or 2 for the first, second or third day
	 * entry; sent to createHelp together with expiryTimeString.
	 */
	private int expiryTimeDay=-1;
	/**
	 * Hour and minute such as "15:30", or the no-limit text; null until the user picks something.
	 */
	private String expiryTimeString;
	//晒一晒
	public static boolean isShaiYiShai;
	/**
	 * Sent to createHelp together with isShaiYiShai; init never resets it.
	 */
	public static long shareId;
	public static String shaiYiShaiNote;
    //修改订单
    public static boolean isRepost;
    public static OrderDetailBean orderDetail;
 	/**
 	 * Six-decimal pattern used for both numbers of pickupPoint.
 	 */
 	private DecimalFormat df;

	/**
	 * Resets the photo slots, registers this screen in ApplyActivityContainer.helpAct, builds the
	 * expiry picker, then fills the form for either a repost or a new order and preselects the
	 * payment method.
	 */
	@Override
	protected void init() {
		// 缓存的图片路径清空
		pic1 = "";
		pic2 = "";
		pic3 = "";
		pic4 = "";
        // Registered before the repost branch calls et_reward.setText, so that call does reach
        // onTextChanged, which then returns early because isRepost is true.
        et_reward.addTextChangedListener(this);
        // The list is created lazily and every instance adds itself, so the failure paths can
        // finish every registered help screen at once.
        if (ApplyActivityContainer.helpAct == null){
            ApplyActivityContainer.helpAct = new LinkedList<>();
        }
        ApplyActivityContainer.helpAct.add(this);
		dfPrice = new DecimalFormat("0.0");
		df = new DecimalFormat("0.000000");
		initTimePickerExpiryTime();
		// authType 2 shows the certification row; doSubmit also refuses to submit while authType
		// is 2, and a certification result sets it to 1.
		if(userInfo.authType==2){
			ll_go_fahuoCertification.setVisibility(View.VISIBLE);
			v_go_fahuoCertification_line.setVisibility(View.VISIBLE);
			v_default_line.setVisibility(View.GONE);
		}else{
			ll_go_fahuoCertification.setVisibility(View.GONE);
			v_go_fahuoCertification_line.setVisibility(View.GONE);
			v_default_line.setVisibility(View.VISIBLE);
		}
        if (isRepost){
            isShaiYiShai = false;
            et_help_content.setText(orderDetail.getNote());
            // Audio is restored only when the order had a recording; audioPath then points at the
            // server copy, which is why the repost delete branch skips FileUtil.deleteFile.
            if (orderDetail.getAudioTime() > 0){
                audio = orderDetail.getAudio();
                audioTime = orderDetail.getAudioTime();
                audioPath = Constants.API + orderDetail.getAudio();
                record.setVisibility(View.GONE);
                iv_sound_play.setVisibility(View.VISIBLE);
                iv_sound_delete.setVisibility(View.VISIBLE);
            }
            tv_help_addr.setText(orderDetail.getPickupAddress());
            pickupAddress = orderDetail.getPickupAddress();
            pickupPoint = orderDetail.getPickupPoint();
            et_name.setText(orderDetail.getPickupContact());
            et_phone.setText(orderDetail.getPickupPhone());
            et_reward.setText(orderDetail.getTotalCost());
        } else {
			// For a new order the note comes from shaiYiShaiNote only when isShaiYiShai is set;
			// audio is reset so an earlier recording does not carry over.
			if(isShaiYiShai){
                et_help_content.setText(shaiYiShaiNote);
            }else {
                et_help_content.setText("");
            }
            audio = "";
            audioTime = 0;
            // Contact name and phone default to the logged-in user's details for a new order.
            et_name.setText(userInfo.realName);
            et_phone.setText(userInfo.phone);
        }
        // Repost preselection compares the balance with the order's stored base cost; e.g. balance
        // 20 and base cost 25 selects payType 2 and shows the not-enough warning.
        if (isRepost){
            if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(orderDetail.getBaseCost())) {
                tv_balance_not_enough.setVisibility(View.GONE);
                payType = 1;
                fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
                iv_yue_check.setVisibility(View.VISIBLE);
                fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                iv_zfb_check.setVisibility(View.GONE);
                fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                iv_wx_check.setVisibility(View.GONE);
                fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                iv_yl_check.setVisibility(View.GONE);
            }else {
                tv_balance_not_enough.setVisibility(View.VISIBLE);
                payType = 2;
                fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
                iv_zfb_check.setVisibility(View.VISIBLE);
                fl_yue.setBackgroundResource(R.drawable.pay_btn);
                iv_yue_check.setVisibility(View.GONE);
                fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                iv_wx_check.setVisibility(View.GONE);
                fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                iv_yl_check.setVisibility(View.GONE);
            }
        }
		// The recorder reports each finished recording here; the upload request is created on
		// every call but only used when success is true.
		record.setAudioFinishRecorderListener(mContext, new AudioRecordButton.AudioFinishRecorderListener() {
			@Override
			public void onFinished(boolean success, float seconds, String filePath) {
				UploadFileRequest ufr = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
					@Override
					public void onCallBack(String obj) {
						audio = obj;
					}
				});
				if (success) {
					audioTime = (int) seconds;
					audioPath = filePath;
					record.setVisibility(View.GONE);
					iv_sound_play.setVisibility(View.VISIBLE);
					iv_sound_delete.setVisibility(View.VISIBLE);
					// Upload runs asynchronously and its callback stores the server path in audio.
					ufr.uploadAudio(filePath);
				}
			}
		});
	}

	/**
	 * Leaving the screen stops playback and resets the play icon so it does not show a stop state
	 * on return.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		iv_sound_play.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	/**
	 * Same reset as onStop, applied when the screen loses focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		iv_sound_play.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	/**
	 * Routes clicks for every view injected with click = true.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:
				doSubmit();
				break;
			case R.id.yue:
                // A positive reward is required before balance payment can be chosen, even in
                // repost mode where the comparison then uses the order's stored base cost.
                if (StringUtil.isEmpty(et_reward.getText().toString()) || StringUtil.toDouble(et_reward.getText().toString()) <= 0) {
                    toast("请输入酬劳");
                    return;
                }
                if (isRepost){
                    if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderDetail.getBaseCost())){
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        return;
                    }
                }else {
                    if (StringUtil.isEmpty(et_reward.getText().toString()) || StringUtil.toDouble(et_reward.getText().toString()) <= 0){
                        toast("请输入酬劳");
                        return;
                    }
                    // The typed reward is formatted first so the check uses the same one-decimal
                    // value that createHelp will send.
                    baseCost = dfPrice.format(StringUtil.toDouble(et_reward.getText().toString()));
                    if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(baseCost)) {
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        return;
                    }
                }
                // Reached only when the balance covers the cost; the balance button is highlighted
                // and the others cleared.
                tv_balance_not_enough.setVisibility(View.GONE);
                payType = 1;
                fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
                iv_yue_check.setVisibility(View.VISIBLE);
                fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                iv_zfb_check.setVisibility(View.GONE);
                fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                iv_wx_check.setVisibility(View.GONE);
                fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                iv_yl_check.setVisibility(View.GONE);
				break;
			// The remaining methods are selected without any balance or reward check.
			case R.id.zhifubao:
				payType = 2;
				fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
				iv_zfb_check.setVisibility(View.VISIBLE);
				fl_yue.setBackgroundResource(R.drawable.pay_btn);
				iv_yue_check.setVisibility(View.GONE);
				fl_weixin.setBackgroundResource(R.drawable.pay_btn);
				iv_wx_check.setVisibility(View.GONE);
				fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
				iv_yl_check.setVisibility(View.GONE);
				break;
			case R.id.yinlian:
				payType = 4;
				fl_yinlian.setBackgroundResource(R.drawable.pay_btn_checked);
				iv_yl_check.setVisibility(View.VISIBLE);
				fl_weixin.setBackgroundResource(R.drawable.pay_btn);
				iv_wx_check.setVisibility(View.GONE);
				fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
				iv_zfb_check.setVisibility(View.GONE);
				fl_yue.setBackgroundResource(R.drawable.pay_btn);
				iv_yue_check.setVisibility(View.GONE);
				break;
			case R.id.weixin:
				payType = 3;
				fl_weixin.setBackgroundResource(R.drawable.pay_btn_checked);
				iv_wx_check.setVisibility(View.VISIBLE);
				fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
				iv_zfb_check.setVisibility(View.GONE);
				fl_yue.setBackgroundResource(R.drawable.pay_btn);
				iv_yue_check.setVisibility(View.GONE);
				fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
				iv_yl_check.setVisibility(View.GONE);
				break;
			// AgreementActivity reads this static type to choose which text to show, so it is set
			// before the jump.
			case R.id.serviceRule:
				AgreementActivity.type = AgreementActivity.AgreementType.TypeServiceRule;
				jump2Activity(AgreementActivity.class);
				break;
			// Toggles playback; the completion listener restores the play icon when the clip ends
			// on its own.
			case R.id.sound_play:// 播放语音
				if (MediaManager.isPlaying()) {
					iv_sound_play.setImageResource(R.drawable.ic_sound_play);
					MediaManager.pause();
				} else {
					iv_sound_play.setImageResource(R.drawable.ic_sound_stop);
					MediaManager.playSound(audioPath, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							iv_sound_play.setImageResource(R.drawable.ic_sound_play);
						}
					});
				}
				break;
			// In repost mode only the fields are cleared; otherwise the local file is deleted
			// first and the state is cleared only if FileUtil.deleteFile returns true.
			case R.id.sound_delete:// 删除语音
                if (isRepost){
                    MediaManager.pause();
                    audio = "";
                    audioTime = 0;
                    record.setVisibility(View.VISIBLE);
                    iv_sound_play.setVisibility(View.GONE);
                    iv_sound_delete.setVisibility(View.GONE);
                }else {
                    if (FileUtil.deleteFile(audioPath)) {
                        MediaManager.pause();
                        audio = "";
                        audioTime = 0;
                        record.setVisibility(View.VISIBLE);
                        iv_sound_play.setVisibility(View.GONE);
                        iv_sound_delete.setVisibility(View.GONE);
                    }
                }
				break;
			// picNum is set before the photo picker opens so uploadPic knows which slot to fill;
			// the ImageView is passed only when the slot already holds a photo.
			case R.id.articleTypePic1://物品图片1
				picNum = 1;
                if (StringUtil.isNotEmpty(pic1)){
                    ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic1,picNum);
                }else {
                    ArticleTypePhotoUtil.initPhoto(this,null,picNum);
                }
				break;
			case R.id.articleTypePic2://物品图片2
				picNum = 2;
                if (StringUtil.isNotEmpty(pic2)){
                    ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic2,picNum);
                }else {
                    ArticleTypePhotoUtil.initPhoto(this,null,picNum);
                }
				break;
			case R.id.articleTypePic3://物品图片3
				picNum = 3;
                if (StringUtil.isNotEmpty(pic3)){
                    ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic3,picNum);
                }else {
                    ArticleTypePhotoUtil.initPhoto(this,null,picNum);
                }
				break;
			case R.id.articleTypePic4://物品图片4
				picNum = 4;
                if (StringUtil.isNotEmpty(pic4)){
                    ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic4,picNum);
                }else {
                    ArticleTypePhotoUtil.initPhoto(this,null,picNum);
                }
				break;
			// SelectAddressActivity reads these static fields on start; its result comes back in
			// onActivityResult under PICK_UP_ADDR.
			case R.id.help_addr:// 地图地址选择
                SelectAddressActivity.isCountrydeliverAddr = false;
				SelectAddressActivity.type = 3;
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), RequestCode.PICK_UP_ADDR);
				break;
			// Opens the system contact picker; name and phone are read back under
			// CONTENT_PHONE_BOOK.
			case R.id.phoBook:// 电话簿
				Intent intentFa = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intentFa, RequestCode.CONTENT_PHONE_BOOK);
				break;
			// 快递和跑腿实名认证
			case R.id.go_fahuoCertification:
				startActivityForResult(new Intent(mContext, FahuoCertificationActivity.class), RequestCode.FAHUO_CERTIFICATION_CODE);
				break;
			case R.id.go_expiryTime:
				pwOptionsExpiryTime.showAtLocation(tv_expiryTime, Gravity.BOTTOM, 0, 0);
				break;
            // Switching offline on sets payType 5 and clears every button; switching it off
            // repeats the balance-based default used in init and onTextChanged.
            case R.id.offline_payment://线下支付
                if (!isOffline) {
                    iv_offline_payment.setImageResource(R.drawable.choice_y);
                    isOffline = true;
                    payType = 5;
                    fl_yue.setBackgroundResource(R.drawable.pay_btn);
                    iv_yue_check.setVisibility(View.GONE);
                    fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                    iv_zfb_check.setVisibility(View.GONE);
                    fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                    iv_wx_check.setVisibility(View.GONE);
                    fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                    iv_yl_check.setVisibility(View.GONE);
                } else {
                    iv_offline_payment.setImageResource(R.drawable.choice);
                    isOffline = false;
                    if (isRepost) {
                        if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(orderDetail.getBaseCost())) {
                            tv_balance_not_enough.setVisibility(View.GONE);
                            payType = 1;
                            fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
                            iv_yue_check.setVisibility(View.VISIBLE);
                            fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                            iv_zfb_check.setVisibility(View.GONE);
                            fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                            iv_wx_check.setVisibility(View.GONE);
                            fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                            iv_yl_check.setVisibility(View.GONE);
                        } else {
                            tv_balance_not_enough.setVisibility(View.VISIBLE);
                            payType = 2;
                            fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
                            iv_zfb_check.setVisibility(View.VISIBLE);
                            fl_yue.setBackgroundResource(R.drawable.pay_btn);
                            iv_yue_check.setVisibility(View.GONE);
                            fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                            iv_wx_check.setVisibility(View.GONE);
                            fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                            iv_yl_check.setVisibility(View.GONE);
                        }
                    } else {
                        // A new order needs a positive reward before the default method can be
                        // chosen; without it the handler returns after the toast.
                        if (StringUtil.isEmpty(et_reward.getText().toString()) || StringUtil.toDouble(et_reward.getText().toString()) <= 0) {
                            toast("请输入酬劳");
                            return;
                        }
                        baseCost = dfPrice.format(StringUtil.toDouble(et_reward.getText().toString()));
                        if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(baseCost)) {
                            tv_balance_not_enough.setVisibility(View.GONE);
                            payType = 1;
                            fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
                            iv_yue_check.setVisibility(View.VISIBLE);
                            fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                            iv_zfb_check.setVisibility(View.GONE);
                            fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                            iv_wx_check.setVisibility(View.GONE);
                            fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                            iv_yl_check.setVisibility(View.GONE);
                        } else {
                            tv_balance_not_enough.setVisibility(View.VISIBLE);
                            payType = 2;
                            fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
                            iv_zfb_check.setVisibility(View.VISIBLE);
                            fl_yue.setBackgroundResource(R.drawable.pay_btn);
                            iv_yue_check.setVisibility(View.GONE);
                            fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                            iv_wx_check.setVisibility(View.GONE);
                            fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                            iv_yl_check.setVisibility(View.GONE);
                        }
                    }
                }
                break;
		}
	}

	/**
	 * Blocks uncertified users, checks the form in order (content, address, name, phone, reward,
	 * balance), then creates the order, asking for the pay password first when paying from the
	 * balance.
	 */
	private void doSubmit() {
		// 实名认证
		if (userInfo.authType == 2) {
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("为了保障您的权益，在发货前请先实名认证")
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							startActivityForResult(
									new Intent(mContext, FahuoCertificationActivity.class), RequestCode.FAHUO_CERTIFICATION_CODE);
						}
					}).show();
		} else {
			final String note = et_help_content.getText().toString();
			// Either typed content or a recording is enough; a blank note with audioTime above 0
			// passes.
			if (StringUtil.isEmpty(note) && audioTime <= 0) {
				toast("请录音或输入帮忙内容");
				return;
			}
			if (StringUtil.isEmpty(pickupAddress)) {
				toast("请输入帮忙地址");
				return;
			}
			final String pickupContact = et_name.getText().toString();
			if (StringUtil.isEmpty(pickupContact)) {
				toast("请输入姓名");
				return;
			}
			final String pickupPhone = et_phone.getText().toString();
			if (StringUtil.isEmpty(pickupPhone)) {
				toast("请输入电话");
				return;
			}

            if (StringUtil.isEmpty(et_reward.getText().toString()) || StringUtil.toDouble(et_reward.getText().toString()) <= 0){
                toast("请输入酬劳");
                return;
            }
            baseCost = dfPrice.format(StringUtil.toDouble(et_reward.getText().toString()));

            // The balance is checked only for payType 1; a repost compares it with the order's
            // stored base cost, a new order with baseCost.
            if (isRepost) {
                if (payType == 1) {
                    if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderDetail.getBaseCost())) {
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        return;
                    }
                }
            }else {
                if (payType == 1) {
                    if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(baseCost)) {
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        return;
                    }
                }
            }
            tv_balance_not_enough.setVisibility(View.GONE);
			// Runs after the server creates the order and returns payment details; the order id is
			// saved before branching on payType.
			final CreateOrderRequest sr = new CreateOrderRequest(mContext, new BaseRequest.CallBack<PayBean>() {
				@Override
				public void onCallBack(PayBean obj) {
					id = obj.getId();
					// PayUtil is set up with the partner, seller and notify URL from the response,
					// then pay starts and the status listener is attached; success opens
					// OrderSuccessActivity with orderType 3.
					if (payType == 2) {
						PayUtil.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
						PayUtil.instance.pay(HelpActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());
						PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
							@Override
							public void getStatus(boolean status, String resultStatus, String tatusInfo) {
								if (status) {
									toast("支付成功");
									OrderSuccessActivity.orderType = 3;
									OrderSuccessActivity.id = id;
									jump2Activity(OrderSuccessActivity.class);
								} else {
									toast("支付失败");
									jump2Activity(MyOrderActivity.class);
									// On failure every registered help screen, this one included,
									// is finished after MyOrderActivity is opened.
									for (Activity act : ApplyActivityContainer.helpAct){
										act.finish();
									}
								}
							}
						});
					} else if (payType == 4) {
						// The plugin is started only when the response carries a non-empty code;
						// its result returns through the final branch of onActivityResult.
						if (UPPayAssistEx.checkInstalled(mContext)) {
							if (StringUtil.isNotEmpty(obj.getCode()))
								UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
						} else {
							// When the plugin is missing the user is asked to install it and no
							// payment starts.
							new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("完成购买需要安装银联支付控件，是否安装？")
									.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											UPPayAssistEx.installUPPayPlugin(mContext);
										}
									}).show();
						}
					} else {
						// Every other payType (1, 3, 5) goes straight to the success screen with
						// the new order id.
						OrderSuccessActivity.orderType = 3;
						OrderSuccessActivity.id = id;
						jump2Activity(OrderSuccessActivity.class);
					}
				}
			});
			// createHelp runs only after the password dialog returns a non-empty password; closing
			// it without one sends nothing.
			if (payType == 1) {
				PayPwdUtil.getInstance().showPayPwd(mContext);
				PayPwdUtil.getInstance().setmOnSelectPwdListener(new PayPwdUtil.OnSelectPwdListener() {
					@Override
					public void getPwd(String password) {
						if(StringUtil.isNotEmpty(password)){
							sr.createHelp(note, audio, audioTime, pickupPoint, pickupAddress, pickupContact, pickupPhone, baseCost, payType, password, pic1,pic2,pic3,pic4,expiryTimeDay, expiryTimeString, shareId, isShaiYiShai);
						}
					}
				});
			} else {
				// Methods other than the balance are sent with an empty password.
				sr.createHelp(note, audio, audioTime, pickupPoint, pickupAddress, pickupContact, pickupPhone, baseCost, payType, "", pic1,pic2,pic3,pic4,expiryTimeDay, expiryTimeString, shareId, isShaiYiShai);
			}
		}
	}

	/**
	 * Builds the day/hour/minute lists once, then binds them to the popup and sets the listener
	 * that turns a pick into expiryTimeDay, expiryTimeString and the row text.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initTimePickerExpiryTime() {// 时间选择器设置
		if (!isFirstExpiryTime) {
			pwOptionsExpiryTime = new OptionsPopupWindow(this);
			// 选项1
			options1ItemsExpiryTime = new ArrayList<String>();
			// 选项2
			options2ItemsExpiryTime = new ArrayList<List<String>>();
			// 选项3
			options3ItemsExpiryTime = new ArrayList<List<List<String>>>();
			// 选项1
			options1ItemsExpiryTime.add("今天");
			// First column: the three day entries, whose positions 0, 1 and 2 map to
			// expiryTimeDay.
			options1ItemsExpiryTime.add("明天");
			options1ItemsExpiryTime.add("后天");
			//一级数据
			List<String> options2Items_01 = new ArrayList<String>();
			// The first day's hour list starts with the no-limit entry, paired below with a
			// third-column list holding one empty string.
			options2Items_01.add("不限");
			//二级数据
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);
			//当前小时
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
		    // Current hour as an int from the "HH" pattern, e.g. "09" becomes 9; the first day
		    // lists only hours from here to 23.
		    int currentHour = StringUtil.toInt(sdf.format(new Date()));
			// 二级数据
			for (int i = currentHour; i < 24; i++) {
				//一级数据
				if(i<10){
					// Hours are zero-padded to two digits and suffixed with the hour character,
					// e.g. 9 gives "09点".
					options2Items_01.add("0" + i + "点");
				}else{
					options2Items_01.add(i + "点");
				}
				//二级数据
				List<String> options3Items_01_03 = new ArrayList<String>();
				// Minutes step by 5, giving 12 entries "00", "05" … "55" for each hour.
				for (int j = 0; j < 60; j += 5) {
					if(j<10){
						options3Items_01_03.add("0"+ j);
					}else{
						options3Items_01_03.add(j+ "");
					}
				}
				options3Items_01.add(options3Items_01_03);
			}
			//一级数据
			List<String> options2Items_02 = new ArrayList<String>();
			//二级数据
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			// 二级数据
			for (int i = 0; i < 24; i++) {
				//一级数据
				if(i<10){
					// The second and third days get all 24 hours.
					options2Items_02.add("0" + i + "点");
				}else{
					options2Items_02.add(i + "点");
				}
				//二级数据
				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60; j += 5) {
					if(j<10){
						options3Items_02_02.add("0"+ j);
					}else{
						options3Items_02_02.add(j+ "");
					}
				}
				options3Items_02.add(options3Items_02_02);
			}
			// The same hour and minute lists are added for both the second and third day entries,
			// so those two days share list objects.
			options2ItemsExpiryTime.add(options2Items_01);
			options2ItemsExpiryTime.add(options2Items_02);
			options2ItemsExpiryTime.add(options2Items_02);
			options3ItemsExpiryTime.add(options3Items_01);
			options3ItemsExpiryTime.add(options3Items_02);
			options3ItemsExpiryTime.add(options3Items_02);
			// Marks the lists as built.
			isFirstExpiryTime = true;
		}
		// 三级联动效果
		pwOptionsExpiryTime.setPicker(options1ItemsExpiryTime, options2ItemsExpiryTime, options3ItemsExpiryTime, true);
		pwOptionsExpiryTime.setLabels("", "", "");
		// The popup opens on the first day and its no-limit entry.
		pwOptionsExpiryTime.setSelectOptions(0, 0, 0);
		pwOptionsExpiryTime.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Joins day, hour with 点 turned into a colon, and minute; e.g. first day, "15点",
				// "30" gives the first day's text plus "15:30", and a no-limit pick collapses tx
				// to the no-limit text alone.
				String tx = options1ItemsExpiryTime.get(options1) + options2ItemsExpiryTime.get(options1).get(option2).replace("点", ":") + options3ItemsExpiryTime.get(options1).get(option2).get(options3);
				if(tx.indexOf("不限")!=-1){
					tx = "不限";
				}
				// No-limit yields -1; otherwise the day text decides 0, 1 or 2.
				if(options2ItemsExpiryTime.get(options1).get(option2).indexOf("不限")!=-1){
					expiryTimeDay = -1;
				}else{
					if(options1ItemsExpiryTime.get(options1).indexOf("今天")!=-1){
						expiryTimeDay = 0;
					}else if(options1ItemsExpiryTime.get(options1).indexOf("明天")!=-1){
						expiryTimeDay = 1;
					}else if(options1ItemsExpiryTime.get(options1).indexOf("后天")!=-1){
						expiryTimeDay = 2;
					}
				}
				// Hour and minute only; for the no-limit entry this is the no-limit text, since
				// its minute list holds just "".
				expiryTimeString = options2ItemsExpiryTime.get(options1).get(option2).replace("点", ":") + options3ItemsExpiryTime.get(options1).get(option2).get(options3);
				// Grey text marks the no-limit choice, dark text a real deadline.
				if(expiryTimeDay==-1){
					tv_expiryTime.setTextColor(Color.parseColor("#999999"));
				}else{
					tv_expiryTime.setTextColor(Color.parseColor("#212121"));
				}
				tv_expiryTime.setText(tx);
			}
		});
	}

	/**
	 * Handles photo picks and shots, the contact pick, the address pick, the certification result
	 * and, in the final branch, the payment plugin's result; super is called last.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = null;
		if (requestCode == RequestCode.RESULT_ALBUM) {//相册上传图片
			if (resultCode != RESULT_OK) {
				return;
			}
			// Reads the file path from the DATA column and falls back to
			// ArticleTypePhotoUtil.getPath when it is empty; the photo is compressed into a new
			// file named by the current milliseconds before upload.
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			imgPath = actualimagecursor.getString(actual_image_column_index);
			if (StringUtil.isEmpty(imgPath)) {
				imgPath = ArticleTypePhotoUtil.getPath(this, uri);
			}
			String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis()+ ".jpg";
			ArticleTypePhotoUtil.ImageZipStr(imgPath, tempPic);// 图片压缩
			ArticleTypePhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
		} else if (requestCode == RequestCode.RESULT_ALBUM__ABOVE) {//相册上传图片
			if (resultCode != RESULT_OK) {
				return;
			}
			// This album request code uses ArticleTypePhotoUtil.getPath directly instead of
			// querying the DATA column.
			imgPath = ArticleTypePhotoUtil.getPath(this, data.getData());
			String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis()+ ".jpg";
			ArticleTypePhotoUtil.ImageZipStr(imgPath, tempPic);// 图片压缩
			ArticleTypePhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
		} else if (requestCode == RequestCode.RESULT_CAMERA) {//拍照上传图片
			if (resultCode != RESULT_OK) {
				return;
			}
			// imgPath is still null here, so the camera photo is always read from
			// Constants.SDCARD_IMG_PATH plus ArticleTypePhotoUtil.mTempName.
			if (StringUtil.isEmpty(imgPath)) {
				imgPath = Constants.SDCARD_IMG_PATH+ ArticleTypePhotoUtil.mTempName;
			}
			String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis()+ ".jpg";
			ArticleTypePhotoUtil.ImageZipStr(imgPath, tempPic);
			ArticleTypePhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
		} else if (requestCode == RequestCode.CONTENT_PHONE_BOOK) {// 选择电话簿
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			Cursor cursor = managedQuery(uri, null, null, null, null);
			cursor.moveToFirst();
			// The contact name replaces et_name only when it is non-empty.
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			if(StringUtil.isNotEmpty(name)){
				et_name.setText(name);
			}
			String contactId = cursor.getString(cursor.getColumnIndex("_id"));
			// Every phone row of the contact is read; the last non-empty number wins, with spaces
			// removed, e.g. "123 456" becomes "123456".
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = "+ contactId, null, null);
			while (phone.moveToNext()) {
				String phoneNum = phone.getString(phone.getColumnIndex("data1"));
				if (StringUtil.isNotEmpty(phoneNum)) {
					et_phone.setText(phoneNum.replace(" ", ""));
				}
			}
			phone.close();
        } else if (requestCode == RequestCode.PICK_UP_ADDR) {// 选择地址
            if (data == null) {
                return;
            }
            // The address is taken only when a non-empty point is returned; both parts of point
            // are reformatted by df into pickupPoint.
            if (data != null && data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString("point"))) {
                tv_help_addr.setText(data.getExtras().getString("addr"));
                pickupAddress = data.getExtras().getString("addr");
                pickupPoint = df.format(StringUtil.toDouble(data.getExtras().getString("point").split(":")[0]))
                        + ":"
                        + df.format(StringUtil.toDouble(data.getExtras().getString("point").split(":")[1]));
            }
		} else if (requestCode == RequestCode.FAHUO_CERTIFICATION_CODE) {
			// 实名认证返回
			if (data == null) {
				return;
			}
			// A non-zero value marks the user as certified (authType 1) and hides the
			// certification row, so doSubmit no longer blocks.
			if (data != null && data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString("value"))
					&& StringUtil.toInt(data.getExtras().getString("value")) != 0) {
				userInfo.authType = 1;
				ll_go_fahuoCertification.setVisibility(View.GONE);
				v_go_fahuoCertification_line.setVisibility(View.GONE);
				v_default_line.setVisibility(View.VISIBLE);
			}
		}else {
			if (data == null) {
				return;
			}
			/** 处理银联返回 */
			String str = data.getExtras().getString("pay_result");
			// Results for request codes 1002 and 1004 are not treated as payment results.
			if (requestCode != 1002 && requestCode != 1004) {
				if (StringUtil.isNotEmpty(str)) {
					// "success" opens the success screen; "fail" and "cancel" show their own
					// toast, any other text none, and all of these open MyOrderActivity and finish
					// every registered help screen.
					if (str.equalsIgnoreCase("success")) {
						toast("支付成功");
						OrderSuccessActivity.orderType = 3;
						OrderSuccessActivity.id = id;
						jump2Activity(OrderSuccessActivity.class);
					} else {
						if (str.equalsIgnoreCase("fail")) {
							toast("支付失败");
						} else if (str.equalsIgnoreCase("cancel")) {
							toast("用户取消了支付");
						}
						jump2Activity(MyOrderActivity.class);
						for (Activity act : ApplyActivityContainer.helpAct){
							act.finish();
						}
					}
				} else {
					// A missing pay_result is treated as a failed payment.
					toast("支付失败");
					jump2Activity(MyOrderActivity.class);
					for (Activity act : ApplyActivityContainer.helpAct){
						act.finish();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the compressed photo, then stores the returned server path and shows a rounded
	 * thumbnail in the slot given by picNum when the callback runs.
	 */
	private void uploadPic(String picPath) {// 上传物品图片
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				if(picNum==1){
					pic1 = obj;
					ImageUtil.loadRoundImage(HelpActivity.this, obj, iv_articleTypePic1, ImageUtil.ImageType.ImageTypeSmall);
				}else if(picNum==2){
					pic2 = obj;
					ImageUtil.loadRoundImage(HelpActivity.this, obj, iv_articleTypePic2, ImageUtil.ImageType.ImageTypeSmall);
				}else if(picNum==3){
					pic3 = obj;
					ImageUtil.loadRoundImage(HelpActivity.this, obj, iv_articleTypePic3, ImageUtil.ImageType.ImageTypeSmall);
				}else if(picNum==4){
					pic4 = obj;
					ImageUtil.loadRoundImage(HelpActivity.this, obj, iv_articleTypePic4, ImageUtil.ImageType.ImageTypeSmall);
				}
			}
		});
		r.uploadOrderPic(picPath);
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * On each reward edit for a new, non-offline order with a positive amount, picks balance
     * payment when the balance covers the formatted reward and payType 2 otherwise; e.g. balance
     * 10, typing "1" then "12" moves from balance to payType 2 with the warning shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isRepost && !isOffline && (StringUtil.isNotEmpty(et_reward.getText().toString()) && StringUtil.toDouble(et_reward.getText().toString()) > 0 )) {
            baseCost = dfPrice.format(StringUtil.toDouble(et_reward.getText().toString()));
            if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(baseCost)) {
                tv_balance_not_enough.setVisibility(View.GONE);
                payType = 1;
                fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
                iv_yue_check.setVisibility(View.VISIBLE);
                fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
                iv_zfb_check.setVisibility(View.GONE);
                fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                iv_wx_check.setVisibility(View.GONE);
                fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                iv_yl_check.setVisibility(View.GONE);
            }else {
                tv_balance_not_enough.setVisibility(View.VISIBLE);
                payType = 2;
                fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
                iv_zfb_check.setVisibility(View.VISIBLE);
                fl_yue.setBackgroundResource(R.drawable.pay_btn);
                iv_yue_check.setVisibility(View.GONE);
                fl_weixin.setBackgroundResource(R.drawable.pay_btn);
                iv_wx_check.setVisibility(View.GONE);
                fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
                iv_yl_check.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
