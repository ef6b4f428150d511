/*
 * Fetches share content with one parameterless call through the base class's doRequestNoLoading,
 * reporting to a callback typed for ShareContentBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.ShareContentBean;

public class ShareContentRequest extends BaseRequest<ShareContentBean>{

    public ShareContentRequest(Context ctx, CallBack<ShareContentBean> callBack) {
        super(ctx, callBack);
    }

    public void getShareContent() {
        doRequestNoLoading("orderDetailsApp/shareContent");
    }
}
