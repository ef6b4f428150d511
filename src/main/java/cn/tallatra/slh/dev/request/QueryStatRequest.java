/*
 * Requests the overall statistics as QueryStatBean through a parameterless doRequestNoLoading call
 * on the documentApp queryStat path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.QueryStatBean;

/**
 * 功能：查看总的统计
 */
public class QueryStatRequest extends BaseRequest<QueryStatBean> {
    public QueryStatRequest(Context context,
                            cn.tallatra.slh.base.request.BaseRequest.CallBack<QueryStatBean> callBack) {
        super(context, callBack);
    }

    public void getQueryStat(){
        doRequestNoLoading("documentApp/queryStat");
    }

}
