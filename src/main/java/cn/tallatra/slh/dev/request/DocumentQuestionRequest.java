/*
 * Fetches questions for one document as DocumentQuestionBean by setting the long id parameter and
 * then using doRequestList. This differs from the media request, which uses doRequest with the
 * same kind of id.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.DocumentQuestionBean;

/**
 * 功能：资料部分获取资料问题
 */
public class DocumentQuestionRequest extends BaseRequest<DocumentQuestionBean> {
    public DocumentQuestionRequest(Context context,
                                   cn.tallatra.slh.base.request.BaseRequest.CallBack<DocumentQuestionBean> callBack) {
        super(context, callBack);
    }

    public void getdocumentQuestion(long id){
        setParam("id",id);
        doRequestList("documentApp/documentQuestion");
    }

}
