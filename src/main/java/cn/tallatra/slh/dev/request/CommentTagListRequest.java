/*
 * Loads comment tag lists as StringListDto for the user and express cases. Each is a parameterless
 * doRequestNoLoadList call on its own orderDetailsApp path.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.StringListDto;

/**
 * 功能：评论标签列表
 */
public class CommentTagListRequest extends BaseRequest<StringListDto> {
    public CommentTagListRequest(Context context,
                                 cn.tallatra.slh.base.request.BaseRequest.CallBack<StringListDto> callBack) {
        super(context, callBack);
    }

    public void getUserCommentTagList(){
        doRequestNoLoadList("orderDetailsApp/userTagList");
    }

    /**
     * Uses the express tag path and is otherwise identical to getUserCommentTagList.
     */
    public void getExpressCommentTagList(){
        doRequestNoLoadList("orderDetailsApp/expressUserTagList");
    }

}
