/*
 * Asks for randomly chosen express users for two coordinate pairs, with results typed as
 * IdNameDto. The four doubles go out under lon1, lat1, lon2 and lat2 before doRequestNoLoadList is
 * called on the randomExpressUser path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IdNameDto;

/**
 * 功能：获取区域内随机快递员
 */
public class ExpressUserListRequest extends BaseRequest<IdNameDto> {
    public ExpressUserListRequest(Context context,
                                  CallBack<IdNameDto> callBack) {
        super(context, callBack);
    }

    public void getRandomExpressUserList(double lon1,double lat1,double lon2,double lat2){
        setParam("lon1",lon1);
        setParam("lat1",lat1);
        setParam("lon2",lon2);
        setParam("lat2",lat2);
        doRequestNoLoadList("locationApp/randomExpressUser");
    }

}
