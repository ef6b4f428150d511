/*
 * Fetches lists of cancellation reasons, typed as StringListDto, from two endpoints that differ
 * only in path. Neither method sets parameters before calling doRequestNoLoadList.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.StringListDto;

/**
 * 功能：获取取消原因
 */
public class CancelReasonListRequest extends BaseRequest<StringListDto> {
    public CancelReasonListRequest(Context context,
                                   cn.tallatra.slh.base.request.BaseRequest.CallBack<StringListDto> callBack) {
        super(context, callBack);
    }

    public void getCancelReasonList(){
        doRequestNoLoadList("orderDetailsApp/cancelReasonList");
    }

    /**
     * Makes the same parameterless call as getCancelReasonList but against the express reason
     * path.
     */
    public void getExpressCancelReasonList(){
        doRequestNoLoadList("orderDetailsApp/expressCancelReasonList");
    }

}
