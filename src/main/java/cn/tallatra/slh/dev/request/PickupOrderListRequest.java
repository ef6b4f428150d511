/*
 * Requests the pickup order list as PickupOrderListBean. Its getDetail method sets no parameters
 * and calls doRequestNoLoadList on the pickupOrderList path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.PickupOrderListBean;

/**
 * 功能：获取取件单列表
 */
public class PickupOrderListRequest extends BaseRequest<PickupOrderListBean> {
    public PickupOrderListRequest(Context context,
                                  cn.tallatra.slh.base.request.BaseRequest.CallBack<PickupOrderListBean> callBack) {
        super(context, callBack);
    }

    public void getDetail(){
        doRequestNoLoadList("orderDetailsApp/pickupOrderList");
    }

}
