/*
 * Shows the screen that follows a placed order and offers to view the order, start another one, or
 * share. On init it sends two requests whose callbacks build the share text and link. It adds
 * itself to one of four static activity lists chosen by the static orderType, and it sizes the
 * picture container from the screen width. Leaving through nav-left, the back key, continue or
 * view-order finishes every activity in the list for the current orderType, so that order flow
 * closes as a group. orderType and id are static and read here, so they must be set before this
 * activity starts; any orderType outside 1 to 4 registers and finishes nothing.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.index.plane.PlaneActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.InviteFriendsBean;
import cn.tallatra.slh.dev.bean.ShareContentBean;
import cn.tallatra.slh.dev.request.InviteFriendsRequest;
import cn.tallatra.slh.dev.request.ShareContentRequest;
import cn.tallatra.slh.dev.util.ShareUtil;

import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;

@Inject(R.layout.a_order_success)
public class OrderSuccessActivity extends ClickActivity {
    /**
     * Picks the flow: 1 uses cityAct and IssuingActivity, 2 uses countryAct and
     * NationalExpressOrderActivity, 3 uses helpAct and HelpActivity, and 4 uses planeAct with
     * PlaneActivity or MyOrderActivity.
     */
    public static int orderType;
    @Inject(value = R.id.nav_left, click = true)
    private LinearLayout ll_nav_left;
    @Inject(value = R.id.see_order_statu, click = true)
    private Button see_order_statu;
    @Inject(value = R.id.continue_fahuo, click = true)
    private Button continue_fahuo;
    @Inject(value = R.id.share_pic, click = true)
    private ImageView iv_share_pic;
    @Inject(R.id.pic_container)
    private LinearLayout ll_pic_container;
    /**
     * Id of the placed order, copied into OrderDetailActivity.id when the user chooses to view the
     * order.
     */
    public static long id;
    /**
     * Filled by two asynchronous callbacks and stays null until the first one answers.
     */
    private String shareContent;
    private String shareUrl;

    @Override
    protected void init() {
        ShareContentRequest sr = new ShareContentRequest(mContext, new BaseRequest.CallBack<ShareContentBean>() {
            @Override
            public void onCallBack(ShareContentBean obj) {
                // Puts the fetched share text in front of any invitation text already stored, so
                // the result reads as share text then invite code whichever reply arrives first.
                shareContent = obj.getShareContent() + (shareContent == null ? "" : shareContent);
                shareUrl = obj.getShareLink();
            }
        });
        sr.getShareContent();
        InviteFriendsRequest ir = new InviteFriendsRequest(mContext, new BaseRequest.CallBack<InviteFriendsBean>() {
            @Override
            public void onCallBack(InviteFriendsBean obj) {
                // Appends to the share text; if this reply arrives first, that callback puts the text before it.
                shareContent = (shareContent == null ? "" : shareContent) + "我的邀请码是：" + obj.getInvitationCode();
            }
        });
        ir.InviteFriends();
        // Each list is created on first use and then gets this activity, so the later finish loops
        // also close this screen together with the earlier steps of its flow.
        if (orderType == 1) {
            if (ApplyActivityContainer.cityAct == null) {
                ApplyActivityContainer.cityAct = new LinkedList<Activity>();
            }
            ApplyActivityContainer.cityAct.add(this);
        } else if (orderType == 2) {
            if (ApplyActivityContainer.countryAct == null) {
                ApplyActivityContainer.countryAct = new LinkedList<Activity>();
            }
            ApplyActivityContainer.countryAct.add(this);
        } else if (orderType == 3) {
            if (ApplyActivityContainer.helpAct == null) {
                ApplyActivityContainer.helpAct = new LinkedList<Activity>();
            }
            ApplyActivityContainer.helpAct.add(this);
        }else if (orderType == 4){
            if(ApplyActivityContainer.planeAct==null){
                ApplyActivityContainer.planeAct = new LinkedList<Activity>();
            }
            ApplyActivityContainer.planeAct.add(this);
        }
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) ll_pic_container.getLayoutParams();
        // Height is the screen width divided by 1.16, truncated; a width of 1080 px gives 931 px.
        ivParams.height = (int) (screenWidth / 1.16);
        ivParams.width = screenWidth;
        ll_pic_container.setLayoutParams(ivParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left:
                // Only closes the registered flow, this activity included, without opening another
                // screen.
                if (orderType == 1) {
                    for (Activity act : ApplyActivityContainer.cityAct) {
                        act.finish();
                    }
                } else if (orderType == 2) {
                    for (Activity act : ApplyActivityContainer.countryAct) {
                        act.finish();
                    }
                } else if (orderType == 3) {
                    for (Activity act : ApplyActivityContainer.helpAct) {
                        act.finish();
                    }
                }else if (orderType==4){
                    for (Activity act : ApplyActivityContainer.planeAct) {
                        act.finish();
                    }
                }
                break;
            case R.id.share_pic:
                // Passes whatever the callbacks have set so far; if neither request has answered,
                // both values are null.
                ShareUtil.share(OrderSuccessActivity.this, shareUrl, shareContent);
                break;
            case R.id.continue_fahuo:
                if (orderType == 1) {
                    // Clears the repost flag so the form opens for a new order, and starts it
                    // before finishing the list so the launch comes from an activity that is still
                    // alive.
                    IssuingActivity.isRepost = false;
                    jump2Activity(IssuingActivity.class);
                    for (Activity act : ApplyActivityContainer.cityAct) {
                        act.finish();
                    }
                } else if (orderType == 2) {
                    NationalExpressOrderActivity.isRepost = false;
                    jump2Activity(NationalExpressOrderActivity.class);
                    for (Activity act : ApplyActivityContainer.countryAct) {
                        act.finish();
                    }
                } else if (orderType == 3) {
                    // The help flow also clears isShaiYiShai before opening a fresh form.
                    HelpActivity.isShaiYiShai = false;
                    HelpActivity.isRepost = false;
                    jump2Activity(HelpActivity.class);
                    for (Activity act : ApplyActivityContainer.helpAct) {
                        act.finish();
                    }
                }else if (orderType==4){
                    jump2Activity(PlaneActivity.class);
                    for (Activity act:ApplyActivityContainer.planeAct){
                        act.finish();
                    }
                }
                break;
            case R.id.see_order_statu:
                // These static fields are set before the jump because OrderDetailActivity reads
                // them when it starts; for type 4 the id is still stored, but the order list opens
                // instead.
                OrderDetailActivity.isSearch = false;
                OrderDetailActivity.id = id;
                if (orderType == 4) {
                    jump2Activity(MyOrderActivity.class);
                } else {
                    OrderDetailActivity.isPlane = false;
                    OrderDetailActivity.isSuccess = true;
                    jump2Activity(OrderDetailActivity.class);
                }
                if (orderType == 1) {
                    for (Activity act : ApplyActivityContainer.cityAct) {
                        act.finish();
                    }
                } else if (orderType == 2) {
                    for (Activity act : ApplyActivityContainer.countryAct) {
                        act.finish();
                    }
                } else if (orderType == 3) {
                    for (Activity act : ApplyActivityContainer.helpAct) {
                        act.finish();
                    }
                }else if (orderType==4){
                    for (Activity act:ApplyActivityContainer.planeAct){
                        act.finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it receives the outcome of the share screen it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //监听返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stays true for a back key-down, which marks the event as handled and stops the default
        // back handling.
        boolean bool = true;
        // An action below 1 means ACTION_DOWN, so only the key press closes the flow; the key
        // release and every other key go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() < 1) { // 监听按键
            if (orderType == 1) {
                for (Activity act : ApplyActivityContainer.cityAct) {
                    act.finish();
                }
            } else if (orderType == 2) {
                for (Activity act : ApplyActivityContainer.countryAct) {
                    act.finish();
                }
            } else if (orderType == 3) {
                for (Activity act : ApplyActivityContainer.helpAct) {
                    act.finish();
                }
            }else if(orderType==4){
                for (Activity act:ApplyActivityContainer.planeAct){
                    act.finish();
                }
            }
        } else
            bool = super.dispatchKeyEvent(event);
        return bool;
    }
}
