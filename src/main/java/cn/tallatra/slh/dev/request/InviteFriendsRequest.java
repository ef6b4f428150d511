/*
 * Requests invite-friend data, typed as InviteFriendsBean, through one parameterless doRequest
 * call. The method name starts with a capital letter, so callers must write InviteFriends.
 */
package cn.tallatra.slh.dev.request;

import android.content.Context;

import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.InviteFriendsBean;

/**
 * 功能：邀请好友
 */
public class InviteFriendsRequest extends BaseRequest<InviteFriendsBean> {
    public InviteFriendsRequest(Context context,
                                CallBack<InviteFriendsBean> callBack) {
        super(context, callBack);
    }

    public void InviteFriends(){
        doRequest("userApp/inviteFriend");
    }

}
