/*
 * Shows a bid dialog for an order detail screen, where the user raises an order's price in steps
 * inside one dialog. The steps are amount input, then payment method, then payment password, and
 * each click handler moves between them by hiding one container and showing another. The entered
 * amount is stored in the title TextView, and later steps read it back from there. The Alipay path
 * requests payment parameters through PayRequest and hands them to PayUtil. The password and
 * union-pay paths pass the amount to OnSelectListener.getPwd with type codes 1 and 4. The single
 * shared instance keeps the current dialog until hideDiag dismisses it.
 */
package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.request.PayRequest;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.util.StringUtil;

public class BidUtil {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the
     * dialog and listener fields below.
     */
    private static BidUtil bidUtil;

    public static BidUtil getInstance(){
        if(bidUtil== null){
            bidUtil = new BidUtil();
        }
        return bidUtil;
    }
    /**
     * Holds the dialog now shown; showBidPop replaces it on each call and hideDiag sets it back to
     * null.
     */
    public Dialog mCustomProgressDialog;
    /**
     * Called without a null check by the union-pay and password-confirm buttons, so it must be set
     * before either can be pressed.
     */
    public OnSelectListener onSelectListener;
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The id is the order id, forwarded unchanged to the Alipay bid request.
     */
    public void showBidPop(final OrderDetailActivity ctx, final long id) {
        mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);
        mCustomProgressDialog.setContentView(R.layout.bid_dialog);
        mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mCustomProgressDialog.setCancelable(false);// 點擊外層和返回鍵都不會關閉對話框
        Window win = mCustomProgressDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // These three containers are the dialog's steps; the click handlers below keep only one of
        // them in use at a time.
        final LinearLayout ll_input_container = (LinearLayout) mCustomProgressDialog.findViewById(R.id.input_container);
        final LinearLayout ll_bid_container = (LinearLayout) mCustomProgressDialog.findViewById(R.id.bid_container);
        final LinearLayout ll_pwd_container = (LinearLayout) mCustomProgressDialog.findViewById(R.id.pwd_container);
        final EditText et_dialog_bid_money = (EditText) mCustomProgressDialog.findViewById(R.id.dialog_bid_money);
        final TextView bid_dialog_title = (TextView) mCustomProgressDialog.findViewById(R.id.bid_dialog_title);
        TextView tv_dialog_bid = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_bid);
        tv_dialog_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the text is not parsed until the Alipay path
                // converts it with StringUtil.toInt.
                String bid = et_dialog_bid_money.getText().toString();
                if (StringUtil.isEmpty(bid)) {
                    Toast.makeText(ctx, "请输入加价金额", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    ll_input_container.setVisibility(View.GONE);
                    // The title doubles as the store for the amount, and every later step reads
                    // the bid from it.
                    bid_dialog_title.setText(bid);
                    ll_bid_container.setVisibility(View.VISIBLE);

                }
            }
        });

        TextView tv_dialog_bid_cancel = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_bid_cancel);
        tv_dialog_bid_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDiag();
            }
        });

        TextView bid_dialog_ye = (TextView) mCustomProgressDialog.findViewById(R.id.bid_dialog_ye);
        bid_dialog_ye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from the payment-method step to the password step, keeping the amount in
                // the title.
                ll_bid_container.setVisibility(View.GONE);
                ll_pwd_container.setVisibility(View.VISIBLE);

            }
        });

        // 支付宝加价
        TextView bid_dialog_alipay = (TextView) mCustomProgressDialog.findViewById(R.id.bid_dialog_alipay);
        bid_dialog_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs when the server returns payment parameters; only then is the
                // dialog closed and PayUtil started.
                PayRequest br = new PayRequest(ctx, new BaseRequest.CallBack<PayBean>() {
                    @Override
                    public void onCallBack(PayBean obj) {
                        hideDiag();
                        // PayUtil.getInstance must run before PayUtil.instance is used, because
                        // the next lines read that static field directly.
                        PayUtil.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
                        PayUtil.instance.pay(ctx, obj.getTitle(),obj.getTitle(), obj.getMoney());
                        // If the status is true, a success toast is shown and ctx.init() is called
                        // on the detail activity; otherwise only a failure toast is shown.
                        PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
                            @Override
                            public void getStatus(boolean status, String resultStatus, String tatusInfo) {
                                if(status){
                                    Toast.makeText(ctx,"加价成功",Toast.LENGTH_LONG).show();
                                    ctx.init();
                                }else{
                                    Toast.makeText(ctx,"加价失败",Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                });
                // The title text is converted for the request, so an entered "15" is sent as 15,
                // with 2 as the type argument for this path.
                String bid = bid_dialog_title.getText().toString();
                br.bid(id,2, "",StringUtil.toInt(bid));

                // Returns the steps to the payment-method view; the dialog itself stays open until
                // the request's callback calls hideDiag.
                ll_bid_container.setVisibility(View.VISIBLE);
                ll_pwd_container.setVisibility(View.GONE);

            }
        });

        // 银联加价
        TextView bid_dialog_unionPay = (TextView) mCustomProgressDialog.findViewById(R.id.bid_dialog_unionPay);
        bid_dialog_unionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The union-pay path sends no password: the listener gets the amount text, an
                // empty password and type 4, and then the dialog closes.
                String bid = bid_dialog_title.getText().toString();
                onSelectListener.getPwd(bid,"",4);
                ll_bid_container.setVisibility(View.VISIBLE);
                ll_pwd_container.setVisibility(View.GONE);
                hideDiag();

            }
        });

        TextView bid_dialog_cancel = (TextView) mCustomProgressDialog.findViewById(R.id.bid_dialog_cancel);
        bid_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDiag();
            }
        });

        // 输入密码加价
        final EditText et_content = (EditText) mCustomProgressDialog.findViewById(R.id.dialog_content);
        TextView mConfirmbtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_confirm);
        mConfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password stops here with a toast, and the dialog stays on the password
                // step.
                String password = et_content.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    Toast.makeText(ctx, "请输入支付密码", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String bid = bid_dialog_title.getText().toString();
                    // Type 1 marks the password-confirmed bid; the amount is passed as raw text,
                    // not as a number.
                    onSelectListener.getPwd(bid,password,1);
                    hideDiag();
                }
            }
        });
        TextView mCancelBtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDiag();
            }
        });
        mCustomProgressDialog.show();// 顯示對話框
    }

    /**
     * 隱藏對話框
     */
    public void hideDiag() {
        // The null check makes repeated calls do nothing, because the field is cleared after the
        // first dismiss.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.dismiss();
            mCustomProgressDialog = null;
        }
    }

    /**
     * type is 1 for the password step and 4 for union pay; pwd is empty for type 4.
     */
    public interface OnSelectListener {
        void getPwd(String bid, String pwd, int type);
    }
}
