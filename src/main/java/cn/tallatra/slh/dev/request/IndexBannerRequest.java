/*
 * Loads home page banner ads as AdDto entries. queryBannerList sets no parameters and calls
 * doRequestList on the adList path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.AdDto;

/**
 * 功能：首页广告
 */
public class IndexBannerRequest extends BaseRequest<AdDto> {
    public IndexBannerRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<AdDto> callBack) {
        super(context, callBack);
    }

    /**
     * 查询首页广告
     */
    public void queryBannerList(){
        doRequestList("adApp/adList");
    }

}
