/*
 * Requests the document list as DocumentListBean with no parameters, through doRequestList on the
 * documentApp list path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.DocumentListBean;

/**
 * 功能：资料部分获取资料列表
 */
public class DocumentListRequest extends BaseRequest<DocumentListBean> {
    public DocumentListRequest(Context context,
                               cn.tallatra.slh.base.request.BaseRequest.CallBack<DocumentListBean> callBack) {
        super(context, callBack);
    }

    public void getDocumentList(){
        doRequestList("documentApp/documentList");
    }

}
