/*
 * Wraps the recharge call: doRecharge sets the amount and type as request parameters, then sends
 * them through doRequestNoLoading with a callback typed for PayBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.PayBean;

public class RechargeRequest extends BaseRequest<PayBean> {

    public RechargeRequest(Context ctx, CallBack<PayBean> callBack) {
        super(ctx, callBack);
    }

    /**
     * Both setParam calls come before the request call, so the values are in place when it runs.
     */
    public void doRecharge(String money, int type) {
        setParam("money", money);
        setParam("type", type);
        doRequestNoLoading("orderDetailsApp/recharge");
    }
}
