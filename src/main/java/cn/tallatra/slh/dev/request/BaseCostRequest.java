/*
 * Builds base delivery cost requests whose results arrive as BaseCostBean through the callback
 * given at construction. The city variant sets its parameters before naming its endpoint, while
 * the country variant only names its path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.BaseCostBean;

/**
 * 功能：计算基础运费
 */
public class BaseCostRequest extends BaseRequest<BaseCostBean> {
    public BaseCostRequest(Context context,
                           cn.tallatra.slh.base.request.BaseRequest.CallBack<BaseCostBean> callBack) {
        super(context, callBack);
    }

    /**
     * Sets five parameters, each under its argument's name, before calling doRequest. weight and
     * vehicle go as ints and worth as a String.
     */
    public void getCalculateCityExpressCost(String pickupPoint,String deliverPoint,int weight,String worth,int vehicle){
        setParam("pickupPoint",pickupPoint);
        setParam("deliverPoint",deliverPoint);
        setParam("weight",weight);
        setParam("worth",worth);
        setParam("vehicle",vehicle);
        doRequest("orderDetailsApp/calculateCityExpressCost");
    }

    /**
     * Sets no parameters of its own before calling doRequest with the country cost path.
     */
    public void getCalculateCountryExpressCost(){
        doRequest("orderDetailsApp/calculateCountryExpressCost");
    }

}
