/*
 * Drives a tab screen for a courier account whose content depends on login state and user type: a
 * login prompt, an apply-to-courier progress panel, or three order lists with an income bar.
 * onResume runs init once, then asks for the user; type 2 loads today's income and reloads the tab
 * saved in the static tabType. The three list loaders share one SwipeMenuListView, swapping its
 * adapter, its item-click listener and a placeholder image. The income popup toggles order taking
 * on the server and starts or stops the request services to match, mirroring the value into
 * userInfo.takeOrder.
 */
package cn.tallatra.slh.dev.tab;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest.CallBack;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.express.CultivateAnswerActivity;
import cn.tallatra.slh.dev.activity.express.OrderReceivingDetailActivity;
import cn.tallatra.slh.dev.activity.express.OrderReceivingHelpDetailActivity;
import cn.tallatra.slh.dev.activity.express.TotalMoneyActivity;
import cn.tallatra.slh.dev.activity.express.WaitOrderHelpDetailActivity;
import cn.tallatra.slh.dev.activity.express.WaitOrderReceivingDetailActivity;
import cn.tallatra.slh.dev.activity.express.WaitSendDetailActivity;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.activity.mine.CertificationActivity;
import cn.tallatra.slh.dev.adapter.OrderReceivingAdapter;
import cn.tallatra.slh.dev.adapter.WaitOrderAdapter;
import cn.tallatra.slh.dev.adapter.WaitSendAdapter;
import cn.tallatra.slh.dev.bean.DeliverOrderListBean;
import cn.tallatra.slh.dev.bean.PickupOrderListBean;
import cn.tallatra.slh.dev.bean.QueryStatBean;
import cn.tallatra.slh.dev.bean.TakeOrderListBean;
import cn.tallatra.slh.dev.bean.TodayMoneyBean;
import cn.tallatra.slh.dev.bean.UserBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.DeliverOrderListRequest;
import cn.tallatra.slh.dev.request.PickupOrderListRequest;
import cn.tallatra.slh.dev.request.QueryStatRequest;
import cn.tallatra.slh.dev.request.TakeOrderListRequest;
import cn.tallatra.slh.dev.request.TodayMoneyRequest;
import cn.tallatra.slh.dev.request.UserRequest;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

@Inject(R.layout.a_order_receiving)
public class Tab2Activity extends ClickActivity {
	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	private OrderReceivingAdapter orAdapter;
	private WaitOrderAdapter woAdapter;
	private WaitSendAdapter wsAdapter;
	@Inject(click = true, value = R.id.start)
	private Button btn_cultivate;
	@Inject(R.id.apply_courier_container)
	private LinearLayout ll_apply_courier_container;
	@Inject(click = true, value = R.id.ll_income)
	private LinearLayout ll_income;
	@Inject(R.id.order_receiving_container)
	private FrameLayout fl_order_receiving_container;
	@Inject(click = true, value = R.id.orderReceiving)
	private Button btn_orderReceiving;
	@Inject(click = true, value = R.id.waitOrder)
	private Button btn_waitOrder;
	@Inject(click = true, value = R.id.waitSend)
	private Button btn_waitSend;
	@Inject(R.id.certificationSuccess)
	private ImageView iv_certificationSuccess;
	@Inject(R.id.cultivateSuccess)
	private ImageView iv_cultivateSuccess;
	private ImageView imageView;// 使用图片显示无数据
	private boolean dontShowNoDataPic;// 不显示无数据界面
	/**
	 * Static, so the last chosen tab outlives this instance and onResume reopens it through
	 * changeMunePosition(tabType).
	 */
	public static int tabType = 1;// 默认显示种类为抢单详情
	@Inject(click = true, value = R.id.certification)
	private Button btn_certification;
	@Inject(R.id.certificationReview)
	private TextView tv_certificationReview;
	@Inject(R.id.review)
	private TextView tv_review;
	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.income)
	private TextView tv_income;
	@Inject(R.id.login_container)
	private LinearLayout ll_login_container;
	@Inject(click = true, value = R.id.login)
	private Button login;
	public static TabWidget mTabWidget;// 当前底部tab

	/**
	 * Intents for the two request services, built once in init and reused by every start and stop
	 * call.
	 */
	Intent service;
	Intent service2;

	/**
	 * Set at the end of the first init so repeated onResume calls do not recreate the adapters and
	 * their lists.
	 */
	private boolean isFrist;

	@Override
	protected void init() {
		if (!isFrist) {
			service = new Intent(this, RequestService.class);
			service2 = new Intent(this, RequestService2.class);

			orAdapter = new OrderReceivingAdapter(this);
			woAdapter = new WaitOrderAdapter();
			wsAdapter = new WaitSendAdapter();
			// Pull-to-load and pull-to-refresh are turned off, so list content changes only
			// through the loaders below.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			orAdapter.setCtx(this);
			orAdapter.setApp(WhawkApplication.application);
			woAdapter.setCtx(this);
			woAdapter.setApp(WhawkApplication.application);
			wsAdapter.setCtx(this);
			wsAdapter.setApp(WhawkApplication.application);
			// Each adapter gets its own list, which its loader clears and refills on every
			// response.
			orAdapter.datas = new ArrayList<Map<String, Object>>();
			woAdapter.datas = new ArrayList<Map<String, Object>>();
			wsAdapter.datas = new ArrayList<Map<String, Object>>();

			isFrist = true;
		}
	}

	// 获取当前用户今日收入
	private void getTodayMoney() {
		TodayMoneyRequest tmr = new TodayMoneyRequest(mContext, new CallBack<TodayMoneyBean>() {

			@Override
			public void onCallBack(TodayMoneyBean obj) {
				tv_income.setText("￥" + StringUtil.toString(obj.getTodayMoney()) + "元");
				// A takeOrder of 2 sets the isStop flags, stops both services and opens the income
				// popup, whose button then offers to start taking orders; any other value clears
				// the flags and starts the first service.
				if (obj.getTakeOrder() == 2) {
					RequestService.isStop = true;
					RequestService2.isStop = true;
					stopService(service);
					stopService(service2);
					setPopWnd();
				} else {
					RequestService.isStop = false;
					RequestService2.isStop = false;
					startService(service);
				}
			}
		});
		tmr.getTodayMoney();
	}

	@Override
	protected void onStop() {
		super.onStop();

		MediaManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();

		MediaManager.pause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:// 去登陆
			jump2Activity(LoginActivity.class);
			break;
		case R.id.start:// 开始培训(在申请跑腿员阶段)
			jump2Activity(CultivateAnswerActivity.class);
			break;
		case R.id.certification:// 认证
			jump2Activity(CertificationActivity.class);
			break;
		case R.id.orderReceiving:// 抢单详情
			changeMunePosition(1);
			break;
		case R.id.waitOrder:// 待接订单
			changeMunePosition(2);
			break;
		case R.id.waitSend:// 待送订单
			changeMunePosition(3);
			break;
		case R.id.ll_income:// 今日收入
			setPopWnd();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks one of the three tab buttons as selected, stores its number in tabType and loads its
	 * list; values other than 1, 2 or 3 change nothing. Audio is paused first so a clip from the
	 * previous list does not keep playing.
	 */
	public void changeMunePosition(int tab) {
		MediaManager.pause();
		if (tab == 1) {// 点击抢单详情
			tabType = 1;

			// The selected button gets the orange text and checked background; the other two are
			// reset to grey text and the plain background.
			btn_orderReceiving.setTextColor(Color.parseColor("#fd7b24"));
			btn_orderReceiving.setBackgroundResource(R.drawable.evaluation_btn_checked);

			btn_waitOrder.setTextColor(Color.rgb(114, 114, 114));
			btn_waitOrder.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_waitSend.setTextColor(Color.rgb(114, 114, 114));
			btn_waitSend.setBackgroundResource(R.drawable.evaluation_btn_three);
			getOrderReceiving();
		} else if (tab == 2) {// 点击待接订单
			tabType = 2;

			btn_waitOrder.setTextColor(Color.parseColor("#fd7b24"));
			btn_waitOrder.setBackgroundResource(R.drawable.evaluation_btn_checked);

			btn_orderReceiving.setTextColor(Color.rgb(114, 114, 114));
			btn_orderReceiving.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_waitSend.setTextColor(Color.rgb(114, 114, 114));
			btn_waitSend.setBackgroundResource(R.drawable.evaluation_btn_three);
			getWaitOrder();
		} else if (tab == 3) {// 点击待送订单
			tabType = 3;

			btn_waitSend.setTextColor(Color.parseColor("#fd7b24"));
			btn_waitSend.setBackgroundResource(R.drawable.evaluation_btn_checked);

			btn_orderReceiving.setTextColor(Color.rgb(114, 114, 114));
			btn_orderReceiving.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_waitOrder.setTextColor(Color.rgb(114, 114, 114));
			btn_waitOrder.setBackgroundResource(R.drawable.evaluation_btn_three);
			getWaitSend();
		}
	}

	// 设置popupwindow布局
	private PopupWindow popWnd;

	/**
	 * Shows a full-screen popup with today's order count and income plus a button that toggles
	 * order taking. The window is created once, but the layout is inflated again on each call and
	 * set as its content, so views and listeners are always the fresh ones.
	 */
	private void setPopWnd() {
		View con = LayoutInflater.from(mContext).inflate(R.layout.pop_today_total, null);
		if (popWnd == null) {// 把popupWindow设置为全屏
			popWnd = new PopupWindow(con, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		popWnd.setContentView(con);
		final ImageView iv_close = (ImageView) con.findViewById(R.id.close);
		final TextView tv_count = (TextView) con.findViewById(R.id.count);
		final TextView tv_todayMoney = (TextView) con.findViewById(R.id.todayMoney);
		final Button btn_start = (Button) con.findViewById(R.id.start);
		Button btn_check = (Button) con.findViewById(R.id.check);

		TodayMoneyRequest tmr = new TodayMoneyRequest(mContext, new CallBack<TodayMoneyBean>() {

			@Override
			public void onCallBack(TodayMoneyBean obj) {
				// The answer also refreshes userInfo.takeOrder and saves it, so the toggle below
				// starts from the server's value.
				tv_count.setText(StringUtil.toString(Integer.valueOf(obj.getTodayOrder())));
				tv_todayMoney.setText(StringUtil.toString(obj.getTodayMoney()));
				userInfo.takeOrder = obj.getTakeOrder();
				userInfo.save();
				// With takeOrder 2 the close icon is hidden, so the popup can only be left through
				// the start or check buttons.
				if (obj.getTakeOrder() == 2) {
					iv_close.setVisibility(View.GONE);
					btn_start.setText("开始接单");
				} else {
					iv_close.setVisibility(View.VISIBLE);
					btn_start.setText("暂停接单");
				}
			}
		});
		tmr.getTodayMoney();
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWnd.dismiss();
			}
		});
		btn_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleRequest sr = new SimpleRequest(mContext, new CallBack<String>() {

					// The new state is derived locally from userInfo.takeOrder, not read from the
					// reply: 1 becomes 2, anything else becomes 1. For example, 2 becomes 1, the
					// services start and the popup closes; 1 becomes 2, the services stop and the
					// popup stays open.
					@Override
					public void onCallBack(String obj) {
						toast(obj);
						if (userInfo.takeOrder == 1) {
							userInfo.takeOrder = 2;
							iv_close.setVisibility(View.GONE);
							btn_start.setText("开始接单");
							RequestService.isStop = true;
							RequestService2.isStop = true;
							stopService(service);
							stopService(service2);
						} else {
							userInfo.takeOrder = 1;
							iv_close.setVisibility(View.VISIBLE);
							btn_start.setText("暂停接单");
							RequestService.isStop = false;
							RequestService2.isStop = false;
							startService(service);
							popWnd.dismiss();
						}
						// Reloads the current tab so the list matches the new order-taking state,
						// then stores the new value.
						changeMunePosition(tabType);
						userInfo.save();
					}
				});
				sr.request("orderDetailsApp/takeOrderToggle");

			}
		});
		btn_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jump2Activity(TotalMoneyActivity.class);
				popWnd.dismiss();
			}
		});
		// Shown against the activity's decor view, anchored at the bottom.
		popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	// 抢单详情
	private void getOrderReceiving() {
		listView.setAdapter(orAdapter);
		TakeOrderListRequest tolr = new TakeOrderListRequest(mContext, new CallBack<TakeOrderListBean>() {

			@Override
			public void onCallBack(TakeOrderListBean obj) {
				// The list is cleared on every response; an empty result hides the list through
				// showNoData unless dontShowNoDataPic is set.
				orAdapter.datas.clear();
				if (obj.getResult().size() == 0) {
					if (!dontShowNoDataPic) {
						showNoData();
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					if (imageView != null) {
						// This cast assumes the list's parent is a LinearLayout, which is also the
						// only case in which showNoData adds the image.
						LinearLayout parent = (LinearLayout) listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}
					if (obj.getResult().size() > 0) {
						orAdapter.datas.addAll(obj.getResult());
						orAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		tolr.getDetail();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before indexing datas, so position 1
				// maps to the first row.
				Map<String, Object> temp = orAdapter.datas.get(position - 1);
				// id and type are parsed as doubles and cast to long; for example a type of "3"
				// gives 3.0, which is not 1 or 2, so the help-delivery detail opens.
				double id1 = StringUtil.toDouble(temp.get("id"));
				double type = StringUtil.toDouble(temp.get("type"));
				if (type == 1 || type == 2) {// 抢单
					// The detail screens take their arguments through static fields, which must be
					// set before the jump.
					OrderReceivingDetailActivity.id = (long) id1;
					OrderReceivingDetailActivity.type = (long) type;
					jump2Activity(OrderReceivingDetailActivity.class);
				} else {// 帮忙送
					OrderReceivingHelpDetailActivity.id = (long) id1;
					OrderReceivingHelpDetailActivity.type = (long) type;
					jump2Activity(OrderReceivingHelpDetailActivity.class);
				}

			}
		});
	}

	// 待接订单
	private void getWaitOrder() {
		listView.setAdapter(woAdapter);
		PickupOrderListRequest polr = new PickupOrderListRequest(mContext, new CallBack<PickupOrderListBean>() {

			@Override
			public void onCallBack(PickupOrderListBean obj) {
				woAdapter.datas.clear();
				if (obj.getResult().size() == 0) {
					if (!dontShowNoDataPic) {
						showNoData();
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					if (imageView != null) {
						LinearLayout parent = (LinearLayout) listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}
					if (obj.getResult().size() > 0) {
						woAdapter.datas.addAll(obj.getResult());
						woAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		polr.getDetail();
		// Replaces the listener left by whichever tab was loaded before, so clicks index this
		// adapter's data.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> temp = woAdapter.datas.get(position - 1);
				double id1 = StringUtil.toDouble(temp.get("id"));
				double type = StringUtil.toDouble(temp.get("type"));
				if (type == 1 || type == 2) {
					WaitOrderReceivingDetailActivity.id = (long) id1;
					WaitOrderReceivingDetailActivity.type = (long) type;
					jump2Activity(WaitOrderReceivingDetailActivity.class);
				} else {
					WaitOrderHelpDetailActivity.id = (long) id1;
					WaitOrderHelpDetailActivity.type = (long) type;
					jump2Activity(WaitOrderHelpDetailActivity.class);
				}
			}
		});
	}

	// 待送订单
	private void getWaitSend() {
		listView.setAdapter(wsAdapter);
		DeliverOrderListRequest dolr = new DeliverOrderListRequest(mContext,
				new CallBack<DeliverOrderListBean>() {

					@Override
					public void onCallBack(DeliverOrderListBean obj) {
						wsAdapter.datas.clear();
						if (obj.getResult().size() == 0) {
							if (!dontShowNoDataPic) {
								showNoData();
							}
						} else {
							listView.setVisibility(View.VISIBLE);
							if (imageView != null) {
								LinearLayout parent = (LinearLayout) listView.getParent();
								parent.removeView(imageView);
								imageView = null;
							}
							if (obj.getResult().size() > 0) {
								wsAdapter.datas.addAll(obj.getResult());
								wsAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		dolr.getDetail();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> temp = wsAdapter.datas.get(position - 1);
				double id1 = StringUtil.toDouble(temp.get("id"));
				double type = StringUtil.toDouble(temp.get("type"));
				if (type == 1 || type == 2) {
					WaitSendDetailActivity.id = (long) id1;
					WaitSendDetailActivity.type = (long) type;
					jump2Activity(WaitSendDetailActivity.class);
				}
			}
		});
	}

	/**
	 * Hides the list and, unless one is shown, adds a placeholder image beside it. The image is added only when the
	 * list's parent is a LinearLayout. The imageView field keeps it so a later non-empty response
	 * can remove it.
	 */
	protected void showNoData() {
		listView.setVisibility(View.GONE);
		if (imageView != null) {
			return;
		}
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {

		}
	}

	/** 申请跑腿员 */
	private void initApplyCourier() {
		QueryStatRequest qr = new QueryStatRequest(mContext, new CallBack<QueryStatBean>() {

			@Override
			public void onCallBack(QueryStatBean obj) {
				// authStat 1 shows only the certify button and hides every training view, whatever
				// stat is.
				if (obj.getAuthStat() == 1) {// 认证阶段
					btn_certification.setText("立即认证");
					btn_certification.setVisibility(View.VISIBLE);
					tv_certificationReview.setVisibility(View.GONE);
					iv_certificationSuccess.setVisibility(View.GONE);
					btn_cultivate.setVisibility(View.GONE);
					iv_cultivateSuccess.setVisibility(View.GONE);
					tv_review.setVisibility(View.GONE);
				} else {
					// 待审核
					if (obj.getAuthStat() == 2) {
						btn_certification.setVisibility(View.GONE);
						tv_certificationReview.setVisibility(View.VISIBLE);
						iv_certificationSuccess.setVisibility(View.GONE);
					}
					// 通过
					else if (obj.getAuthStat() == 3) {
						btn_certification.setVisibility(View.GONE);
						tv_certificationReview.setVisibility(View.GONE);
						iv_certificationSuccess.setVisibility(View.VISIBLE);
					}
					// 未通过
					else if (obj.getAuthStat() == 4) {
						btn_certification.setText("未通过重试");
						btn_certification.setVisibility(View.VISIBLE);
						tv_certificationReview.setVisibility(View.GONE);
						iv_certificationSuccess.setVisibility(View.GONE);
					}
					// 培训
					if (obj.getStat() == 3) {
						btn_cultivate.setVisibility(View.GONE);
						iv_cultivateSuccess.setVisibility(View.VISIBLE);

						if (obj.getAuthStat() == 4) {
							tv_review.setVisibility(View.GONE);
						} else {
							tv_review.setVisibility(View.VISIBLE);
						}
					}
					// 未培训，进入培训开始阶段
					else if (obj.getStat() == 1) {
						// Stat 1 labels the button start and stat 2 labels it continue; both open
						// the same training screen through onClick.
						btn_cultivate.setText("开始");
						btn_cultivate.setVisibility(View.VISIBLE);
						iv_cultivateSuccess.setVisibility(View.GONE);
						tv_review.setVisibility(View.GONE);
					}
					// 培训未完成
					else if (obj.getStat() == 2) {
						btn_cultivate.setText("继续");
						btn_cultivate.setVisibility(View.VISIBLE);
						iv_cultivateSuccess.setVisibility(View.GONE);
						tv_review.setVisibility(View.GONE);
					}
				}
			}
		});
		qr.getQueryStat();
	}

	@Override
	protected void onResume() {
		super.onResume();

		init();
		UserRequest ur = new UserRequest(mContext, new CallBack<UserBean>() {

			@Override
			public void onCallBack(UserBean obj) {
				// User types other than 1 or 2 leave the containers as they were.
				if (obj.getType() == 1) {// 申请跑腿员
					tv_title.setText("申请跑腿员");
					fl_order_receiving_container.setVisibility(View.GONE);
					ll_apply_courier_container.setVisibility(View.VISIBLE);
					initApplyCourier();

				} else if (obj.getType() == 2) {// 跑腿接单
					tv_title.setText("跑腿接单");
					ll_apply_courier_container.setVisibility(View.GONE);
					fl_order_receiving_container.setVisibility(View.VISIBLE);
					getTodayMoney();
					// Reloads income and the saved tab each time, so lists and service state
					// follow the server after returning from a detail screen.
					changeMunePosition(tabType);
				}
			}
		});
		// A non-empty loginKey counts as logged in; otherwise only the login prompt is shown and
		// no request is made.
		if (StringUtil.isNotEmpty(userInfo.loginKey)) {
			ll_login_container.setVisibility(View.GONE);
			ur.getUserInfo();
		} else {
			ll_login_container.setVisibility(View.VISIBLE);
			ll_apply_courier_container.setVisibility(View.GONE);
			fl_order_receiving_container.setVisibility(View.GONE);
		}
	}
}
