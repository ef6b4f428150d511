/*
 * Queries the home page pop-up ad as IndexPopAdBean. latestId is sent as the only parameter before
 * doRequestNoLoading is called on the popUpApp query path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IndexPopAdBean;

/**
 * 功能：首页弹窗广告
 */
public class IndexPopAdRequest extends BaseRequest<IndexPopAdBean> {
    public IndexPopAdRequest(Context context,
                             CallBack<IndexPopAdBean> callBack) {
        super(context, callBack);
    }

    public void queryIndexPopAd(long latestId){
        setParam("latestId",latestId);
        doRequestNoLoading("popUpApp/query");
    }

}
