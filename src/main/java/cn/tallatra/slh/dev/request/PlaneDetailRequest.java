/*
 * Fetches one flight's details as a PlaneBean by setting the long id before calling doRequest on
 * the planeApp planeDetail path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.PlaneBean;

/**
 * 功能：机票
 */
public class PlaneDetailRequest extends BaseRequest<PlaneBean> {
    public PlaneDetailRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<PlaneBean> callBack) {
        super(context, callBack);
    }

    public void getPlaneDetail(long id){
        setParam("id",id);
        doRequest("planeApp/planeDetail");
    }

}
