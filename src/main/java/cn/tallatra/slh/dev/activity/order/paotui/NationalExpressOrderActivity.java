/*
 * Collects the details of a nationwide express shipment (sender name and phone, pickup address,
 * time window, weight band, express company and an extra bid), keeps a running total price, and
 * hands the order off for payment or creates it directly. init fills the form, either from the
 * static orderDetail when isRepost is set or from userInfo with defaults, and it asks the server
 * for the base cost and discount. Clicks open pickers and sub-screens, and onActivityResult writes
 * their results back into the fields. doSubmit validates the form, fetches the cost again, then
 * copies the state into CompleteOrderActivity's static fields, or sends a CreateOrderRequest when
 * the total is not above zero.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.express.ExpressCodeActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.order.FahuoCertificationActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.BaseCostBean;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.request.BaseCostRequest;
import cn.tallatra.slh.dev.request.CreateOrderRequest;
import cn.tallatra.slh.dev.util.timepicker.OptionsPopupWindow;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Each view id flagged click = true below has a matching case in onClick, so adding a clickable
 * view needs both the flag and a new case there.
 */
@Inject(value = R.layout.a_national_express_order, back = true)
public class NationalExpressOrderActivity extends ClickActivity implements
		TextWatcher {

	@Inject(value = R.id.faName)
	private EditText et_faName;
	@Inject(value = R.id.faPho)
	private EditText et_faPho;
	@Inject(value = R.id.weight)
	private TextView tv_weight;
	@Inject(value = R.id.addPrice)
	private EditText et_addPrice;
	@Inject(value = R.id.totalPrice)
	private TextView tv_totalPrice;
	@Inject(value = R.id.expressCompany, click = true)
	private TextView tv_expressCompany;
	@Inject(value = R.id.takeTime)
	private TextView tv_takeTime;
	@Inject(value = R.id.pickupAddress)
	private TextView tv_pickupAddress;
	@Inject(value = R.id.basePrice)
	private TextView tv_basePrice;
	@Inject(value = R.id.expiryTime)
	private TextView tv_expiryTime;
	@Inject(value = R.id.discount)
	private TextView tv_discount;
	@Inject(value = R.id.go_fahuoCertification, click = true)
	private TextView tv_go_fahuoCertification;
	@Inject(value = R.id.sendGoodsDescribe, click = true)
	private TextView tv_sendGoodsDescribe;
	@Inject(value = R.id.go_fahuoCertification_line)
	private View v_go_fahuoCertification_line;
	@Inject(value = R.id.default_line)
	private View v_default_line;
	@Inject(value = R.id.submit, click = true)
	private Button submit;
	@Inject(value = R.id.weightMinus, click = true)
	private ImageView iv_weightMinus;
	@Inject(value = R.id.weightAdd, click = true)
	private ImageView iv_weightAdd;
	@Inject(value = R.id.faPhoBook, click = true)
	private ImageView iv_faPhoBook;

	@Inject(value = R.id.go_pickupTime, click = true)
	private LinearLayout ll_go_pickupTime;
	@Inject(value = R.id.go_pickupAddress, click = true)
	private LinearLayout ll_go_pickupAddress;
	@Inject(value = R.id.go_lookMatter, click = true)
	private LinearLayout ll_go_lookMatter;
	@Inject(value = R.id.go_expiryTime, click = true)
	private LinearLayout ll_go_expiryTime;

	/**
	 * Weight is kept as a band key, not as kilograms: key 1 is the "1 - 5" band, and each step up
	 * moves the band by 5, as getWeight and getWeightKey convert back and forth.
	 */
	private int weight = 1;
	/**
	 * Formats each half of a picked address point to six decimals before it is stored in
	 * pickupPoint.
	 */
	private DecimalFormat df;
	/**
	 * Formats prices to two decimals for tv_totalPrice.
	 */
	private DecimalFormat dfPrice;
	private String pickupAddress;
	/**
	 * Holds the point string taken from the address screen, as two six-decimal numbers joined by
	 * ":", or the point from orderDetail on a repost.
	 */
	private String pickupPoint;
	private String pickupTimeString;
	private String baseCost;
	private String discount;
	private String expiryTimeString;
	private String expressCompany;
	/**
	 * The whole-number extra bid, read from et_addPrice again at submit time.
	 */
	private int bid;
	/**
	 * These three lists are parallel: index options1 picks a day, options2ItemsTakeTime.get(day)
	 * holds its hours, and options3ItemsTakeTime.get(day).get(hour) holds that hour's minutes.
	 */
	private List<String> options1ItemsTakeTime;
	private List<List<String>> options2ItemsTakeTime;
	private List<List<List<String>>> options3ItemsTakeTime;
	private OptionsPopupWindow pwOptionsTakeTime;
	private List<String> options1ItemsExpiryTime;
	private List<List<String>> options2ItemsExpiryTime;
	private List<List<List<String>>> options3ItemsExpiryTime;
	private OptionsPopupWindow pwOptionsExpiryTime;
	/**
	 * Guards set once the picker lists are built, so a second call to the init methods does not
	 * rebuild the lists for this instance.
	 */
	private boolean isFirstTakeTime;
	private boolean isFirstExpiryTime;
	/**
	 * -1 means "immediately" or not picked yet; 0, 1 and 2 are days ahead of today.
	 */
	private int pickupTimeDay = -1;
	/**
	 * Uses the same day scale as pickupTimeDay, with -1 meaning no limit.
	 */
	private int expiryTimeDay = -1;
	private double totalPrice;
	/**
	 * Set by other code before this screen opens; when it is true, init and doSubmit read the
	 * static orderDetail, so orderDetail must not be null then.
	 */
	public static boolean isRepost;
	public static OrderDetailBean orderDetail;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void init() {
		// The shared list of these screens is created lazily on first use, then this instance is
		// appended to it.
		if (ApplyActivityContainer.countryAct == null) {
			ApplyActivityContainer.countryAct = new LinkedList<>();
		}
		ApplyActivityContainer.countryAct.add(this);
		// An authType of 2 shows the certification entry and its divider in place of the default
		// line; doSubmit checks the same value.
		if (userInfo.authType == 2) {
			tv_go_fahuoCertification.setVisibility(View.VISIBLE);
			v_go_fahuoCertification_line.setVisibility(View.VISIBLE);
			v_default_line.setVisibility(View.GONE);
		} else {
			tv_go_fahuoCertification.setVisibility(View.GONE);
			v_go_fahuoCertification_line.setVisibility(View.GONE);
			v_default_line.setVisibility(View.VISIBLE);
		}
		df = new DecimalFormat("0.000000");
		dfPrice = new DecimalFormat("0.00");
		// The listener is registered before the setText calls further down, so each of those calls
		// fires onTextChanged and recomputes the total from baseCost, the bid and whatever
		// discount has been loaded by then.
		et_addPrice.addTextChangedListener(this);
		initTimePickerTakeTime();
		initTimePickerExpiryTime();
		// Fetches the base cost and discount. The discount is always refreshed, but on a repost
		// the base cost and total from orderDetail are kept.
		BaseCostRequest br = new BaseCostRequest(mContext,
				new BaseRequest.CallBack<BaseCostBean>() {
					@Override
					public void onCallBack(BaseCostBean obj) {
						discount = obj.getDiscount();
						tv_discount.setText(obj.getDiscount());
						if (!isRepost) {
							baseCost = obj.getBaseCost();
							tv_basePrice.setText(obj.getBaseCost());
							tv_totalPrice
									.setText(dfPrice.format(StringUtil
											.toDouble(baseCost)
											+ StringUtil.toDouble(discount)));
						}
					}
				});
		br.getCalculateCountryExpressCost();
		// On a repost every field is taken from the earlier order, and weight is turned back into
		// a band key so that the minus and plus buttons go on from it.
		if (isRepost) {
			et_faName.setText(orderDetail.getPickupContact());
			et_faPho.setText(orderDetail.getPickupPhone());
			baseCost = orderDetail.getBaseCost();
			totalPrice = StringUtil.toDouble(orderDetail.getTotalCost());
			tv_basePrice.setText(baseCost);
			tv_totalPrice.setText(orderDetail.getTotalCost());
			et_addPrice.setText(StringUtil.toString(orderDetail.getBid()));
			pickupAddress = orderDetail.getPickupAddress();
			tv_pickupAddress.setText(pickupAddress);
			pickupPoint = orderDetail.getPickupPoint();
			weight = getWeightKey(orderDetail.getWeight());
			tv_weight.setText(orderDetail.getWeight());
			expressCompany = orderDetail.getExpressCompany();
			tv_expressCompany.setText(expressCompany);
			bid = orderDetail.getBid();
			et_addPrice.setText(StringUtil.toString(bid));
		} else {
			// A new order starts with the user's own name and phone, an empty address and company,
			// the lowest weight band and a bid of 0.
			et_faName.setText(userInfo.realName);
			et_faPho.setText(userInfo.phone);
			pickupAddress = "";
			tv_pickupAddress.setText(pickupAddress);
			pickupPoint = "";
			weight = 1;
			tv_weight.setText(getWeight(weight));
			expressCompany = "";
			tv_expressCompany.setText(expressCompany);
			bid = 0;
			et_addPrice.setText(StringUtil.toString(bid));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.expressCompany:
			startActivityForResult(
					new Intent(mContext, ExpressCodeActivity.class), RequestCode.EXPRESS_CODE);
			break;
		case R.id.go_fahuoCertification:
			startActivityForResult(new Intent(mContext,
					FahuoCertificationActivity.class), RequestCode.FAHUO_CERTIFICATION_CODE);
			break;
		case R.id.go_expiryTime:
			pwOptionsExpiryTime.showAtLocation(tv_expiryTime, Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.sendGoodsDescribe:
			AgreementActivity.type = AgreementActivity.AgreementType.TypeSendNote;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.faPhoBook:
			Intent intentFa = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentFa, RequestCode.CONTENT_PHONE_BOOK);
			break;
		case R.id.go_pickupAddress:
			// These static settings tell SelectAddressActivity which kind of address to pick; they
			// must be set before it starts.
			SelectAddressActivity.isCountrydeliverAddr = false;
			SelectAddressActivity.type = 3;
			startActivityForResult(new Intent(mContext,
					SelectAddressActivity.class), RequestCode.PICK_UP_ADDR);
			break;
		case R.id.go_lookMatter:
			AgreementActivity.type = AgreementActivity.AgreementType.TypeForbidNote;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.go_pickupTime:
			pwOptionsTakeTime
					.showAtLocation(tv_takeTime, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.weightMinus:
			// The weight never drops below 1. The minus icon switches to its disabled image when
			// key 1 is reached, and plus always turns it back on.
			if (weight > 1) {
				iv_weightMinus.setImageResource(R.drawable.kg_minus);
				tv_weight.setText(getWeight(--weight));
				if (weight == 1) {
					iv_weightMinus
							.setImageResource(R.drawable.kg_minus_invalid);
				}
			} else {
				iv_weightMinus.setImageResource(R.drawable.kg_minus_invalid);
			}
			break;
		case R.id.weightAdd:
			iv_weightMinus.setImageResource(R.drawable.kg_minus);
			tv_weight.setText(getWeight(++weight));
			break;
		}
	}

	private void doSubmit() {
		// While authType is 2 the form is not checked at all; the user can only confirm, which
		// opens certification, and FAHUO_CERTIFICATION_CODE in onActivityResult later clears that
		// state.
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
							startActivityForResult(new Intent(mContext,
									FahuoCertificationActivity.class), RequestCode.FAHUO_CERTIFICATION_CODE);
						}
					}).show();
		} else {
			// The checks run in form order and stop at the first empty value with a toast, so the
			// user sees only one message at a time.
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
				toast("请输入取货地址");
				return;
			}
			if (weight <= 0) {
				toast("请输入货物重量");
				return;
			}
			if (StringUtil.isEmpty(expressCompany)) {
				toast("请输入快递公司");
				return;
			}
			// The bid is read again from the text box here, since typing only changes the shown
			// total and not this field.
			bid = StringUtil.toInt(et_addPrice.getText().toString());
			// The cost is fetched again before leaving so that the balance in the response can be
			// passed along; nothing moves on until this callback runs.
			BaseCostRequest br = new BaseCostRequest(mContext,
					new BaseRequest.CallBack<BaseCostBean>() {
						@Override
						public void onCallBack(BaseCostBean obj) {
							CompleteOrderActivity.orderType = 2;
							CompleteOrderActivity.pickupContact = pickupContact;
							CompleteOrderActivity.pickupPhone = pickupPhone;
							CompleteOrderActivity.pickupAddress = pickupAddress;
							CompleteOrderActivity.pickupPoint = pickupPoint;
							CompleteOrderActivity.pickupTimeDay = pickupTimeDay;
							CompleteOrderActivity.pickupTimeString = pickupTimeString;
							CompleteOrderActivity.expiryTimeDay = expiryTimeDay;
							CompleteOrderActivity.expiryTimeString = expiryTimeString;
							CompleteOrderActivity.weight = weight;
							CompleteOrderActivity.expressCompany = expressCompany;
							CompleteOrderActivity.bid = bid;
							CompleteOrderActivity.baseCost = baseCost;
							// CompleteOrderActivity reads these static fields when it opens, so
							// every field must be set before jump2Activity below.
							CompleteOrderActivity.balance = obj.getBalance();
							CompleteOrderActivity.totalPrice = StringUtil
									.toDouble(tv_totalPrice.getText()
											.toString());
							// The shown total decides the route: above zero goes to the payment
							// screen, and zero or less creates the order here and opens the
							// success screen with the returned id.
							if (StringUtil.toDouble(tv_totalPrice.getText()
									.toString()) > 0) {
								jump2Activity(CompleteOrderActivity.class);
							} else {
								CreateOrderRequest cr = new CreateOrderRequest(
										mContext, new BaseRequest.CallBack<PayBean>() {
											@Override
											public void onCallBack(PayBean obj) {
												OrderSuccessActivity.orderType = 2;
												OrderSuccessActivity.id = obj
														.getId();
												jump2Activity(OrderSuccessActivity.class);
											}
										});
								// A repost takes point, address, bid and company from orderDetail
								// instead of the current fields, while contact, time, weight and
								// total come from the form.
								if (isRepost) {
									cr.createCountryExpress(orderDetail
											.getPickupPoint(), orderDetail
											.getPickupAddress(), "deliverPoint",
											"deliverAddress", pickupTimeDay,
											pickupTimeString, weight,
											pickupContact, pickupPhone,
											"deliverContact", "deliverPhone",
											0, "note", "audio", 0, orderDetail
													.getBid(), tv_totalPrice
													.getText().toString(), 1,
											"", orderDetail.getExpressCompany(),
											expiryTimeDay, expiryTimeString);
								} else {
									cr.createCountryExpress(pickupPoint,
											pickupAddress, "deliverPoint",
											"deliverAddress", pickupTimeDay,
											pickupTimeString, weight,
											pickupContact, pickupPhone,
											"deliverContact", "deliverPhone",
											0, "note", "audio", 0, bid,
											tv_totalPrice.getText().toString(),
											1, "", expressCompany,
											expiryTimeDay, expiryTimeString);
								}
							}
						}
					});
			br.getCalculateCountryExpressCost();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initTimePickerTakeTime() {
		// The day list is fixed at today, tomorrow and the day after; only today's hours depend on
		// the clock.
		if (!isFirstTakeTime) {
			pwOptionsTakeTime = new OptionsPopupWindow(this);
			options1ItemsTakeTime = new ArrayList<String>();
			options2ItemsTakeTime = new ArrayList<List<String>>();
			options3ItemsTakeTime = new ArrayList<List<List<String>>>();
			options1ItemsTakeTime.add("今天");
			options1ItemsTakeTime.add("明天");
			options1ItemsTakeTime.add("后天");
			// Today's hour list starts with "立即" (immediately), and it is paired with a minute
			// list holding one empty string, so the index positions of hours and minutes still
			// line up.
			List<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("立即");
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);
			// Today's hours start at the current hour: at 14:20 the list is 立即, 14点, 15点 … 23点.
			// The hour is read once, when the lists are built.
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			for (int i = StringUtil.toInt(sdf.format(new Date())); i < 24; i++) {
				if (i < 10) {
					options2Items_01.add("0" + i + "点");
				} else {
					options2Items_01.add(i + "点");
				}
				List<String> options3Items_01_03 = new ArrayList<String>();
				// Minutes run from 00 to 55 in steps of five, 12 entries, zero-padded.
				for (int j = 0; j < 60; j += 5) {
					if (j < 10) {
						options3Items_01_03.add("0" + j);
					} else {
						options3Items_01_03.add(j + "");
					}
				}
				options3Items_01.add(options3Items_01_03);
			}
			List<String> options2Items_02 = new ArrayList<String>();
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			for (int i = 0; i < 24; i++) {
				if (i < 10) {
					options2Items_02.add("0" + i + "点");
				} else {
					options2Items_02.add(i + "点");
				}
				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60; j += 5) {
					if (j < 10) {
						options3Items_02_02.add("0" + j);
					} else {
						options3Items_02_02.add(j + "");
					}
				}
				options3Items_02.add(options3Items_02_02);
			}
			// Tomorrow and the day after share the same full 24-hour list objects, so a change to
			// one list also changes the other.
			options2ItemsTakeTime.add(options2Items_01);
			options2ItemsTakeTime.add(options2Items_02);
			options2ItemsTakeTime.add(options2Items_02);
			options3ItemsTakeTime.add(options3Items_01);
			options3ItemsTakeTime.add(options3Items_02);
			options3ItemsTakeTime.add(options3Items_02);
			isFirstTakeTime = true;
		}
		// The picker gets its lists and labels set and starts on the first entry on each call,
		// even when the lists were not rebuilt.
		pwOptionsTakeTime.setPicker(options1ItemsTakeTime,
				options2ItemsTakeTime, options3ItemsTakeTime, true);
		pwOptionsTakeTime.setLabels("", "", "");
		pwOptionsTakeTime.setSelectOptions(0, 0, 0);
		pwOptionsTakeTime
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// The shown text joins day, hour and minute, turning "点" into ":": picking
						// 明天, 09点, 30 gives "明天09:30", and pickupTimeString becomes "09:30".
						String tx = options1ItemsTakeTime.get(options1)
								+ options2ItemsTakeTime.get(options1)
										.get(option2).replace("点", ":")
								+ options3ItemsTakeTime.get(options1)
										.get(option2).get(options3);
						// Picking 立即 gives "今天立即" plus an empty minute, which is shortened to just
						// "立即"; pickupTimeString then stays "立即".
						if (tx.indexOf("立即") != -1) {
							tx = "立即";
						}
						if (options2ItemsTakeTime.get(options1).get(option2)
								.indexOf("立即") != -1) {
							pickupTimeDay = -1;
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
						pickupTimeString = options2ItemsTakeTime.get(options1)
								.get(option2).replace("点", ":")
								+ options3ItemsTakeTime.get(options1)
										.get(option2).get(options3);
						// Choosing immediate pickup greys both labels and shows the deadline as
						// "不限" (no limit); any real time shows the same text in the deadline.
						if (pickupTimeDay == -1) {
							tv_takeTime.setTextColor(Color.parseColor("#999999"));
							tv_expiryTime.setTextColor(Color.parseColor("#999999"));
							tv_expiryTime.setText("不限");
						} else {
							tv_takeTime.setTextColor(Color.parseColor("#212121"));
							tv_expiryTime.setTextColor(Color.parseColor("#212121"));
							tv_expiryTime.setText(tx);
						}
						// Each pickup choice also resets the deadline to the same day and time, so
						// a deadline picked earlier is overwritten and has to be picked again
						// afterwards.
						expiryTimeDay = pickupTimeDay;
						expiryTimeString = pickupTimeString;
						tv_takeTime.setText(tx);
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	private void initTimePickerExpiryTime() {
		// The lists are built the same way as the pickup picker's, except that today's first entry
		// is "不限" instead of "立即".
		if (!isFirstExpiryTime) {
			pwOptionsExpiryTime = new OptionsPopupWindow(this);
			options1ItemsExpiryTime = new ArrayList<String>();
			options2ItemsExpiryTime = new ArrayList<List<String>>();
			options3ItemsExpiryTime = new ArrayList<List<List<String>>>();
			options1ItemsExpiryTime.add("今天");
			options1ItemsExpiryTime.add("明天");
			options1ItemsExpiryTime.add("后天");
			List<String> options2Items_01 = new ArrayList<String>();
			options2Items_01.add("不限");
			List<List<String>> options3Items_01 = new ArrayList<List<String>>();
			List<String> options3Items_01_01 = new ArrayList<String>();
			options3Items_01_01.add("");
			options3Items_01.add(options3Items_01_01);
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			for (int i = StringUtil.toInt(sdf.format(new Date())); i < 24; i++) {
				if (i < 10) {
					options2Items_01.add("0" + i + "点");
				} else {
					options2Items_01.add(i + "点");
				}
				List<String> options3Items_01_03 = new ArrayList<String>();
				for (int j = 0; j < 60; j += 5) {
					if (j < 10) {
						options3Items_01_03.add("0" + j);
					} else {
						options3Items_01_03.add(j + "");
					}
				}
				options3Items_01.add(options3Items_01_03);
			}
			List<String> options2Items_02 = new ArrayList<String>();
			List<List<String>> options3Items_02 = new ArrayList<List<String>>();
			for (int i = 0; i < 24; i++) {
				if (i < 10) {
					options2Items_02.add("0" + i + "点");
				} else {
					options2Items_02.add(i + "点");
				}
				List<String> options3Items_02_02 = new ArrayList<String>();
				for (int j = 0; j < 60; j += 5) {
					if (j < 10) {
						options3Items_02_02.add("0" + j);
					} else {
						options3Items_02_02.add(j + "");
					}
				}
				options3Items_02.add(options3Items_02_02);
			}
			options2ItemsExpiryTime.add(options2Items_01);
			options2ItemsExpiryTime.add(options2Items_02);
			options2ItemsExpiryTime.add(options2Items_02);
			options3ItemsExpiryTime.add(options3Items_01);
			options3ItemsExpiryTime.add(options3Items_02);
			options3ItemsExpiryTime.add(options3Items_02);
			isFirstExpiryTime = true;
		}
		pwOptionsExpiryTime.setPicker(options1ItemsExpiryTime,
				options2ItemsExpiryTime, options3ItemsExpiryTime, true);
		pwOptionsExpiryTime.setLabels("", "", "");
		pwOptionsExpiryTime.setSelectOptions(0, 0, 0);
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
						// Choosing 不限 shows just "不限" and sets expiryTimeDay to -1, which greys
						// the label; a real time such as "后天18:05" sets day 2.
						if (tx.indexOf("不限") != -1) {
							tx = "不限";
						}
						if (options2ItemsExpiryTime.get(options1).get(option2)
								.indexOf("不限") != -1) {
							expiryTimeDay = -1;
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
						// Like pickupTimeString, this keeps only the time part, for example
						// "18:05", with the day carried in expiryTimeDay.
						expiryTimeString = options2ItemsExpiryTime
								.get(options1).get(option2).replace("点", ":")
								+ options3ItemsExpiryTime.get(options1)
										.get(option2).get(options3);
						if (expiryTimeDay == -1) {
							tv_expiryTime.setTextColor(Color.parseColor("#999999"));
						} else {
							tv_expiryTime.setTextColor(Color.parseColor("#212121"));
						}
						tv_expiryTime.setText(tx);
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case checks its own extras, so a cancelled screen that returns no data leaves the
		// form as it was; resultCode is never read.
		switch (requestCode) {
		case RequestCode.CONTENT_PHONE_BOOK:
			if (data == null) {
				break;
			}
			Uri uri = data.getData();
			ContentResolver cr = getContentResolver();
			// The picked contact's row gives the display name and _ID, and the _ID is then used to
			// query that contact's phone rows.
			Cursor cursor = managedQuery(uri, null, null, null, null);
			cursor.moveToFirst();
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			if (StringUtil.isNotEmpty(name)) {
				et_faName.setText(name);
			}
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ " = ?", new String[] { contactId }, null);
			// Every phone row is visited and each non-empty number overwrites the last, so a
			// contact with several numbers ends up with the last one, spaces removed.
			while (phone.moveToNext()) {
				String phoneNum = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				if (StringUtil.isNotEmpty(phoneNum)) {
					et_faPho.setText(phoneNum.replace(" ", ""));
				}
			}
			phone.close();
			break;
		case RequestCode.PICK_UP_ADDR:
			// The address is taken only when a non-empty "point" comes back; otherwise the old
			// address and point stay.
			if (data != null && data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("point"))) {
				tv_pickupAddress.setText(data.getExtras().getString("addr"));
				pickupAddress = data.getExtras().getString("addr");
				// The point is split on ":" and each half reformatted: "30.5:120.25" becomes
				// "30.500000:120.250000". This relies on at least one ":" being present.
				pickupPoint = df
						.format(StringUtil.toDouble(data.getExtras()
								.getString("point").split(":")[0]))
						+ ":"
						+ df.format(StringUtil.toDouble(data.getExtras()
								.getString("point").split(":")[1]));
			}
			break;
		case RequestCode.EXPRESS_CODE:
			// The company name is accepted only when "value" parses to a non-zero int; the same
			// rule gates the certification result below.
			if (data != null
					&& data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("value"))
					&& StringUtil.toInt(data.getExtras().getString("value")) != 0) {
				tv_expressCompany.setText(data.getExtras().getString("name"));
				expressCompany = data.getExtras().getString("name");
			}
			break;
		case RequestCode.FAHUO_CERTIFICATION_CODE:
			if (data != null
					&& data.getExtras() != null
					&& StringUtil.isNotEmpty(data.getExtras().getString("value"))
					&& StringUtil.toInt(data.getExtras().getString("value")) != 0) {
				// Setting authType to 1 lets the next doSubmit skip the certification prompt and
				// hides the certification entry again.
				userInfo.authType = 1;
				tv_go_fahuoCertification.setVisibility(View.GONE);
				v_go_fahuoCertification_line.setVisibility(View.GONE);
				v_default_line.setVisibility(View.VISIBLE);
			}
			break;
		}
		// The parent handler runs after every case, including request codes this switch does not
		// handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps a band key to its label: 1 gives "1 - 5", 2 gives "5 - 10", 3 gives "10 - 15", so the
	 * end is always key × 5.
	 */
	private String getWeight(int weightKey) {
		String weightValue = "1 - 5";
		if (weightKey > 1) {
			int start = (weightKey - 1) * 5;
			int end = weightKey * 5;
			weightValue = new StringBuilder(String.valueOf(start)).append(" - ").append(end)
					.toString();
		}
		return weightValue;
	}

	private int getWeightKey(String weightValue) {
		int weightKey = 1;
		// Reverses getWeight by reading the first number: "10 - 15" gives 10 / 5 + 1 = 3, while "1
		// - 5" stays at key 1 because 1 is not above 1.
		if (StringUtil.toInt(weightValue.split(" - ")[0]) > 1) {
			weightKey = StringUtil.toInt(weightValue.split(" - ")[0]) / 5 + 1;
		}
		return weightKey;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * The total is recomputed on each change of the bid: base cost plus bid (its whole part, 0 when
	 * empty) plus discount, shown to two decimals. For example, 10 + 3 + 2 gives "15.00".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String addPrice = et_addPrice.getText().toString();
		totalPrice = StringUtil.toDouble(baseCost)
				+ StringUtil.toInt(addPrice) + StringUtil.toDouble(discount);
		tv_totalPrice.setText(dfPrice.format(totalPrice));
	}
}
