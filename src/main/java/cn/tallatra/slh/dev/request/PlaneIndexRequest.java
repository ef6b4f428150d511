/*
 * Loads the plane home list as IdNameDto entries for the current user's location through
 * doRequestNoLoadList.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IdNameDto;

/**
 * 功能：获取机票首页
 */
public class PlaneIndexRequest extends BaseRequest<IdNameDto> {
    public PlaneIndexRequest(Context context,
                             CallBack<IdNameDto> callBack) {
        super(context, callBack);
    }

    public void getPlaneIndexList(){
        // locationId is read from the static WhawkApplication.userInfo at call time, so userInfo
        // must be non-null before this method runs.
        setParam("locationId", WhawkApplication.userInfo.locationId);
        doRequestNoLoadList("planeApp/index");
    }

}
