/*
 * Queries the server's version info path with no parameters through doRequestNoLoading, passing
 * the result to a callback typed for VersionBean.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.VersionBean;

public class VersionRequest extends BaseRequest<VersionBean> {

    public VersionRequest(Context ctx, CallBack<VersionBean> callBack) {
        super(ctx, callBack);
    }

    public void getVersion() {
        doRequestNoLoading("systemApp/andInfo");
    }
}
