/*
 * Queries a messaging token, typed as IMBean, for one receiver. The receiverId argument is sent
 * under the key id, and then doRequestNoLoading is called.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.IMBean;

/**
 * 功能：获取融云token
 */
public class IMRequest extends BaseRequest<IMBean> {
    public IMRequest(Context context,
                     CallBack<IMBean> callBack) {
        super(context, callBack);
    }

    public void queryRongToken(long receiverId){
        setParam("id",receiverId);
        doRequestNoLoading("userApp/queryRongToken");
    }

}
