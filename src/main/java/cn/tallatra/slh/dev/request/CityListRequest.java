/*
 * Requests city lists, typed as CityListDto, from two location endpoints. Both go through
 * doRequestNoLoadList with no parameters set.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.CityListDto;

/**
 * 功能：城市列表
 */
public class CityListRequest extends BaseRequest<CityListDto> {
    public CityListRequest(Context context,
                           cn.tallatra.slh.base.request.BaseRequest.CallBack<CityListDto> callBack) {
        super(context, callBack);
    }

    public void getCityList(){
        doRequestNoLoadList("locationApp/cityList");
    }

    /**
     * Differs from getCityList only in the path it passes, allCityList instead of cityList.
     */
    public void getAllCityList(){
        doRequestNoLoadList("locationApp/allCityList");
    }

}
