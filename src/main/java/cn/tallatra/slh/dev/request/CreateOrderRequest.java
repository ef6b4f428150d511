/*
 * Builds order-creation requests whose results arrive as PayBean through the callback given at
 * construction. Each of the four methods copies its arguments into named parameters with setParam
 * and only then calls doRequest with one endpoint path, so every parameter is in place before that
 * call. The city, country and help orders target orderDetailsApp paths, while createPlane targets
 * a planeApp path. The four parameter sets overlap: payType and password appear in all of them,
 * and the three orderDetailsApp methods also share baseCost and the expiryTimeDay and
 * expiryTimeString pair.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.PayBean;

/**
 * 功能：创建订单
 */
public class CreateOrderRequest extends BaseRequest<PayBean> {
    public CreateOrderRequest(Context context,
                              cn.tallatra.slh.base.request.BaseRequest.CallBack<PayBean> callBack) {
        super(context, callBack);
    }

    /**
     * Sets twenty-nine parameters for a city express order and then calls doRequest with the
     * createCityExpress path. Every argument is sent under its own name except articleTypeIdParam,
     * which is sent under the key category. Times are split into an int day and a String, as with
     * pickupTimeDay and pickupTimeString.
     */
    public void createCityExpress(String pickupPoint,String pickupAddress,
                                  String deliverPoint,String deliverAddress,
                                  int pickupTimeDay,String pickupTimeString,
                                  int weight,String worth,
                                  int vehicle,int deliverTimeDay,
                                  String deliverTimeString,String pickupContact,
                                  String pickupPhone,String deliverContact,
                                  String deliverPhone,int articleTypeIdParam,
                                  String note,String audio,int audioTime,int bid,
                                  String baseCost,int payType,String password,
                                  String pic1,String pic2,String pic3,String pic4,
                                  int expiryTimeDay,String expiryTimeString){
        setParam("pickupPoint",pickupPoint);
        setParam("pickupAddress",pickupAddress);
        setParam("deliverPoint",deliverPoint);
        setParam("deliverAddress",deliverAddress);
        setParam("pickupTimeDay",pickupTimeDay);
        setParam("pickupTimeString",pickupTimeString);
        setParam("weight",weight);
        setParam("worth",worth);
        setParam("vehicle",vehicle);
        setParam("deliverTimeDay",deliverTimeDay);
        setParam("deliverTimeString",deliverTimeString);
        setParam("pickupContact",pickupContact);
        setParam("pickupPhone",pickupPhone);
        setParam("deliverContact",deliverContact);
        setParam("deliverPhone",deliverPhone);
        // The key sent is category; the argument name articleTypeIdParam does not appear in the
        // request.
        setParam("category",articleTypeIdParam);
        setParam("note",note);
        setParam("audio",audio);
        setParam("audioTime",audioTime);
        setParam("bid",bid);
        setParam("baseCost",baseCost);
        setParam("payType",payType);
        setParam("password",password);
        // The four picture parameters pic1 to pic4 are set unconditionally, with no check on their
        // values.
        setParam("pic1",pic1);
        setParam("pic2",pic2);
        setParam("pic3",pic3);
        setParam("pic4",pic4);
        setParam("expiryTimeDay",expiryTimeDay);
        setParam("expiryTimeString",expiryTimeString);
        doRequest("orderDetailsApp/createCityExpress");
    }

    /**
     * Sets fourteen parameters, led by the pickup contact and pickup address fields and including
     * expressCompany, then calls doRequest with the createCountryExpress path. Unlike the city
     * order, it sends no worth, vehicle or delivery-time parameters.
     */
    public void createCountryExpress(String pickupPoint,String pickupAddress,
                                  String deliverPoint,String deliverAddress,
                                  int pickupTimeDay,String pickupTimeString,
                                  int weight,
                                  String pickupContact,
                                  String pickupPhone,String deliverContact,
                                  String deliverPhone,int articleTypeIdParam,
                                  String note,String audio,int audioTime,int bid,
                                  String baseCost,int payType,String password,
                                     String expressCompany,
                                  int expiryTimeDay,String expiryTimeString){
        // The order of these calls differs from createCityExpress, putting pickupContact and
        // pickupPhone first. Only the endpoint is fixed after them.
        setParam("pickupContact",pickupContact);
        setParam("pickupPhone",pickupPhone);
        setParam("pickupPoint",pickupPoint);
        setParam("pickupAddress",pickupAddress);
        setParam("pickupTimeDay",pickupTimeDay);
        setParam("pickupTimeString",pickupTimeString);
        setParam("weight",weight);
        setParam("expressCompany",expressCompany);
        setParam("bid",bid);
        setParam("baseCost",baseCost);
        setParam("payType",payType);
        setParam("password",password);
        setParam("expiryTimeDay",expiryTimeDay);
        setParam("expiryTimeString",expiryTimeString);
        doRequest("orderDetailsApp/createCountryExpress");
    }

    /**
     * Sets sixteen parameters unconditionally, including all four picture slots and the audio
     * fields. It adds shareId as a seventeenth only when isShaiYiShai is true.
     */
    public void createHelp(String note,String audio,int audioTime,
                           String pickupPoint,String pickupAddress,String pickupContact,String pickupPhone,
                           String baseCost,int payType,String password,String pic1,String pic2,String pic3,String pic4,
                           int expiryTimeDay,String expiryTimeString,long shareId,boolean isShaiYiShai){
        setParam("note",note);
        setParam("audio",audio);
        setParam("audioTime",audioTime);
        setParam("pickupPoint",pickupPoint);
        setParam("pickupAddress",pickupAddress);
        setParam("pickupContact",pickupContact);
        setParam("pickupPhone",pickupPhone);
        setParam("baseCost",baseCost);
        setParam("payType",payType);
        setParam("password",password);
        setParam("pic1",pic1);
        setParam("pic2",pic2);
        setParam("pic3",pic3);
        setParam("pic4",pic4);
        setParam("expiryTimeDay",expiryTimeDay);
        setParam("expiryTimeString",expiryTimeString);
        // With isShaiYiShai false and shareId 5, this call sets no shareId at all, so the shareId
        // argument then has no effect on the request.
        if (isShaiYiShai){
            setParam("shareId",shareId);
        }
        doRequest("orderDetailsApp/createHelp");
    }

    /**
     * 创建航空机票订单
     */
    public void createPlane(long id,int num,String buyer,String phone,String date,int payType,String password){
        // Sets seven parameters, with id as a long, num as an int and date as a String. The
        // request then goes to the planeApp createOrder path rather than an orderDetailsApp one.
        setParam("id",id);
        setParam("num",num);
        setParam("buyer",buyer);
        setParam("phone",phone);
        setParam("date",date);
        setParam("payType",payType);
        setParam("password",password);
        doRequest("planeApp/createOrder");
    }
}
