/*
 * Requests the deliver order list, typed as DeliverOrderListBean. Its single method, getDetail,
 * takes no arguments and calls doRequestNoLoadList on the deliverOrderList path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.DeliverOrderListBean;

/**
 * 功能：获取配送单列表
 */
public class DeliverOrderListRequest extends BaseRequest<DeliverOrderListBean> {
    public DeliverOrderListRequest(Context context,
                                   cn.tallatra.slh.base.request.BaseRequest.CallBack<DeliverOrderListBean> callBack) {
        super(context, callBack);
    }

    public void getDetail(){
        doRequestNoLoadList("orderDetailsApp/deliverOrderList");
    }

}
