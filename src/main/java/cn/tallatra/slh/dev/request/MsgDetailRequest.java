/*
 * Fetches one message's detail as MsgDetailBean by setting the long id parameter before calling
 * doRequest on the msgDetail path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.MsgDetailBean;

/**
 * 功能：获取消息详情
 */
public class MsgDetailRequest extends BaseRequest<MsgDetailBean> {
    public MsgDetailRequest(Context context,
                           CallBack<MsgDetailBean> callBack) {
        super(context, callBack);
    }

    public void getDetail(long id){
        setParam("id",id);
        doRequest("msgApp/msgDetail");
    }

}
