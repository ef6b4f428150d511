/*
 * Makes unpaged requests for any endpoint path the caller passes, with results typed as
 * WhawkScrollBean. No parameters are set here before doRequestNoLoadList.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.bean.WhawkScrollBean;
import cn.tallatra.slh.base.request.BaseRequest;

/**
 * 功能：不分页
 */
public class NoPageRequest extends BaseRequest<WhawkScrollBean> {
    public NoPageRequest(Context context,
                             CallBack<WhawkScrollBean> callBack) {
        super(context, callBack);
    }

    public void requestNoLoadList(String url){
        doRequestNoLoadList(url);
    }

}
