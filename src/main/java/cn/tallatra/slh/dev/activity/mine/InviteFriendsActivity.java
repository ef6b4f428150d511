/*
 * Shows the user's invitation code, an invite note and a QR code, and lets the user share an
 * invitation link. init chains two requests: the share content comes first, and the invite data is
 * requested inside its callback. This order makes sure shareUrl and shareContent are set before
 * the code is appended and the QR image is drawn. The invite panel is sized from the screen width,
 * and activity results are passed on to the Umeng share API.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.bean.InviteFriendsBean;
import cn.tallatra.slh.dev.bean.ShareContentBean;
import cn.tallatra.slh.dev.request.InviteFriendsRequest;
import cn.tallatra.slh.dev.request.ShareContentRequest;
import cn.tallatra.slh.dev.util.QRUtil;
import cn.tallatra.slh.dev.util.ShareUtil;

import com.umeng.socialize.UMShareAPI;

@Inject(value = R.layout.a_invite_friends, back = true)
public class InviteFriendsActivity extends ClickActivity {
	
	
	@Inject(R.id.inviteNote)
	private TextView tv_inviteNote;
	
	@Inject(R.id.invite_code)
	private TextView tv_invite_code;
	
	@Inject(value = R.id.code_pic)
	private ImageView iv_code_pic;
	
	@Inject(value = R.id.share, click = true)
	private ImageView iv_share;
	
	private String shareUrl;
	private String shareContent;
	
	@Inject(value = R.id.invite)
	private RelativeLayout rl_invite;
	
	private String invitationCode;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// Reads shareUrl and shareContent at click time, so what gets shared depends on how
			// far the two requests have progressed.
			ShareUtil.share(InviteFriendsActivity.this, shareUrl, shareContent);
			break;


		}
	}

	@Override
	protected void init() {
		ShareContentRequest sr = new ShareContentRequest(mContext, new BaseRequest.CallBack<ShareContentBean>() {
			@Override
			public void onCallBack(ShareContentBean obj) {
				shareContent=obj.getShareContent();
				shareUrl=obj.getShareLink();
				InviteFriendsRequest ir = new InviteFriendsRequest(mContext, new BaseRequest.CallBack<InviteFriendsBean>() {
					@Override
					public void onCallBack(InviteFriendsBean obj) {
						invitationCode=obj.getInvitationCode();
						// The invitation code is appended to the shared text. The QR image encodes
						// shareUrl followed by ?code= and the code, drawn at 300 by 300.
						shareContent+="我的邀请码是："+obj.getInvitationCode();
						tv_invite_code.setText(obj.getInvitationCode());
						tv_inviteNote.setText(obj.getInviteNote());
						QRUtil.showQRPicAndReturnPath(300, 300, iv_code_pic, shareUrl+"?code="+invitationCode);
					}
				});
				ir.InviteFriends();
			}
		});
		sr.getShareContent();
		
		
		LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) rl_invite.getLayoutParams();
		// Height is screenWidth divided by 0.95, so the panel is a little taller than it is wide:
		// a 1080-pixel width gives 1136 after the int cast. This runs right after the first
		// request starts and does not wait for it.
		rvParams.height = (int) (screenWidth / 0.95);
		rvParams.width = screenWidth;
		rl_invite.setLayoutParams(rvParams);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to UMShareAPI so that the share library receives results from
		// screens it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
