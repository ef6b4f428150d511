/*
 * Requests FAQ entries typed as CommonQuestionBean. askAndAnswer sets no parameters and goes
 * through doRequestList rather than doRequest.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.CommonQuestionBean;

/**
 * 功能：常见问题
 */
public class CommonQuestionRequest extends BaseRequest<CommonQuestionBean> {
    public CommonQuestionRequest(Context context,
                                 CallBack<CommonQuestionBean> callBack) {
        super(context, callBack);
    }

    public void askAndAnswer(){
        doRequestList("faqApp/findFaq");
    }

}
