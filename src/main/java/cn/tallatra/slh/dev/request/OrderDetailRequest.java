/*
 * Loads an OrderDetailBean in one of two ways: by id with coordinates, or by order number and
 * code. Both methods use doRequestNoLoading.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.OrderDetailBean;

/**
 * 功能：订单详细
 */
public class OrderDetailRequest extends BaseRequest<OrderDetailBean> {
    public OrderDetailRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<OrderDetailBean> callBack) {
        super(context, callBack);
    }

    /**
     * lat and lon are passed through as Strings, so the caller formats the coordinates before this
     * call.
     */
    public void getOrderInfo(long id,String lat,String lon){
        setParam("id",id);
        setParam("lat",lat);
        setParam("lon",lon);
        doRequestNoLoading("orderDetailsApp/orderInfo");
    }

    /**
     * Sets only orderNum and code, with no id or coordinates, and targets the queryOrder path.
     */
    public void getOrderInfoBySearch(String orderNum,String code){
        setParam("orderNum",orderNum);
        setParam("code",code);
        doRequestNoLoading("orderDetailsApp/queryOrder");
    }

}
