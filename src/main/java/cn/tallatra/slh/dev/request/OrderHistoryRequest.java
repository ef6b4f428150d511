/*
 * Requests the order history as OrderHistoryBean through a parameterless doRequestList call on the
 * orderHistory path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.OrderHistoryBean;

/**
 * 功能：历史订单
 */
public class OrderHistoryRequest extends BaseRequest<OrderHistoryBean> {
    public OrderHistoryRequest(Context context,
                               cn.tallatra.slh.base.request.BaseRequest.CallBack<OrderHistoryBean> callBack) {
        super(context, callBack);
    }

    public void getHistory(){
        doRequestList("orderDetailsApp/orderHistory");
    }

}
