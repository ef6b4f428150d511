/*
 * Fetches a plane order's detail as OrderPlaneDetailBean. The long id is the only parameter, and
 * doRequestNoLoading is called on the planeApp orderInfo path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.OrderPlaneDetailBean;

/**
 * 功能：订单详细
 */
public class OrderPlaneDetailRequest extends BaseRequest<OrderPlaneDetailBean> {
    public OrderPlaneDetailRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<OrderPlaneDetailBean> callBack) {
        super(context, callBack);
    }

    public void getOrderPlaneInfo(long id){
        setParam("id",id);
        doRequestNoLoading("planeApp/orderInfo");
    }

}
