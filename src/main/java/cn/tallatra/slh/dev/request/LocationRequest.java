/*
 * Asks the gps endpoint for a location matching the current coordinates. The coordinates are read
 * from the static MapUtil.nowLatLng, and the result arrives as IdNameBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.util.StringUtil;

/**
 * 功能：根据当前坐标获取位置
 */
public class LocationRequest extends BaseRequest<IdNameBean> {
    public LocationRequest(Context context,
                           cn.tallatra.slh.base.request.BaseRequest.CallBack<IdNameBean> callBack) {
        super(context, callBack);
    }

    public void getLocation(){
        // When nowLatLng is null, neither lat nor lon is set, but doRequestNoLoading is still
        // called. Otherwise both values are turned into Strings with StringUtil.toString first.
        if (MapUtil.nowLatLng!=null) {
            setParam("lat", StringUtil.toString(MapUtil.nowLatLng.latitude));
            setParam("lon", StringUtil.toString(MapUtil.nowLatLng.longitude));
        }
        doRequestNoLoading("locationApp/gps");
    }

}
