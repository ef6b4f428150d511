/*
 * Shows a summary of a city or region delivery order, lets the user pick a payment method, then
 * creates the order on the server and starts payment. Every order detail arrives through the
 * public static fields, so a caller must set all of them before this screen starts. init fills the
 * matching layout and may preselect balance payment. onClick changes payType and the highlighted
 * button. doSubmit sends the create request, asking for a password first when paying by balance.
 * Its callback stores id and branches by payType into success, Alipay through PayUtil, or
 * UnionPay, whose result returns in onActivityResult.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.request.CreateOrderRequest;
import cn.tallatra.slh.dev.util.PayPwdUtil;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 完成订单界面
 */
@Inject(value = R.layout.a_complete_order, back = true)
public class CompleteOrderActivity extends ClickActivity {
    /**
     * 订单类型 1是同城 2是地区
     */
    public static int orderType;

    /**
     * 提货点ID
     */
    public static String pickupPoint;

    /**
     * 提货点地址
     */
    public static String pickupAddress;

    /**
     * 提货日期
     */
    public static int pickupTimeDay;

    /**
     * 提货时间段
     */
    public static String pickupTimeString;

    /**
     * 重量
     */
    public static int weight;

    /**
     * 物品价值
     */
    public static String worth;

    /**
     * 车辆类型
     */
    public static int vehicle;

    /**
     * 送货日期
     */
    public static int deliverTimeDay;

    /**
     * 送货时间段
     */
    public static String deliverTimeString;

    /**
     * 发货人
     */
    public static String pickupContact;

    /**
     * 发货人手机
     */
    public static String pickupPhone;

    /**
     * 收货人
     */
    public static String deliverContact;

    /**
     * 收货人手机
     */
    public static String deliverPhone;

    /**
     * 收货点ID
     */
    public static String deliverPoint;

    /**
     * 收货点地址
     */
    public static String deliverAddress;

    /**
     * 物品类型
     */
    public static int articleTypeIdParam;

    /**
     * 备注信息
     */
    public static String note;

    /**
     * 语音地址
     */
    public static String audio;

    /**
     * 语音时间
     */
    public static int audioTime;

    /**
     * 数据包ID
     */
    public static int bid;

    /**
     * 基本运费
     */
    public static String baseCost;

    /**
     * 物品图片1
     */
    public static String pic1;

    /**
     * 物品图片2
     */
    public static String pic2;

    /**
     * 物品图片3
     */
    public static String pic3;

    /**
     * 物品图片4
     */
    public static String pic4;

    /**
     * 总运费
     */
    public static double totalPrice;

    /**
     * 地区快递 公司
     */
    public static String expressCompany;

    /**
     * 物品过期时间天数
     */
    public static int expiryTimeDay;

    /**
     * 物品过期时间
     */
    public static String expiryTimeString;

    /**
     * 金额格式化
     */
    private DecimalFormat df;

    /**
     * 余额
     */
    public static String balance;

    /**
     * 同城 布局
     */
    @Inject(R.id.city_container)
    private LinearLayout ll_city_container;

    /**
     * 地区 布局
     */
    @Inject(R.id.country_container)
    private LinearLayout ll_country_container;

    /**
     * The city_ views are filled only when orderType is 1; their container is then visible and the
     * region container hidden, so for a region order these views keep their layout values.
     */
    @Inject(R.id.city_pickupContact)
    private TextView tv_city_pickupContact;

    @Inject(R.id.city_pickupPhone)
    private TextView tv_city_pickupPhone;

    @Inject(R.id.city_pickupAddr)
    private TextView tv_city_pickupAddr;

    @Inject(R.id.city_deliverContact)
    private TextView tv_city_deliverContact;

    @Inject(R.id.city_deliverPhone)
    private TextView tv_city_deliverPhone;

    @Inject(R.id.city_deliverAddr)
    private TextView tv_city_deliverAddr;

    @Inject(R.id.city_pickupTime)
    private TextView tv_city_pickupTime;

    @Inject(R.id.city_vehicle)
    private TextView tv_city_vehicle;

    /**
     * The country_ views are filled only when orderType is 2; a region summary shows just the
     * pickup address, pickup time and express company, with no contacts.
     */
    @Inject(R.id.country_pickupAddr)
    private TextView tv_country_pickupAddr;

    @Inject(R.id.country_pickupTime)
    private TextView tv_country_pickupTime;

    @Inject(R.id.country_expressCompany)
    private TextView tv_country_expressCompany;

    /**
     * Shows totalPrice through df, so it always has two decimals, for example 12.5 becomes
     * "12.50".
     */
    @Inject(R.id.totalPrice)
    private TextView tv_totalPrice;

    /**
     * Clicking it sets AgreementActivity.type to the service-rule agreement before opening
     * AgreementActivity.
     */
    @Inject(click = true, value = R.id.serviceRule)
    private TextView tv_serviceRule;

    /**
     * Visible whenever the parsed balance is below totalPrice, whether found in init, on a balance
     * click or on submit; hidden again once balance is accepted.
     */
    @Inject(R.id.balance_not_enough)
    private TextView tv_balance_not_enough;

    /**
     * Balance option, payType 1; clicking it is refused with a toast when the balance does not
     * cover totalPrice.
     */
    @Inject(value = R.id.yue, click = true)
    private FrameLayout fl_yue;

    /**
     * Alipay option, payType 2, which is also the value payType starts with when balance is not
     * preselected.
     */
    @Inject(value = R.id.zhifubao, click = true)
    private FrameLayout fl_zhifubao;

    /**
     * WeChat option; selecting it in onClick sets payType to 3.
     */
    @Inject(R.id.weixin)
    private FrameLayout fl_weixin;

    /**
     * UnionPay option, payType 4; its outcome arrives in onActivityResult rather than in the
     * create callback.
     */
    @Inject(value = R.id.yinlian, click = true)
    private FrameLayout fl_yinlian;

    /**
     * After init or any selection in onClick, at most one of these four check marks is visible,
     * the one matching payType, and its frame alone has the checked background.
     */
    @Inject(R.id.yue_check)
    private ImageView iv_yue_check;

    @Inject(R.id.zfb_check)
    private ImageView iv_zfb_check;

    @Inject(R.id.wx_check)
    private ImageView iv_wx_check;

    @Inject(R.id.yl_check)
    private ImageView iv_yl_check;

    /**
     * Clicking it runs doSubmit.
     */
    @Inject(value = R.id.submit, click = true)
    private Button submit;

    /**
     * 支付方式 默认支付宝 1是余额 2是支付宝 3是微信 4是银联
     */
    private int payType = 2;

    /**
     * Order id from the create callback, copied into OrderSuccessActivity.id on success; it stays
     * 0 until that callback runs, and onActivityResult relies on it being set already.
     */
    private long id;

    /**
     * Reads the static order fields into the views, registers this activity in the list for its
     * order type, and picks the default payment method from the balance.
     */
    @Override
    protected void init() {
        // The "0.00" pattern gives exactly two decimals, for example 3 becomes "3.00"; the same
        // formatter also builds the price string sent for region orders.
        df = new DecimalFormat("0.00");

        if (orderType == 1) {
            // The list is created lazily and this activity added, so every failure path can finish
            // all registered activities of the city flow in one loop.
            if (ApplyActivityContainer.cityAct == null) {
                ApplyActivityContainer.cityAct = new LinkedList<>();
            }
            ApplyActivityContainer.cityAct.add(this);
            // 同城
            ll_country_container.setVisibility(View.GONE);
            ll_city_container.setVisibility(View.VISIBLE);

            tv_city_pickupContact.setText(pickupContact);
            tv_city_pickupPhone.setText(pickupPhone);
            tv_city_pickupAddr.setText(pickupAddress);

            tv_city_deliverContact.setText(deliverContact);
            tv_city_deliverPhone.setText(deliverPhone);
            tv_city_deliverAddr.setText(deliverAddress);

            // pickupTimeDay -1 shows an immediate pickup and 0, 1 and 2 show today, tomorrow and
            // the day after with pickupTimeString appended; any other value leaves the view text
            // unchanged.
            if (pickupTimeDay == -1) {
                tv_city_pickupTime.setText("立即");
            } else if (pickupTimeDay == 0) {
                tv_city_pickupTime.setText("今天 " + pickupTimeString);
            } else if (pickupTimeDay == 1) {
                tv_city_pickupTime.setText("明天 " + pickupTimeString);
            } else if (pickupTimeDay == 2) {
                tv_city_pickupTime.setText("后天 " + pickupTimeString);
            }

            // vehicle values 1 to 4 map to no preference, bus, electric bike and car; other values
            // leave the view text unchanged.
            if (vehicle == 1) {
                tv_city_vehicle.setText("不限");
            } else if (vehicle == 2) {
                tv_city_vehicle.setText("公交");
            } else if (vehicle == 3) {
                tv_city_vehicle.setText("电瓶车");
            } else if (vehicle == 4) {
                tv_city_vehicle.setText("驾车");
            }
        } else if (orderType == 2) {
            // Same lazy creation and registration as the city list, but in countryAct, which the
            // region failure paths finish.
            if (ApplyActivityContainer.countryAct == null) {
                ApplyActivityContainer.countryAct = new LinkedList<>();
            }
            ApplyActivityContainer.countryAct.add(this);
            // 地区
            ll_country_container.setVisibility(View.VISIBLE);
            ll_city_container.setVisibility(View.GONE);

            tv_country_pickupAddr.setText(pickupAddress);

            if (pickupTimeDay == -1) {
                tv_country_pickupTime.setText("立即");
            } else if (pickupTimeDay == 0) {
                tv_country_pickupTime.setText("今天 " + pickupTimeString);
            } else if (pickupTimeDay == 1) {
                tv_country_pickupTime.setText("明天 " + pickupTimeString);
            } else if (pickupTimeDay == 2) {
                tv_country_pickupTime.setText("后天 " + pickupTimeString);
            }

            tv_country_expressCompany.setText(expressCompany);
        }

        // Runs for both order types, after the layout for the type has been chosen.
        tv_totalPrice.setText(df.format(totalPrice));

        // Balance is preselected only when it covers the total, for example balance "50" against
        // totalPrice 48.0 sets payType 1; with 45.5 payType stays 2 and the warning shows.
        if (StringUtil.toDouble(balance) >= totalPrice) {
            tv_balance_not_enough.setVisibility(View.GONE);
            // 余额足够，默认选中余额
            payType = 1;
            // Checks balance and clears the other three frames so the screen matches payType.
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
        }
    }

    /**
     * Only the submit, payment option and service rule ids are handled; other ids fall to the
     * default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                doSubmit();
                break;
            case R.id.yue:
                // Checks the balance again at click time, so an earlier preselection does not
                // decide it; when short, payType and the current selection stay as they were.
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
            case R.id.zhifubao:
                // Alipay needs no balance check; it moves both the highlight and payType, as do
                // the UnionPay and WeChat cases below.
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
            case R.id.serviceRule:
                AgreementActivity.type = AgreementActivity.AgreementType.TypeServiceRule;
                jump2Activity(AgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void doSubmit() {
        // The balance check is repeated before any request is built, so a balance selection is
        // never sent when the parsed balance is below totalPrice.
        if (payType == 1 && StringUtil.toDouble(balance) < totalPrice) {
            tv_balance_not_enough.setVisibility(View.VISIBLE);
            toast("余额不足，请使用其他支付方式");
        } else {
            tv_balance_not_enough.setVisibility(View.GONE);

            // One callback serves every payment method; it reads payType when the server reply
            // arrives, so the branch follows the selection made at submit time.
            CreateOrderRequest cr = new CreateOrderRequest(mContext, new BaseRequest.CallBack<PayBean>() {
                @Override
                public void onCallBack(PayBean obj) {
                    // Stored in the field because the Alipay listener and onActivityResult run
                    // later and need the same id.
                    id = obj.getId();
                    // For balance the callback starts no further payment step and goes straight to
                    // the success screen with the order type and id.
                    if (payType == 1) {
                        // 余额支付
                        OrderSuccessActivity.orderType = orderType;
                        OrderSuccessActivity.id = id;
                        jump2Activity(OrderSuccessActivity.class);
                    } else if (payType == 2) {
                        // 支付宝支付
                        PayUtil.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
                        // getInstance must run first so that PayUtil.instance holds the partner,
                        // seller and notify URL from this PayBean; the order title is passed both
                        // as subject and as body.
                        PayUtil.instance.pay(CompleteOrderActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());

                        // The listener set here turns the Alipay result into either the success
                        // screen or the failure cleanup.
                        PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
                            @Override
                            public void getStatus(boolean status, String resultStatus, String tatusInfo) {
                                if (status) {
                                    toast("支付成功");

                                    OrderSuccessActivity.orderType = orderType;
                                    OrderSuccessActivity.id = id;
                                    jump2Activity(OrderSuccessActivity.class);
                                } else {
                                    // On failure the user lands on MyOrderActivity while every
                                    // activity registered for this order type, this one included,
                                    // is finished.
                                    toast("支付失败");
                                    jump2Activity(MyOrderActivity.class);
                                    if (orderType == 1) {
                                        // 同城
                                        for (Activity act : ApplyActivityContainer.cityAct) {
                                            act.finish();
                                        }
                                    } else if (orderType == 2) {
                                        // 地区
                                        for (Activity act : ApplyActivityContainer.countryAct) {
                                            act.finish();
                                        }
                                    }
                                }
                            }
                        });
                    } else if (payType == 4) {
                        // 银联支付
                        if (UPPayAssistEx.checkInstalled(mContext)) {
                            // Payment starts only when the reply carries a non-empty code; with an
                            // empty code nothing happens and the user stays on this screen.
                            if (StringUtil.isNotEmpty(obj.getCode())) {
                                // serverMode is passed unchanged as the mode argument; the payment
                                // result comes back through onActivityResult.
                                UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
                            }
                        } else {
                            // When the UnionPay plugin is missing, a warning dialog offers to
                            // install it; cancel only closes the dialog, and no payment is started
                            // either way.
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

                                            // The dialog is dismissed before the plugin install
                                            // begins.
                                            UPPayAssistEx.installUPPayPlugin(mContext);
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            });

            // Balance payment needs the pay password, so the request is sent from the password
            // listener instead of right away.
            if (payType == 1) {
                // 此时选择余额支付，需要监听密码
                PayPwdUtil.getInstance().showPayPwd(mContext);
                PayPwdUtil.getInstance().setmOnSelectPwdListener(new PayPwdUtil.OnSelectPwdListener() {
                    @Override
                    public void getPwd(String password) {
                        // An empty password sends nothing; the user has to submit again.
                        if (StringUtil.isNotEmpty(password)) {
                            // City orders send baseCost, worth, vehicle, delivery time and the
                            // four pictures; region orders send the formatted totalPrice and
                            // expressCompany instead.
                            if (orderType == 1) {
                                cr.createCityExpress(pickupPoint, pickupAddress, deliverPoint, deliverAddress, pickupTimeDay,
                                        pickupTimeString, weight, worth, vehicle, deliverTimeDay, deliverTimeString,
                                        pickupContact, pickupPhone, deliverContact, deliverPhone, articleTypeIdParam,
                                        note, audio, audioTime, bid, baseCost, payType, password,
                                        pic1, pic2, pic3, pic4, expiryTimeDay, expiryTimeString);
                            } else if (orderType == 2) {
                                cr.createCountryExpress(pickupPoint, pickupAddress, deliverPoint, deliverAddress,
                                        pickupTimeDay, pickupTimeString, weight, pickupContact, pickupPhone,
                                        deliverContact, deliverPhone, articleTypeIdParam, note, audio,
                                        audioTime, bid, df.format(totalPrice), payType, password,
                                        expressCompany, expiryTimeDay, expiryTimeString);
                            }
                        }
                    }
                });
            } else {
                // Other payment methods send an empty password and create the order at once with
                // the same arguments as the balance path.
                if (orderType == 1) {
                    cr.createCityExpress(pickupPoint, pickupAddress, deliverPoint, deliverAddress, pickupTimeDay,
                            pickupTimeString, weight, worth, vehicle, deliverTimeDay, deliverTimeString,
                            pickupContact, pickupPhone, deliverContact, deliverPhone, articleTypeIdParam,
                            note, audio, audioTime, bid, baseCost, payType, "",
                            pic1, pic2, pic3, pic4, expiryTimeDay, expiryTimeString);
                } else if (orderType == 2) {
                    cr.createCountryExpress(pickupPoint, pickupAddress, deliverPoint, deliverAddress,
                            pickupTimeDay, pickupTimeString, weight, pickupContact, pickupPhone,
                            deliverContact, deliverPhone, articleTypeIdParam, note, audio,
                            audioTime, bid, df.format(totalPrice), payType, "",
                            expressCompany, expiryTimeDay, expiryTimeString);
                }
            }
        }
    }

    /**
     * 银联支付回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored: no toast, no navigation, and this screen stays open.
        if (data == null) {
            return;
        }
        // The UnionPay outcome is read from the "pay_result" extra and compared without regard to
        // case.
        String str = data.getExtras().getString("pay_result");

        if (StringUtil.isNotEmpty(str)) {
            // Only "success" leads to the success screen, using the id stored by the create
            // callback.
            if (str.equalsIgnoreCase("success")) {
                // 支付成功
                toast("支付成功");

                OrderSuccessActivity.orderType = orderType;
                OrderSuccessActivity.id = id;
                jump2Activity(OrderSuccessActivity.class);
            } else {
                // "fail" and "cancel" get their own toasts; any other non-empty value shows no
                // toast but still goes through the same cleanup.
                if (str.equalsIgnoreCase("fail")) {
                    toast("支付失败");
                } else if (str.equalsIgnoreCase("cancel")) {
                    toast("用户取消了支付");
                }

                jump2Activity(MyOrderActivity.class);
                if (orderType == 1) {
                    // 同城
                    for (Activity act : ApplyActivityContainer.cityAct) {
                        act.finish();
                    }
                } else if (orderType == 2) {
                    // 地区
                    for (Activity act : ApplyActivityContainer.countryAct) {
                        act.finish();
                    }
                }
            }
        } else {
            // A missing or empty result is treated as a failure and cleaned up the same way as a
            // failed payment.
            toast("支付失败");

            jump2Activity(MyOrderActivity.class);
            if (orderType == 1) {
                // 同城
                for (Activity act : ApplyActivityContainer.cityAct) {
                    act.finish();
                }
            } else if (orderType == 2) {
                // 地区
                for (Activity act : ApplyActivityContainer.countryAct) {
                    act.finish();
                }
            }
        }
    }

    /**
     * Passed unchanged as the mode argument to UPPayAssistEx.startPay.
     */
    private final String serverMode = "00";
}
