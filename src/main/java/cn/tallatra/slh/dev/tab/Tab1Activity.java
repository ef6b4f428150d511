/*
 * Runs the home tab: it shows the banner carousel, the city label, the six plane entries and the
 * service shortcuts, and routes taps to other screens. init() starts parallel requests for
 * banners, the pop-up ad and the plane list. When the stored loginKey is non-empty it also
 * refreshes the user profile, switches the RequestService pair and connects to RongIM. The banner
 * list is wrapped with one copy page at each end. A Handler message loop and the adapter's
 * page-change callback together give the carousel its endless auto-scroll and keep its indicator
 * dots in step. City picks come back through onActivityResult and are written to the shared
 * userInfo along with a four-slot list of recent locations.
 */
package cn.tallatra.slh.dev.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.index.AdDetailActivity;
import cn.tallatra.slh.dev.activity.index.ChangeCityActivity;
import cn.tallatra.slh.dev.activity.index.MsgActivity;
import cn.tallatra.slh.dev.activity.index.paotui.PaoTuiActivity;
import cn.tallatra.slh.dev.activity.index.paotui.ShaiYiShaiActivity;
import cn.tallatra.slh.dev.activity.index.plane.PlaneActivity;
import cn.tallatra.slh.dev.activity.index.plane.PlaneDetailActivity;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.activity.order.paotui.NationalExpressActivity;
import cn.tallatra.slh.dev.bean.AdBean;
import cn.tallatra.slh.dev.bean.AdDto;
import cn.tallatra.slh.dev.bean.IMBean;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.bean.IdNameDto;
import cn.tallatra.slh.dev.bean.IndexPopAdBean;
import cn.tallatra.slh.dev.bean.TodayMoneyBean;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.request.IMRequest;
import cn.tallatra.slh.dev.request.IndexBannerRequest;
import cn.tallatra.slh.dev.request.IndexPopAdRequest;
import cn.tallatra.slh.dev.request.PlaneIndexRequest;
import cn.tallatra.slh.dev.request.TodayMoneyRequest;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.dev.util.IndexPopWindowUtil;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

@Inject(R.layout.a_index)
public class Tab1Activity extends ClickActivity {

	/**
	 * Other code changes the city label through this static reference, so it points at the view of
	 * the latest injected instance.
	 */
	@Inject(R.id.city)
	public static TextView tv_city;

	@Inject(click = true, value = R.id.city_container)
	private LinearLayout ll_city_container;
	@Inject(click = true, value = R.id.msg_container)
	private RelativeLayout ll_msg_container;
	@Inject(click = true, value = R.id.paotui_container)
	private LinearLayout ll_paotui_container;
	@Inject(click = true, value = R.id.plane_container)
	private LinearLayout ll_plane_container;
	@Inject(click = true, value = R.id.plane1_container)
	private LinearLayout ll_plane1_container;
	@Inject(click = true, value = R.id.plane2_container)
	private LinearLayout ll_plane2_container;
	@Inject(click = true, value = R.id.plane3_container)
	private LinearLayout ll_plane3_container;
	@Inject(click = true, value = R.id.plane4_container)
	private LinearLayout ll_plane4_container;
	@Inject(click = true, value = R.id.plane5_container)
	private LinearLayout ll_plane5_container;
	@Inject(click = true, value = R.id.plane6_container)
	private LinearLayout ll_plane6_container;
	@Inject(click = true, value = R.id.login)
	private TextView tv_login;
	@Inject(R.id.plane1)
	private TextView tv_plane1;
	@Inject(R.id.plane2)
	private TextView tv_plane2;
	@Inject(R.id.plane3)
	private TextView tv_plane3;
	@Inject(R.id.plane4)
	private TextView tv_plane4;
	@Inject(R.id.plane5)
	private TextView tv_plane5;
	@Inject(R.id.plane6)
	private TextView tv_plane6;
	/**
	 * Unread-message dot. Shown or hidden only by the "msgApp/newMsg" result in getUserInfo().
	 */
	@Inject(R.id.point_new_a)
	private ImageView iv_point_new_a;
	@Inject(R.id.viewPager)
	private ViewPager viewPager;
	@Inject(R.id.pointGroup)
	private LinearLayout pointGroup;
	/**
	 * Holds the ViewPager and dots. init() gives it a width-to-height ratio of 1.87.
	 */
	@Inject(R.id.paper_container)
	private RelativeLayout rl_paper_container;

	/**
	 * Carousel page (1..n) whose dot is highlighted. 0 means no dot has been highlighted yet, so
	 * nothing is dimmed on the first selection.
	 */
	private int lastPosition;
	/**
	 * While true, each handled message schedules the next one 5 s later. onDestroy clears it to
	 * stop the loop.
	 */
	private boolean isRunning;

	/**
	 * Carousel pages: n+2 views for n banners (a copy of the last, the n real ones, a copy of the
	 * first), or a single placeholder.
	 */
	private List<View> imageViewList;
	/**
	 * Last non-empty banner result. An empty server reply keeps the old entries.
	 */
	private List<AdBean> bannerDatas;

	private MyPagerAdapter myPagerAdapter;

	/**
	 * Server order decides which entry each plane1..plane6 container opens. The list stays null
	 * until the plane request returns.
	 */
	private List<IdNameBean> planeList;

	@Inject(click = true, value = R.id.quSong)
	private FrameLayout fl_quSong;
	@Inject(click = true, value = R.id.help)
	private FrameLayout fl_help;
	@Inject(click = true, value = R.id.qgkd)
	private FrameLayout fl_qgkd;
	@Inject(click = true, value = R.id.shaiYiShai)
	private FrameLayout fl_shaiYiShai;
	/**
	 * Set by the IM user lookup callback and returned by the next getUserInfo(userId) call of the
	 * provider.
	 */
	private UserInfo info;

	// 轮播自动翻页
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Advances one page every 5 s. With n banners the count is n+2, so only real pages
			// 1..n are targeted: for n=3, item 1→2, 2→3 and 3→3%3+1=1. With one placeholder page
			// (count 1) nothing moves, but the loop keeps running.
			int count = myPagerAdapter.getCount();
			if (count > 2) {
				int index = viewPager.getCurrentItem();
				index = index % (count - 2) + 1;
				viewPager.setCurrentItem(index, true);
			}
			if (isRunning)
				handler.sendEmptyMessageDelayed(0, 5000);
		}
	};

	/**
	 * Builds the screen state. The banner, pop-ad and plane requests run even when logged out.
	 * Their callbacks fill the views later, so the carousel stays empty until the banner reply
	 * arrives.
	 */
	@Override
	protected void init() {
		if (bannerDatas == null)
			bannerDatas = new ArrayList<AdBean>();

		// A non-empty loginKey counts as logged in: show the message entry, hide the login link
		// and start the profile, service and IM work.
		if (StringUtil.isNotEmpty(userInfo.loginKey)) {
			confirmUploadPointService();
			ll_msg_container.setVisibility(View.VISIBLE);
			tv_login.setVisibility(View.GONE);
			getUserInfo();
			connect(userInfo.rongToken);
		} else {
			if (StringUtil.isNotEmpty(userInfo.locationName)) {
				// Logged-out users get the locally stored location. Only its first two characters
				// are shown, the same as everywhere else tv_city is set.
				tv_city.setText(userInfo.locationName.substring(0, 2));
			}
			ll_msg_container.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
		}

		// 轮播高度
		LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) rl_paper_container.getLayoutParams();
		// Example: screenWidth 1080 gives a container 1080 wide and 577 high (1080/1.87 = 577.5,
		// truncated).
		rvParams.height = (int) (screenWidth / 1.87);
		rvParams.width = screenWidth;
		rl_paper_container.setLayoutParams(rvParams);

		// 获取头部轮播图片
		IndexBannerRequest ibr = new IndexBannerRequest(mContext, new BaseRequest.CallBack<AdDto>() {
			@Override
			public void onCallBack(AdDto obj) {
				if (obj.getResult().size() > 0) {
					bannerDatas.clear();
					bannerDatas.addAll(obj.getResult());
				}
				// Called even when the reply is empty, so a first load with no banners still
				// builds the placeholder page and starts the timer.
				initWithPageViewMode();
			}
		});
		ibr.queryBannerList();

		// 获取最新首页推送
		IndexPopAdRequest ir = new IndexPopAdRequest(mContext, new BaseRequest.CallBack<IndexPopAdBean>() {
			@Override
			public void onCallBack(IndexPopAdBean obj) {
				// An id of 0 means there is nothing new. Otherwise the id is saved before the
				// pop-up is shown, so the next query sends it as latestId.
				if (obj.getId() != 0) {
					userInfo.latestId = obj.getId();
					userInfo.save();
					IndexPopWindowUtil.getInstance().showIndexPopWindow(Tab1Activity.this, obj.getPic(), obj.getUrl());
				}
			}
		});
		ir.queryIndexPopAd(userInfo.latestId);

		// 获取首页plane列表
		PlaneIndexRequest pr = new PlaneIndexRequest(mContext, new BaseRequest.CallBack<IdNameDto>() {
			@Override
			public void onCallBack(IdNameDto obj) {
				// Only the first six entries fill labels. An entry with an empty name leaves its
				// label text unchanged, but its id still serves the matching container tap.
				planeList = obj.getResult();
				for (int i = 0; i < obj.getResult().size(); i++) {
					if (StringUtil.isNotEmpty(obj.getResult().get(i).getName())) {
						if (i == 0)
							tv_plane1.setText(obj.getResult().get(i).getName());
						else if (i == 1)
							tv_plane2.setText(obj.getResult().get(i).getName());
						else if (i == 2)
							tv_plane3.setText(obj.getResult().get(i).getName());
						else if (i == 3)
							tv_plane4.setText(obj.getResult().get(i).getName());
						else if (i == 4)
							tv_plane5.setText(obj.getResult().get(i).getName());
						else if (i == 5)
							tv_plane6.setText(obj.getResult().get(i).getName());
					}
				}
			}
		});
		pr.getPlaneIndexList();
	}

	/**
	 * Sends two requests without waiting on each other: the new-message flag and the full profile.
	 * The profile fields are copied into userInfo and saved.
	 */
	private void getUserInfo() {
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				// 1 shows the dot and 2 hides it. Any other reply leaves it as it is.
				if (StringUtil.toInt(obj) == 1)
					iv_point_new_a.setVisibility(View.VISIBLE);
				else if (StringUtil.toInt(obj) == 2)
					iv_point_new_a.setVisibility(View.GONE);
			}
		});
		sr.requestNoLoad("msgApp/newMsg");

		UserRequest ur = new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
			@Override
			public void onCallBack(UserBean obj) {
				// The city label follows the server profile, which overrides the local name set in
				// init().
				if (StringUtil.isNotEmpty(obj.getLocationName())) {
					tv_city.setText(obj.getLocationName().substring(0, 2));
				}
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
				userInfo.save();
			}
		});
		ur.getUserInfo();
	}

	/**
	 * Stopping the flag ends the rescheduling, and removing every message drops the pending tick,
	 * so the handler no longer touches the pager after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Reloads the unread flag and the profile each time the tab comes back, so changes made on
	 * other screens show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtil.isNotEmpty(userInfo.loginKey))
			getUserInfo();
	}

	/**
	 * Routes taps. Every shortcut except city, messages, login and paotui sends a user with an
	 * empty loginKey to LoginActivity first. Static fields on the target class carry the
	 * parameters, so they are set just before each jump.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_container:
			// Resets the flag, because ChangeCityActivity keeps it in a static field and another
			// caller may have left it set.
			ChangeCityActivity.isCountrydeliverAddr = false;
			startActivityForResult(new Intent(mContext, ChangeCityActivity.class), RequestCode.CHANGE_CITY);
			break;
		case R.id.msg_container:
			jump2Activity(MsgActivity.class);
			break;
		case R.id.login:
			jump2Activity(LoginActivity.class);
			break;
		case R.id.paotui_container:
			jump2Activity(PaoTuiActivity.class);
			break;
		case R.id.quSong: // 发布圈送
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				IssuingActivity.isRepost = false;
				jump2Activity(IssuingActivity.class);
			}
			break;
		case R.id.help:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				HelpActivity.isShaiYiShai = false;
				HelpActivity.isRepost = false;
				jump2Activity(HelpActivity.class);
			}
			break;
		case R.id.qgkd:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else
				jump2Activity(NationalExpressActivity.class);
			break;
		case R.id.shaiYiShai:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else
				jump2Activity(ShaiYiShaiActivity.class);
			break;
		case R.id.plane_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else
				jump2Activity(PlaneActivity.class);
			break;
		case R.id.plane1_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				// plane1..plane6 map to list indexes 0..5. If the list has not loaded or is too
				// short, the tap does nothing.
				if (planeList != null && planeList.size() > 0) {
					PlaneDetailActivity.id = planeList.get(0).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		case R.id.plane2_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				if (planeList != null && planeList.size() > 1) {
					PlaneDetailActivity.id = planeList.get(1).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		case R.id.plane3_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				if (planeList != null && planeList.size() > 2) {
					PlaneDetailActivity.id = planeList.get(2).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		case R.id.plane4_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				if (planeList != null && planeList.size() > 3) {
					PlaneDetailActivity.id = planeList.get(3).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		case R.id.plane5_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				if (planeList != null && planeList.size() > 4) {
					PlaneDetailActivity.id = planeList.get(4).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		case R.id.plane6_container:
			if (StringUtil.isEmpty(userInfo.loginKey))
				jump2Activity(LoginActivity.class);
			else {
				if (planeList != null && planeList.size() > 5) {
					PlaneDetailActivity.id = planeList.get(5).getId();
					jump2Activity(PlaneDetailActivity.class);
				}
			}
			break;
		}
	}

	/**
	 * Handles the city picker result. It expects a "value" location id and a "name" of the form
	 * "name:city". Example: "A:B" gives name "A" and city "B", while "A" alone gives "A" for both.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RequestCode.CHANGE_CITY:
			if (data != null && data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString("value"))) {
				// An empty name or a value that parses to 0 is ignored.
				if (data.getExtras().getString("name").length() == 0) {
				} else if (StringUtil.toInt(data.getExtras().getString("value")) == 0) {
				} else {
					final String name = data.getExtras().getString("name").split(":")[0];
					final String city;
					if (data.getExtras().getString("name").split(":").length > 1)
						city = data.getExtras().getString("name").split(":")[1];
					else
						city = data.getExtras().getString("name").split(":")[0];
					final int value = StringUtil.toInt(data.getExtras().getString("value"));
					// The label updates right away, before the server confirms the change.
					tv_city.setText(name.substring(0, 2));
					SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
						@Override
						public void onCallBack(String obj) {
							toast(obj);
							// Logged-out users store locationId/locationName/locationCity.
							// Logged-in users store locationID/location, which are the fields
							// getUserInfo fills.
							if (StringUtil.isEmpty(userInfo.loginKey)) {
								userInfo.locationId = value;
								userInfo.locationName = name;
								userInfo.locationCity = city;
							}else {
								userInfo.locationID = value;
								userInfo.location = city;						
							}

							// Recent locations form four slots, and commonAddNum counts the slots
							// filled. A value already in any slot is skipped.
							if (value != userInfo.commonAddId1 && value != userInfo.commonAddId2 && value != userInfo.commonAddId3
									&& value != userInfo.commonAddId4) {
								if (userInfo.commonAddNum == 0) {
									userInfo.commonAddId1 = value;
									userInfo.commonAddName1 = name;
									userInfo.commonAddCity1 = city;
									userInfo.commonAddNum = 1;
								} else if (userInfo.commonAddNum == 1) {
									userInfo.commonAddId2 = value;
									userInfo.commonAddName2 = name;
									userInfo.commonAddCity2 = city;
									userInfo.commonAddNum = 2;
								} else if (userInfo.commonAddNum == 2) {
									userInfo.commonAddId3 = value;
									userInfo.commonAddName3 = name;
									userInfo.commonAddCity3 = city;
									userInfo.commonAddNum = 3;
								} else if (userInfo.commonAddNum == 3) {
									userInfo.commonAddId4 = value;
									userInfo.commonAddName4 = name;
									userInfo.commonAddCity4 = city;
									userInfo.commonAddNum = 4;
								} else if (userInfo.commonAddNum == 4) {
									// After the fourth slot is filled, the next new value
									// overwrites slot 1 and resets the count to 1. The value after
									// that overwrites slot 2, and so on around the slots.
									userInfo.commonAddId1 = value;
									userInfo.commonAddName1 = name;
									userInfo.commonAddCity1 = city;
									userInfo.commonAddNum = 1;
								}
								userInfo.save();
							}
						}
					});
					// Only logged-in users send the change to the server. The recent-slot update
					// then waits for that reply. Logged-out users get the same update at once,
					// with no request.
					if (StringUtil.isNotEmpty(userInfo.loginKey))
						sr.request("locationApp/updateUserLocation", "locationId", value);
					else {
						userInfo.locationId = value;
						userInfo.locationName = name;
						
						if (value != userInfo.commonAddId1 && value != userInfo.commonAddId2 && value != userInfo.commonAddId3
								&& value != userInfo.commonAddId4) {
							if (userInfo.commonAddNum == 0) {
								userInfo.commonAddId1 = value;
								userInfo.commonAddName1 = name;
								userInfo.commonAddCity1 = city;
								userInfo.commonAddNum = 1;
							} else if (userInfo.commonAddNum == 1) {
								userInfo.commonAddId2 = value;
								userInfo.commonAddName2 = name;
								userInfo.commonAddCity2 = city;
								userInfo.commonAddNum = 2;
							} else if (userInfo.commonAddNum == 2) {
								userInfo.commonAddId3 = value;
								userInfo.commonAddName3 = name;
								userInfo.commonAddCity3 = city;
								userInfo.commonAddNum = 3;
							} else if (userInfo.commonAddNum == 3) {
								userInfo.commonAddId4 = value;
								userInfo.commonAddName4 = name;
								userInfo.commonAddCity4 = city;
								userInfo.commonAddNum = 4;
							} else if (userInfo.commonAddNum == 4) {
								userInfo.commonAddId1 = value;
								userInfo.commonAddName1 = name;
								userInfo.commonAddCity1 = city;
								userInfo.commonAddNum = 1;
							}
							userInfo.save();
						}
					}
				}
			}

			break;
		default:
			break;
		}
		// Every request code, including CHANGE_CITY, still reaches the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ViewPager多页面模式
	 */
	private void initWithPageViewMode() {
		// Rebuilds the pages and dots on each banner reply. Both are cleared first so a repeated
		// reply does not stack duplicates.
		if (imageViewList == null) {
			imageViewList = new ArrayList<View>();
		}
		imageViewList.clear();
		pointGroup.removeAllViews();

		final LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The images use a ratio of 1.78, while the container uses 1.87. At 1080 wide an image is
		// 606 high and the container 577.
		ivParam.height = (int) (screenWidth / 1.78);
		if (bannerDatas.size() != 0) {
			// 第一张
			ImageView item = new ImageView(mContext);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setLayoutParams(ivParam);
			// Page 0 copies the last banner, so swiping back from the first real page shows the
			// right image before onPageSelected jumps.
			ImageUtil.simpleLoadImage(mContext, StringUtil.toString(bannerDatas.get(bannerDatas.size() - 1).getPic()), item, ImageUtil.ImageType.ImageTypeNormal);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdDetailActivity.url = StringUtil.toString(bannerDatas.get(bannerDatas.size() - 1).getUrl());
					jump2Activity(AdDetailActivity.class);
				}
			});
			imageViewList.add(item);

			int i = 0;
			// One dot per real banner, with the same index as the banner. Only dot 0 starts in the
			// highlight color.
			for (final AdBean obj : bannerDatas) {
				item = new ImageView(mContext);
				item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.setLayoutParams(ivParam);
				ImageUtil.simpleLoadImage(mContext, StringUtil.toString(obj.getPic()), item, ImageUtil.ImageType.ImageTypeNormal);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AdDetailActivity.url = StringUtil.toString(obj.getUrl());
						jump2Activity(AdDetailActivity.class);
					}
				});
				imageViewList.add(item);
				// 添加点
				ImageView point = new ImageView(this);
				// Each dot is a 20×3 px bar with a 20 px gap to its right.
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 3);
				params.rightMargin = 20;
				point.setLayoutParams(params);
				if (i == 0) {
					point.setBackgroundColor(Color.parseColor("#fd7b24"));
				} else {
					point.setBackgroundColor(Color.parseColor("#e4e4e4"));
				}
				pointGroup.addView(point);
				i++;
			}

			// The trailing page copies the first banner and is the mirror of page 0, for swiping
			// forward past the last banner.
			item = new ImageView(mContext);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setLayoutParams(ivParam);
			ImageUtil.simpleLoadImage(mContext, StringUtil.toString(bannerDatas.get(0).getPic()), item, ImageUtil.ImageType.ImageTypeNormal);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdDetailActivity.url = StringUtil.toString(bannerDatas.get(0).getUrl());
					jump2Activity(AdDetailActivity.class);
				}
			});
			imageViewList.add(item);
		} else {
			// 无数据时的占位图
			ImageView item = new ImageView(mContext);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setLayoutParams(ivParam);
			// The single placeholder has no click handler. With one page, onPageSelected skips all
			// dot handling.
			item.setImageResource(R.drawable.no_pic);
			imageViewList.add(item);

			// 添加点
			ImageView point = new ImageView(this);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundColor(Color.parseColor("#fd7b24"));
			pointGroup.addView(point);
		}

		// Every reply gets a new adapter, which is also the page listener. Item 1 is the first
		// real banner, and the 5 s timer starts here.
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(myPagerAdapter);
		viewPager.setCurrentItem(1);

		isRunning = true;
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * Serves the prepared views by position and keeps the dots in line with the selected page.
	 */
	private class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		@Override
		public int getCount() {
			return imageViewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the existing view itself, so each page keeps a single View instance that
			// destroyItem removes again.
			container.addView(imageViewList.get(position));
			return imageViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With n banners, position 0 is the copy of banner n and position n+1 is the copy of
			// banner 1. Either one jumps without animation to its real page. Example, n=3:
			// selecting 4 lights dot 0 and jumps to 1.
			if (imageViewList.size() > 1) {
				if (position < 1) { // 往前滑动
					pointGroup.getChildAt(bannerDatas.size() - 1).setBackgroundColor(Color.parseColor("#fd7b24"));
					pointGroup.getChildAt(0).setBackgroundColor(Color.parseColor("#e4e4e4"));
					viewPager.setCurrentItem(bannerDatas.size(), false);
				} else if (position > bannerDatas.size()) {
					// These wrap branches set the dots directly and leave lastPosition unchanged.
					pointGroup.getChildAt(0).setBackgroundColor(Color.parseColor("#fd7b24"));
					pointGroup.getChildAt(bannerDatas.size() - 1).setBackgroundColor(Color.parseColor("#e4e4e4"));
					viewPager.setCurrentItem(1, false);
				} else {
					// Real page p lights dot p-1 and dims the dot of the previous real page.
					// Example: moving from 2 to 3 lights dot 2 and dims dot 1.
					pointGroup.getChildAt(position - 1).setBackgroundColor(Color.parseColor("#fd7b24"));
					if (lastPosition > 0)
						pointGroup.getChildAt(lastPosition - 1).setBackgroundColor(Color.parseColor("#e4e4e4"));
					lastPosition = position;
				}
			}
		}
	}

	/**
	 * Saves each unread-count change from RongIM into userInfo.
	 */
	private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int count) {
			userInfo.unReadMsgCount = count;
			userInfo.save();
		}
	}

	/**
	 * Asks the server for the order-taking state. takeOrder 2 sets both stop flags and stops both
	 * services. Any other value clears both flags but starts only RequestService.
	 */
	private void confirmUploadPointService() {
		TodayMoneyRequest tmr = new TodayMoneyRequest(mContext, new BaseRequest.CallBack<TodayMoneyBean>() {
			@Override
			public void onCallBack(TodayMoneyBean obj) {
				Intent service = new Intent(Tab1Activity.this, RequestService.class);
				Intent i = new Intent(Tab1Activity.this, RequestService2.class);
				if (obj.getTakeOrder() == 2) {
					RequestService.isStop = true;
					RequestService2.isStop = true;
					stopService(service);
					stopService(i);
				} else {
					RequestService.isStop = false;
					RequestService2.isStop = false;
					startService(service);
				}
			}
		});
		tmr.getTodayMoney();
	}

	/**
	 * 只在主进程中连接融云
	 */
	private void connect(String token) {

		// Connects only when the current process name equals the package name, so other processes
		// of the app skip the IM link.
		if (getApplicationInfo().packageName.equals(WhawkApplication.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
				}

				@Override
				public void onSuccess(String userid) {

					// Lookups fire an IMRequest and return the info field as it stands. The reply
					// then builds a UserInfo with the avatar under Constants.API and pushes it
					// into the RongIM cache for later display.
					RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						@Override
						public UserInfo getUserInfo(String userId) {
							IMRequest ir = new IMRequest(mContext, new BaseRequest.CallBack<IMBean>() {

								@Override
								public void onCallBack(IMBean obj) {
									info = new UserInfo(StringUtil.toString(obj.getId()), obj.getNick(), Uri.parse(Constants.API + obj.getHead()));
									RongIM.getInstance().refreshUserInfoCache(info);
								}
							});
							ir.queryRongToken(StringUtil.toLong(userId));
							return info;
						}
					}, true);

					// The current user's IM identity is uid, realName and Constants.API plus head,
					// taken from userInfo as it was when the connection succeeded.
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(StringUtil.toString(userInfo.uid), userInfo.realName, Uri.parse(Constants.API + userInfo.head)));
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(StringUtil.toString(userInfo.uid), userInfo.realName, Uri.parse(Constants.API + userInfo.head)));
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					if (RongIM.getInstance() != null) {
						// Two listeners are registered, one without a conversation type and one
						// for PRIVATE conversations. Both save the count they receive.
						RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener());
						RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}

}
