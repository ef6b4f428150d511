/*
 * getDetail sets no parameters and calls doRequestNoLoadList, unlike its siblings that use
 * doRequestNoLoading; the callback is typed for TakeOrderListBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.TakeOrderListBean;

public class TakeOrderListRequest extends BaseRequest<TakeOrderListBean>{

    public TakeOrderListRequest(Context ctx, CallBack<TakeOrderListBean> callBack) {
        super(ctx, callBack);
    }

    public void getDetail() {
        doRequestNoLoadList("orderDetailsApp/takeOrderList");
    }
}
