/*
 * Shows one plane's details, takes a quantity, buyer, phone, flight date and payment method, then
 * creates an order and hands it to the chosen payment flow. init fetches details for the static id
 * set by the caller, and the response fills the views and stores balance and price, which later
 * drive totalPrice and the balance warning. onClick switches payType (1 yue, 2 zhifubao, 3 weixin,
 * 4 yinlian) and changes num. doSubmit validates the form and sends CreateOrderRequest, whose
 * callback goes to Alipay through PayUtil, UnionPay through UPPayAssistEx, or straight to
 * OrderSuccessActivity. onActivityResult handles the contact picker and payment results.
 */
package cn.tallatra.slh.dev.activity.index.plane;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.paotui.OrderSuccessActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.bean.PlaneBean;
import cn.tallatra.slh.dev.request.CreateOrderRequest;
import cn.tallatra.slh.dev.request.PlaneDetailRequest;
import cn.tallatra.slh.dev.util.DateTimePickDialogUtil;
import cn.tallatra.slh.dev.util.PayPwdUtil;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.LinkedList;

@Inject(value = R.layout.a_plane_detail, back = true)
public class PlaneDetailActivity extends ClickActivity {

    @Inject(R.id.title)
    private TextView tv_title;
    @Inject(R.id.name)
    private TextView tv_name;
    @Inject(R.id.length)
    private TextView tv_length;
    @Inject(R.id.distance)
    private TextView tv_distance;
    @Inject(R.id.route)
    private TextView tv_route;
    @Inject(R.id.price)
    private TextView tv_price;
    @Inject(R.id.totalPrice)
    private TextView tv_totalPrice;
    @Inject(R.id.note)
    private TextView tv_note;
    @Inject(R.id.num)
    private TextView tv_num;

    @Inject(R.id.balance_not_enough)
    private TextView tv_balance_not_enough;

    @Inject(R.id.wx_check)
    private ImageView iv_wx_check;
    @Inject(R.id.yl_check)
    private ImageView iv_yl_check;
    @Inject(R.id.zfb_check)
    private ImageView iv_zfb_check;
    @Inject(R.id.yue_check)
    private ImageView iv_yue_check;

    @Inject(R.id.weixin)
    private FrameLayout fl_weixin;

    @Inject(value = R.id.zhifubao, click = true)
    private FrameLayout fl_zhifubao;

    @Inject(value = R.id.yue, click = true)
    private FrameLayout fl_yue;

    @Inject(value = R.id.yinlian, click = true)
    private FrameLayout fl_yinlian;

    @Inject(R.id.buyer)
    private EditText et_buyer;

    @Inject(R.id.phone)
    private EditText et_phone;

    @Inject(value = R.id.phoBook, click = true)
    private ImageView iv_phoBook;

    @Inject(value = R.id.submit, click = true)
    private Button submit;

    @Inject(value = R.id.date, click = true)
    private TextView tv_date;

    @Inject(value = R.id.numMinus, click = true)
    private ImageView iv_numMinus;

    @Inject(value = R.id.numAdd, click = true)
    private ImageView iv_numAdd;

    /**
     * Both come as strings from the detail response and stay null until its callback runs.
     */
    private String balance;
    private String price;
    /**
     * Always num times the unit price, e.g. price "12.5" with num 3 gives 37.5, displayed as
     * "37.50" through df.
     */
    private double totalPrice;
    /**
     * Selected payment method: 1 yue, 2 zhifubao, 3 weixin, 4 yinlian. It picks the branch in the
     * order callback and decides whether a payment password is asked first.
     */
    private int payType = 1;
    /**
     * Ticket count, kept between 1 and 99 by the minus and add buttons.
     */
    private int num = 1;
    private DecimalFormat df;
    /**
     * Must be assigned by the caller before this activity starts; init reads it once to fetch
     * details and doSubmit sends it with the order.
     */
    public static long id;
    /**
     * Set from the order response and read later when a payment result arrives, so the success
     * screen gets the right order.
     */
    private long orderId;
    /**
     * Passed as the mode argument to UPPayAssistEx.startPay.
     */
    private final String serverMode = "00";

    @Override
    protected void init() {
        // Whichever plane screen starts first creates the shared list; adding this screen lets the
        // payment-failure paths finish every plane screen at once.
        if (ApplyActivityContainer.planeAct == null) {
            ApplyActivityContainer.planeAct = new LinkedList<>();
        }
        ApplyActivityContainer.planeAct.add(this);
        // Two fixed decimals for displayed totals, e.g. 37.5 becomes "37.50".
        df = new DecimalFormat("0.00");
        // Buyer and phone start from userInfo; the user can edit them or fill them from the
        // contact picker.
        et_buyer.setText(userInfo.realName);
        et_phone.setText(userInfo.phone);

        PlaneDetailRequest pr = new PlaneDetailRequest(mContext, new BaseRequest.CallBack<PlaneBean>() {
            @Override
            public void onCallBack(PlaneBean obj) {
                // Defaults to yue when the balance covers one unit price, otherwise to zhifubao
                // with the warning shown. Both branches set one frame checked and the other three
                // unchecked, so exactly one method looks selected.
                if (StringUtil.toDouble(obj.getBalance()) >= StringUtil.toDouble(obj.getPrice())) {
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

                balance = obj.getBalance();
                price = obj.getPrice();
                // Uses the current num, so a quantity changed before the response arrived is still
                // counted in totalPrice.
                totalPrice = StringUtil.toDouble(price) * num;

                tv_title.setText(obj.getName());
                tv_name.setText(obj.getName());
                tv_length.setText(obj.getLength());
                tv_distance.setText(obj.getDistance());
                // Full-width spaces indent the first line of the route text.
                tv_route.setText("　　　" + obj.getRoute());
                tv_price.setText(obj.getPrice());
                tv_totalPrice.setText(obj.getPrice());
                tv_note.setText(obj.getNote());
            }
        });
        // Sends the request for the static id; the callback above runs once the response arrives.
        pr.getPlaneDetail(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                doSubmit();
                break;
            // Choosing yue is refused while the balance is below totalPrice, and the previously
            // selected method stays as it was.
            case R.id.yue:
                if (StringUtil.toDouble(balance) < totalPrice) {
                    tv_balance_not_enough.setVisibility(View.VISIBLE);
                    toast("余额不足，请使用其他支付方式");
                } else {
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
                }
                break;
            // Each method branch sets payType, checks its own frame and hides the other three
            // checks, keeping a single visible selection.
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
            // Opens the system contact picker; the chosen contact returns in onActivityResult
            // under CONTENT_PHONE_BOOK.
            case R.id.phoBook:
                Intent intentFa = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentFa, RequestCode.CONTENT_PHONE_BOOK);
                break;
            case R.id.date:
                setDatetime(tv_date);
                break;
            case R.id.numMinus:
                // Decrements only above 1, and reaching 1 switches the minus icon to its disabled
                // look, e.g. num 2 with price 10 becomes 1 with total "10.00".
                if (num > 1) {
                    iv_numMinus.setImageResource(R.drawable.kg_minus);
                    tv_num.setText(StringUtil.toString(--num));
                    totalPrice = StringUtil.toDouble(price) * num;
                    tv_totalPrice.setText(df.format(totalPrice));
                    if (num == 1) {
                        iv_numMinus.setImageResource(R.drawable.kg_minus_invalid);
                    }
                } else {
                    iv_numMinus.setImageResource(R.drawable.kg_minus_invalid);
                }
                // With yue selected, the warning is shown or hidden to match the new total;
                // payType itself is never changed here.
                if (payType == 1) {
                    if (StringUtil.toDouble(balance) < totalPrice) {
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        break;
                    } else {
                        tv_balance_not_enough.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.numAdd:
                // Caps at 99; at the cap the total is still recomputed but num stays 99. Any
                // increase puts the minus icon back to its enabled look.
                if (num < 99) {
                    iv_numMinus.setImageResource(R.drawable.kg_minus);
                    tv_num.setText(StringUtil.toString(++num));
                }
                totalPrice = StringUtil.toDouble(price) * num;
                tv_totalPrice.setText(df.format(totalPrice));
                if (payType == 1) {
                    if (StringUtil.toDouble(balance) < totalPrice) {
                        tv_balance_not_enough.setVisibility(View.VISIBLE);
                        toast("余额不足，请使用其他支付方式");
                        break;
                    } else {
                        tv_balance_not_enough.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Checks buyer, phone and date in that order and stops with a toast at the first empty one;
     * only then is the order request built and sent.
     */
    private void doSubmit() {
        final String buyer = et_buyer.getText().toString();
        if (StringUtil.isEmpty(buyer)) {
            toast("请输入姓名");
            return;
        }
        final String phone = et_phone.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            toast("请输入电话");
            return;
        }
        final String date = tv_date.getText().toString();
        if (StringUtil.isEmpty(date)) {
            toast("请输入飞行日期");
            return;
        }
        // For yue, stops submission when userInfo.balance is below totalPrice, e.g. balance 20
        // against a total of 37.50 returns here with the warning shown.
        if (payType == 1 && StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(totalPrice)) {
            tv_balance_not_enough.setVisibility(View.VISIBLE);
            toast("余额不足，请使用其他支付方式");
            return;
        } else {
            tv_balance_not_enough.setVisibility(View.GONE);
        }

        // Built before the password prompt so the password listener below can send it later; the
        // callback runs after the order is created on the server.
        final CreateOrderRequest sr = new CreateOrderRequest(mContext, new BaseRequest.CallBack<PayBean>() {
            @Override
            public void onCallBack(PayBean obj) {
                // Stored first because both the Alipay listener and onActivityResult pass it to
                // the success screen.
                orderId = obj.getId();
                if (payType == 2) {
                    // getInstance sets up the shared PayUtil.instance from the response's merchant
                    // fields; pay and the status listener then act on that same instance.
                    PayUtil.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
                    PayUtil.instance.pay(PlaneDetailActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());
                    PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
                        @Override
                        public void getStatus(boolean status, String resultStatus, String tatusInfo) {
                            // Success opens the success screen with orderType 4; failure opens
                            // MyOrderActivity and finishes every registered plane screen, this one
                            // included.
                            if (status) {
                                toast("支付成功");
                                OrderSuccessActivity.orderType = 4;
                                OrderSuccessActivity.id = orderId;
                                jump2Activity(OrderSuccessActivity.class);
                            } else {
                                toast("支付失败");
                                jump2Activity(MyOrderActivity.class);
                                for (Activity act : ApplyActivityContainer.planeAct) {
                                    act.finish();
                                }
                            }
                        }
                    });
                } else if (payType == 4) {
                    // UnionPay needs its plugin; when installed, payment starts only if the
                    // response carries a code, and its result comes back through onActivityResult.
                    if (UPPayAssistEx.checkInstalled(mContext)) {
                        if (StringUtil.isNotEmpty(obj.getCode())) {
                            UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
                        }
                    } else {
                        // Without the plugin, asks whether to install it; confirming dismisses the
                        // dialog and starts the plugin install, and the order is left unpaid for
                        // now.
                        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("温馨提示")
                                .setContentText("完成购买需要安装银联支付控件，是否安装？")
                                .setCancelText("取消")
                                .setConfirmText("确定")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        UPPayAssistEx.installUPPayPlugin(mContext);
                                    }
                                })
                                .show();
                    }
                } else {
                    // Remaining types, yue included, need no external payment step here and go
                    // straight to the success screen.
                    OrderSuccessActivity.orderType = 4;
                    OrderSuccessActivity.id = orderId;
                    jump2Activity(OrderSuccessActivity.class);
                }
            }
        });
        // For yue the order is sent only after a non-empty password is entered; an empty password
        // sends nothing and leaves the form as it is.
        if (payType == 1) {
            PayPwdUtil.getInstance().showPayPwd(mContext);
            PayPwdUtil.getInstance().setmOnSelectPwdListener(new PayPwdUtil.OnSelectPwdListener() {
                @Override
                public void getPwd(String password) {
                    if (StringUtil.isNotEmpty(password)) {
                        sr.createPlane(id, num, buyer, phone, date, payType, password);
                    }
                }
            });
        } else {
            // Other methods send an empty password string.
            sr.createPlane(id, num, buyer, phone, date, payType, "");
        }
    }

    /**
     * Shows a date-time picker that writes the chosen value into tv; doSubmit later reads it back
     * from tv_date and rejects an empty value.
     */
    private void setDatetime(final TextView tv) {
        DateTimePickDialogUtil startDialog = new DateTimePickDialogUtil(this, null);
        startDialog.dateTimePicKDialog(tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely, including the super call.
        if (data != null) {
            if (requestCode == RequestCode.CONTENT_PHONE_BOOK) {
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                // Reads the picked contact's display name and _ID from the returned row, then
                // looks up that contact's phone rows by CONTACT_ID.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                //查询后游标指向data的初始位置
                cursor.moveToFirst();
                //读取联系人表中的数据
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (StringUtil.isNotEmpty(name)) {
                    et_buyer.setText(name);
                }
                //读取联系人的ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                //通过ContentResovle对象的query方法获取值
                Cursor phone = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
                // Each non-empty number overwrites et_phone, so the last one found wins; spaces
                // are removed, e.g. "12 34 56" becomes "123456".
                while (phone.moveToNext()) {
                    String phoneNumber = phone.getString(phone.getColumnIndex("data1"));
                    if (StringUtil.isNotEmpty(phoneNumber)) {
                        et_phone.setText(phoneNumber.replace(" ", ""));
                    }
                }
            } else {
                // Any other request code is treated as a payment result and reads the pay_result
                // extra.
                String str = data.getExtras().getString("pay_result");
                // Results for request codes 1002 and 1004 are skipped here.
                if (requestCode != 1002 && requestCode != 1004) {
                    if (StringUtil.isNotEmpty(str)) {
                        // Only "success", in any letter case, opens the success screen; fail,
                        // cancel or any other value opens MyOrderActivity and finishes every plane
                        // screen.
                        if (str.equalsIgnoreCase("success")) {
                            toast("支付成功");
                            OrderSuccessActivity.orderType = 4;
                            OrderSuccessActivity.id = orderId;
                            jump2Activity(OrderSuccessActivity.class);
                        } else {
                            if (str.equalsIgnoreCase("fail")) {
                                toast("支付失败");
                            } else if (str.equalsIgnoreCase("cancel")) {
                                toast("用户取消了支付");
                            }
                            jump2Activity(MyOrderActivity.class);
                            for (Activity act : ApplyActivityContainer.planeAct) {
                                act.finish();
                            }
                        }
                    } else {
                        // A missing or empty pay_result counts as a failed payment.
                        toast("支付失败");
                        jump2Activity(MyOrderActivity.class);
                        for (Activity act : ApplyActivityContainer.planeAct) {
                            act.finish();
                        }
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
