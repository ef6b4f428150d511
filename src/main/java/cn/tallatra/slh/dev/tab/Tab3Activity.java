/*
 * Shows the signed-in user's profile tab and routes taps on its views to other screens. Every time
 * the screen resumes, init sends two asynchronous requests: one fetches the customer-service phone
 * number and one fetches the user record. The user-record callback copies the record into the
 * shared userInfo, saves it, stores it in MyInfoActivity.userBean and fills in the name, avatar,
 * certification rows, balance and score. To change the avatar, PhotoUtil opens a picker;
 * onActivityResult turns the chosen or captured image into a compressed copy, and uploadPic sends
 * that copy and stores the returned head value.
 */
package cn.tallatra.slh.dev.tab;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.activity.mine.BudgetDetailActivity;
import cn.tallatra.slh.dev.activity.mine.CertificationActivity;
import cn.tallatra.slh.dev.activity.mine.CommonAddressActivity;
import cn.tallatra.slh.dev.activity.mine.CommonQuestionActivity;
import cn.tallatra.slh.dev.activity.mine.FeedBackActivity;
import cn.tallatra.slh.dev.activity.mine.IntegralDetailActivity;
import cn.tallatra.slh.dev.activity.mine.InviteFriendsActivity;
import cn.tallatra.slh.dev.activity.mine.MyEvaluationActivity;
import cn.tallatra.slh.dev.activity.mine.MyInfoActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.mine.SettingActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.activity.order.ExpressSearchActivity;
import cn.tallatra.slh.dev.activity.order.OrderSearchActivity;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.component.RoundImageView;
import cn.tallatra.slh.dev.request.UploadFileRequest;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.PhotoUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import io.rong.imkit.RongIM;

/**
 * Every field marked click = true has its id handled in onClick. The other fields are only updated
 * by init and its callbacks.
 */
@Inject(R.layout.a_mine)
public class Tab3Activity extends ClickActivity {

	@Inject(click = true, value = R.id.customer_service)
	private ImageView iv_customer_service;

	@Inject(click = true, value = R.id.setting)
	private ImageView iv_setting;

	@Inject(click = true, value = R.id.define_head)
	private ImageView iv_define_head;

	@Inject(click = true, value = R.id.login)
	private TextView login;

	@Inject(click = true, value = R.id.head)
	private RoundImageView iv_head;

	@Inject(R.id.myChatPic)
	private ImageView iv_myChatPic;

	@Inject(R.id.name)
	private TextView tv_name;

	@Inject(R.id.balance)
	private TextView tv_balance;

	@Inject(R.id.score)
	private TextView tv_score;

	@Inject(R.id.balance_score_container)
	private LinearLayout ll_balance_score_container;

	@Inject(R.id.logged_container)
	private LinearLayout ll_logged_container;

	@Inject(R.id.authentication_container)
	private LinearLayout ll_authentication_container;

	@Inject(R.id.authentication)
	private TextView tv_authentication;

	@Inject(R.id.authentication_state)
	private TextView tv_authentication_state;

	@Inject(R.id.authentication_arr_r)
	private ImageView iv_authentication_arr_r;

	@Inject(R.id.authentication_pic)
	private ImageView iv_authentication_pic;

	@Inject(R.id.authentication_top_line)
	private View v_authentication_top_line;

	@Inject(R.id.authentication_center_line)
	private View v_authentication_center_line;

	@Inject(R.id.authentication_bottom_line)
	private View v_authentication_bottom_line;

	@Inject(click = true, value = R.id.balance_container)
	private LinearLayout ll_balance_container;

	@Inject(click = true, value = R.id.score_container)
	private LinearLayout ll_score_container;

	@Inject(click = true, value = R.id.order_search_container)
	private LinearLayout ll_order_search_container;

	@Inject(click = true, value = R.id.express_search_container)
	private LinearLayout ll_express_search_container;

	@Inject(click = true, value = R.id.go_common_addr)
	private LinearLayout ll_go_common_addr;

	@Inject(click = true, value = R.id.go_my_order)
	private LinearLayout ll_go_my_order;

	@Inject(click = true, value = R.id.go_runner_authentication)
	private LinearLayout ll_go_runner_authentication;

	@Inject(click = true, value = R.id.go_authentication)
	private LinearLayout ll_go_authentication;

	@Inject(click = true, value = R.id.go_invitation)
	private LinearLayout ll_go_invitation;

	@Inject(click = true, value = R.id.go_myChat)
	private LinearLayout ll_go_myChat;

	@Inject(click = true, value = R.id.go_my_info)
	private LinearLayout ll_go_my_info;

	@Inject(click = true, value = R.id.go_my_evaluate)
	private LinearLayout ll_go_my_evaluate;

	@Inject(click = true, value = R.id.go_charging)
	private LinearLayout ll_go_charging;

	@Inject(click = true, value = R.id.go_common_question)
	private LinearLayout ll_go_common_question;

	@Inject(click = true, value = R.id.go_feed_back)
	private LinearLayout ll_go_feed_back;

	/**
	 * Both statics are set elsewhere, not here. The runner-application click uses both, so they
	 * must be assigned before that row is tapped.
	 */
	public static TabHost mTabHost;

	public static MainTabActivity mainTab;

	/**
	 * Stays null until the servicePhone request answers, and doCall does nothing while it is
	 * empty.
	 */
	private String customerServicePhone;

	@Override
	protected void init() {
		// With an empty loginKey, no view is touched, so the layout keeps whatever visibility it
		// already had.
		if (StringUtil.isNotEmpty(userInfo.loginKey)) {
			// Any unread count above zero shows the new-message chat icon; zero or below shows the
			// plain one.
			if (userInfo.unReadMsgCount > 0) {
				iv_myChatPic.setImageResource(R.drawable.p4_chat_new);
			} else {
				iv_myChatPic.setImageResource(R.drawable.p4_chat);
			}
			login.setVisibility(View.GONE);
			ll_authentication_container.setVisibility(View.VISIBLE);
			ll_balance_score_container.setVisibility(View.VISIBLE);
			ll_logged_container.setVisibility(View.VISIBLE);
			SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					customerServicePhone = obj;
				}
			});
			// The phone number arrives asynchronously; doCall dials only once this callback
			// has stored it.
			sr.requestNoLoad("userApp/servicePhone");
			// This callback is the only place in this class that fills MyInfoActivity.userBean,
			// which the certification click later reads.
			UserRequest ur = new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
				@Override
				public void onCallBack(UserBean obj) {
					MyInfoActivity.userBean = obj;
					userInfo.phone = obj.getPhone();
					userInfo.nick = obj.getNick();
					userInfo.authStat = obj.getAuthStat();
					userInfo.authType = obj.getAuthType();
					userInfo.realName = obj.getRealName();
					userInfo.type = obj.getType();
					userInfo.head = obj.getHead();
					userInfo.balance = obj.getBalance();
					userInfo.score = obj.getScore();
					userInfo.locationID = obj.getLocationId();
					userInfo.location = obj.getLocationName();
					userInfo.takeOrder = obj.getTakeOrder();

					// Saving happens after every field is copied, so the stored record matches the
					// fetched one.
					userInfo.save();
					// An empty nickname shows placeholder text instead of a blank name.
					if (StringUtil.isEmpty(obj.getNick())) {
						tv_name.setText("暂无昵称");
					} else {
						tv_name.setText(obj.getNick());
					}
					// An empty head shows the default image view instead of the round one. Both
					// views are clickable, so either one leads to the photo picker.
					if (StringUtil.isEmpty(obj.getHead())) {
						iv_define_head.setVisibility(View.VISIBLE);
						iv_head.setVisibility(View.GONE);
					} else {
						iv_define_head.setVisibility(View.GONE);
						iv_head.setVisibility(View.VISIBLE);
						ImageUtil.simpleLoadImage(mContext, obj.getHead(), iv_head, ImageUtil.ImageType.ImageTypeSmall);
					}
					// Status 3 is shown as certified: the arrow is hidden, the certification row
					// is removed and the centre line goes away.
					if (obj.getAuthStat() == 3) {
						iv_authentication_pic.setImageResource(R.drawable.authentication_y);
						tv_authentication.setText("已认证");
						tv_authentication_state.setText("已认证");
						iv_authentication_arr_r.setVisibility(View.INVISIBLE);
						ll_go_authentication.setVisibility(View.GONE);
						v_authentication_center_line.setVisibility(View.GONE);
					} else {
						iv_authentication_pic.setImageResource(R.drawable.authentication_n);
						tv_authentication.setText("未认证");
						ll_go_authentication.setVisibility(View.VISIBLE);
						// Only statuses 1, 2 and 4 set their own state text. Any other value
						// leaves the text from an earlier load or the layout.
						if (obj.getAuthStat() == 1) {
							tv_authentication_state.setText("未申请");
							iv_authentication_arr_r.setVisibility(View.VISIBLE);
						} else if (obj.getAuthStat() == 2) {
							tv_authentication_state.setText("审核中");
							iv_authentication_arr_r.setVisibility(View.VISIBLE);
						} else if (obj.getAuthStat() == 4) {
							tv_authentication_state.setText("审核未通过");
							iv_authentication_arr_r.setVisibility(View.VISIBLE);
						}
					}

					// Type 1 shows the runner-application row. Type 2 hides it with its centre
					// line, and other types leave it unchanged.
					if (obj.getType() == 1) {
						ll_go_runner_authentication.setVisibility(View.VISIBLE);
					} else if (obj.getType() == 2) {
						ll_go_runner_authentication.setVisibility(View.GONE);
						v_authentication_center_line.setVisibility(View.GONE);
					}
					// Example: type 2 with status 3 first hides the certification row and centre
					// line, then also drops the top and bottom separators, so no certification
					// lines remain. Type 1 with status 3 still shows the runner-application row.
					if (obj.getType() == 2 && obj.getAuthStat() == 3) {
						ll_go_authentication.setVisibility(View.GONE);
						ll_go_runner_authentication.setVisibility(View.GONE);
						v_authentication_top_line.setVisibility(View.GONE);
						v_authentication_bottom_line.setVisibility(View.GONE);
					}

					tv_balance.setText(StringUtil.toString(obj.getBalance()));
					tv_score.setText(StringUtil.toString(obj.getScore()));
				}

			});
			ur.getUserInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// init runs on every resume, so returning from a sub-screen reloads the profile and
		// resends both requests.
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:// 登陆
			jump2Activity(LoginActivity.class);
			break;
		case R.id.customer_service:
			// The dialog is dismissed before doCall, so the call starts with no dialog left on
			// screen.
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定拨打客服电话？").setCancelText("取消")
					.setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doCall();
						}
					}).show();
			break;
		case R.id.setting:// 设置
			jump2Activity(SettingActivity.class);
			break;
		case R.id.define_head:// 默认头像
			// Users with status 3 cannot change the avatar; the same rule applies to the custom
			// head view below.
			if (userInfo.authStat == 3) {
				toast("您已经通过快递人实名认证，无法修改头像。");
			} else {
				PhotoUtil.initPhoto(this);
			}
			break;
		case R.id.head:// 自定义头像
			if (userInfo.authStat == 3) {
				toast("您已经通过快递人实名认证，无法修改头像。");
			} else {
				PhotoUtil.initPhoto(this);
			}
			break;
		case R.id.go_my_info:// 我的信息
			// The info screen opens only when a loginKey is present; otherwise the tap is ignored.
			if (StringUtil.isNotEmpty(userInfo.loginKey)) {
				jump2Activity(MyInfoActivity.class);
			}
			break;
		case R.id.balance_container:// 预算
			jump2Activity(BudgetDetailActivity.class);
			break;
		case R.id.score_container:// 积分
			jump2Activity(IntegralDetailActivity.class);
			break;
		case R.id.order_search_container:// 订单运价搜索
			jump2Activity(OrderSearchActivity.class);
			break;
		case R.id.express_search_container:// 快递查询
			jump2Activity(ExpressSearchActivity.class);
			break;
		case R.id.go_common_addr:// 常用地址
			jump2Activity(CommonAddressActivity.class);
			break;
		case R.id.go_my_order:// 我的订单
			jump2Activity(MyOrderActivity.class);
			break;
		case R.id.go_runner_authentication:// 快递人申请
			// Selects tab index 1 in the static host and passes the matching "1" to
			// mainTab.changeTab.
			mTabHost.setCurrentTab(1);
			mainTab.changeTab("1");
			break;
		case R.id.go_authentication:// 实名认证
			// A status of 2 makes the tap do nothing. Any other status opens the certification
			// screen.
			if (MyInfoActivity.userBean.getAuthStat() != 2) {
				jump2Activity(CertificationActivity.class);
			}
			break;
		case R.id.go_invitation:// 邀请朋友
			jump2Activity(InviteFriendsActivity.class);
			break;
		case R.id.go_myChat:// 我的会话
			// The conversation list is opened only when RongIM returns an instance.
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startConversationList(this);
			}
			break;
		case R.id.go_my_evaluate:// 我的评价
			jump2Activity(MyEvaluationActivity.class);
			break;
		case R.id.go_charging:// 快递收费标准
			// The static type is set before the jump, so the agreement screen is told which
			// content to show.
			AgreementActivity.type = AgreementActivity.AgreementType.TypeFreightBasisHasPic;
			jump2Activity(AgreementActivity.class);
			break;
		case R.id.go_common_question:// 常见问题
			jump2Activity(CommonQuestionActivity.class);
			break;

		case R.id.go_feed_back:// 意见反馈
			jump2Activity(FeedBackActivity.class);
			break;
		}

	}

	/**
	 * Returns without dialing if the phone number has not arrived yet or came back empty.
	 */
	private void doCall() {
		if (StringUtil.isEmpty(customerServicePhone)) {
			return;
		}
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServicePhone));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// imgPath is shared by the cases below, which fall through into one another.
		String imgPath = null;
		// The cases fall through in order: album, then album-above, then camera. Each one checks
		// resultCode again, but since the value never changes, a cancelled result breaks out at
		// the first case it enters.
		switch (requestCode) {
		case RequestCode.RESULT_ALBUM:
			if (resultCode != RESULT_OK) {
				break;
			}
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the file path from the media DATA column of the first row returned for the
			// picked uri.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			imgPath = actualimagecursor.getString(actual_image_column_index);
			// the path is resolved again from the returned uri below
		case RequestCode.RESULT_ALBUM__ABOVE:
			if (resultCode != RESULT_OK) {
				break;
			}
			imgPath = PhotoUtil.getPath(this, data.getData());
		case RequestCode.RESULT_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			// An empty path here means no path came from the album branches, as for a camera
			// result. The captured file is then found at PhotoUtil.mTempName inside the image
			// directory.
			if (StringUtil.isEmpty(imgPath)) {
				imgPath = Constants.SDCARD_IMG_PATH + PhotoUtil.mTempName;
			}
			// The compressed copy is named after the current time in milliseconds, so each result
			// gets a new file name.
			String tempPic = Constants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";

			// Compression comes first, then the picker dialog is hidden, and then only the
			// compressed copy is uploaded.
			PhotoUtil.ImageZipStr(imgPath, tempPic);
			PhotoUtil.hidePhotoDiag();
			uploadPic(tempPic);
			break;
		default:
			break;
		}
		// The superclass is called for every request code, including unhandled and cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadPic(String picPath) {
		UploadFileRequest r = new UploadFileRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				// The returned value becomes the new head, is saved, and then the view switches to
				// the round avatar, just as init does for a non-empty head.
				userInfo.head = obj;
				userInfo.save();
				iv_define_head.setVisibility(View.GONE);
				iv_head.setVisibility(View.VISIBLE);
				ImageUtil.simpleLoadImage(mContext, obj, iv_head, ImageUtil.ImageType.ImageTypeSmall);
			}
		});
		r.uploadHead(picPath);
	}
}
