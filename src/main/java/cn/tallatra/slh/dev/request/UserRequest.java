/*
 * Holds two user calls. login sends phone and password as parameters through doRequest, and
 * getUserInfo sends none through doRequestNoLoading. Both report to a callback typed for UserBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.UserBean;

public class UserRequest extends BaseRequest<UserBean> {
    public UserRequest(Context ctx, CallBack<UserBean> callBack) {
        super(ctx, callBack);
    }

    public void login(String phone, String password) {
        setParam("phone", phone);
        setParam("password", password);
        doRequest("userApp/login");
    }

    public void getUserInfo() {
        doRequestNoLoading("userApp/userInfo");
    }
}
