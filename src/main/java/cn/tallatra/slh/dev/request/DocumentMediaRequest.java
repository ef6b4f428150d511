/*
 * Fetches one document's media as a DocumentMediaBean. The long id is set as the id parameter
 * before doRequest is called with the documentMedia path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.DocumentMediaBean;

/**
 * 功能：资料部分获取资料详情
 */
public class DocumentMediaRequest extends BaseRequest<DocumentMediaBean> {
    public DocumentMediaRequest(Context context,
                                cn.tallatra.slh.base.request.BaseRequest.CallBack<DocumentMediaBean> callBack) {
        super(context, callBack);
    }

    public void getDocumentMedia(long id){
        setParam("id",id);
        doRequest("documentApp/documentMedia");
    }

}
