/*
 * Shows one order's detail screen and runs the actions a customer can take on it: paying, raising
 * the price, cancelling or reposting, confirming or delaying receipt, rating, calling or chatting
 * with the courier, viewing photos and playing voice notes. The launching screen sets static
 * fields first, and init uses them to choose one load: a regular order by id and location, a
 * regular order by order number plus verification code, or a plane order by id. The response
 * callbacks then show or hide whole groups of views according to the order's type and status
 * codes. init runs on every resume and again after each successful action, so the screen is always
 * redrawn from a fresh server response. The tab field picks the status or detail pane, and
 * payType, payTypePlane and isBid carry the payment choice into doPayNow, doBid and
 * onActivityResult.
 */
package cn.tallatra.slh.dev.activity.order.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.main.ShowImageActivity;
import cn.tallatra.slh.dev.activity.mine.MyOrderActivity;
import cn.tallatra.slh.dev.activity.order.CancelOrderActivity;
import cn.tallatra.slh.dev.activity.order.CurrentPositionActivity;
import cn.tallatra.slh.dev.activity.order.LookLogisticsActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.activity.order.paotui.NationalExpressOrderActivity;
import cn.tallatra.slh.dev.bean.BDLocationBean;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.bean.OrderPlaneDetailBean;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.component.RoundImageView;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.dev.request.OrderPlaneDetailRequest;
import cn.tallatra.slh.dev.request.PayRequest;
import cn.tallatra.slh.dev.util.BidUtil;
import cn.tallatra.slh.dev.util.CancelPlaneOrderPopWindowUtil;
import cn.tallatra.slh.dev.util.CommentUtil;
import cn.tallatra.slh.dev.util.PayPwdUtil;
import cn.tallatra.slh.dev.util.ShareUtil;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.dev.util.audio.MediaManager;
import cn.tallatra.slh.util.DateUtil;
import cn.tallatra.slh.util.ImageUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.unionpay.UPPayAssistEx;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(R.layout.a_order_detail)
public class OrderDetailActivity extends ClickActivity {

	/**
	 * Placeholder avatar, shown instead of iv_head when the order has no courier head image;
	 * tapping either avatar opens the same private chat with the courier.
	 */
	@Inject(click = true, value = R.id.define_head)
	private ImageView iv_define_head;

	/**
	 * Courier avatar; setStatusData loads it from the order's head URL and shows it only when that
	 * URL is non-empty.
	 */
	@Inject(click = true, value = R.id.head)
	private RoundImageView iv_head;

	/**
	 * First of five rating stars; setStatusData fills them from the courier credit: whole stars
	 * for the integer part, then a full or half star for the first decimal digit.
	 */
	@Inject(R.id.star1)
	private ImageView iv_star1;

	@Inject(R.id.star2)
	private ImageView iv_star2;

	@Inject(R.id.star3)
	private ImageView iv_star3;

	@Inject(R.id.star4)
	private ImageView iv_star4;

	@Inject(R.id.star5)
	private ImageView iv_star5;

	/**
	 * 快递员位置分割线
	 */
	@Inject(R.id.city_expressUserPosition_yijiedan_container_line)
	private View city_expressUserPosition_yijiedan_container_line;

	// 评价
	@Inject(click = true, value = R.id.click_evaluate)
	private TextView click_evaluate;

	/**
	 * Play/stop toggle for the voice note of city and national orders; its icon swaps to the stop
	 * drawable while MediaManager plays and back to play on completion, pause, onPause or onStop.
	 */
	@Inject(click = true, value = R.id.city_audio)
	private ImageView iv_city_audio;

	/**
	 * Same toggle for help orders (type 3); onPause and onStop pick this icon or the city one by
	 * the loaded order's type.
	 */
	@Inject(click = true, value = R.id.help_audio)
	private ImageView iv_help_audio;

	/**
	 * 返回
	 */
	@Inject(click = true, value = R.id.nav_left)
	private LinearLayout ll_nav_left;

	@Inject(R.id.title)
	private TextView tv_title;

	/**
	 * Label in front of the order code; both callbacks set it to the order-number caption before
	 * writing the code.
	 */
	@Inject(R.id.codeName)
	private TextView tv_codeName;

	@Inject(R.id.code)
	private TextView tv_code;

	/**
	 * Shared top-right action: "取消订单" for open regular orders, "重新发布" (repost) for cancelled stat
	 * 7–10, hidden for stat 5–6, for plane orders outside stat 2, and for every order in search
	 * mode.
	 */
	@Inject(click = true, value = R.id.cancel)
	private TextView tv_cancel;

	// 订单明细布局
	@Inject(R.id.detail_container)
	private LinearLayout ll_detail_container;

	/**
	 * 余额不足
	 */
	@Inject(R.id.balance_not_enough)
	private TextView tv_balance_not_enough;

	/**
	 * 立即支付
	 */
	@Inject(click = true, value = R.id.pay_now)
	private Button pay_now;

	/**
	 * Price-raise entry, visible only on the status tab while a regular order awaits acceptance
	 * (stat 2); a tap asks for confirmation and then opens the BidUtil pop-up.
	 */
	@Inject(click = true, value = R.id.bid_container)
	private LinearLayout ll_bid_container;

	/**
	 * Check marks for the regular pay panel; each selection case shows exactly one of the four,
	 * matching the value stored in payType.
	 */
	@Inject(R.id.zfb_check)
	private ImageView iv_zfb_check;

	@Inject(R.id.yl_check)
	private ImageView iv_yl_check;

	/**
	 * 微信
	 */
	@Inject(R.id.wx_check)
	private ImageView iv_wx_check;

	/**
	 * 余额
	 */
	@Inject(R.id.yue_check)
	private ImageView iv_yue_check;

	/**
	 * 支付宝
	 */
	@Inject(click = true, value = R.id.zhifubao)
	private FrameLayout fl_zhifubao;

	/**
	 * 银联
	 */
	@Inject(click = true, value = R.id.yinlian)
	private FrameLayout fl_yinlian;

	/**
	 * 微信
	 */
	@Inject(R.id.weixin)
	private FrameLayout fl_weixin;

	/**
	 * 余额
	 */
	@Inject(click = true, value = R.id.yue)
	private FrameLayout fl_yue;

	/**
	 * 订单状态布局
	 */
	@Inject(R.id.stat_container)
	private LinearLayout ll_stat_container;

	/**
	 * 飞的订单布局
	 */
	@Inject(R.id.plane_container)
	private LinearLayout ll_plane_container;
	
	/**
	 * 飞的订单审核状态布局
	 */
	@Inject(R.id.plane_cancel_stat_container)
	private LinearLayout ll_plane_cancel_stat_container;
	
	/**
	 * 飞的订单审核通过布局
	 */
	@Inject(R.id.plane_approve_success)
	private LinearLayout ll_plane_approve_success;
	
	/**
	 * 飞的订单审核失败布局
	 */
	@Inject(R.id.plane_approve_failed)
	private LinearLayout ll_plane_approve_failed;
	
	/**
	 * 飞的订单基本信息布局
	 */
	@Inject(R.id.plane_base_container)
	private LinearLayout ll_plane_base_container;
	
	/**
	 * 飞的订单待支付布局
	 */
	@Inject(R.id.plane_daizhifu_container)
	private LinearLayout ll_plane_daizhifu_container;
	
	/**
	 * 飞的订单取消布局
	 */
	@Inject(R.id.plane_cancel_container)
	private LinearLayout ll_plane_cancel_container;

	/**
	 * 飞的订单微信
	 */
	@Inject(R.id.plane_wx_check)
	private ImageView iv_plane_wx_check;

	/**
	 * 飞的订单余额
	 */
	@Inject(R.id.plane_yue_check)
	private ImageView iv_plane_yue_check;

	/**
	 * 飞的订单支付宝
	 */
	@Inject(R.id.plane_zfb_check)
	private ImageView iv_plane_zfb_check;

	/**
	 * 飞的订单银联
	 */
	@Inject(R.id.plane_yl_check)
	private ImageView iv_plane_yl_check;

	/**
	 * 余额
	 */
	@Inject(click = true, value = R.id.plane_yue)
	private FrameLayout fl_plane_yue;

	/**
	 * 支付宝
	 */
	@Inject(click = true, value = R.id.plane_zhifubao)
	private FrameLayout fl_plane_zhifubao;

	/**
	 * 银联
	 */
	@Inject(click = true, value = R.id.plane_yinlian)
	private FrameLayout fl_plane_yinlian;

	/**
	 * 微信
	 */
	@Inject(R.id.plane_weixin)
	private FrameLayout fl_plane_weixin;

	/**
	 * 基本信息布局
	 */
	@Inject(R.id.base_container)
	private LinearLayout ll_base_container;

	/**
	 * ScrollView滑动布局
	 */
	@Inject(R.id.scroll)
	private ScrollView scroll;

	/**
	 * Share button; onClick builds a text from the order code, pickup code and courier name and
	 * phone, and hands it to ShareUtil.
	 */
	@Inject(click = true, value = R.id.send_order_info)
	private TextView tv_send_order_info;

	/**
	 * Status tab button; onClick sets tab to 1 and reruns init, whose callback ends in
	 * changeMunePosition restyling this button and order_detail.
	 */
	@Inject(click = true, value = R.id.order_status)
	private Button order_status;

	@Inject(click = true, value = R.id.order_detail)
	private Button order_detail;

	/**
	 * 订单状态布局开始
	 */
	@Inject(R.id.city_stat_daizhifu_container)
	private LinearLayout ll_city_stat_daizhifu_container;

	/**
	 * Total cost shown in the awaiting-payment block (stat 1).
	 */
	@Inject(R.id.city_stat_totalCost)
	private TextView tv_city_stat_totalCost;

	@Inject(R.id.city_stat_daijiedan_container)
	private LinearLayout ll_city_stat_daijiedan_container;

	@Inject(R.id.city_stat_yijiedan_container)
	private LinearLayout ll_city_stat_yijiedan_container;

	@Inject(R.id.city_stat_cancel_container)
	private LinearLayout ll_city_stat_cancel_container;

	@Inject(R.id.city_statDeliverTime_container)
	private LinearLayout ll_city_statDeliverTime_container;

	@Inject(R.id.city_statRefundTime_container)
	private LinearLayout ll_city_statRefundTime_container;

	@Inject(R.id.city_worth_container)
	private LinearLayout ll_city_worth_container;

	@Inject(R.id.city_vehicle_container)
	private LinearLayout ll_city_vehicle_container;

	@Inject(R.id.city_pickup_deliver_container)
	private LinearLayout ll_city_pickup_deliver_container;

	@Inject(R.id.pickup_deliver_container)
	private LinearLayout ll_pickup_deliver_container;

	@Inject(R.id.city_deliver_container)
	private LinearLayout ll_city_deliver_container;

	/**
	 * Voice-note row of the city detail block; shown only when the order's audio path is
	 * non-empty.
	 */
	@Inject(R.id.city_audio_container)
	private LinearLayout ll_city_audio_container;

	@Inject(R.id.city_note_container)
	private LinearLayout ll_city_note_container;

	@Inject(R.id.city_note_container_line)
	private View city_note_container_line;

	@Inject(R.id.help_note_container_line)
	private View help_note_container_line;

	@Inject(R.id.city_category_container)
	private LinearLayout ll_city_category_container;

	@Inject(R.id.city_detail_container)
	private LinearLayout ll_city_detail_container;

	/**
	 * 帮忙详情布局
	 */
	@Inject(R.id.help_detail_container)
	private LinearLayout ll_help_detail_container;

	/**
	 * 取货码布局
	 */
	@Inject(R.id.pickupCode_container)
	private LinearLayout ll_pickupCode_container;

	/**
	 * Help-order cost, filled from totalCost in setDetailDataHelp.
	 */
	@Inject(R.id.help_baseCost)
	private TextView tv_help_baseCost;

	@Inject(R.id.help_bid_container)
	private LinearLayout ll_help_bid_container;
	@Inject(R.id.help_bid)
	private TextView tv_help_bid;

	@Inject(R.id.help_createTime)
	private TextView tv_help_createTime;

	@Inject(R.id.help_timeName)
	private TextView tv_help_timeName;

	@Inject(R.id.help_time)
	private TextView tv_help_time;

	@Inject(R.id.help_pickupContact)
	private TextView tv_help_pickupContact;

	@Inject(R.id.help_pickupPhone)
	private TextView tv_help_pickupPhone;

	@Inject(R.id.help_completeTime_container)
	private LinearLayout ll_help_completeTime_container;

	@Inject(R.id.help_note)
	private TextView tv_help_note;

	@Inject(R.id.help_audio_container)
	private LinearLayout ll_help_audio_container;

	@Inject(R.id.help_note_container)
	private LinearLayout ll_help_note_container;

	@Inject(R.id.city_baseCost)
	private TextView tv_city_baseCost;

	@Inject(R.id.city_bid_container)
	private LinearLayout ll_city_bid_container;
	@Inject(R.id.city_bid)
	private TextView tv_city_bid;

	@Inject(R.id.city_createTime)
	private TextView tv_city_createTime;

	/**
	 * Row for the stat-dependent timestamp of city and national orders; hidden for stat 1 and 2,
	 * otherwise labelled by tv_city_time_name.
	 */
	@Inject(R.id.city_time_name_container)
	private LinearLayout ll_city_time_name_container;

	@Inject(R.id.city_time_name)
	private TextView tv_city_time_name;

	@Inject(R.id.city_time)
	private TextView tv_city_time;

	@Inject(R.id.city_statPickupTime)
	private TextView tv_city_statPickupTime;

	@Inject(R.id.city_pickupContact)
	private TextView tv_city_pickupContact;

	@Inject(R.id.city_pickupPhone)
	private TextView tv_city_pickupPhone;

	@Inject(R.id.city_deliverContact)
	private TextView tv_city_deliverContact;

	@Inject(R.id.city_deliverPhone)
	private TextView tv_city_deliverPhone;
	
	@Inject(R.id.city_stat_statCancelTime)
	private TextView tv_city_stat_statCancelTime;
	
	@Inject(R.id.city_stat_statCancelName)
	private TextView tv_city_stat_statCancelName;
	
	/**
	 * Refund amount in the cancelled block, written as the total cost plus "元"; hidden when
	 * cancelStat is 4.
	 */
	@Inject(R.id.city_stat_refund_totalCost)
	private TextView tv_city_stat_refund_totalCost;
	
	/**
	 * Caption of the refund amount; set to "无需退款" (no refund needed) when cancelStat is 4.
	 */
	@Inject(R.id.city_stat_refund_totalCost_name)
	private TextView tv_city_stat_refund_totalCost_name;
	
	@Inject(R.id.city_statRefundTime)
	private TextView tv_city_statRefundTime;

	@Inject(R.id.city_note)
	private TextView tv_city_note;

	@Inject(R.id.city_category)
	private TextView tv_city_category;

	@Inject(R.id.city_weight)
	private TextView tv_city_weight;

	@Inject(R.id.city_worth)
	private TextView tv_city_worth;

	@Inject(R.id.city_vehicle)
	private TextView tv_city_vehicle;

	@Inject(R.id.city_statDeliverTime)
	private TextView tv_city_statDeliverTime;

	// 发单照片布局
	@Inject(R.id.fadan_pic_container)
	private LinearLayout ll_fadan_pic_container;
	@Inject(click = true, value = R.id.fadanPic1)
	private ImageView iv_fadanPic1;
	@Inject(click = true, value = R.id.fadanPic2)
	private ImageView iv_fadanPic2;
	@Inject(click = true, value = R.id.fadanPic3)
	private ImageView iv_fadanPic3;
	@Inject(click = true, value = R.id.fadanPic4)
	private ImageView iv_fadanPic4;

	// 取货照片布局
	@Inject(R.id.quhuo_pic_container)
	private LinearLayout ll_quhuo_pic_container;
	@Inject(click = true, value = R.id.quhuoPic1)
	private ImageView iv_quhuoPic1;
	@Inject(click = true, value = R.id.quhuoPic2)
	private ImageView iv_quhuoPic2;
	@Inject(click = true, value = R.id.quhuoPic3)
	private ImageView iv_quhuoPic3;
	@Inject(click = true, value = R.id.quhuoPic4)
	private ImageView iv_quhuoPic4;

	/**
	 * One map per photo slot, each holding the image URL under the key "pic", which is the key
	 * ShowImageActivity.picUrl is told to read.
	 */
	private Map<String, Object> mapFadanPic1;
	private Map<String, Object> mapQuhuoPic1;
	private Map<String, Object> mapFadanPic2;
	private Map<String, Object> mapQuhuoPic2;
	private Map<String, Object> mapFadanPic3;
	private Map<String, Object> mapQuhuoPic3;
	private Map<String, Object> mapFadanPic4;
	private Map<String, Object> mapQuhuoPic4;

	/**
	 * Sender photos (fadan) in slot order, holding only the slots whose URL is non-empty; handed
	 * to ShowImageActivity when a sender photo is tapped.
	 */
	private List<Map<String, Object>> datasFadan;
	/**
	 * Pickup photos (quhuo), built the same way and handed over when a pickup photo is tapped.
	 */
	private List<Map<String, Object>> datasQuhuo;
	/** 订单状态布局结束 */

	/**
	 * 待接单进度提示
	 */
	@Inject(R.id.stat2)
	private TextView tv_stat2;

	@Inject(R.id.stat3)
	private TextView tv_stat3;

	/**
	 * Arrow before the fourth progress step; hidden together with tv_stat4 for help orders, which
	 * have only three steps.
	 */
	@Inject(R.id.arr_d_double4)
	private ImageView iv_arr_d_double4;

	@Inject(R.id.stat4)
	private TextView tv_stat4;

	/**
	 * 已接单布局
	 */
	// 取货码
	@Inject(R.id.pickupCode)
	private TextView tv_pickupCode;

	// 确认收货
	@Inject(click = true, value = R.id.confirm_deliver)
	private TextView confirm_deliver;

	// 全国快递状态布局
	@Inject(R.id.country_stat_container)
	private LinearLayout ll_country_stat_container;

	/**
	 * Status label in the accepted/in-progress block; its text and colour depend on stat and type,
	 * and for stat 5–6 also on whether the user has rated.
	 */
	@Inject(R.id.city_stat_yijiedan)
	private TextView tv_city_stat_yijiedan;

	// 延长收货时间
	@Inject(click = true, value = R.id.yanchang_deliver)
	private TextView yanchang_deliver;

	// 快递单号布局
	@Inject(R.id.city_code_yijiedan)
	private TextView tv_city_code_yijiedan;

	@Inject(R.id.city_deliverTime_yijiedan)
	private TextView tv_city_deliverTime_yijiedan;

	@Inject(R.id.city_expressUserRealName_yijiedan)
	private TextView tv_city_expressUserRealName_yijiedan;

	/**
	 * Courier's order count, converted to text with StringUtil.toString.
	 */
	@Inject(R.id.expressUserOrderCount)
	private TextView tv_expressUserOrderCount;

	/**
	 * 快递详情布局 开始
	 */
	// 快递员位置
	@Inject(click = true, value = R.id.city_expressUserPosition_yijiedan_container)
	private LinearLayout ll_city_expressUserPosition_yijiedan_container;

	/**
	 * Courier position text, filled later by the reverse-geocoding callback in setStatusData, and
	 * only when that lookup returns a city.
	 */
	@Inject(R.id.city_expressUserPosition_yijiedan)
	private TextView tv_city_expressUserPosition_yijiedan;

	@Inject(click = true, value = R.id.stat_call)
	private ImageView stat_call;

	@Inject(R.id.city_expressUserPhone_yijiedan)
	private TextView tv_city_expressUserPhone_yijiedan;

	// 信用等级
	@Inject(click = true, value = R.id.city_expressUserCredit_yijiedan_container)
	private LinearLayout ll_city_expressUserCredit_yijiedan_container;

	@Inject(R.id.city_expressUserCredit_yijiedan)
	private TextView tv_city_expressUserCredit_yijiedan;
	// 快递员详情block结束

	// 查看物流
	@Inject(click = true, value = R.id.look_logistics)
	private TextView look_logistics;

	// 发送订单信息布局
	@Inject(R.id.send_order_info_container)
	private LinearLayout ll_send_order_info_container;

	/** 飞的订单详情布局开始 **/
	@Inject(R.id.plane_balance_not_enough)
	private TextView tv_plane_balance_not_enough;
	
	@Inject(R.id.plane_daizhifu_totalCost)
	private TextView tv_plane_daizhifu_totalCost;
	
	/**
	 * Plane total shown in the base-info panel (stat 2–3); the pay panel uses
	 * tv_plane_daizhifu_totalCost instead.
	 */
	@Inject(R.id.plane_totalCost)
	private TextView tv_plane_totalCost;

	@Inject(R.id.plane_createTime)
	private TextView tv_plane_createTime;

	@Inject(R.id.plane_buyer)
	private TextView tv_plane_buyer;

	@Inject(R.id.plane_phone)
	private TextView tv_plane_phone;

	@Inject(R.id.plane_name)
	private TextView tv_plane_name;

	@Inject(R.id.plane_length)
	private TextView tv_plane_length;

	@Inject(R.id.plane_distance)
	private TextView tv_plane_distance;

	@Inject(R.id.plane_route)
	private TextView tv_plane_route;

	@Inject(R.id.plane_takeOffTime)
	private TextView tv_plane_takeOffTime;

	@Inject(R.id.plane_price)
	private TextView tv_plane_price;

	@Inject(R.id.plane_num)
	private TextView tv_plane_num;

	@Inject(R.id.plane_note)
	private TextView tv_plane_note;
	
	@Inject(R.id.plane_cancelNote)
	private TextView tv_plane_cancelNote;
	
	@Inject(R.id.plane_cancelReason)
	private TextView tv_plane_cancelReason;
	
	@Inject(R.id.plane_refundMoney)
	private TextView tv_plane_refundMoney;
	
	@Inject(R.id.plane_statCancelTime)
	private TextView tv_plane_statCancelTime;
	
	@Inject(R.id.plane_approveStat)
	private TextView tv_plane_approveStat;
	
	@Inject(R.id.plane_statApproveTime)
	private TextView tv_plane_statApproveTime;
	
	@Inject(R.id.plane_statRefundTime)
	private TextView tv_plane_statRefundTime;
	/** 飞的订单详情布局结束 **/

	private int payType = 2;// 默认支付宝支付
	/**
	 * Payment method of the plane pay panel, using the same codes as payType (1 balance, 2 Alipay,
	 * 3 WeChat, 4 UnionPay, per the onClick cases). It starts at 2 and is read only by the plane
	 * branch of doPayNow.
	 */
	private int payTypePlane = 2;
	

	/**
	 * Selected pane: 1 is the status pane, 2 the detail pane; only the two tab buttons change it,
	 * and the load callback and changeMunePosition read it.
	 */
	private int tab = 1;

	/**
	 * Order id set by the launching screen. It is used for the load (except in search mode) and
	 * passed to every action: cancel, bid, pay, confirm, delay, logistics, position and
	 * evaluation.
	 */
	public static long id;

	/**
	 * Order number and, below, verification code; read only when isSearch makes init call
	 * getOrderInfoBySearch.
	 */
	public static String orderNum;

	public static String code;

	// 通过订单号和验证码查询订单
	public static boolean isSearch;

	/**
	 * Selects the plane request in init and the plane branches of the cancel and pay handlers;
	 * init checks isSearch first, so search mode wins if both are true.
	 */
	public static boolean isPlane;

	/**
	 * True while a price raise is being paid and false once doPayNow starts; onActivityResult uses
	 * it to report "加价成功" (price raised) instead of "支付成功" (paid).
	 */
	private boolean isBid;

	/**
	 * Latest regular-order response, replaced by every callback; null until the first one arrives,
	 * which is why onPause and onStop check it before reading the type.
	 */
	private OrderDetailBean orderDetail;
	
	/**
	 * Latest plane-order response, used by the plane cancel and plane balance checks.
	 */
	private OrderPlaneDetailBean orderPlaneDetail;

	// 获取定位
	public static String lat;

	/**
	 * Together with lat, forwarded unchanged to getOrderInfo on the default load path; not used
	 * for searches or plane orders.
	 */
	public static String lon;

	/**
	 * Created on each init with the pattern "yyyy-MM-dd HH:mm:ss"; the cancel handler formats the
	 * current time with it so DateUtil.converToDate parses "now" and statTakeTime from the same
	 * textual form.
	 */
	private SimpleDateFormat timeFormat;

	/**
	 * 银联支付环境，"00"为正式环境
	 */
	private final String serverMode = "00";

	/**
	 * 下单成功后进入，返回时跳转到我的订单
	 */
	public static boolean isSuccess;

	// 星级别评价数组
	private String[] credits;

	/**
	 * Builds both request objects with their callbacks and fires exactly one of them. Because
	 * onResume, tab switches and every successful action call it again, each callback must set
	 * every view it owns on each run rather than rely on earlier state.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void init() {
		// The photo lists are created only once; later runs clear and refill the same instances.
		if (datasFadan == null) {
			datasFadan = new ArrayList<Map<String, Object>>();
		}
		if (datasQuhuo == null) {
			datasQuhuo = new ArrayList<Map<String, Object>>();
		}
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Regular-order callback: stores the response, sets pay and bid controls for the status
		// tab, the top-right action and the status block, then the detail block for the order
		// type, the photo slots, and finally the tab styling.
		OrderDetailRequest or = new OrderDetailRequest(mContext, new BaseRequest.CallBack<OrderDetailBean>() {
			@Override
			public void onCallBack(OrderDetailBean obj) {
				orderDetail = obj;
				// Pay and bid controls are decided here only on the status tab; on the detail tab
				// changeMunePosition hides them anyway.
				if (tab == 1) {
					if (orderDetail.getStat() == 2) {
						ll_bid_container.setVisibility(View.VISIBLE);
					} else {
						ll_bid_container.setVisibility(View.GONE);
					}
					// Preselects the balance when it covers the total. Example: balance "50" and
					// total "32.5" gives 50 ≥ 32.5, so payType becomes 1 and the balance frame is
					// highlighted. With balance "20" the shortage notice shows and payType keeps
					// its previous value; setStatusData, called next, still shows pay_now for stat
					// 1 on this tab.
					if (orderDetail.getStat() == 1) {
						// 余额足够支付
						if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(orderDetail.getTotalCost())) {
							tv_balance_not_enough.setVisibility(View.GONE);
							payType = 1;// 默认支付方式为余额
							fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
							iv_yue_check.setVisibility(View.VISIBLE);
							fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
							iv_zfb_check.setVisibility(View.GONE);
							fl_weixin.setBackgroundResource(R.drawable.pay_btn);
							iv_wx_check.setVisibility(View.GONE);
							fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
							iv_yl_check.setVisibility(View.GONE);
							pay_now.setVisibility(View.VISIBLE);
						} else {
							tv_balance_not_enough.setVisibility(View.VISIBLE);
						}
					} else {
						pay_now.setVisibility(View.GONE);
					}
					// White scroll background only while the order awaits acceptance, grey
					// otherwise; changeMunePosition applies the same rule.
					if (orderDetail.getStat() == 2) {
						scroll.setBackgroundColor(Color.parseColor("#ffffff"));
					} else {
						scroll.setBackgroundColor(Color.parseColor("#f2f2f2"));
					}
				}
				tv_codeName.setText("订单编号：");
				tv_code.setText(obj.getCode());

				// Stat 7–10 are the cancelled states, so the button turns into repost; delivered
				// or completed orders (5–6) get no action; every other stat offers cancelling.
				if (orderDetail.getStat() == 7 || orderDetail.getStat() == 8
						|| orderDetail.getStat() == 9 || orderDetail.getStat() == 10) {
					tv_cancel.setVisibility(View.VISIBLE);
					tv_cancel.setText("重新发布");
					tv_cancel.setTextColor(Color.parseColor("#ffffff"));
				} else if (orderDetail.getStat() == 5 || orderDetail.getStat() == 6) {
					tv_cancel.setVisibility(View.GONE);
				} else {
					tv_cancel.setVisibility(View.VISIBLE);
					tv_cancel.setText("取消订单");
					tv_cancel.setTextColor(Color.parseColor("#ffffff"));
				}

				// The status block is filled before the type-specific detail, and setStatusData
				// may set pay_now and the bid container again for the current tab.
				setStatusData(obj);

				// City delivery (type 1): every city row is shown and the help block hidden before
				// setDetailDataCityOrCountry fills the values.
				if (obj.getType() == 1) {
					tv_title.setText("取送详情");

					ll_city_detail_container.setVisibility(View.VISIBLE); // 显示同城订单信息

					ll_city_worth_container.setVisibility(View.VISIBLE);
					ll_city_vehicle_container.setVisibility(View.VISIBLE);
					ll_city_statDeliverTime_container.setVisibility(View.VISIBLE);

					ll_city_pickup_deliver_container.setVisibility(View.VISIBLE);
					ll_pickup_deliver_container.setVisibility(View.VISIBLE);
					ll_city_deliver_container.setVisibility(View.VISIBLE);

					city_note_container_line.setVisibility(View.VISIBLE);
					ll_city_note_container.setVisibility(View.VISIBLE);

					ll_city_category_container.setVisibility(View.VISIBLE);

					ll_help_detail_container.setVisibility(View.GONE);

					setDetailDataCityOrCountry(obj);

					// The sender-photo container appears when any of the four URLs is non-empty
					// and is gone only when all four are empty.
					if (StringUtil.isNotEmpty(obj.getCreatePic1())
							|| StringUtil.isNotEmpty(obj.getCreatePic2())
							|| StringUtil.isNotEmpty(obj.getCreatePic3()) || StringUtil.isNotEmpty(obj.getCreatePic4())) {
						ll_fadan_pic_container.setVisibility(View.VISIBLE);
					} else {
						ll_fadan_pic_container.setVisibility(View.GONE);
					}
					// Cleared before refilling so repeated init runs do not pile up entries.
					// Example: photos 1 and 3 present gives [pic1, pic3], while slots 2 and 4
					// become INVISIBLE and keep their layout space, so the grid does not shift.
					datasFadan.clear();
					if (StringUtil.isNotEmpty(obj.getCreatePic1())) {
						iv_fadanPic1.setVisibility(View.VISIBLE);
						mapFadanPic1 = new HashMap<String, Object>();
						mapFadanPic1.put("pic", obj.getCreatePic1());
						datasFadan.add(mapFadanPic1);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic1(), iv_fadanPic1, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic1.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic2())) {
						iv_fadanPic2.setVisibility(View.VISIBLE);
						mapFadanPic2 = new HashMap<String, Object>();
						mapFadanPic2.put("pic", obj.getCreatePic2());
						datasFadan.add(mapFadanPic2);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic2(), iv_fadanPic2, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic2.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic3())) {
						iv_fadanPic3.setVisibility(View.VISIBLE);
						mapFadanPic3 = new HashMap<String, Object>();
						mapFadanPic3.put("pic", obj.getCreatePic3());
						datasFadan.add(mapFadanPic3);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic3(), iv_fadanPic3, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic3.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic4())) {
						iv_fadanPic4.setVisibility(View.VISIBLE);
						mapFadanPic4 = new HashMap<String, Object>();
						mapFadanPic4.put("pic", obj.getCreatePic4());
						datasFadan.add(mapFadanPic4);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic4(), iv_fadanPic4, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic4.setVisibility(View.INVISIBLE);
					}
					// Pickup photos get the same treatment: the container follows whether any URL
					// exists, and the list is cleared and refilled in slot order.
					if (StringUtil.isNotEmpty(obj.getPickupPic1())
							|| StringUtil.isNotEmpty(obj.getPickupPic2())
							|| StringUtil.isNotEmpty(obj.getPickupPic3()) || StringUtil.isNotEmpty(obj.getPickupPic4())) {
						ll_quhuo_pic_container.setVisibility(View.VISIBLE);
					} else {
						ll_quhuo_pic_container.setVisibility(View.GONE);
					}
					datasQuhuo.clear();
					if (StringUtil.isNotEmpty(obj.getPickupPic1())) {
						iv_quhuoPic1.setVisibility(View.VISIBLE);
						mapQuhuoPic1 = new HashMap<String, Object>();
						mapQuhuoPic1.put("pic", obj.getPickupPic1());
						datasQuhuo.add(mapQuhuoPic1);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getPickupPic1(), iv_quhuoPic1, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_quhuoPic1.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getPickupPic2())) {
						iv_quhuoPic2.setVisibility(View.VISIBLE);
						mapQuhuoPic2 = new HashMap<String, Object>();
						mapQuhuoPic2.put("pic", obj.getPickupPic2());
						datasQuhuo.add(mapQuhuoPic2);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getPickupPic2(), iv_quhuoPic2, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_quhuoPic2.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getPickupPic3())) {
						iv_quhuoPic3.setVisibility(View.VISIBLE);
						mapQuhuoPic3 = new HashMap<String, Object>();
						mapQuhuoPic3.put("pic", obj.getPickupPic3());
						datasQuhuo.add(mapQuhuoPic3);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getPickupPic3(), iv_quhuoPic3, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_quhuoPic3.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getPickupPic4())) {
						iv_quhuoPic4.setVisibility(View.VISIBLE);
						mapQuhuoPic4 = new HashMap<String, Object>();
						mapQuhuoPic4.put("pic", obj.getPickupPic4());
						datasQuhuo.add(mapQuhuoPic4);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getPickupPic4(), iv_quhuoPic4, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_quhuoPic4.setVisibility(View.INVISIBLE);
					}

				} else if (obj.getType() == 2) {
					// National express (type 2) reuses the city block but hides worth, vehicle,
					// delivery time, receiver, note and category, plus both photo rows.
					tv_title.setText("全国快递详情");

					ll_city_detail_container.setVisibility(View.VISIBLE);// 显示同城订单信息

					ll_city_worth_container.setVisibility(View.GONE);
					ll_city_vehicle_container.setVisibility(View.GONE);
					ll_city_statDeliverTime_container.setVisibility(View.GONE);

					ll_city_pickup_deliver_container.setVisibility(View.VISIBLE);
					ll_pickup_deliver_container.setVisibility(View.VISIBLE);
					ll_city_deliver_container.setVisibility(View.GONE);

					city_note_container_line.setVisibility(View.GONE);
					ll_city_note_container.setVisibility(View.GONE);

					ll_city_category_container.setVisibility(View.GONE);
					
					ll_help_detail_container.setVisibility(View.GONE);// 隐藏帮忙详情布局

					ll_fadan_pic_container.setVisibility(View.GONE);
					ll_quhuo_pic_container.setVisibility(View.GONE);

					setDetailDataCityOrCountry(obj);

				} else if (obj.getType() == 3) {
					// Help order (type 3): the help block replaces the city block, pickup photos
					// are hidden, and sender photos are loaded into their slots with the same
					// visible/invisible rule.
					tv_title.setText("帮忙详情");

					ll_city_detail_container.setVisibility(View.GONE);// 隐藏同城订单信息
					ll_help_detail_container.setVisibility(View.VISIBLE);// 显示帮忙详情

					ll_quhuo_pic_container.setVisibility(View.GONE);

					setDetailDataHelp(obj);

					if (StringUtil.isNotEmpty(obj.getCreatePic1())
							|| StringUtil.isNotEmpty(obj.getCreatePic2())
							|| StringUtil.isNotEmpty(obj.getCreatePic3()) || StringUtil.isNotEmpty(obj.getCreatePic4())) {
						ll_fadan_pic_container.setVisibility(View.VISIBLE);
					} else {
						ll_fadan_pic_container.setVisibility(View.GONE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic1())) {
						iv_fadanPic1.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic1(), iv_fadanPic1, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic1.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic2())) {
						iv_fadanPic2.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic2(), iv_fadanPic2, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic2.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic3())) {
						iv_fadanPic3.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic3(), iv_fadanPic3, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic3.setVisibility(View.INVISIBLE);
					}
					if (StringUtil.isNotEmpty(obj.getCreatePic4())) {
						iv_fadanPic4.setVisibility(View.VISIBLE);
						ImageUtil.loadRoundImage(OrderDetailActivity.this, obj.getCreatePic4(), iv_fadanPic4, ImageUtil.ImageType.ImageTypeSmall);
					} else {
						iv_fadanPic4.setVisibility(View.INVISIBLE);
					}
				}

				// Runs after all the branches above, so on the detail tab it overrides the pay and
				// bid visibility they set.
				changeMunePosition();

				// Search mode hides cancel, confirm receipt, delay and evaluate after every branch
				// has set them, so a searched order can only be viewed.
				if (isSearch) {
					tv_cancel.setVisibility(View.GONE);
					confirm_deliver.setVisibility(View.GONE);
					yanchang_deliver.setVisibility(View.GONE);
					click_evaluate.setVisibility(View.GONE);
				}
			}
		});
		// Plane-order callback: fixes the title and shows one of three plane panels by stat
		// (payment, base info, cancellation), always hiding the other two.
		OrderPlaneDetailRequest pr = new OrderPlaneDetailRequest(mContext, new BaseRequest.CallBack<OrderPlaneDetailBean>() {
			@Override
			public void onCallBack(OrderPlaneDetailBean obj) {
				tv_title.setText("飞的订单");
				orderPlaneDetail = obj;
				tv_codeName.setText("订单编号：");
				tv_code.setText(obj.getCode());
				// Stat 1 awaits payment: only the pay panel shows, cancelling is hidden, and the
				// balance is preselected on payTypePlane when it covers the total, as for regular
				// orders.
				if (obj.getStat() == 1) {
					tv_cancel.setVisibility(View.GONE);
					
					tv_plane_daizhifu_totalCost.setText(obj.getTotalCost());
					
					ll_plane_daizhifu_container.setVisibility(View.VISIBLE);
					ll_plane_base_container.setVisibility(View.GONE);
					ll_plane_cancel_container.setVisibility(View.GONE);
					
					pay_now.setVisibility(View.VISIBLE);

					// 余额足够支付
					if (StringUtil.toDouble(userInfo.balance) >= StringUtil.toDouble(obj.getTotalCost())) {
						tv_plane_balance_not_enough.setVisibility(View.GONE);
						payTypePlane = 1;// 默认支付方式为余额
						fl_plane_yue.setBackgroundResource(R.drawable.pay_btn_checked);
						iv_plane_yue_check.setVisibility(View.VISIBLE);
						fl_plane_zhifubao.setBackgroundResource(R.drawable.pay_btn);
						iv_plane_zfb_check.setVisibility(View.GONE);
						fl_plane_weixin.setBackgroundResource(R.drawable.pay_btn);
						iv_plane_wx_check.setVisibility(View.GONE);
						fl_plane_yinlian.setBackgroundResource(R.drawable.pay_btn);
						iv_plane_yl_check.setVisibility(View.GONE);
						pay_now.setVisibility(View.VISIBLE);
					} else {
						tv_plane_balance_not_enough.setVisibility(View.VISIBLE);
					}
					
				} else if (obj.getStat() == 2 || obj.getStat() == 3) {
					// Stat 2 and 3 show the base-info panel; only stat 2 offers cancelling, which
					// onClick routes to the plane cancel pop-up.
					if (obj.getStat() == 2) {
						tv_cancel.setVisibility(View.VISIBLE);
						tv_cancel.setText("取消订单");
						tv_cancel.setTextColor(Color.parseColor("#ffffff"));
					} else {
						tv_cancel.setVisibility(View.GONE);
					}
					
					ll_plane_daizhifu_container.setVisibility(View.GONE);
					ll_plane_base_container.setVisibility(View.VISIBLE);
					ll_plane_cancel_container.setVisibility(View.GONE);
					
					pay_now.setVisibility(View.GONE);
					
					tv_plane_totalCost.setText(obj.getTotalCost());
					tv_plane_createTime.setText(obj.getCreateTime());
					tv_plane_buyer.setText(obj.getBuyer());
					tv_plane_phone.setText(obj.getPhone());
					tv_plane_name.setText(obj.getName());
					tv_plane_length.setText(obj.getLength());
					tv_plane_distance.setText(obj.getDistance());
					tv_plane_route.setText(obj.getRoute());
					tv_plane_takeOffTime.setText(obj.getTakeOffTime());
					tv_plane_price.setText(obj.getPrice());
					// The seat count is not a string, so it is converted before display; the other
					// plane fields are shown as received.
					tv_plane_num.setText(StringUtil.toString(obj.getNum()));
					tv_plane_note.setText(obj.getNote());
				}else if (obj.getStat() == 4 || obj.getStat() == 5) {
					// Stat 4 and 5 show the cancellation panel with reason and time; cancelStat
					// then picks the review sub-panel: 2 hides it, 3 shows approval with refund
					// amount and time, 4 shows rejection with its note.
					tv_cancel.setVisibility(View.GONE);
					
					ll_plane_daizhifu_container.setVisibility(View.GONE);
					ll_plane_base_container.setVisibility(View.GONE);
					ll_plane_cancel_container.setVisibility(View.VISIBLE);
					
					pay_now.setVisibility(View.GONE);
					
					tv_plane_cancelReason.setText(obj.getCancelReason());
					tv_plane_statCancelTime.setText(obj.getStatCancelTime());
					
					if(obj.getCancelStat() == 2){
						ll_plane_cancel_stat_container.setVisibility(View.GONE);
					}else if(obj.getCancelStat() == 3){//审核通过
						tv_plane_approveStat.setText("审核通过");
						ll_plane_cancel_stat_container.setVisibility(View.VISIBLE);
						ll_plane_approve_success.setVisibility(View.VISIBLE);
						ll_plane_approve_failed.setVisibility(View.GONE);
						
						tv_plane_refundMoney.setText(obj.getRefundMoney());
						tv_plane_statRefundTime.setText(obj.getStatRefundTime());
					}else if(obj.getCancelStat() == 4){//审核失败
						tv_plane_approveStat.setText("审核失败");
						ll_plane_cancel_stat_container.setVisibility(View.VISIBLE);
						ll_plane_approve_success.setVisibility(View.GONE);
						ll_plane_approve_failed.setVisibility(View.VISIBLE);
						
						tv_plane_cancelNote.setText(obj.getCancelNote());
					}
					// The approval time is written for every cancelStat, including 2, where its
					// container stays hidden.
					tv_plane_statApproveTime.setText(obj.getStatApproveTime());
				}
			}
		});

		// Search mode is checked first, then plane, else a load by id; each path shows exactly one
		// of the base and plane containers before the asynchronous request goes out.
		if (isSearch) {
			ll_base_container.setVisibility(View.VISIBLE);
			ll_plane_container.setVisibility(View.GONE);
			or.getOrderInfoBySearch(orderNum, code);
		} else if (isPlane) {
			ll_base_container.setVisibility(View.GONE);
			ll_plane_container.setVisibility(View.VISIBLE);
			pr.getOrderPlaneInfo(id);
		}else {
			ll_base_container.setVisibility(View.VISIBLE);
			ll_plane_container.setVisibility(View.GONE);
			or.getOrderInfo(id, lat, lon);
		}

	}

	/**
	 * Reloads on every return to the screen, e.g. from the cancel, repost, evaluation or payment
	 * screens, so the shown status always comes from the server.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		init();
	}

	/**
	 * Resets the voice icon for the loaded order's type and pauses the shared MediaManager;
	 * onPause does the same, so whichever lifecycle call comes first leaves no note playing.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// 语音留言停止播放
		if (orderDetail != null) {
			if (orderDetail.getType() == 3) {
				iv_help_audio.setImageResource(R.drawable.ic_sound_play);
			} else {
				iv_city_audio.setImageResource(R.drawable.ic_sound_play);
			}
		}
		MediaManager.pause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 语音留言停止播放
		if (orderDetail != null) {
			if (orderDetail.getType() == 3) {
				iv_help_audio.setImageResource(R.drawable.ic_sound_play);
			} else {
				iv_city_audio.setImageResource(R.drawable.ic_sound_play);
			}
		}
		MediaManager.pause();
	}

	/**
	 * Dispatches taps by view id. The payment-method cases only change payType or payTypePlane and
	 * highlight one frame; actions with side effects ask for confirmation in a SweetAlertDialog
	 * first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When the screen was opened right after placing an order (isSuccess), back opens
		// MyOrderActivity before finishing; dispatchKeyEvent applies the same rule to the hardware
		// back key.
		case R.id.nav_left:// 返回
			if (isSuccess) {
				jump2Activity(MyOrderActivity.class);
			}
			finish();
			break;
		// The balance is refused when it is below the total: for example balance 10 and total 12.5
		// shows the notice and a toast, and payType and the highlights stay unchanged.
		case R.id.yue:// 余额支付
			if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderDetail.getTotalCost())) {
				tv_balance_not_enough.setVisibility(View.VISIBLE);
				toast("余额不足，请使用其他支付方式");
			} else {
				tv_balance_not_enough.setVisibility(View.GONE);
				payType = 1;
				fl_yue.setBackgroundResource(R.drawable.pay_btn_checked);
				iv_yue_check.setVisibility(View.VISIBLE);
				fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
				iv_zfb_check.setVisibility(View.GONE);
				fl_weixin.setBackgroundResource(R.drawable.pay_btn);
				iv_wx_check.setVisibility(View.GONE);
				fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
				iv_yl_check.setVisibility(View.GONE);
			}
			break;

		// Alipay (2) needs no balance check; it becomes the selected method and the other three
		// frames are reset.
		case R.id.zhifubao:// 支付宝支付
			payType = 2;
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_zfb_check.setVisibility(View.VISIBLE);
			fl_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_yue_check.setVisibility(View.GONE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_yl_check.setVisibility(View.GONE);
			break;

		case R.id.yinlian:// 银联支付
			payType = 4;
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_yl_check.setVisibility(View.VISIBLE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_yue_check.setVisibility(View.GONE);
			break;
		case R.id.weixin:// 微信支付
			payType = 3;
			fl_weixin.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_wx_check.setVisibility(View.VISIBLE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_yue_check.setVisibility(View.GONE);
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_yl_check.setVisibility(View.GONE);
			break;
		// Plane orders open the plane cancel pop-up only in stat 1–3. Regular orders in a
		// cancelled state (7–10) are reposted instead: the form for their type gets isRepost and
		// the order through static fields before it opens.
		case R.id.cancel:// 取消订单
			if(isPlane){
				if(orderPlaneDetail.getStat() == 1 || orderPlaneDetail.getStat() == 2 || orderPlaneDetail.getStat() == 3){
					CancelPlaneOrderPopWindowUtil.getInstance().showCancelPlaneOrderPopWindow(this, id);
				}
			}else {
				if (orderDetail.getStat() == 7 || orderDetail.getStat() == 8
						|| orderDetail.getStat() == 9 || orderDetail.getStat() == 10) { // 重新发布
					if (orderDetail.getType() == 3) {// 帮忙
						HelpActivity.isRepost = true;
						HelpActivity.orderDetail = orderDetail;
						jump2Activity(HelpActivity.class);
					} else if (orderDetail.getType() == 1) {
						IssuingActivity.isRepost = true;
						IssuingActivity.orderDetail = orderDetail;
						jump2Activity(IssuingActivity.class);
					} else {
						if (orderDetail.getType() == 2) {
							NationalExpressOrderActivity.isRepost = true;
							NationalExpressOrderActivity.orderDetail = orderDetail;
							jump2Activity(NationalExpressOrderActivity.class);
						}
					}
				} else {
					// For other regular orders the confirmation text changes once a courier has
					// held the order (stat 3 or 4) for at least 5 × 60 × 1000 = 300000 ms.
					// Example: taken at 10:00:00, a tap at 10:04:59 gives 299000 ms and the plain
					// question; at 10:06:00 it gives 360000 ms and the fee warning.
					String content = "确定取消订单？";
					if (orderDetail.getStat() == 3 || orderDetail.getStat() == 4) {
						if (DateUtil.converToDate(timeFormat.format(Calendar.getInstance().getTime())).getTime()
								- DateUtil.converToDate(orderDetail.getStatTakeTime()).getTime() >= 5 * 60 * 1000) {
							content = "跑腿员已经接单5分钟，将扣除一定的费用，是否继续？";
						}
					}
					// Confirming only hands the id to CancelOrderActivity; the cancellation itself
					// happens on that screen, and onResume reloads this one afterwards.
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText(content)
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							// 取消订单
							CancelOrderActivity.id = id;
							jump2Activity(CancelOrderActivity.class);
						}
					}).show();
				}
			}
			break;
		// Both avatars open a private RongIM chat, passing the courier id and real name as
		// strings; nothing happens when RongIM.getInstance() returns null.
		case R.id.define_head:// 打开融云跟指定快递员聊天
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startPrivateChat(mContext,
						StringUtil.toString(orderDetail.getExpressUserID()), StringUtil.toString(orderDetail.getExpressUserRealName()));
			}
			break;
		case R.id.head:// 打开融云跟指定快递员聊天
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startPrivateChat(mContext,
						StringUtil.toString(orderDetail.getExpressUserID()), StringUtil.toString(orderDetail.getExpressUserRealName()));
			}
			break;
		// A tab switch reruns all of init, so it also fetches the order again before the panes are
		// restyled.
		case R.id.order_status:// 订单状态
			tab = 1;
			init();
			break;
		case R.id.order_detail:// 订单详情
			tab = 2;
			init();
			break;
		// Confirm receipt asks first; doConfirmDeliver then posts the request and refreshes.
		case R.id.confirm_deliver:// 确认收货
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定收货？")
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doConfirmDeliver(); // 确认收货
						}
					}).show();
			break;
		// Opens the evaluation pop-up with the screen height and the order id.
		case R.id.click_evaluate:// 评价
			CommentUtil.showComment(this, mContext, screenHeight, id);
			break;
		// After confirmation, posts delayCountryExpress with the id, toasts the server's reply and
		// reloads; setStatusData hides this button once delayCountryExpress is 1.
		case R.id.yanchang_deliver:// 延长收货时间
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("是否延长7天收货时间，只可延长一次")
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
								@Override
								public void onCallBack(String obj) {
									toast(obj);
									init();
								}
							});
							sr.request("orderDetailsApp/delayCountryExpress", "id", id);
						}
					}).show();
			break;
		// LookLogisticsActivity is set up through its static fields; isSearch is forced false so
		// it loads by id.
		case R.id.look_logistics:// 查看物流
			LookLogisticsActivity.isSearch = false;
			LookLogisticsActivity.id = id;
			jump2Activity(LookLogisticsActivity.class);
			break;
		// The call is placed only after the user confirms in the dialog.
		case R.id.stat_call:// 拨打快递员电话
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定拨打跑腿员电话？")
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doCall();
						}
					}).show();

			break;
		// The credit row opens the courier evaluation list for the courier id of the loaded order.
		case R.id.city_expressUserCredit_yijiedan_container:
			CourierEvaluationActivity.courierId = orderDetail.getExpressUserID();
			jump2Activity(CourierEvaluationActivity.class);
			break;
		// The position row opens the live-position screen for this order id.
		case R.id.city_expressUserPosition_yijiedan_container:
			CurrentPositionActivity.id = id;
			jump2Activity(CurrentPositionActivity.class);
			break;
		// Builds the share text from the order code, pickup code and courier name and phone, in
		// that order.
		case R.id.send_order_info:// 分享订单信息
			String orderInfo = "闲余跑腿-订单编号：" + orderDetail.getCode() + "，验证码：" + orderDetail.getPickupCode() + "，快递人："
					+ orderDetail.getExpressUserRealName() + " " + orderDetail.getExpressUserPhone();
			ShareUtil.shareOrder(this, orderInfo);
			break;
		// MediaManager.isPlaying reflects the one shared player, so a tap while anything plays
		// pauses it; otherwise the note at Constants.API plus the order's audio path starts, and
		// the completion listener restores the play icon.
		case R.id.city_audio:// 同城备注语音
			if (MediaManager.isPlaying()) {
				iv_city_audio.setImageResource(R.drawable.ic_sound_play);
				MediaManager.pause();
			} else {
				iv_city_audio.setImageResource(R.drawable.ic_sound_stop);
				MediaManager.playSound(Constants.API + orderDetail.getAudio(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								iv_city_audio.setImageResource(R.drawable.ic_sound_play);
							}
						});
			}
			break;
		// Same toggle for help-order notes, using the help icon.
		case R.id.help_audio:// 帮忙备注语音
			if (MediaManager.isPlaying()) {
				iv_help_audio.setImageResource(R.drawable.ic_sound_play);
				MediaManager.pause();
			} else {
				iv_help_audio.setImageResource(R.drawable.ic_sound_stop);
				MediaManager.playSound(Constants.API + orderDetail.getAudio(),
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								iv_help_audio.setImageResource(R.drawable.ic_sound_play);
							}
						});
			}
			break;
		// 照片
		case R.id.fadanPic1:
			// Only slots with a non-empty URL react. A tap opens ShowImageActivity over the sender
			// list, reading URLs under "pic", and the "now" extra carries the tapped slot number
			// 1–4.
			if (!StringUtil.isEmpty(orderDetail.getCreatePic1())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan1 = new Intent(app, ShowImageActivity.class);
				intentFadan1.putExtra("now", 1);
				startActivity(intentFadan1);
			}
			break;
		case R.id.fadanPic2:
			if (!StringUtil.isEmpty(orderDetail.getCreatePic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan2 = new Intent(app, ShowImageActivity.class);
				intentFadan2.putExtra("now", 2);
				startActivity(intentFadan2);
			}
			break;
		case R.id.fadanPic3:
			if (!StringUtil.isEmpty(orderDetail.getCreatePic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan3 = new Intent(app, ShowImageActivity.class);
				intentFadan3.putExtra("now", 3);
				startActivity(intentFadan3);
			}
			break;
		case R.id.fadanPic4:
			if (!StringUtil.isEmpty(orderDetail.getCreatePic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasFadan;
				Intent intentFadan4 = new Intent(app, ShowImageActivity.class);
				intentFadan4.putExtra("now", 4);
				startActivity(intentFadan4);
			}
			break;
		case R.id.quhuoPic1:
			if (!StringUtil.isEmpty(orderDetail.getPickupPic1())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo1 = new Intent(app, ShowImageActivity.class);
				intentQuhuo1.putExtra("now", 1);
				startActivity(intentQuhuo1);
			}
			break;
		case R.id.quhuoPic2:
			if (!StringUtil.isEmpty(orderDetail.getPickupPic2())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo2 = new Intent(app, ShowImageActivity.class);
				intentQuhuo2.putExtra("now", 2);
				startActivity(intentQuhuo2);
			}
			break;
		case R.id.quhuoPic3:
			if (!StringUtil.isEmpty(orderDetail.getPickupPic3())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo3 = new Intent(app, ShowImageActivity.class);
				intentQuhuo3.putExtra("now", 3);
				startActivity(intentQuhuo3);
			}
			break;
		case R.id.quhuoPic4:
			if (!StringUtil.isEmpty(orderDetail.getPickupPic4())) {
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datasQuhuo;
				Intent intentQuhuo4 = new Intent(app, ShowImageActivity.class);
				intentQuhuo4.putExtra("now", 4);
				startActivity(intentQuhuo4);
			}
			break;
		// Mirrors the regular balance check against the plane total and payTypePlane, leaving the
		// selection unchanged when the balance is short.
		case R.id.plane_yue:// 余额支付
			if (StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderPlaneDetail.getTotalCost())) {
				tv_plane_balance_not_enough.setVisibility(View.VISIBLE);
				toast("余额不足，请使用其他支付方式");
			} else {
				tv_plane_balance_not_enough.setVisibility(View.GONE);
				payTypePlane = 1;
				fl_plane_yue.setBackgroundResource(R.drawable.pay_btn_checked);
				iv_plane_yue_check.setVisibility(View.VISIBLE);
				fl_plane_zhifubao.setBackgroundResource(R.drawable.pay_btn);
				iv_plane_zfb_check.setVisibility(View.GONE);
				fl_plane_weixin.setBackgroundResource(R.drawable.pay_btn);
				iv_plane_wx_check.setVisibility(View.GONE);
				fl_plane_yinlian.setBackgroundResource(R.drawable.pay_btn);
				iv_plane_yl_check.setVisibility(View.GONE);
			}
			break;

		case R.id.plane_zhifubao:// 支付宝支付
			payTypePlane = 2;
			fl_plane_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_plane_zfb_check.setVisibility(View.VISIBLE);
			fl_plane_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_yue_check.setVisibility(View.GONE);
			fl_plane_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_wx_check.setVisibility(View.GONE);
			fl_plane_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_yl_check.setVisibility(View.GONE);
			break;

		case R.id.plane_yinlian:// 银联支付
			payTypePlane = 4;
			fl_plane_yinlian.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_plane_yl_check.setVisibility(View.VISIBLE);
			fl_plane_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_wx_check.setVisibility(View.GONE);
			fl_plane_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_zfb_check.setVisibility(View.GONE);
			fl_plane_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_yue_check.setVisibility(View.GONE);
			break;
		case R.id.plane_weixin:// 微信支付
			payTypePlane = 3;
			fl_plane_weixin.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_plane_wx_check.setVisibility(View.VISIBLE);
			fl_plane_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_zfb_check.setVisibility(View.GONE);
			fl_plane_yue.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_yue_check.setVisibility(View.GONE);
			fl_plane_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_plane_yl_check.setVisibility(View.GONE);
			break;
		// Pays with whatever method is currently selected; doPayNow picks the regular or plane
		// branch from isPlane.
		case R.id.pay_now:// 立即支付
			doPayNow();
			break;
		// The price raise asks for confirmation before doBid opens the amount and password pop-up.
		case R.id.bid_container:// 加价
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定加价？")
					.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
							doBid();
						}
					}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * 确认收货
	 */
	private void doConfirmDeliver() {
		// Posts deliverCountryExpress with the id; the reply string is toasted and init reloads,
		// which removes the confirm button once the stat moves past 4.
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				toast(obj);
				init();
			}
		});
		sr.request("orderDetailsApp/deliverCountryExpress", "id", id);
	}

	/**
	 * 加价
	 */
	private void doBid() {
		// Set before the pop-up so that a UnionPay result later arriving in onActivityResult is
		// reported as a price raise.
		isBid = true;
		BidUtil.getInstance().showBidPop(this, id);
		// The listener receives the chosen amount, the password and the raise's own payment
		// method; that parameter shadows the activity's payType inside the callback.
		BidUtil.getInstance().setOnSelectListener(new BidUtil.OnSelectListener() {
			@Override
			public void getPwd(String bid, String password, final int payType) {
				PayRequest br = new PayRequest(mContext, new BaseRequest.CallBack<PayBean>() {
					@Override
					public void onCallBack(PayBean obj) {
						// Status 2 carries an error: it is toasted and the order reloaded.
						// Otherwise a balance raise (1) is already done, and a UnionPay raise (4)
						// starts the UnionPay app with the returned code as its transaction number
						// in the "00" mode.
						if (obj.getStatus() == 2) {
							toast(obj.getError());
							init();
						} else {
							if (payType == 1) {
								toast("加价成功");
								init();
							} else {
								// When the UnionPay plugin is missing, the user is asked to
								// install it instead, and nothing is paid until they return and
								// try again.
								if (payType == 4) {
									if (UPPayAssistEx.checkInstalled(mContext)) {
										if (StringUtil.isNotEmpty(obj.getCode())) {
											// "00"-启用银联正式环境
											UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), "00");
										}
									} else {
										// 弹出安装插件确认对话框
										new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
												.setContentText("完成购买需要安装银联支付控件，是否安装？").setCancelText("取消").setConfirmText("确定")
												.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(SweetAlertDialog sDialog) {
														sDialog.dismiss();
														UPPayAssistEx.installUPPayPlugin(mContext);
													}
												}).show();
									}
								}
							}

						}
					}
				});
				// The amount from the pop-up is parsed to an int before it goes to the bid request
				// with the id, method and password.
				br.bid(id, payType, password, StringUtil.toInt(bid));
			}
		});
	}

	/** 拨打快递员电话 */
	private void doCall() {
		// ACTION_CALL dials the courier's number directly instead of opening the dialer, which on
		// Android needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetail.getExpressUserPhone()));
		startActivity(intent);
	}

	/**
	 * 立即支付
	 */
	private void doPayNow() {
		// Clears isBid so a UnionPay result is reported as a payment; the regular and plane
		// branches are the same apart from the fields and request methods they use.
		isBid = false;
		if(!isPlane){
			// 余额支付，但是余额不足
			if (payType == 1
				&& StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderDetail.getTotalCost())) {
				tv_balance_not_enough.setVisibility(View.VISIBLE);
				toast("余额不足，请使用其他支付方式");
			} else {
				// The balance still has to cover the total at this point, because it may have been
				// preselected at load. The balance method then needs the pay password from
				// PayPwdUtil, and an empty password sends nothing.
				if (payType == 1) {
					PayPwdUtil.getInstance().showPayPwd(mContext);
					PayPwdUtil.getInstance().setmOnSelectPwdListener(new PayPwdUtil.OnSelectPwdListener() {
						@Override
						public void getPwd(String password) {
							if (StringUtil.isNotEmpty(password)) {
								// 请求接口，余额支付
								PayRequest br = new PayRequest(mContext, new BaseRequest.CallBack<PayBean>() {
									@Override
									public void onCallBack(PayBean obj) {
										// Status 2 means the payment was refused: the error is
										// toasted and the screen is left as it is; any other
										// status is reported as success and init reloads.
										if (obj.getStatus() == 2) {
											toast(obj.getError());
											return;
										}
										toast("支付成功");
										init();
									}
								});
								br.payOrder(id, payType, password);
							}
						}
					});
				} else {
					// Third-party methods first ask the server for payment data with an empty
					// password. For Alipay (2), PayUtil is set up with the partner, seller and
					// notify URL, the title serves as both subject and body, and only a successful
					// result reloads the order.
					PayRequest br = new PayRequest(mContext, new BaseRequest.CallBack<PayBean>() {
						@Override
						public void onCallBack(PayBean obj) {
							if (payType == 2) {
								PayUtil
										.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
								PayUtil.instance.pay(OrderDetailActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());
								PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
									@Override
									public void getStatus(boolean status, String resultStatus, String tatusInfo) {
										if (status) {
											toast("支付成功");
											init();
										} else {
											toast("支付失败");
										}
									}
								});
							} else if (payType == 4) {
								// UnionPay (4) is launched with the returned code and serverMode;
								// its result comes back through onActivityResult rather than
								// through a listener here.
								if (UPPayAssistEx.checkInstalled(mContext)) {
									if (StringUtil.isNotEmpty(obj.getCode())) {
										// "00"-启用银联正式环境
										UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
									}
								} else {
									// 弹出安装插件确认对话框
									new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
											.setContentText("完成购买需要安装银联支付控件，是否安装？").setCancelText("取消").setConfirmText("确定")
											.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismiss();
													UPPayAssistEx.installUPPayPlugin(mContext);
												}
											}).show();
								}
							}
						}
					});
					br.payOrder(id, payType, "");
				}
			}
		}else {
			// 余额支付，但是余额不足
			if (payTypePlane == 1
				&& StringUtil.toDouble(userInfo.balance) < StringUtil.toDouble(orderPlaneDetail.getTotalCost())) {
				// Plane balance shortage: the same notice and toast as for regular orders, on the
				// plane panel.
				tv_plane_balance_not_enough.setVisibility(View.VISIBLE);
				toast("余额不足，请使用其他支付方式");
			} else {
				// Plane balance payment: same password prompt and status rule, sent through
				// payPlaneOrder with payTypePlane.
				if (payTypePlane == 1) {
					PayPwdUtil.getInstance().showPayPwd(mContext);
					PayPwdUtil.getInstance().setmOnSelectPwdListener(new PayPwdUtil.OnSelectPwdListener() {
						@Override
						public void getPwd(String password) {
							if (StringUtil.isNotEmpty(password)) {
								// 请求接口，余额支付
								PayRequest br = new PayRequest(mContext, new BaseRequest.CallBack<PayBean>() {
									@Override
									public void onCallBack(PayBean obj) {
										if (obj.getStatus() == 2) {
											toast(obj.getError());
											return;
										}
										toast("支付成功");
										init();
									}
								});
								br.payPlaneOrder(id, payTypePlane, password);
							}
						}
					});
				} else {
					// Plane third-party payment: same Alipay and UnionPay handling as the regular
					// branch, switching on payTypePlane.
					PayRequest br = new PayRequest(mContext, new BaseRequest.CallBack<PayBean>() {
						@Override
						public void onCallBack(PayBean obj) {
							if (payTypePlane == 2) {
								PayUtil
								.getInstance(obj.getPartner(), obj.getSeller(), obj.getAliPayNotifyUrl());
								PayUtil.instance.pay(OrderDetailActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());
								PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
									@Override
									public void getStatus(boolean status, String resultStatus, String tatusInfo) {
										if (status) {
											toast("支付成功");
											init();
										} else {
											toast("支付失败");
										}
									}
								});
							} else if (payTypePlane == 4) {
								if (UPPayAssistEx.checkInstalled(mContext)) {
									if (StringUtil.isNotEmpty(obj.getCode())) {
										// "00"-启用银联正式环境
										UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
									}
								} else {
									// 弹出安装插件确认对话框
									new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示")
									.setContentText("完成购买需要安装银联支付控件，是否安装？").setCancelText("取消").setConfirmText("确定")
									.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											UPPayAssistEx.installUPPayPlugin(mContext);
										}
									}).show();
								}
							}
						}
					});
					br.payPlaneOrder(id, payTypePlane, "");
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// An action value below 1 is ACTION_DOWN (0), so back is consumed as soon as it is
		// pressed; with isSuccess it opens MyOrderActivity first, as the nav button does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < 1) {
			if (isSuccess) {
				jump2Activity(MyOrderActivity.class);
			}
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 切换菜单位置
	 */
	private void changeMunePosition() {
		// On the status tab the status button gets the checked drawable and orange text
		// (253,123,36) and the detail button grey text (114,114,114); the detail tab reverses
		// this, hides pay and bid, and forces the grey background.
		if (tab == 1) {
			order_status.setBackgroundResource(R.drawable.evaluation_btn_checked);
			order_status.setTextColor(Color.rgb(253, 123, 36));
			order_detail.setBackgroundResource(R.drawable.evaluation_btn);
			order_detail.setTextColor(Color.rgb(114, 114, 114));
			ll_stat_container.setVisibility(View.VISIBLE);
			ll_detail_container.setVisibility(View.GONE);
			// 显示或隐藏相应的按钮
			if (orderDetail != null) {
				if (orderDetail.getStat() == 2) {
					ll_bid_container.setVisibility(View.VISIBLE);
				} else {
					ll_bid_container.setVisibility(View.GONE);
				}
				if (orderDetail.getStat() == 1) {
					pay_now.setVisibility(View.VISIBLE);
				} else {
					pay_now.setVisibility(View.GONE);
				}
				if (orderDetail.getStat() == 2) {
					scroll.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					scroll.setBackgroundColor(Color.parseColor("#f2f2f2"));
				}
			}
		} else if (tab == 2) {
			ll_bid_container.setVisibility(View.GONE);
			pay_now.setVisibility(View.GONE);
			scroll.setBackgroundColor(Color.parseColor("#f2f2f2"));
			order_detail.setBackgroundResource(R.drawable.evaluation_btn_checked);
			order_detail.setTextColor(Color.rgb(253, 123, 36));
			order_status.setBackgroundResource(R.drawable.evaluation_btn);
			order_status.setTextColor(Color.rgb(114, 114, 114));
			ll_stat_container.setVisibility(View.GONE);
			ll_detail_container.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置订单状态数据
	 * 
	 * @param obj
	 */
	private void setStatusData(OrderDetailBean obj) {
		// Exactly one of four status blocks is shown per stat: awaiting payment (1), awaiting
		// acceptance (2), accepted or in progress (3–6), cancelled (7–10).
		if (obj.getStat() == 1) {// 待支付
			ll_city_stat_daizhifu_container.setVisibility(View.VISIBLE);
			// The pay button is tied to the status tab, so on the detail tab a stat-1 order shows
			// the block without it.
			if (tab == 1) {
				pay_now.setVisibility(View.VISIBLE);
			}
			ll_city_stat_daijiedan_container.setVisibility(View.GONE);
			ll_bid_container.setVisibility(View.GONE);
			ll_city_stat_yijiedan_container.setVisibility(View.GONE);
			ll_city_stat_cancel_container.setVisibility(View.GONE);
			tv_city_stat_totalCost.setText(obj.getTotalCost());
		} else if (obj.getStat() == 2) {// 待接单
			ll_city_stat_daizhifu_container.setVisibility(View.GONE);
			pay_now.setVisibility(View.GONE);
			ll_city_stat_daijiedan_container.setVisibility(View.VISIBLE);
			if (tab == 1) {
				ll_bid_container.setVisibility(View.VISIBLE);
			}
			ll_city_stat_yijiedan_container.setVisibility(View.GONE);
			ll_city_stat_cancel_container.setVisibility(View.GONE);
			// The progress hints differ by type: city and national orders have four steps, help
			// orders three, so the fourth step and its arrow are hidden for help.
			if (obj.getType() == 1) {// 同城订单进度提示
				tv_stat2.setText("跑腿员取货");
				tv_stat2.setText("跑腿员取货");
				tv_stat3.setText("跑腿员送货");
				tv_stat4.setText("双方评价");
				tv_stat4.setVisibility(View.VISIBLE);
				iv_arr_d_double4.setVisibility(View.VISIBLE);
			} else if (obj.getType() == 2) {// 快递订单进度提示
				tv_stat2.setText("快递员取货,并填写快递单号");
				tv_stat3.setText("确认收货(系统默认7天超时)");
				tv_stat4.setText("双方评价");
				tv_stat4.setVisibility(View.VISIBLE);
				iv_arr_d_double4.setVisibility(View.VISIBLE);
			} else if (obj.getType() == 3) {// 帮忙订单进度提示
				tv_stat2.setText("跑腿员处理");
				tv_stat3.setText("确认完成并评价");
				tv_stat4.setVisibility(View.GONE);
				iv_arr_d_double4.setVisibility(View.GONE);
			}
		} else if (obj.getStat() == 3 || obj.getStat() == 4
				|| obj.getStat() == 5 || obj.getStat() == 6) {// 3-6进行中
			// In progress (3–6): the pickup code is shown and the other three status blocks are
			// hidden.
			ll_city_stat_daizhifu_container.setVisibility(View.GONE);
			pay_now.setVisibility(View.GONE);
			ll_city_stat_daijiedan_container.setVisibility(View.GONE);
			ll_bid_container.setVisibility(View.GONE);
			ll_city_stat_yijiedan_container.setVisibility(View.VISIBLE);
			// 取货码
			tv_pickupCode.setText(obj.getPickupCode());
			ll_city_stat_cancel_container.setVisibility(View.GONE);

			// National express: confirm receipt, the express panel and logistics appear only at
			// stat 4, and delay only while delayCountryExpress is not 1; the position row shows
			// only at stat 3, and sharing at stat 3 and 4.
			if (obj.getType() == 2) {
				if (obj.getStat() == 4) {
					confirm_deliver.setVisibility(View.VISIBLE);
					ll_country_stat_container.setVisibility(View.VISIBLE);
					if (obj.getDelayCountryExpress() == 1) {
						yanchang_deliver.setVisibility(View.GONE);
					} else {
						yanchang_deliver.setVisibility(View.VISIBLE);
					}
					look_logistics.setVisibility(View.VISIBLE);
				} else {
					confirm_deliver.setVisibility(View.GONE);
					ll_country_stat_container.setVisibility(View.GONE);
					yanchang_deliver.setVisibility(View.GONE);
					look_logistics.setVisibility(View.GONE);
				}
				if (obj.getStat() == 3) {// 显示快递员位置
					city_expressUserPosition_yijiedan_container_line.setVisibility(View.VISIBLE);
					ll_city_expressUserPosition_yijiedan_container.setVisibility(View.VISIBLE);
				} else {
					city_expressUserPosition_yijiedan_container_line.setVisibility(View.GONE);
					ll_city_expressUserPosition_yijiedan_container.setVisibility(View.GONE);
				}
				if (obj.getStat() == 3 || obj.getStat() == 4) {// 发送订单信息布局
					ll_send_order_info_container.setVisibility(View.VISIBLE);
				} else {
					ll_send_order_info_container.setVisibility(View.GONE);
				}
			} else if (obj.getType() == 1 || obj.getType() == 3) {
				// City and help orders never show the express-only controls; their position and
				// share rows both follow stat 3 or 4.
				confirm_deliver.setVisibility(View.GONE);
				ll_country_stat_container.setVisibility(View.GONE);
				yanchang_deliver.setVisibility(View.GONE);
				look_logistics.setVisibility(View.GONE);

				if (obj.getStat() == 3 || obj.getStat() == 4) {// 显示快递员位置
					city_expressUserPosition_yijiedan_container_line.setVisibility(View.VISIBLE);
					ll_city_expressUserPosition_yijiedan_container.setVisibility(View.VISIBLE);
					ll_send_order_info_container.setVisibility(View.VISIBLE);
				} else {
					city_expressUserPosition_yijiedan_container_line.setVisibility(View.GONE);
					ll_city_expressUserPosition_yijiedan_container.setVisibility(View.GONE);
					ll_send_order_info_container.setVisibility(View.GONE);
				}
			}
			// Status label: 3 reads picking up or processing and 4 delivering or processing, in
			// blue; 5 is awaiting rating in yellow; 6 is completed in grey. A userComment of 2
			// means not yet rated and shows the evaluate button; any other value replaces the
			// label with "我已评价" (rated).
			if (obj.getStat() == 3) {
				if (obj.getType() == 1 || obj.getType() == 2) {
					tv_city_stat_yijiedan.setText("取货中");
				} else if (obj.getType() == 3) {
					tv_city_stat_yijiedan.setText("处理中");
				}
				tv_city_stat_yijiedan.setTextColor(Color.parseColor("#3fb5f3"));
			} else if (obj.getStat() == 4) {
				if (obj.getType() == 1 || obj.getType() == 2) {
					tv_city_stat_yijiedan.setText("送货中");
				} else if (obj.getType() == 3) {
					tv_city_stat_yijiedan.setText("处理中");
				}
				tv_city_stat_yijiedan.setTextColor(Color.parseColor("#3fb5f3"));
			} else if (obj.getStat() == 5) {
				tv_city_stat_yijiedan.setText("待评价");
				tv_city_stat_yijiedan.setTextColor(Color.parseColor("#ffbf25"));

				if (obj.getUserComment() == 2) {// 未评价
					click_evaluate.setVisibility(View.VISIBLE);
				} else { // 已评价
					tv_city_stat_yijiedan.setText("我已评价");
					click_evaluate.setVisibility(View.GONE);
				}
			} else if (obj.getStat() == 6) {
				tv_city_stat_yijiedan.setText("交易完成");
				tv_city_stat_yijiedan.setTextColor(Color.parseColor("#999999"));
				if (obj.getUserComment() == 2) {// 未评价
					click_evaluate.setVisibility(View.VISIBLE);
				} else {
					tv_city_stat_yijiedan.setText("我已评价");
					click_evaluate.setVisibility(View.GONE);
				}
			}
			tv_city_deliverTime_yijiedan.setText(obj.getDeliverTime());
			// 快递详情布局
			tv_city_code_yijiedan.setText(obj.getExpressCode());
			// The placeholder avatar stands in when the courier has no head image; otherwise the
			// image is loaded at the small size.
			if (StringUtil.isEmpty(obj.getExpressUserHead())) {
				iv_define_head.setVisibility(View.VISIBLE);
				iv_head.setVisibility(View.GONE);
			} else {
				iv_define_head.setVisibility(View.GONE);
				iv_head.setVisibility(View.VISIBLE);
				ImageUtil.simpleLoadImage(mContext, obj.getExpressUserHead(), iv_head, ImageUtil.ImageType.ImageTypeSmall);
			}
			tv_city_expressUserRealName_yijiedan.setText(obj.getExpressUserRealName());
			tv_expressUserOrderCount.setText(StringUtil.toString(obj.getExpressUserOrderCount()));
			tv_city_expressUserPhone_yijiedan.setText(obj.getExpressUserPhone());
			tv_city_expressUserCredit_yijiedan.setText(StringUtil.toString(obj.getExpressUserCredit()));
			// The credit is turned into text and split at the decimal point, giving the integer
			// part in credits[0] and the fraction in credits[1].
			credits = StringUtil.toString(obj.getExpressUserCredit()).split("\\.");
			// only the first decimal digit counts: 3.25 is three stars and a quarter, not 3 and 25
			credits[1] = credits[1].substring(0, 1);
			// Integer part n fills n stars; the first decimal digit d then makes star n+1 full
			// when d ≥ 8 and half when 3 ≤ d < 8, and leaves it untouched below 3. Examples: 3.85
			// gives stars 1–3 plus a full star 4, 2.5 gives two stars and a half third, 0.2
			// changes nothing.
			if (StringUtil.toInt(credits[0]) == 0 && StringUtil.toInt(credits[1]) >= 8) {
				iv_star1.setImageResource(R.drawable.star);
			} else if (StringUtil.toInt(credits[0]) == 0 && StringUtil.toInt(credits[1]) >= 3) {
				iv_star1.setImageResource(R.drawable.star_half);
			} else if (StringUtil.toInt(credits[0]) == 1) {
				iv_star1.setImageResource(R.drawable.star);
				if (StringUtil.toInt(credits[1]) >= 8) {
					iv_star2.setImageResource(R.drawable.star);
				} else if (StringUtil.toInt(credits[1]) >= 3) {
					iv_star2.setImageResource(R.drawable.star_half);
				}
			} else if (StringUtil.toInt(credits[0]) == 2) {
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				if (StringUtil.toInt(credits[1]) >= 8) {
					iv_star3.setImageResource(R.drawable.star);
				} else if (StringUtil.toInt(credits[1]) >= 3) {
					iv_star3.setImageResource(R.drawable.star_half);
				}
			} else if (StringUtil.toInt(credits[0]) == 3) {
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				if (StringUtil.toInt(credits[1]) >= 8) {
					iv_star4.setImageResource(R.drawable.star);
				} else if (StringUtil.toInt(credits[1]) >= 3) {
					iv_star4.setImageResource(R.drawable.star_half);
				}
			} else if (StringUtil.toInt(credits[0]) == 4) {
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				iv_star4.setImageResource(R.drawable.star);
				if (StringUtil.toInt(credits[1]) >= 8) {
					iv_star5.setImageResource(R.drawable.star);
				} else if (StringUtil.toInt(credits[1]) >= 3) {
					iv_star5.setImageResource(R.drawable.star_half);
				}
			} else if (StringUtil.toInt(credits[0]) >= 5) {
				// An integer part of 5 or more fills all five stars and caps the displayed credit
				// at "5".
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				iv_star4.setImageResource(R.drawable.star);
				iv_star5.setImageResource(R.drawable.star);
				tv_city_expressUserCredit_yijiedan.setText("5");
			}
			// Reverse-geocoding reply: the JSON is parsed with Gson into BDLocationBean, and
			// nothing is shown when addressComponent is missing or the city is empty.
			SimpleRequest s = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
				@Override
				public void onCallBack(String obj) {
					Gson gson = new Gson();
					BDLocationBean location = gson.fromJson(obj, BDLocationBean.class);
					// The text is city plus district, followed by the third POI's "addr" only when
					// more than two POIs came back.
					if (location.getAddressComponent() == null) {
						return;
					}
					String cityName = location.getAddressComponent().getCity();
					if (StringUtil.isNotEmpty(cityName)) {
						tv_city_expressUserPosition_yijiedan.setText(cityName + location.getAddressComponent().getDistrict()
								+ (location.getPois() != null && location.getPois().size() > 2 ? StringUtil.toString(location.getPois().get(2).get("addr")) : ""));
					}
				}
			});
			// The courier point is stored as "longitude:latitude" and the request puts latitude
			// first. Example: "120.15:30.28" becomes location=30.28,120.15. The base address can
			// be replaced with the system property slh.geocoder, and pois=1 asks for the nearby
			// places used above.
			if (StringUtil.isNotEmpty(obj.getExpressUserPoint())) {
				String longitude = StringUtil.toString(obj.getExpressUserPoint().split(":")[0]);
				String latitude = StringUtil.toString(obj.getExpressUserPoint().split(":")[1]);
				s.requestCustomer(System.getProperty("slh.geocoder", "http://api.map.baidu.com/geocoder/v2/") + "?ak=YOUR_BAIDU_MAP_AK&location="
						+ latitude + "," + longitude + "&output=json&pois=1");
			}
		} else if (obj.getStat() == 7 || obj.getStat() == 8 || obj.getStat() == 9 || obj.getStat() == 10) {
			// Cancelled (7–10): only the cancel block is shown, and the refund line is the total
			// with "元" appended.
			ll_send_order_info_container.setVisibility(View.GONE);
			ll_city_stat_daizhifu_container.setVisibility(View.GONE);
			pay_now.setVisibility(View.GONE);
			ll_city_stat_daijiedan_container.setVisibility(View.GONE);
			ll_bid_container.setVisibility(View.GONE);
			ll_city_stat_yijiedan_container.setVisibility(View.GONE);
			ll_city_stat_cancel_container.setVisibility(View.VISIBLE);
			tv_city_stat_refund_totalCost.setText(obj.getTotalCost() + "元");
			tv_city_statRefundTime.setText(obj.getStatRefundTime());
			// cancelStat 3 (cancellation approved) shows the refund amount and refund time; 4
			// hides both and sets the caption to no refund needed; any other value shows the
			// amount and adds the refund-time row only when a refund time exists.
			if (obj.getCancelStat() == 3) {//同城审核通过
				tv_city_stat_refund_totalCost.setVisibility(View.VISIBLE);
				ll_city_statRefundTime_container.setVisibility(View.VISIBLE);
				tv_city_stat_statCancelName.setText("取消时间:");
				tv_city_stat_statCancelTime.setText(obj.getStatCancelTime());
			}else if(obj.getCancelStat() == 4){
				tv_city_stat_refund_totalCost.setVisibility(View.GONE);
				ll_city_statRefundTime_container.setVisibility(View.GONE);
				tv_city_stat_refund_totalCost_name.setText("无需退款");
				tv_city_stat_statCancelName.setText("取消时间:");
				tv_city_stat_statCancelTime.setText(obj.getStatCancelTime());
			}else {
				tv_city_stat_refund_totalCost.setVisibility(View.VISIBLE);
				if(StringUtil.isNotEmpty(obj.getStatRefundTime())){
					ll_city_statRefundTime_container.setVisibility(View.VISIBLE);
				}
				tv_city_stat_statCancelName.setText("取消时间:");
				tv_city_stat_statCancelTime.setText(obj.getStatCancelTime());
			}
		}
	}

	/**
	 * 设置同城、国内的详情数据
	 * 
	 * @param obj
	 */
	private void setDetailDataCityOrCountry(OrderDetailBean obj) {
		// Fills the cost, an extra row for the raise only when bid > 0, the creation time, and one
		// timestamp row chosen by stat.
		tv_city_baseCost.setText(obj.getTotalCost());
		if (obj.getBid() > 0) {
			ll_city_bid_container.setVisibility(View.VISIBLE);
			tv_city_bid.setText(StringUtil.toString(obj.getBid()));
		} else {
			ll_city_bid_container.setVisibility(View.GONE);
		}
		tv_city_createTime.setText(obj.getCreateTime());
		// Timestamp by stat: 3 acceptance time, 4 pickup time, 5–6 delivery time, 7–10 cancel
		// time; the row is hidden for 1–2, and any other stat leaves it as it was.
		if (obj.getStat() == 1) {// 待支付

			ll_city_time_name_container.setVisibility(View.GONE);

		} else if (obj.getStat() == 2) {// 待接单

			ll_city_time_name_container.setVisibility(View.GONE);

		} else if (obj.getStat() == 3) {// 跑腿员接单

			ll_city_time_name_container.setVisibility(View.VISIBLE);
			tv_city_time_name.setText("接单时间:");
			tv_city_time.setText(obj.getStatTakeTime());
		} else if (obj.getStat() == 4) {// 4已取货

			ll_city_time_name_container.setVisibility(View.VISIBLE);
			tv_city_time_name.setText("取货时间:");
			tv_city_time.setText(obj.getStatPickupTime());

		} else if (obj.getStat() == 5) {// 5已送达

			ll_city_time_name_container.setVisibility(View.VISIBLE);
			tv_city_time_name.setText("送达时间:");
			tv_city_time.setText(obj.getStatDeliverTime());

		} else if (obj.getStat() == 6) {// 6已完成

			ll_city_time_name_container.setVisibility(View.VISIBLE);
			tv_city_time_name.setText("送达时间:");
			tv_city_time.setText(obj.getStatDeliverTime());

		} else if (obj.getStat() == 7 || obj.getStat() == 8
				|| obj.getStat() == 9 || obj.getStat() == 10) {

			ll_city_time_name_container.setVisibility(View.VISIBLE);
			tv_city_time_name.setText("取消时间:");
			tv_city_time.setText(obj.getStatCancelTime());
		}

		// 同城发单时寄件人 收件人的联系电话
		tv_city_pickupContact.setText(obj.getPickupContact()); // 取件联系人
		tv_city_pickupPhone.setText(obj.getPickupPhone()); // 取件联系电话
		tv_city_deliverContact.setText(obj.getDeliverContact()); // 送件联系人
		tv_city_deliverPhone.setText(obj.getDeliverPhone()); // 送件联系电话

		// 备注
		if (!StringUtil.isNotEmpty(obj.getNote()) && !StringUtil.isNotEmpty(obj.getAudio())) {
			// This branch runs only when both the text note and the audio are empty; a voice-only
			// note still shows the note block with its audio row.
			city_note_container_line.setVisibility(View.GONE);
			ll_city_note_container.setVisibility(View.GONE);
		} else {
			city_note_container_line.setVisibility(View.VISIBLE);
			ll_city_note_container.setVisibility(View.VISIBLE);
		}

		tv_city_note.setText(obj.getNote());
		// 语音备注
		if (StringUtil.isNotEmpty(obj.getAudio())) {
			ll_city_audio_container.setVisibility(View.VISIBLE);
		} else {
			ll_city_audio_container.setVisibility(View.GONE);
		}

		// Category codes 1–6 map to fixed labels; any other code leaves the previous text in
		// place.
		if (obj.getCategory() == 1) {
			tv_city_category.setText("休闲食品");
		} else if (obj.getCategory() == 2) {
			tv_city_category.setText("生鲜果蔬");
		} else if (obj.getCategory() == 3) {
			tv_city_category.setText("办公/居家");
		} else if (obj.getCategory() == 4) {
			tv_city_category.setText("其他");
		} else if (obj.getCategory() == 5) {
			tv_city_category.setText("鲜花");
		} else if (obj.getCategory() == 6) {
			tv_city_category.setText("蛋糕");
		}
		// Weight is shown for both city and national orders, since only worth, vehicle and
		// delivery time below are limited to type 1.
		tv_city_weight.setText(StringUtil.toString(obj.getWeight()));
		// 如果是同城单则显示
		if (obj.getType() == 1) {
			// City-only fields: worth, vehicle code 1–4, and delivery time, which falls back to
			// "不限" (no limit) when empty.
			tv_city_worth.setText(StringUtil.toString(obj.getWorth()));
			// 工具
			if (obj.getVehicle() == 1) {
				tv_city_vehicle.setText("不限");
			} else if (obj.getVehicle() == 2) {
				tv_city_vehicle.setText("公交");
			} else if (obj.getVehicle() == 3) {
				tv_city_vehicle.setText("电瓶车");
			} else if (obj.getVehicle() == 4) {
				tv_city_vehicle.setText("驾车");
			}
			if (StringUtil.isNotEmpty(obj.getStatDeliverTime())) {
				tv_city_statDeliverTime.setText(obj.getStatDeliverTime());
			} else {
				tv_city_statDeliverTime.setText("不限");
			}
		}

		// 取件时间
		tv_city_statPickupTime.setText(obj.getPickupTime());
	}

	/**
	 * 设置帮忙详情数据
	 * 
	 * @param obj
	 */
	private void setDetailDataHelp(OrderDetailBean obj) {
		// Same cost, raise and note rules as the city detail, with a single timestamp row:
		// acceptance time for 3–4, completion time (statDeliverTime) for 5–6, cancel time for
		// 7–10.
		tv_help_baseCost.setText(obj.getTotalCost());
		if (obj.getBid() > 0) {
			ll_help_bid_container.setVisibility(View.VISIBLE);
			tv_help_bid.setText(StringUtil.toString(obj.getBid()));
		} else {
			ll_help_bid_container.setVisibility(View.GONE);
		}
		tv_help_createTime.setText(obj.getCreateTime());

		tv_help_pickupContact.setText(obj.getPickupContact());
		tv_help_pickupPhone.setText(obj.getPickupPhone());
		// 备注
		if (!StringUtil.isNotEmpty(obj.getNote()) && !StringUtil.isNotEmpty(obj.getAudio())) {
			help_note_container_line.setVisibility(View.GONE);
			ll_help_note_container.setVisibility(View.GONE);
		} else {
			help_note_container_line.setVisibility(View.VISIBLE);
			ll_help_note_container.setVisibility(View.VISIBLE);
		}

		tv_help_note.setText(obj.getNote());
		if (StringUtil.isNotEmpty(obj.getAudio())) {
			ll_help_audio_container.setVisibility(View.VISIBLE);
		} else {
			ll_help_audio_container.setVisibility(View.GONE);
		}

		if (obj.getStat() == 1) {// 待支付

			ll_help_completeTime_container.setVisibility(View.GONE);
		} else if (obj.getStat() == 2) {// 待接单

			ll_help_completeTime_container.setVisibility(View.GONE);
		} else if (obj.getStat() == 3 || obj.getStat() == 4) {// 跑腿员接单

			ll_help_completeTime_container.setVisibility(View.VISIBLE);
			tv_help_timeName.setText("接单时间:");
			tv_help_time.setText(obj.getStatTakeTime());
		} else if (obj.getStat() == 5 || obj.getStat() == 6) {// 已完成

			ll_help_completeTime_container.setVisibility(View.VISIBLE);
			tv_help_timeName.setText("完成时间:");
			tv_help_time.setText(obj.getStatDeliverTime());

		} else if (obj.getStat() == 7 || obj.getStat() == 8
				|| obj.getStat() == 9 || obj.getStat() == 10) {// 已取消

			ll_help_completeTime_container.setVisibility(View.VISIBLE);
			tv_help_timeName.setText("取消时间:");
			tv_help_time.setText(obj.getStatCancelTime());
		}
	}

	/**
	 * Handles results that carry a "pay_result" extra: "success" toasts a raise or a payment
	 * depending on isBid and reloads, "fail" and "cancel" only toast, and an extra present but
	 * empty counts as failure.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String str = data.getStringExtra("pay_result");
			if (StringUtil.isNotEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					if (isBid) {
						toast("加价成功");
						init();
					} else {
						toast("支付成功");
						init();
					}
				} else if (str.equalsIgnoreCase("fail")) {
					toast("支付失败");
				} else if (str.equalsIgnoreCase("cancel")) {
					toast("用户取消了支付");
				}
			} else if (data.hasExtra("pay_result")) {
				toast("支付失败");
			}
			// The result is passed to super and to UMShareAPI, which uses it for share callbacks;
			// both calls sit inside the non-null check, so a result without data reaches neither.
			super.onActivityResult(requestCode, resultCode, data);
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}
}
