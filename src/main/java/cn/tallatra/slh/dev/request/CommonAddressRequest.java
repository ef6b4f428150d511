/*
 * Fetches the common address as a CommonAddressBean through a single parameterless doRequest call
 * on the userApp address path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.CommonAddressBean;

/**
 * 请求常用地址
 */

public class CommonAddressRequest extends BaseRequest<CommonAddressBean> {

    public CommonAddressRequest(Context context, CallBack<CommonAddressBean> callBack) {
        super(context, callBack);
    }

    public void getAddress() {
        doRequest("userApp/userAddress");
    }
}
