/*
 * Collects the details of an errand delivery order on one screen and hands them to the completion
 * screen once a cost quote comes back. init builds two spinners and three day/hour/minute pickers,
 * then prefills the form from the signed-in user, or from the static orderDetail when isRepost is
 * set, and wires up voice recording. Clicks, picker callbacks and onActivityResult write into
 * shared fields such as addresses, points, picture URLs, time day/string pairs, audio and weight.
 * doNext validates these fields in a fixed order, requests a BaseCostRequest quote and copies the
 * collected values into CompleteOrderActivity's static fields. The pickup picker, the delivery
 * picker and doNext all apply the same rule that delivery may not come before pickup.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.order.FahuoCertificationActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.BaseCostBean;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.component.WHawkSpinner;
import cn.tallatra.slh.dev.request.BaseCostRequest;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.util.ArticleTypePhotoUtil;
import cn.tallatra.slh.dev.util.audio.AudioRecordButton;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.dev.util.timepicker.OptionsPopupWindow;
import cn.tallatra.slh.util.DateUtil;
import cn.tallatra.slh.util.FileUtil;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_issuing, back = true)
public class IssuingActivity extends ClickActivity implements
		WHawkSpinner.OnSpinnerItemClickListener {

	@Inject(value = R.id.go_pickupAddress, click = true)
	private LinearLayout ll_go_pickupAddress;
	@Inject(value = R.id.go_deliverAddress, click = true)
	private LinearLayout ll_go_deliverAddress;
	@Inject(R.id.pickupAddress)
	private TextView tv_pickupAddress;
	@Inject(R.id.deliverAddress)
	private TextView tv_deliverAddress;
	@Inject(value = R.id.sendGoodsDescribe, click = true)
	private TextView tv_sendGoodsDescribe;

	@Inject(R.id.articleType)
	private WHawkSpinner ws_articleType;
	@Inject(R.id.distribution)
	private WHawkSpinner distribution;
	@Inject(R.id.record)
	private AudioRecordButton record;
	@Inject(value = R.id.articleTypePic1, click = true)
	private ImageView iv_articleTypePic1;
	@Inject(value = R.id.articleTypePic2, click = true)
	private ImageView iv_articleTypePic2;
	@Inject(value = R.id.articleTypePic3, click = true)
	private ImageView iv_articleTypePic3;
	@Inject(value = R.id.articleTypePic4, click = true)
	private ImageView iv_articleTypePic4;
	@Inject(R.id.price)
	private EditText et_price;
	@Inject(R.id.remark)
	private EditText et_remark;
	@Inject(R.id.faName)
	private EditText et_faName;
	@Inject(R.id.faPho)
	private EditText et_faPho;
	@Inject(R.id.shouName)
	private EditText et_shouName;
	@Inject(R.id.shouPho)
	private EditText et_shouPho;
	@Inject(value = R.id.weightMinus, click = true)
	private ImageView iv_weightMinus;
	@Inject(value = R.id.weightAdd, click = true)
	private ImageView iv_weightAdd;
	@Inject(R.id.weight)
	private TextView tv_weight;
	/**
	 * Index of the 5 kg weight band shown in tv_weight, starting at 1. getWeight turns it into
	 * text and getWeightKey turns the text back, e.g. 3 ↔ "10 - 15"; the minus button never lets
	 * it drop below 1.
	 */
	private int weight = 1;
	@Inject(value = R.id.next, click = true)
	private Button btn_next;

	/**
	 * Formats each half of an address point to exactly six decimal places in onActivityResult.
	 */
	private DecimalFormat df;

	/*********** 发货地址页面返回 *************/
	private String pickupPoint, pickupAddress;

	/*********** 收货地址页面返回 *************/
	private String deliverPoint, deliverAddress;

	/*********** 拍照页面返回 *************/
	public static String pic1, pic2, pic3, pic4;
	/**
	 * Which of the four photo slots (1 to 4) the last photo click chose. uploadPic reads it when
	 * the upload answer arrives, so the result lands in whichever slot was chosen most recently at
	 * that moment.
	 */
	private int picNum;

	/*********** 物品类型页面返回 *************/
	private int articleTypeIdParam;
	/**
	 * worth is read from et_price and note from et_remark in doNext, just before the cost request.
	 */
	private String worth, note;
	/**
	 * Spinner rows built by addItem as maps with "name" and "value" keys; for article types, value
	 * 0 is the "请选择" placeholder that doNext rejects.
	 */
	private List<Map<String, Object>> articleTypeDatasList;
	private List<Map<String, Object>> distributionDatasList;
	/**
	 * Values 1 to 4 match the vehicle rows; a new order starts at 1, and the value is sent to the
	 * cost request.
	 */
	private int distributionIdParam;// 配送方式
	@Inject(value = R.id.go_fahuoCertification, click = true)
	private TextView tv_go_fahuoCertification;
	@Inject(R.id.go_fahuoCertification_line)
	private View v_go_fahuoCertification_line;
	@Inject(R.id.default_line)
	private View v_default_line;

	/*********** 语音 *************/

	private String audio, audioPath;
	/**
	 * Recording length in whole seconds; 0 means there is no voice note, and the repost branch
	 * restores audio only when the stored length is above 0.
	 */
	private int audioTime;
	@Inject(value = R.id.sound_play, click = true)
	private ImageView iv_sound_play;
	@Inject(value = R.id.sound_delete, click = true)
	private ImageView iv_sound_delete;

	/**
	 * -1 means no day was chosen or the pickup is immediate. The Before pair holds the last
	 * accepted pick, which is restored when the picker rejects a new one.
	 */
	private int pickupTimeDay = -1, pickupTimeDayBefore = -1; // 取货时间天数：0今天
	// 1明天 2后天
	private String pickupTimeString, pickupTimeStringBefore; // 取货时间点
	/**
	 * Set by the expiry picker, and also overwritten with the pickup values whenever a pickup pick
	 * is accepted.
	 */
	private int expiryTimeDay = -1; // 时效天数：0今天 1明天 2后天
	private String expiryTimeString; // 时效时间点
	/**
	 * -1 means no delivery time, which turns off the ordering check; the Before pair keeps the
	 * last accepted pick for rollback.
	 */
	private int deliverTimeDay = -1, deliverTimeDayBefore = -1;// 送达时间天数：
	// 0今天 1明天
	// 2后天
	private String deliverTimeString, deliverTimeStringBefore;// 送达时间点

	@Inject(value = R.id.go_pickupTime, click = true)
	private LinearLayout ll_go_pickupTime;
	@Inject(value = R.id.go_expiryTime, click = true)
	private LinearLayout ll_go_expiryTime;
	@Inject(value = R.id.go_serviceTime, click = true)
	private LinearLayout ll_go_serviceTime;
	@Inject(value = R.id.go_lookMatter, click = true)
	private LinearLayout ll_go_lookMatter;
	@Inject(R.id.takeTime)
	private TextView tv_takeTime;
	@Inject(R.id.expiryTime)
	private TextView tv_expiryTime;
	@Inject(R.id.serviceTime)
	private TextView tv_serviceTime;
	/**
	 * Set once the matching picker's option lists are built. A later call to the same init method
	 * reuses those lists, including today's hour range computed at that first build, and only
	 * repeats setPicker and the listener.
	 */
	private boolean isFirstTakeTime = false, isFirstExpiryTime = false,
			isFirstServiceTime = false;

	private OptionsPopupWindow pwOptionsTakeTime, pwOptionsExpiryTime,
			pwOptionsServiceTime;

	/**
	 * Each picker has three parallel levels: level 1 holds the day labels, level 2 one hour list
	 * per day, and level 3 one minute list per hour. A selection (i, j, k) reads items1[i],
	 * items2[i][j] and items3[i][j][k].
	 */
	private List<String> options1ItemsTakeTime, options1ItemsExpiryTime,
			options1ItemsServiceTime;
	private List<List<String>> options2ItemsTakeTime, options2ItemsExpiryTime,
			options2ItemsServiceTime;
	private List<List<List<String>>> options3ItemsTakeTime,
			options3ItemsExpiryTime, options3ItemsServiceTime;

	/**
	 * Records which contact button opened the contact picker, because both buttons use the same
	 * request code; onActivityResult uses it to choose the name and phone fields to fill.
	 */
	private boolean isClickFaPhoBook = false, isClickShouPhoBook = false;
	@Inject(value = R.id.faPhoBook, click = true)
	private ImageView iv_faPhoBook;
	@Inject(value = R.id.shouPhoBook, click = true)
	private ImageView iv_shouPhoBook;
	/**
	 * Parses "HH:mm" times for the pickup/delivery order check; only hours and minutes are
	 * compared here, because the day is compared separately through the Day fields.
	 */
	private SimpleDateFormat dfTime;

	/** 允许重新发单为标志 */
	public static boolean isRepost;
	public static OrderDetailBean orderDetail;// 重新发单实体对象

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void init() {
		// The picture URLs are static, so they are cleared on every init before a repost can fill
		// them; otherwise values from an earlier screen instance would carry over.
		pic1 = "";
		pic2 = "";
		pic3 = "";
		pic4 = "";
		// Creates the shared activity list on first use, then registers this screen in it.
		if (ApplyActivityContainer.cityAct == null) {
			ApplyActivityContainer.cityAct = new LinkedList<>();
		}
		ApplyActivityContainer.cityAct.add(this);
		dfTime = new SimpleDateFormat("HH:mm");
		df = new DecimalFormat("0.000000");
		// Each call builds its option lists once and attaches a listener that writes the matching
		// Day/String fields.
		initTimePickerTakeTime(); // 初始化取货时间选择器
		initTimePickerExpiryTime();// 初始化时效时间选择器
		initTimePickerServiceTime();// 初始化送达时间选择器

		// authType 2 shows the certification entry and swaps the divider lines. doNext refuses to
		// continue while authType is 2, and a successful certification result switches the view
		// back.
		if (userInfo.authType == 2) {
			tv_go_fahuoCertification.setVisibility(View.VISIBLE);
			v_go_fahuoCertification_line.setVisibility(View.VISIBLE);
			v_default_line.setVisibility(View.GONE);
		} else {
			tv_go_fahuoCertification.setVisibility(View.GONE);
			v_go_fahuoCertification_line.setVisibility(View.GONE);
			v_default_line.setVisibility(View.VISIBLE);
		}

		ws_articleType.setOnSpinnerItemClickListener(this);
		ws_articleType.type = WHawkSpinner.WHawkSpinnerType.normal;
		ws_articleType.maxSize = 5;// 物品种类

		// Value 0 is the placeholder; values 1 to 6 are the categories stored on an order, and the
		// repost branch below matches them one to one.
		articleTypeDatasList = new ArrayList<Map<String, Object>>();
		addItem("请选择", 0, articleTypeDatasList);
		addItem("休闲食品", 1, articleTypeDatasList);
		addItem("生鲜果蔬", 2, articleTypeDatasList);
		addItem("办公/居家", 3, articleTypeDatasList);
		addItem("其他", 4, articleTypeDatasList);
		addItem("鲜花", 5, articleTypeDatasList);
		addItem("蛋糕", 6, articleTypeDatasList);

		distribution.setOnSpinnerItemClickListener(this);
		distribution.type = WHawkSpinner.WHawkSpinnerType.normal;
		distribution.maxSize = 4;// 配送方式

		distributionDatasList = new ArrayList<Map<String, Object>>();
		addItem("不限", 1, distributionDatasList);
		addItem("公交", 2, distributionDatasList);
		addItem("电瓶车", 3, distributionDatasList);
		addItem("驾车", 4, distributionDatasList);

		if (isRepost) {
			et_faName.setText(orderDetail.getPickupContact());
			et_faPho.setText(orderDetail.getPickupPhone());
			tv_pickupAddress.setText(orderDetail.getPickupAddress());
			pickupAddress = orderDetail.getPickupAddress();
			pickupPoint = orderDetail.getPickupPoint();

			et_shouName.setText(orderDetail.getDeliverContact());
			et_shouPho.setText(orderDetail.getDeliverPhone());
			tv_deliverAddress.setText(orderDetail.getDeliverAddress());
			deliverAddress = orderDetail.getDeliverAddress();
			deliverPoint = orderDetail.getDeliverPoint();

			// The category selects the spinner row with the same value and label; any other value
			// shows the placeholder row 0.
			articleTypeIdParam = orderDetail.getCategory();
			if (orderDetail.getCategory() == 1) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 1,
						"休闲食品", false);
			} else if (orderDetail.getCategory() == 2) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 2,
						"生鲜果蔬", false);
			} else if (orderDetail.getCategory() == 3) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 3,
						"办公/居家", false);
			} else if (orderDetail.getCategory() == 4) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 4,
						"其他", false);
			} else if (orderDetail.getCategory() == 5) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 5,
						"鲜花", false);
			} else if (orderDetail.getCategory() == 6) {
				ws_articleType.init(screenHeight, articleTypeDatasList, 6,
						"蛋糕", false);
			} else {
				ws_articleType.init(screenHeight, articleTypeDatasList, 0,
						"请选择", false);
			}

			// Only non-empty picture URLs are copied and shown; empty slots keep the "" set at the
			// top of init.
			if (StringUtil.isNotEmpty(orderDetail.getCreatePic1())) {
				pic1 = orderDetail.getCreatePic1();
				ImageUtil.loadRoundImage(IssuingActivity.this, pic1,
						iv_articleTypePic1, ImageUtil.ImageType.ImageTypeSmall);
			}
			if (StringUtil.isNotEmpty(orderDetail.getCreatePic2())) {
				pic2 = orderDetail.getCreatePic2();
				ImageUtil.loadRoundImage(IssuingActivity.this, pic2,
						iv_articleTypePic2, ImageUtil.ImageType.ImageTypeSmall);
			}
			if (StringUtil.isNotEmpty(orderDetail.getCreatePic3())) {
				pic3 = orderDetail.getCreatePic3();
				ImageUtil.loadRoundImage(IssuingActivity.this, pic3,
						iv_articleTypePic3, ImageUtil.ImageType.ImageTypeSmall);
			}
			if (StringUtil.isNotEmpty(orderDetail.getCreatePic4())) {
				pic4 = orderDetail.getCreatePic4();
				ImageUtil.loadRoundImage(IssuingActivity.this, pic4,
						iv_articleTypePic4, ImageUtil.ImageType.ImageTypeSmall);
			}

			// The stored weight text is a band like "5 - 10", converted back to its index (2) so
			// the +/- buttons continue from it.
			weight = getWeightKey(orderDetail.getWeight());
			tv_weight.setText(orderDetail.getWeight());

			worth = StringUtil.toString(Integer.valueOf(orderDetail.getWorth()));
			et_price.setText(worth);

			// Vehicle values 1 to 4 select the matching spinner row; for any other value this
			// spinner gets no init call here.
			distributionIdParam = orderDetail.getVehicle();
			if (orderDetail.getVehicle() == 1) {
				distribution.init(screenHeight, distributionDatasList, 1, "不限",
						false);
			} else if (orderDetail.getVehicle() == 2) {
				distribution.init(screenHeight, distributionDatasList, 2, "公交",
						false);
			} else if (orderDetail.getVehicle() == 3) {
				distribution.init(screenHeight, distributionDatasList, 3,
						"电瓶车", false);
			} else if (orderDetail.getVehicle() == 4) {
				distribution.init(screenHeight, distributionDatasList, 4, "驾车",
						false);
			}
			et_remark.setText(orderDetail.getNote());

			// 语音
			if (orderDetail.getAudioTime() > 0) {
				audio = orderDetail.getAudio();
				audioTime = orderDetail.getAudioTime();
				audioPath = Constants.API + orderDetail.getAudio();

				record.setVisibility(View.GONE);
				iv_sound_play.setVisibility(View.VISIBLE);
				iv_sound_delete.setVisibility(View.VISIBLE);
			}

		} else {
			// New order: no voice note, the placeholder category, the sender name and phone taken
			// from the user, and vehicle 1 ("不限") by default.
			audio = "";
			audioTime = 0;// 初始化语音时间为0
			articleTypeIdParam = 0;
			ws_articleType.init(screenHeight, articleTypeDatasList, 0, "请选择",
					false);

			et_faName.setText(userInfo.realName);
			et_faPho.setText(userInfo.phone);

			distributionIdParam = 1;
			distribution.init(screenHeight, distributionDatasList, 1, "不限",
					false);
		}

		// Runs when a recording ends, and only a successful recording (isOk) updates the fields
		// and starts the upload. audioTime is truncated, e.g. 3.7 seconds becomes 3. audioPath
		// keeps the local file for playback, while audio takes the server's answer only when the
		// upload callback fires, so it holds its previous value until then.
		record.setAudioFinishRecorderListener(mContext,
				new AudioRecordButton.AudioFinishRecorderListener() {
					@Override
					public void onFinished(boolean isOk, float secondTime,
							String filePath) {
						BaseRequest.CallBack<String> callBack = new BaseRequest.CallBack<String>() {

							@Override
							public void onCallBack(String obj) {
								audio = obj;
							}
						};
						UploadFileRequest ufr = new UploadFileRequest(mContext,
								callBack);
						if (isOk) {
							audioTime = (int) secondTime;
							audioPath = filePath;

							record.setVisibility(View.GONE);
							iv_sound_play.setVisibility(View.VISIBLE);
							iv_sound_delete.setVisibility(View.VISIBLE);

							ufr.uploadAudio(filePath);
						}

					}
				});

	}

	@Override
	protected void onStop() {
		// Stopping or pausing the screen halts any playback and resets the button to the play
		// icon, so the icon matches MediaManager's state on return.
		super.onStop();
		iv_sound_play.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		iv_sound_play.setImageResource(R.drawable.ic_sound_play);
		MediaManager.pause();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			doNext();
			break;
		case R.id.sound_play:
			// Toggles playback. While a clip is playing it pauses; otherwise it shows the stop
			// icon and plays audioPath, and the completion listener puts the play icon back when
			// the clip ends.
			if (MediaManager.isPlaying()) {
				iv_sound_play.setImageResource(R.drawable.ic_sound_play);
				MediaManager.pause();
			} else {
				iv_sound_play.setImageResource(R.drawable.ic_sound_stop);
				MediaManager.playSound(audioPath,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								iv_sound_play
										.setImageResource(R.drawable.ic_sound_play);
							}
						});
			}
			break;
		case R.id.sound_delete:
			// On a repost, audioPath was built from Constants.API, so only the fields and buttons
			// are reset. Otherwise the local file is deleted first, and the state is reset only
			// when FileUtil.deleteFile reports success.
			if (isRepost) {// 重新发单的时候
				MediaManager.pause();
				audio = "";
				audioTime = 0;
				record.setVisibility(View.VISIBLE);
				iv_sound_play.setVisibility(View.GONE);
				iv_sound_delete.setVisibility(View.GONE);
			} else {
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
		// Each photo slot stores its number in picNum for uploadPic. It passes its image view to
		// ArticleTypePhotoUtil.initPhoto only when the slot already holds a picture, and null
		// otherwise.
		case R.id.articleTypePic1:
			picNum = 1;
			if (StringUtil.isNotEmpty(pic1)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic1, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic2:
			picNum = 2;
			if (StringUtil.isNotEmpty(pic2)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic2, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic3:
			picNum = 3;
			if (StringUtil.isNotEmpty(pic3)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic3, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.articleTypePic4:
			picNum = 4;
			if (StringUtil.isNotEmpty(pic4)) {
				ArticleTypePhotoUtil.initPhoto(this, iv_articleTypePic4, picNum);
			} else {
				ArticleTypePhotoUtil.initPhoto(this, null, picNum);
			}
			break;
		case R.id.go_fahuoCertification:
			// The result comes back under FAHUO_CERTIFICATION_CODE and is handled in
			// onActivityResult.
			startActivityForResult(
					new Intent(mContext, FahuoCertificationActivity.class),
					RequestCode.FAHUO_CERTIFICATION_CODE);
			break;
		case R.id.go_expiryTime:
			pwOptionsExpiryTime.showAtLocation(tv_expiryTime, Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.sendGoodsDescribe:
			AgreementActivity.type = AgreementActivity.AgreementType.TypeSendNote;
			jump2Activity(AgreementActivity.class);
			break;
		// Both contact buttons share CONTENT_PHONE_BOOK; the flag set here tells onActivityResult
		// whether to fill the sender fields or the receiver fields.
		case R.id.faPhoBook:
			isClickFaPhoBook = true;
			Intent intentFa = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentFa, RequestCode.CONTENT_PHONE_BOOK);
			break;
		case R.id.go_pickupAddress:
			// type 3 is used for the pickup address and type 4 for the delivery address. Results
			// come back under PICK_UP_ADDR and DELIVER_ADDR with "addr" and "point" extras.
			SelectAddressActivity.isCountrydeliverAddr = false;
			SelectAddressActivity.type = 3;
			startActivityForResult(
					new Intent(mContext, SelectAddressActivity.class), RequestCode.PICK_UP_ADDR);
			break;
		case R.id.shouPhoBook:
			isClickShouPhoBook = true;
			Intent intentShou = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentShou, RequestCode.CONTENT_PHONE_BOOK);
			break;
		case R.id.go_deliverAddress:
			SelectAddressActivity.isCountrydeliverAddr = false;
			SelectAddressActivity.type = 4;
			startActivityForResult(
					new Intent(mContext, SelectAddressActivity.class), RequestCode.DELIVER_ADDR);
			break;
		case R.id.go_lookMatter:
			AgreementActivity.type = AgreementActivity.AgreementType.TypeForbidNote;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.go_pickupTime:
			pwOptionsTakeTime.showAtLocation(tv_takeTime, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.go_serviceTime:
			pwOptionsServiceTime.showAtLocation(tv_serviceTime, Gravity.BOTTOM,
					0, 0);
			break;
		// The minus button never takes weight below 1, and its icon switches to the disabled image
		// once weight reaches 1; e.g. going from 2 to 1 shows "1 - 5" and the disabled icon.
		case R.id.weightMinus:
			if (weight > 1) {
				iv_weightMinus.setImageResource(R.drawable.kg_minus);
				weight--;
				tv_weight.setText(StringUtil.toString(getWeight(weight)));
				if (weight == 1) {
					iv_weightMinus
							.setImageResource(R.drawable.kg_minus_invalid);
				}
			} else {
				iv_weightMinus.setImageResource(R.drawable.kg_minus_invalid);
			}
			break;
		// Adding has no upper bound, and the minus icon is re-enabled because weight is now at
		// least 2.
		case R.id.weightAdd:
			iv_weightMinus.setImageResource(R.drawable.kg_minus);
			weight++;
			tv_weight.setText(getWeight(weight));
			break;
		default:
			break;
		}
	}

	/**
	 * 校验页面信息
	 */
	private void doNext() {
		// Checks run in this order, and the first failure shows its message and returns, so only
		// one problem is reported per tap. Uncertified users (authType 2) are offered the
		// certification screen before any field is checked.
		if (userInfo.authType == 2) {
			new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("温馨提示")
					.setContentText("为了保障您的权益，在发货前请先实名认证")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							startActivityForResult(
									new Intent(mContext,
											FahuoCertificationActivity.class),
									RequestCode.FAHUO_CERTIFICATION_CODE);
						}
					}).show();
			return;
		}

		final String pickupContact = et_faName.getText().toString();
		if (StringUtil.isEmpty(pickupContact)) {
			toast("请输入发货人姓名");
			return;
		}
		final String pickupPhone = et_faPho.getText().toString();
		if (StringUtil.isEmpty(pickupPhone)) {
			toast("请输入发货人电话");
			return;
		}

		if (StringUtil.isEmpty(pickupAddress)) {
			toast("请输入发货地址");
			return;
		}

		final String deliverContact = et_shouName.getText().toString();
		if (StringUtil.isEmpty(deliverContact)) {
			toast("请输入收货人姓名");
			return;
		}
		final String deliverPhone = et_shouPho.getText().toString();
		if (StringUtil.isEmpty(deliverPhone)) {
			toast("请输入收货人电话");
			return;
		}

		// The sender and receiver phones are compared as exact text and must differ.
		if (et_faPho.getText().toString().equals(et_shouPho.getText().toString())) {
			toast("发货人和收货人的电话号码不能一样");
			return;
		}

		if (StringUtil.isEmpty(deliverAddress)) {
			toast("请输入收货地址");
			return;
		}

		if (articleTypeIdParam == 0) {
			toast("请选择物品种类");
			return;
		}

		if (weight <= 0) {
			toast("请输入货物重量");
			return;
		}

		// worth must be non-empty and StringUtil.toInt of it must be above 0, so "0" is rejected.
		worth = et_price.getText().toString();
		if (StringUtil.isEmpty(worth) || StringUtil.toInt(worth) <= 0) {
			toast("请输入声明估值");
			return;
		}

		note = et_remark.getText().toString();

		// Applies the same ordering rule as the picker listeners, and only when a delivery day is
		// set. It rejects a later pickup day, a same-day pickup time with no delivery time, and a
		// same-day pair where DateUtil.getDifferMinute(delivery, pickup) is above 0. An immediate
		// pickup has day -1, below every delivery day, so it always passes. A ParseException is
		// printed and the order continues.
		try {
			if (deliverTimeDay != -1) {
				if (pickupTimeDay > deliverTimeDay
						|| (pickupTimeDay == deliverTimeDay
								&& StringUtil.isNotEmpty(pickupTimeString) && StringUtil
									.isEmpty(deliverTimeString))
						|| (pickupTimeDay == deliverTimeDay
								&& StringUtil.isNotEmpty(deliverTimeString)
								&& StringUtil.isNotEmpty(pickupTimeString) && DateUtil
									.getDifferMinute(dfTime.parse(deliverTimeString.replace("点", ":")),
											dfTime.parse(pickupTimeString.replace("点", ":"))) > 0)) {
					toast("送达时间不能早于取货时间");
					return;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The quote callback copies the form into CompleteOrderActivity's static fields and opens
		// that screen; totalPrice starts as the base cost parsed to a double. Nothing is copied
		// and no screen opens unless the request calls back.
		BaseRequest.CallBack<BaseCostBean> costCallBack = new BaseRequest.CallBack<BaseCostBean>() {

			@Override
			public void onCallBack(BaseCostBean obj) {
				CompleteOrderActivity.orderType = 1;// 订单类型（1：跑腿下单）

				CompleteOrderActivity.pickupContact = pickupContact;// 发货人联系人
				CompleteOrderActivity.pickupPhone = pickupPhone;// 发货人联系人电话
				CompleteOrderActivity.pickupAddress = pickupAddress;
				CompleteOrderActivity.pickupPoint = pickupPoint;
				CompleteOrderActivity.deliverContact = deliverContact;
				CompleteOrderActivity.deliverPhone = deliverPhone;
				CompleteOrderActivity.deliverAddress = deliverAddress;
				CompleteOrderActivity.deliverPoint = deliverPoint;
				CompleteOrderActivity.articleTypeIdParam = articleTypeIdParam;
				CompleteOrderActivity.pic1 = pic1;
				CompleteOrderActivity.pic2 = pic2;
				CompleteOrderActivity.pic3 = pic3;
				CompleteOrderActivity.pic4 = pic4;
				CompleteOrderActivity.pickupTimeDay = pickupTimeDay;
				CompleteOrderActivity.pickupTimeString = pickupTimeString;
				CompleteOrderActivity.expiryTimeDay = expiryTimeDay;
				CompleteOrderActivity.expiryTimeString = expiryTimeString;
				CompleteOrderActivity.deliverTimeDay = deliverTimeDay;
				CompleteOrderActivity.deliverTimeString = deliverTimeString;
				CompleteOrderActivity.vehicle = distributionIdParam;
				CompleteOrderActivity.weight = weight;
				CompleteOrderActivity.worth = worth;
				CompleteOrderActivity.note = note;
				CompleteOrderActivity.audio = audio;
				CompleteOrderActivity.audioTime = audioTime;

				CompleteOrderActivity.balance = obj.getBalance();// 余额
				CompleteOrderActivity.baseCost = obj.getBaseCost();// 基本费用
				CompleteOrderActivity.totalPrice = StringUtil.toDouble(obj
						.getBaseCost());

				jump2Activity(CompleteOrderActivity.class);

			}
		};
		// The quote is asked for with the two points, the weight band index, the declared worth
		// and the vehicle value.
		BaseCostRequest br = new BaseCostRequest(mContext, costCallBack);
		br.getCalculateCityExpressCost(pickupPoint, deliverPoint, weight,
				worth, distributionIdParam);

	}

	/**
	 * spinner选中回调
	 * 
	 * @param v
	 * @param position
	 * @param value
	 * @param name
	 */
	@Override
	public void onSpinnerClickListener(WHawkSpinner v, int position,
			int value, String name, int fatherId) {
		// fatherId tells which spinner fired. Value 0 is shown grey (#999999) as an unset choice
		// and any other value dark (#212121). The chosen value goes straight into
		// distributionIdParam or articleTypeIdParam, which doNext and the cost request read.
		if (fatherId == R.id.distribution) {
			distributionIdParam = value;

			if (distributionIdParam == 0) {
				distribution.setTextColor(Color.parseColor("#999999"));
			} else {
				distribution.setTextColor(Color.parseColor("#212121"));
			}
		} else if (fatherId == R.id.articleType) {
			articleTypeIdParam = value;

			if (articleTypeIdParam == 0) {
				ws_articleType.setTextColor(Color.parseColor("#999999"));
			} else {
				ws_articleType.setTextColor(Color.parseColor("#212121"));
			}

		}
	}

	/**
	 * 下拉框添加数据
	 * 
	 * @param name
	 * @param node
	 * @param list
	 */
	private void addItem(String name, int node, List<Map<String, Object>> list) {
		// Each row is a new map with "name" for the label and "value" for the id, appended in call
		// order, so a row's position follows the order of the addItem calls.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("value", node);
		list.add(map);
	}

	/**
	 * 初始化取货时间选择器
	 */
	@SuppressLint("SimpleDateFormat")
	private void initTimePickerTakeTime() {

		// Builds the option lists once. Day 0 ("今天") starts with "立即", paired with a one-item
		// minute list [""], then offers hours from the current hour to 23; days 1 and 2 offer all
		// 24 hours. Every hour gets twelve minutes: 00, 05 … 55. At 14:20, for example, today's
		// hours are 立即, 14点 … 23点, so the 14:00 slot is still offered.
		if (!isFirstTakeTime) {

			pwOptionsTakeTime = new OptionsPopupWindow(this);

			options1ItemsTakeTime = new ArrayList<String>();
			options2ItemsTakeTime = new ArrayList<List<String>>();
			options3ItemsTakeTime = new ArrayList<List<List<String>>>();
			options1ItemsTakeTime.add("今天");
			options1ItemsTakeTime.add("明天");
			options1ItemsTakeTime.add("后天");

			// 今天的小时从当前小时开始
			List<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("立即");
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);

			// The hour comes from the device clock at build time, so today's hour list does not
			// change while the screen stays open.
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			int currentHour = StringUtil.toInt(sdf.format(new Date()));

			for (int i = currentHour; i < 24; i++) {
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_01.add(s);

				List<String> options3Items_01_03 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}
					options3Items_01_03.add(ss);
					j += 5;
				}
				options3Items_01.add(options3Items_01_03);// 添加分钟
			}

			// 明天&后天选项
			List<String> options2Items_02 = new ArrayList<String>();
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			// Hours are zero-padded to two digits with the "点" suffix, e.g. 7 becomes "07点", which
			// the listener later turns into "07:".
			for (int i = 0; i < 24; i++) {// 循环添加小时
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_02.add(s);

				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}

					options3Items_02_02.add(ss);
					j += 5;
				}
				options3Items_02.add(options3Items_02_02);// 添加分钟
			}

			// Tomorrow and the day after share the same hour and minute list objects, so a change
			// to one shows in both.
			options2ItemsTakeTime.add(options2Items_01);
			options2ItemsTakeTime.add(options2Items_02);
			options2ItemsTakeTime.add(options2Items_02);

			options3ItemsTakeTime.add(options3Items_01);
			options3ItemsTakeTime.add(options3Items_02);
			options3ItemsTakeTime.add(options3Items_02);

			isFirstTakeTime = true;

		}

		// 三级联动效果
		pwOptionsTakeTime.setPicker(options1ItemsTakeTime,
				options2ItemsTakeTime, options3ItemsTakeTime, true);
		// 设置选择的三级单位
		pwOptionsTakeTime.setLabels("", "", "");
		// 设置winder初始停留的位置
		pwOptionsTakeTime.setSelectOptions(0, 0, 0);
		// 设置监听
		pwOptionsTakeTime
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {

						// Builds the label as day + hour + minute with "点" replaced by ":". For
						// example, (1, 9, 6) gives "明天" + "09:" + "30" = "明天09:30". Any label
						// containing "立即" is shortened to just "立即".
						String tx = options1ItemsTakeTime.get(options1)
								+ options2ItemsTakeTime.get(options1)
										.get(option2).replace("点", ":")
								+ options3ItemsTakeTime.get(options1)
										.get(option2).get(options3);
						if (tx.indexOf("立即") != -1) {
							tx = "立即";
						}

						// Picking "立即" sets the day to -1; otherwise the day label maps to 0, 1 or
						// 2.
						if (options2ItemsTakeTime.get(options1).get(option2)
								.indexOf("立即") != -1) {
							pickupTimeDay = -1;// 立即取货
						} else {
							if (options1ItemsTakeTime.get(options1).indexOf(
									"今天") != -1) {
								pickupTimeDay = 0;
							} else if (options1ItemsTakeTime.get(options1)
									.indexOf("明天") != -1) {
								pickupTimeDay = 1;
							} else if (options1ItemsTakeTime.get(options1)
									.indexOf("后天") != -1) {
								pickupTimeDay = 2;
							}
						}

						// Stores just the hour and minute, e.g. "09:30", which dfTime can parse.
						// For "立即" the stored value is "立即", because its minute entry is empty.
						pickupTimeString = options2ItemsTakeTime
								.get(options1).get(option2).replace("点", ":")
								+ options3ItemsTakeTime.get(options1)
										.get(option2).get(options3);

						try {
							// Rejects a pickup that would fall after the chosen delivery, using
							// the same three conditions as doNext.
							if (deliverTimeDay != -1) {
								if (pickupTimeDay > deliverTimeDay
										|| (pickupTimeDay == deliverTimeDay
												&& StringUtil
														.isNotEmpty(pickupTimeString) && StringUtil
													.isEmpty(deliverTimeString))
										|| (pickupTimeDay == deliverTimeDay
												&& StringUtil
														.isNotEmpty(deliverTimeString)
												&& StringUtil
														.isNotEmpty(pickupTimeString) && DateUtil
													.getDifferMinute(
															dfTime.parse(deliverTimeString),
															dfTime.parse(pickupTimeString)) > 0)) {
									toast("送达时间不能早于取货时间");
									// On rejection the last accepted pickup pick is put back, and
									// the label is not updated. Before any pick has been accepted,
									// the pickup goes back to immediate.
									if (StringUtil
											.isNotEmpty(pickupTimeStringBefore)) {
										pickupTimeDay = pickupTimeDayBefore;
										pickupTimeString = pickupTimeStringBefore;
									} else {
										pickupTimeDay = -1;
										pickupTimeString = null;
									}
									return;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// An immediate pickup greys both labels and shows "不限" for expiry; a timed
						// pickup shows its own label in both.
						if (pickupTimeDay == -1) {
							tv_takeTime.setTextColor(Color.parseColor("#999999"));
							tv_expiryTime
									.setTextColor(Color.parseColor("#999999"));
							tv_expiryTime.setText("不限");
						} else {
							tv_takeTime.setTextColor(Color.parseColor("#212121"));
							tv_expiryTime
									.setTextColor(Color.parseColor("#212121"));
							tv_expiryTime.setText(tx);
						}

						// Each accepted pickup overwrites any expiry picked before it.
						expiryTimeDay = pickupTimeDay;// 默认时效时间等于取货时间
						expiryTimeString = pickupTimeString;// 默认时效时间等于取货时间

						tv_takeTime.setText(tx);

						// Only accepted picks reach this point, so the Before pair holds the last
						// pick that passed the check.
						pickupTimeDayBefore = pickupTimeDay;
						pickupTimeStringBefore = pickupTimeString;
					}
				});
	}

	/**
	 * 初始化时效时间选择器
	 */
	@SuppressLint("SimpleDateFormat")
	private void initTimePickerExpiryTime() {

		// Same structure as the pickup picker, except that today's first hour entry is "不限"
		// instead of "立即".
		if (!isFirstExpiryTime) {

			pwOptionsExpiryTime = new OptionsPopupWindow(this);

			options1ItemsExpiryTime = new ArrayList<String>();
			options2ItemsExpiryTime = new ArrayList<List<String>>();
			options3ItemsExpiryTime = new ArrayList<List<List<String>>>();
			options1ItemsExpiryTime.add("今天");
			options1ItemsExpiryTime.add("明天");
			options1ItemsExpiryTime.add("后天");

			// 今天的小时从当前小时开始
			List<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("不限");
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);

			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			int currentHour = StringUtil.toInt(sdf.format(new Date()));

			for (int i = currentHour; i < 24; i++) {
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_01.add(s);

				List<String> options3Items_01_03 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}
					options3Items_01_03.add(ss);
					j += 5;
				}
				options3Items_01.add(options3Items_01_03);// 添加分钟
			}

			// 明天&后天选项
			List<String> options2Items_02 = new ArrayList<String>();
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			for (int i = 0; i < 24; i++) {// 循环添加小时
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_02.add(s);

				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}

					options3Items_02_02.add(ss);
					j += 5;
				}
				options3Items_02.add(options3Items_02_02);// 添加分钟
			}

			options2ItemsExpiryTime.add(options2Items_01);
			options2ItemsExpiryTime.add(options2Items_02);
			options2ItemsExpiryTime.add(options2Items_02);

			options3ItemsExpiryTime.add(options3Items_01);
			options3ItemsExpiryTime.add(options3Items_02);
			options3ItemsExpiryTime.add(options3Items_02);

			isFirstExpiryTime = true;

		}

		// 三级联动效果
		pwOptionsExpiryTime.setPicker(options1ItemsExpiryTime,
				options2ItemsExpiryTime, options3ItemsExpiryTime, true);
		// 设置选择的三级单位
		pwOptionsExpiryTime.setLabels("", "", "");
		// 设置winder初始停留的位置
		pwOptionsExpiryTime.setSelectOptions(0, 0, 0);
		// 设置监听
		pwOptionsExpiryTime
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {

						String tx = options1ItemsExpiryTime.get(options1)
								+ options2ItemsExpiryTime.get(options1)
										.get(option2).replace("点", ":")
								+ options3ItemsExpiryTime.get(options1)
										.get(option2).get(options3);
						// Picking "不限" sets expiryTimeDay to -1 and the label to "不限"; expiry
						// picks are never checked against pickup or delivery.
						if (tx.indexOf("不限") != -1) {
							tx = "不限";
						}

						if (options2ItemsExpiryTime.get(options1).get(option2)
								.indexOf("不限") != -1) {
							expiryTimeDay = -1;// 不限时效
						} else {
							if (options1ItemsExpiryTime.get(options1).indexOf(
									"今天") != -1) {
								expiryTimeDay = 0;
							} else if (options1ItemsExpiryTime.get(options1)
									.indexOf("明天") != -1) {
								expiryTimeDay = 1;
							} else if (options1ItemsExpiryTime.get(options1)
									.indexOf("后天") != -1) {
								expiryTimeDay = 2;
							}
						}
						// For example, "明天" + "18点" + "45" stores "18:45" and shows "明天18:45".
						expiryTimeString = options2ItemsExpiryTime.get(options1)
								.get(option2).replace("点", ":")
								+ options3ItemsExpiryTime.get(options1)
										.get(option2).get(options3);

						if (expiryTimeDay == -1) {
							tv_expiryTime.setTextColor(Color
									.parseColor("#999999"));
						} else {
							tv_expiryTime.setTextColor(Color
									.parseColor("#212121"));
						}
						tv_expiryTime.setText(tx);
					}
				});
	}

	/**
	 * 初始化送达时间选择器
	 */
	@SuppressLint("SimpleDateFormat")
	private void initTimePickerServiceTime() {

		// Same lists as the expiry picker, with "不限" as today's first entry, meaning no delivery
		// time.
		if (!isFirstServiceTime) {

			pwOptionsServiceTime = new OptionsPopupWindow(this);

			options1ItemsServiceTime = new ArrayList<String>();
			options2ItemsServiceTime = new ArrayList<List<String>>();
			options3ItemsServiceTime = new ArrayList<List<List<String>>>();
			options1ItemsServiceTime.add("今天");
			options1ItemsServiceTime.add("明天");
			options1ItemsServiceTime.add("后天");

			// 今天的小时从当前小时开始
			List<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("不限");
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);

			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			int currentHour = StringUtil.toInt(sdf.format(new Date()));

			for (int i = currentHour; i < 24; i++) {
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_01.add(s);

				List<String> options3Items_01_03 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}
					options3Items_01_03.add(ss);
					j += 5;
				}
				options3Items_01.add(options3Items_01_03);// 添加分钟
			}

			// 明天&后天选项
			List<String> options2Items_02 = new ArrayList<String>();
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			for (int i = 0; i < 24; i++) {// 循环添加小时
				// 小时
				String s = "";
				if (i < 10) {
					s = "0" + i + "点";
				} else {
					s = i + "点";
				}
				options2Items_02.add(s);

				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60;) {
					// 分钟
					String ss = "";
					if (j < 10) {
						ss = "0" + j;
					} else {
						ss = j + "";
					}

					options3Items_02_02.add(ss);
					j += 5;
				}
				options3Items_02.add(options3Items_02_02);// 添加分钟
			}

			options2ItemsServiceTime.add(options2Items_01);
			options2ItemsServiceTime.add(options2Items_02);
			options2ItemsServiceTime.add(options2Items_02);

			options3ItemsServiceTime.add(options3Items_01);
			options3ItemsServiceTime.add(options3Items_02);
			options3ItemsServiceTime.add(options3Items_02);

			isFirstServiceTime = true;

		}

		// 三级联动效果
		pwOptionsServiceTime.setPicker(options1ItemsServiceTime,
				options2ItemsServiceTime, options3ItemsServiceTime, true);
		// 设置选择的三级单位
		pwOptionsServiceTime.setLabels("", "", "");
		// 设置winder初始停留的位置
		pwOptionsServiceTime.setSelectOptions(0, 0, 0);
		// 设置监听
		pwOptionsServiceTime
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {

						String tx = options1ItemsServiceTime.get(options1)
								+ options2ItemsServiceTime.get(options1)
										.get(option2).replace("点", ":")
								+ options3ItemsServiceTime.get(options1)
										.get(option2).get(options3);
						if (tx.indexOf("不限") != -1) {
							tx = "不限";
						}

						// "不限" sets deliverTimeDay to -1, which turns off the ordering check here
						// and in doNext.
						if (options2ItemsServiceTime.get(options1).get(option2)
								.indexOf("不限") != -1) {
							deliverTimeDay = -1;// 不限送达时间
						} else {
							if (options1ItemsServiceTime.get(options1).indexOf(
									"今天") != -1) {
								deliverTimeDay = 0;
							} else if (options1ItemsServiceTime.get(options1)
									.indexOf("明天") != -1) {
								deliverTimeDay = 1;
							} else if (options1ItemsServiceTime.get(options1)
									.indexOf("后天") != -1) {
								deliverTimeDay = 2;
							}
						}

						// For example, day 0, hour "16点" and minute "15" give deliverTimeString
						// "16:15" and deliverTimeDay 0.
						deliverTimeString = options2ItemsServiceTime
								.get(options1).get(option2).replace("点", ":")
								+ options3ItemsServiceTime.get(options1)
										.get(option2).get(options3);

						try {
							// Same check as the pickup listener. A rejected pick falls back to the
							// last accepted delivery pick, or to no delivery time (-1, null) if
							// none was accepted, and the label keeps its old text.
							if (deliverTimeDay != -1) {
								if (pickupTimeDay > deliverTimeDay
										|| (pickupTimeDay == deliverTimeDay
												&& StringUtil
														.isNotEmpty(pickupTimeString) && StringUtil
													.isEmpty(deliverTimeString))
										|| (pickupTimeDay == deliverTimeDay
												&& StringUtil
														.isNotEmpty(deliverTimeString)
												&& StringUtil
														.isNotEmpty(pickupTimeString) && DateUtil
													.getDifferMinute(
															dfTime.parse(deliverTimeString),
															dfTime.parse(pickupTimeString)) > 0)) {
									toast("送达时间不能早于取货时间");
									if (StringUtil
											.isNotEmpty(deliverTimeStringBefore)) {
										deliverTimeDay = deliverTimeDayBefore;
										deliverTimeString = deliverTimeStringBefore;
									} else {
										deliverTimeDay = -1;
										deliverTimeString = null;
									}
									return;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// The label turns grey for no delivery time and dark otherwise; it is only
						// updated after the check passes.
						if (deliverTimeDay == -1) {
							tv_serviceTime.setTextColor(Color
									.parseColor("#999999"));
						} else {
							tv_serviceTime.setTextColor(Color
									.parseColor("#212121"));
						}
						tv_serviceTime.setText(tx);
						// Records the accepted pick so a later rejection can restore it.
						deliverTimeDayBefore = deliverTimeDay;
						deliverTimeStringBefore = deliverTimeString;
					}
				});
	}

	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// imgPath carries across the fall-through cases below: the album branch sets it, and
		// otherwise it is filled with the camera's temp file.
		String imgPath = null;
		switch (requestCode) {
		// There is no break between the first three cases, so an album result also runs the path
		// lookup, compression and upload steps that follow.
		case RequestCode.RESULT_ALBUM:
			// 从sdcard中取图
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				@SuppressWarnings("unused")
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
			}
			// 继续取得图片路径并上传
		case RequestCode.RESULT_ALBUM__ABOVE:
			// Resolves the picked image's file path from its content Uri through
			// ArticleTypePhotoUtil.getPath.
			if (resultCode == RESULT_OK) {
				imgPath = ArticleTypePhotoUtil.getPath(this, data.getData());
			}
			// 继续压缩并上传
		case RequestCode.RESULT_CAMERA:
			// If imgPath is still empty, the image is read from Constants.SDCARD_IMG_PATH plus
			// ArticleTypePhotoUtil.mTempName. It is compressed into a new file named by the
			// current time in milliseconds plus ".jpg", then the photo dialog is hidden and
			// uploadPic sends the compressed copy.
			if (resultCode == RESULT_OK) {
				if (StringUtil.isEmpty(imgPath)) {
					imgPath = Constants.SDCARD_IMG_PATH
							+ ArticleTypePhotoUtil.mTempName;
				}
				// 压缩图片后上传
				String tempPic = Constants.SDCARD_IMG_PATH
						+ System.currentTimeMillis() + ".jpg";

				ArticleTypePhotoUtil.ImageZipStr(imgPath, tempPic);

				ArticleTypePhotoUtil.hidePhotoDiag();
				uploadPic(tempPic);
			}
			break;
		// A null result clears both flags and stops without reading any contact.
		case RequestCode.CONTENT_PHONE_BOOK:
			// 读取联系人
			if (data == null) {
				isClickFaPhoBook = false;
				isClickShouPhoBook = false;
				break;
			}
			Uri uri = data.getData();
			String id = null;
			ContentResolver cr = getContentResolver();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(uri, null, null, null, null);
			// The first row of the picked contact gives the display name, which fills the sender
			// or receiver name according to the flag, and the _ID used to look up phone numbers.
			cursor.moveToFirst();
			// 获取联系人姓名
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			if (StringUtil.isNotEmpty(name)) {
				if (isClickFaPhoBook) {
					et_faName.setText(name);
				} else if (isClickShouPhoBook) {
					et_shouName.setText(name);
				}
			}

			// 获取联系人id
			id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			// 获取联系人电话号码
			Cursor phoneNumCursor = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { String.valueOf(id) }, null);

			// Each non-empty number overwrites the target field with spaces removed, e.g. "12 34
			// 56" becomes "123456", so when a contact has several numbers the last one stays.
			// Before each write, if the two phone fields already hold the same text, the message
			// is shown and the method returns at once, skipping the flag reset and the super call.
			while (phoneNumCursor.moveToNext()) {
				String phoneNumber = phoneNumCursor
						.getString(phoneNumCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (StringUtil.isNotEmpty(phoneNumber)) {
					if (et_faPho.getText().toString()
							.equals(et_shouPho.getText().toString())) {
						toast("发货人和收货人的电话号码不能一样");
						return;
					}
					if (isClickFaPhoBook) {
						et_faPho.setText(phoneNumber.replace(" ", ""));
					} else if (isClickShouPhoBook) {
						et_shouPho.setText(phoneNumber.replace(" ", ""));
					}

				}
			}

			// Clears whichever flag was set, checking the sender flag first.
			if (isClickFaPhoBook) {
				isClickFaPhoBook = false;
			} else if (isClickShouPhoBook) {
				isClickShouPhoBook = false;
			}

			break;
		case RequestCode.PICK_UP_ADDR:
			// Accepted only when the "point" extra is non-empty, and it must contain ':'. Each
			// half is parsed and formatted with six decimals, e.g. "120.1:30.25" becomes
			// "120.100000:30.250000".
			if (data != null && data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("point"))) {
				tv_pickupAddress.setText(data.getExtras().getString("addr"));
				pickupAddress = data.getExtras().getString("addr");
				pickupPoint = df.format(StringUtil.toDouble(data.getExtras()
						.getString("point").split(":")[0]))
						+ ":"
						+ df.format(StringUtil.toDouble(data.getExtras()
								.getString("point").split(":")[1]));
			}
			break;
		case RequestCode.DELIVER_ADDR:
			// Same parsing as the pickup address, stored in the delivery fields.
			if (data != null && data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("point"))) {
				tv_deliverAddress.setText(data.getExtras().getString("addr"));
				deliverAddress = data.getExtras().getString("addr");
				deliverPoint = df.format(StringUtil.toDouble(data.getExtras()
						.getString("point").split(":")[0]))
						+ ":"
						+ df.format(StringUtil.toDouble(data.getExtras()
								.getString("point").split(":")[1]));
			}
			break;
		case RequestCode.FAHUO_CERTIFICATION_CODE:
			if (data != null
					&& data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("value"))) {
				// Any non-zero "value" marks the user as certified (authType 1), hides the
				// certification entry and lets doNext get past its first check.
				if (StringUtil
						.toInt(data.getExtras().getString("value")) != 0) {
					userInfo.authType = 1;
					tv_go_fahuoCertification.setVisibility(View.GONE);
					v_go_fahuoCertification_line.setVisibility(View.GONE);
					v_default_line.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}

		// Every result that reaches this point is passed on to the superclass after local
		// handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the compressed file. The callback stores the returned URL in the slot given by
	 * picNum at callback time and shows it as a small rounded image; picNum values outside 1 to 4
	 * change nothing.
	 */
	private void uploadPic(String tempPic) {
		BaseRequest.CallBack<String> callBack = new BaseRequest.CallBack<String>() {

			@Override
			public void onCallBack(String obj) {
				if (picNum == 1) {
					pic1 = obj;
					ImageUtil.loadRoundImage(IssuingActivity.this, obj,
							iv_articleTypePic1, ImageUtil.ImageType.ImageTypeSmall);
				} else if (picNum == 2) {
					pic2 = obj;
					ImageUtil.loadRoundImage(IssuingActivity.this, obj,
							iv_articleTypePic2, ImageUtil.ImageType.ImageTypeSmall);
				} else if (picNum == 3) {
					pic3 = obj;
					ImageUtil.loadRoundImage(IssuingActivity.this, obj,
							iv_articleTypePic3, ImageUtil.ImageType.ImageTypeSmall);
				} else if (picNum == 4) {
					pic4 = obj;
					ImageUtil.loadRoundImage(IssuingActivity.this, obj,
							iv_articleTypePic4, ImageUtil.ImageType.ImageTypeSmall);
				}
			}
		};
		UploadFileRequest r = new UploadFileRequest(mContext, callBack);
		r.uploadOrderPic(tempPic);
	}

	/**
	 * Turns a band index into its text. 1 (or anything below 2) gives "1 - 5", and n above 1 gives
	 * (n-1)*5 + " - " + n*5, e.g. 3 gives "10 - 15".
	 */
	private String getWeight(int num) {
		String weight = "1 - 5";
		if (num > 1) {
			int min = (num - 1) * 5;
			int max = num * 5;
			weight = min + " - " + max;
		}
		return weight;
	}

	/**
	 * Inverse of getWeight: reads the lower bound before " - ". A bound of 1 or less maps to 1,
	 * otherwise lower/5 + 1 is used, e.g. "10 - 15" gives 10/5 + 1 = 3.
	 */
	private int getWeightKey(String weight) {
		int num = 1;
		if (StringUtil.toInt(weight.split(" - ")[0]) > 1) {
			num = StringUtil.toInt(weight.split(" - ")[0]) / 5 + 1;
		}
		return num;
	}
}
