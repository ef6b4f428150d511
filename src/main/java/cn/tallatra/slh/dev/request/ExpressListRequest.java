/*
 * Looks up supported express companies as LookLogisticsBean. The name argument is the only
 * parameter and is set before doRequestNoLoadList is called on the expressCodeList path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.LookLogisticsBean;

/**
 * 功能：获取支持的快递列表
 */
public class ExpressListRequest extends BaseRequest<LookLogisticsBean> {
    public ExpressListRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<LookLogisticsBean> callBack) {
        super(context, callBack);
    }

    public void getExpressList(String name){
        setParam("name",name);
        doRequestNoLoadList("orderDetailsApp/expressCodeList");
    }

}
