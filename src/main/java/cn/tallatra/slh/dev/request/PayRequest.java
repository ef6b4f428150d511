/*
 * Sends payment requests whose results arrive as PayBean. Each of the three methods sets id,
 * payType and password in that order before calling doRequest, and payOrder and payPlaneOrder
 * differ only in path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.PayBean;

/**
 * 功能：支付
 */
public class PayRequest extends BaseRequest<PayBean> {
    public PayRequest(Context context,
                      cn.tallatra.slh.base.request.BaseRequest.CallBack<PayBean> callBack) {
        super(context, callBack);
    }

    public void payOrder(long id,int payType,String password){
        setParam("id",id);
        setParam("payType",payType);
        setParam("password",password);
        doRequest("orderDetailsApp/payOrder");
    }

    public void payPlaneOrder(long id,int payType,String password){
        setParam("id",id);
        setParam("payType",payType);
        setParam("password",password);
        doRequest("planeApp/payOrder");
    }

    /**
     * Adds a fourth parameter, the int bid, after the three payment fields. It posts to the
     * orderDetailsApp bid path rather than a payOrder path.
     */
    public void bid(long id,int payType,String password,int bid){
        setParam("id",id);
        setParam("payType",payType);
        setParam("password",password);
        setParam("bid",bid);
        doRequest("orderDetailsApp/bid");
    }

}
