/*
 * Fetches logistics traces as LookLogisticsBean by one of two routes, chosen by isSearch, both
 * ending in doRequestList.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.LookLogisticsBean;

/**
 * 功能：查看物流信息 或者查快递
 */
public class LogisticsListRequest extends BaseRequest<LookLogisticsBean> {
    public LogisticsListRequest(Context context,
                                cn.tallatra.slh.base.request.BaseRequest.CallBack<LookLogisticsBean> callBack) {
        super(context, callBack);
    }

    public void getfindExpressList(long id, String expressCompanyCode,String expressCode, boolean isSearch){
        // When isSearch is true, the method sends expressCompanyCode and expressCode to
        // queryExpress and ignores id. When it is false, it sends only id to findExpress. For
        // example, isSearch false with id 12 sets just id, and both codes are left out.
        if (isSearch){
            setParam("expressCompanyCode",expressCompanyCode);
            setParam("expressCode",expressCode);
            doRequestList("orderDetailsApp/queryExpress");
        }else{
            setParam("id",id);
            doRequestList("orderDetailsApp/findExpress");
        }
    }

}
