/*
 * Fetches today's money figure with one parameterless call through doRequestNoLoading, reporting
 * to a callback typed for TodayMoneyBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.TodayMoneyBean;

public class TodayMoneyRequest extends BaseRequest<TodayMoneyBean> {

    public TodayMoneyRequest(Context ctx, CallBack<TodayMoneyBean> callBack) {
        super(ctx, callBack);
    }

    public void getTodayMoney() {
        doRequestNoLoading("orderDetailsApp/todayMoney");
    }
}
