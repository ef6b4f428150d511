// backend stand-in: orders, costs, payments and the courier flow (orderDetailsApp)
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Model.*;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

import static backend.BackendServer.*;

class OrderApi {
	private final BackendServer s;

	OrderApi(BackendServer s) { this.s = s; }

	/** City express: 10 yuan covers 3 km and the first weight step (5 kg); +2 yuan per further km (begun), +2 yuan per further kg. */
	static double cityCost(String from, String to, int step) {
		double km = Math.max(0, BackendServer.km(from, to));
		return 10 + 2 * Math.ceil(Math.max(0, km - 3)) + 2 * 5 * Math.max(0, step - 1);
	}

	/** National express: 12 yuan a parcel (the app asks for the quote before a weight is chosen and sends none). */
	static final double COUNTRY_COST = 12;

	void register() {
		s.tick = this::sweep;
		s.on("orderDetailsApp/calculateCityExpressCost", r -> map("baseCost", fmt(cityCost(r.need("pickupPoint"), r.need("deliverPoint"), r.i("weight"))),
				"discount", "0.00", "balance", r.u.balance));
		s.on("orderDetailsApp/calculateCountryExpressCost", r -> map("baseCost", fmt(COUNTRY_COST), "discount", "0.00", "balance", r.u.balance));
		s.on("orderDetailsApp/createCityExpress", r -> {
			Order o = create(r, 1, cityCost(r.need("pickupPoint"), r.need("deliverPoint"), r.i("weight")));
			o.deliverPoint = r.need("deliverPoint");
			o.deliverAddress = r.need("deliverAddress");
			o.deliverContact = r.need("deliverContact");
			o.deliverPhone = r.need("deliverPhone");
			o.deliverTime = when(day(r, "deliverTimeDay"), r.s("deliverTimeString"), "不限");
			o.worth = r.i("worth");
			o.vehicle = r.i("vehicle");
			o.category = r.i("category");
			return pay(r, o);
		});
		s.on("orderDetailsApp/createCountryExpress", r -> {
			Order o = create(r, 2, COUNTRY_COST);
			o.expressCompany = o.userExpressCompany = r.need("expressCompany");
			return pay(r, o);
		});
		s.on("orderDetailsApp/createHelp", r -> {
			if (r.s("note") == null && r.s("audio") == null) throw new Fail("请描述需要帮忙的事情");
			Order o = create(r, 3, Math.max(0, r.d("baseCost")));
			o.weight = "";
			Share sh = share(r.l("shareId"));
			if (sh != null) { o.shareId = sh.id; sh.buyTimes++; }
			return pay(r, o);
		});
		s.on("orderDetailsApp/uploadPic", r -> s.save(r, "pic", "pic", ".jpg"));
		s.on("orderDetailsApp/uploadAudio", r -> s.save(r, "audio", "audio", ".amr"));
		s.on("orderDetailsApp/payOrder", r -> {
			Order o = mine(r);
			if (o.stat != 1) throw new Fail("订单无需支付");
			o.payType = r.i("payType");
			try {
				return pay(r, o);
			} catch (Fail f) { // a refused payment comes back in the PayBean (status 2, error), as the app's pay callbacks read it
				return map("status", 2, "error", f.getMessage());
			}
		});
		s.on("orderDetailsApp/bid", r -> {
			Order o = mine(r);
			int n = r.i("bid");
			if (o.stat != 2) throw new Fail("当前订单不可加价");
			if (n <= 0) throw new Fail("请输入加价金额");
			if (r.i("payType") != 1) return payBean(o.id, n, "订单加价"); // online payments stay unpaid
			s.payBalance(r.u, r.s("password"), n, "订单加价");
			o.bid += n;
			o.bidTimes++;
			o.totalCost = fmt(num(o.totalCost) + n);
			return payBean(o.id, n, "订单加价");
		});
		s.on("orderDetailsApp/recharge", r -> {
			if (r.d("money") <= 0) throw new Fail("请输入充值金额");
			return payBean(s.next("recharge"), r.d("money"), "余额充值"); // online payment: nothing is credited
		});
		s.on("orderDetailsApp/withdraw", r -> {
			double money = r.d("money");
			if (money <= 0) throw new Fail("请输入提现金额");
			checkPay(r.u, r.s("password"));
			if (money > num(r.u.balance)) throw new Fail("提现金额不能大于余额");
			s.move(r.u, -money, "提现", 1);
			return "提现申请已提交，请等待审核";
		});
		s.on("orderDetailsApp/shareContent", r -> map("shareContent", s.seed.shareContent, "shareLink", s.seed.shareLink));

		// ---- viewing
		s.on("orderDetailsApp/orderInfo", r -> {
			Order o = order(r.l("id"));
			User u = r.u;
			if (o.creatorId != u.id && o.courierId != u.id && !(u.type == 2 && o.stat == 2)) throw new Fail("无权查看该订单");
			if (u.type == 2 && r.s("lat") != null && r.s("lon") != null) u.point = r.d("lon") + ":" + r.d("lat");
			return json(o, u.point, o.creatorId == u.id);
		});
		s.pub("orderDetailsApp/queryOrder", r -> {
			for (Order o : s.orders.values())
				if (o.code.equals(r.s("orderNum")) && o.pickupCode.equals(r.s("code"))) return json(o, null, true);
			throw new Fail("未查询到该订单");
		});
		s.on("orderDetailsApp/myCreateOrder", r -> {
			List<Object[]> all = new ArrayList<>();
			List<Order> mine = new ArrayList<>(s.orders.values());
			Collections.reverse(mine);
			for (Order o : mine) if (o.creatorId == r.u.id && !o.deleted) all.add(new Object[] {o.createTime, json(o, null, true)});
			for (PlaneOrder p : s.planeOrders.values())
				if (p.userId == r.u.id && !p.deleted) all.add(new Object[] {p.createTime, map("id", p.id, "type", 4, "stat", p.stat, "totalCost", p.totalCost,
						"pickupAddress", p.name, "createTime", p.createTime, "statTakeTime", p.statTakeTime, "statPickupTime", p.statPickupTime, "statCancelTime", p.statCancelTime)});
			all.sort((a, b) -> ((String) b[0]).compareTo((String) a[0]));
			List<Object> rows = new ArrayList<>();
			for (Object[] a : all) rows.add(a[1]);
			return page(r, rows);
		});
		s.on("orderDetailsApp/delete", r -> {
			Order o = mine(r);
			if (o.stat == 2 || o.stat == 3 || o.stat == 4) throw new Fail("进行中的订单不能删除");
			o.deleted = true;
			return "删除成功";
		});
		s.on("orderDetailsApp/expressUserPoint", r -> {
			Order o = order(r.l("id"));
			User c = s.users.get(o.courierId);
			return c == null || c.point == null ? "" : c.point;
		});
		s.pub("orderDetailsApp/expressCodeList", r -> {
			List<Object> out = new ArrayList<>();
			for (Company c : s.seed.companies)
				if (r.s("name") == null || c.name.contains(r.s("name")) || c.code.equalsIgnoreCase(r.s("name"))) out.add(map("id", c.id, "name", c.name, "code", c.code));
			return out;
		});
		s.on("orderDetailsApp/findExpress", r -> {
			Order o = order(r.l("id"));
			if (o.creatorId != r.u.id && o.courierId != r.u.id) throw new Fail("无权查看该订单");
			return events(o);
		});
		s.pub("orderDetailsApp/queryExpress", r -> {
			for (Order o : s.orders.values())
				if (o.type == 2 && !o.expressCode.isEmpty() && o.expressCode.equals(r.s("expressCode")) && o.companyId == r.l("expressCompanyCode")) return events(o);
			return new ArrayList<>();
		});
		s.on("orderDetailsApp/paymentList", r -> page(r, ledger(s.pays, r)));
		s.on("orderDetailsApp/scoreList", r -> page(r, ledger(s.scores, r)));
		s.on("orderDetailsApp/cancelReasonList", r -> s.seed.cancelReasons);
		s.on("orderDetailsApp/expressCancelReasonList", r -> s.seed.expressCancelReasons);
		s.on("orderDetailsApp/userTagList", r -> s.seed.userTags);
		s.on("orderDetailsApp/expressUserTagList", r -> s.seed.expressUserTags);

		// ---- customer actions after creation
		s.on("orderDetailsApp/cancelOrder", r -> {
			Order o = mine(r);
			if (o.stat > 4 || (o.type == 2 && o.stat == 4)) throw new Fail("当前订单不可取消");
			double penalty = 0;
			User c = s.users.get(o.courierId);
			if (c != null && o.paid && ageMin(o.statTakeTime) >= 5) {
				penalty = Math.min(2, num(o.totalCost));
				s.move(c, penalty, "违约补偿", 0);
			}
			cancel(o, 7, r.s("reason"), penalty);
			if (c != null) s.msg(c.id, 1, "订单" + o.code + "已被发单人取消", 0, o.id, 2);
			return penalty > 0 ? "订单已取消，扣除" + fmt(penalty) + "元补偿跑腿员，其余已退回余额" : "订单已取消";
		});
		s.on("orderDetailsApp/deliverCountryExpress", r -> {
			Order o = mine(r);
			if (o.type != 2 || o.stat != 4) throw new Fail("当前订单不可确认收货");
			finish(o, "已签收");
			return "确认收货成功";
		});
		s.on("orderDetailsApp/delayCountryExpress", r -> {
			Order o = mine(r);
			if (o.type != 2 || o.stat != 4) throw new Fail("当前订单不可延长收货");
			if (o.delayCountryExpress == 1) throw new Fail("只能延长一次收货时间");
			o.delayCountryExpress = 1;
			return "已延长收货时间";
		});

		// ---- courier flow
		s.on("orderDetailsApp/todayMoney", r -> {
			int todayOrder = 0, totalOrder = 0;
			double todayMoney = 0, totalMoney = 0;
			for (Order o : s.orders.values()) {
				if (o.courierId != r.u.id || o.doneTime == null) continue;
				double m = o.incomePaid ? num(o.totalCost) : 0;
				totalOrder++;
				totalMoney += m;
				if (today(o.doneTime)) { todayOrder++; todayMoney += m; }
			}
			return map("takeOrder", r.u.takeOrder, "todayOrder", todayOrder, "todayMoney", fmt(todayMoney), "totalOrder", totalOrder, "totalMoney", fmt(totalMoney));
		});
		s.on("orderDetailsApp/takeOrderToggle", r -> {
			courier(r.u);
			r.u.takeOrder = r.u.takeOrder == 1 ? 2 : 1;
			return r.u.takeOrder == 1 ? "已开始接单" : "已暂停接单";
		});
		s.on("orderDetailsApp/takeOrderList", r -> {
			User u = r.u;
			List<Object> out = new ArrayList<>();
			if (u.type != 2 || u.takeOrder != 1) return out;
			List<Order> all = new ArrayList<>(s.orders.values());
			Collections.reverse(all);
			for (Order o : all)
				if (o.stat == 2 && o.creatorId != u.id && (u.locationId == 0 || o.locationId == u.locationId)) out.add(json(o, u.point, false));
			return out;
		});
		s.on("orderDetailsApp/pickupOrderList", r -> courierList(r.u, 3, 0));
		s.on("orderDetailsApp/deliverOrderList", r -> courierList(r.u, 4, 1));
		s.on("orderDetailsApp/orderHistory", r -> {
			List<Object> out = new ArrayList<>();
			List<Order> all = new ArrayList<>(s.orders.values());
			Collections.reverse(all);
			for (Order o : all)
				if (o.courierId == r.u.id && o.doneTime != null && o.stat <= 6) out.add(map("id", o.id, "type", o.type, "statDeliverTime", o.doneTime,
						"totalCost", o.totalCost, "createUser", s.users.get(o.creatorId).nick, "userComment", o.courierCommented ? 1 : 2));
			return page(r, out);
		});
		s.on("orderDetailsApp/takeOrder", r -> {
			courier(r.u);
			Order o = order(r.l("id"));
			if (o.stat >= 3 && o.stat <= 6) throw new Fail("订单已被抢");
			if (o.stat != 2) throw new Fail("该订单已取消或未支付");
			if (o.creatorId == r.u.id) throw new Fail("不能接自己发布的订单");
			o.stat = 3;
			o.courierId = r.u.id;
			o.statTakeTime = now();
			event(o, "跑腿员" + r.u.nick + "已接单");
			s.msg(o.creatorId, 1, "您的订单" + o.code + "已被跑腿员接单", 1, o.id, 2);
			return "抢单成功";
		});
		s.on("orderDetailsApp/pickupCityExpress", r -> {
			Order o = taken(r, 1, 3);
			o.pickupPic1 = r.s("pic1");
			o.pickupPic2 = r.s("pic2");
			o.pickupPic3 = r.s("pic3");
			o.pickupPic4 = r.s("pic4");
			o.stat = 4;
			o.statPickupTime = now();
			event(o, "跑腿员已取件，正在配送");
			s.msg(o.creatorId, 1, "您的订单" + o.code + "已取件，正在配送", 1, o.id, 2);
			return "取件成功";
		});
		s.on("orderDetailsApp/pickupCountryExpress", r -> {
			String waybill = r.need("expressOrderCode");
			Company co = null;
			for (Company c : s.seed.companies) if (c.id == r.l("expressCodeId")) co = c;
			if (co == null) throw new Fail("请选择快递公司");
			Order o = taken(r, 2, 3);
			o.stat = 4;
			o.statPickupTime = now();
			o.companyId = co.id;
			o.expressCompany = co.name;
			o.expressCode = waybill;
			event(o, "跑腿员已取件");
			event(o, "已交由" + co.name + "寄出，运单号" + waybill);
			s.msg(o.creatorId, 1, "您的快递" + o.code + "已由" + co.name + "寄出，运单号" + waybill, 1, o.id, 2);
			income(o);
			return "寄件成功";
		});
		s.on("orderDetailsApp/pickupHelp", r -> {
			Order o = taken(r, 3, 3);
			o.statPickupTime = now();
			finish(o, "跑腿员已完成帮忙");
			return "订单已完成";
		});
		s.on("orderDetailsApp/deliverCityExpressCode", r -> {
			Order o = taken(r, 1, 4);
			o.deliverCode = s.code6();
			s.lastCode.put(o.deliverPhone, o.deliverCode);
			System.out.println("SMS " + o.deliverPhone + " " + o.deliverCode);
			return "验证码已发送给收货人";
		});
		s.on("orderDetailsApp/deliverCityExpress", r -> {
			Order o = taken(r, 1, 4);
			if (o.deliverCode == null || !o.deliverCode.equals(r.s("deliverCode"))) throw new Fail("收货验证码错误");
			finish(o, "已送达，收货人已签收");
			return "确认收货成功";
		});
		s.on("orderDetailsApp/expressCancelOrder", r -> {
			Order o = order(r.l("id"));
			if (o.courierId != r.u.id || (o.stat != 3 && o.stat != 4) || (o.type == 2 && o.stat == 4)) throw new Fail("当前订单不可取消");
			o.cancelAudio = r.s("audio");
			cancel(o, 8, r.s("reason"), 0);
			return "订单已取消";
		});
	}

	// ---- creation and payment

	private Order create(Req r, int type, double base) {
		Order o = new Order();
		o.type = type;
		o.creatorId = r.u.id;
		o.pickupCode = s.code6();
		o.pickupPoint = r.need("pickupPoint");
		o.pickupAddress = r.need("pickupAddress");
		o.pickupContact = r.s("pickupContact", r.u.nick);
		o.pickupPhone = r.s("pickupPhone", r.u.phone);
		o.pickupTime = when(day(r, "pickupTimeDay"), r.s("pickupTimeString"), "立即取件");
		o.expiresAt = day(r, "expiryTimeDay") < 0 ? 0 : at(day(r, "expiryTimeDay"), r.s("expiryTimeString", "23:59"));
		int step = Math.max(1, r.i("weight"));
		o.weight = step == 1 ? "1 - 5" : (step - 1) * 5 + " - " + step * 5;
		o.note = r.s("note", "");
		o.audio = r.s("audio", "");
		o.audioTime = r.i("audioTime");
		o.createPic1 = r.s("pic1");
		o.createPic2 = r.s("pic2");
		o.createPic3 = r.s("pic3");
		o.createPic4 = r.s("pic4");
		o.bid = Math.max(0, r.i("bid"));
		o.baseCost = fmt(base);
		o.totalCost = fmt(base + o.bid);
		o.payType = r.i("payType");
		o.createTime = now();
		City c = s.nearest(o.pickupPoint, false);
		o.locationId = c == null ? r.u.locationId : c.id;
		o.stat = 1;
		return o;
	}

	/** Balance (payType 1) is charged at once; cash help orders (5) and free orders wait for a courier; online payments stay unpaid. */
	private Object pay(Req r, Order o) {
		double total = num(o.totalCost);
		if (total <= 0 || o.payType == 5) o.stat = 2;
		else if (o.payType == 1) {
			s.payBalance(r.u, r.s("password"), total, "订单支付");
			o.paid = true;
			o.stat = 2;
		}
		if (o.id == 0) {
			o.id = (int) s.next("order");
			o.code = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", o.id);
			s.orders.put((long) o.id, o);
			event(o, "订单已提交");
		}
		if (o.stat == 2) {
			event(o, "订单已发布，等待跑腿员接单");
			int msgType = o.type == 1 ? 3 : o.type == 2 ? 6 : 4;
			for (User c : s.users.values())
				if (c.type == 2 && c.id != o.creatorId && (c.locationId == 0 || c.locationId == o.locationId))
					s.msg(c.id, msgType, "附近有新订单：" + o.pickupAddress + "，￥" + o.totalCost, 2, o.id, 2);
		}
		return payBean(o.id, total, "闲余跑腿订单" + o.code);
	}

	private static Map<String, Object> payBean(long id, double money, String title) {
		// UnionPay issues its trade number from its own gateway when the merchant's server places
		// the order; here it is only "TN" followed by the id.
		return map("id", id, "money", fmt(money), "title", title, "code", "TN" + id); // code: the UnionPay trade number
	}

	// ---- state changes

	/** The courier's part is done: income to his balance (unless paid in cash), the order to 5 when the parcel is with the receiver. */
	private void finish(Order o, String event) {
		if (o.type != 2) income(o);
		o.stat = 5;
		o.statDeliverTime = now();
		event(o, event);
		s.msg(o.creatorId, 1, "您的订单" + o.code + "已完成，快去评价吧", 1, o.id, 2);
		s.score(s.users.get(o.creatorId), (int) num(o.totalCost), "订单完成");
	}

	private void income(Order o) {
		o.doneTime = now();
		if (o.paid && !o.incomePaid) {
			o.incomePaid = true;
			s.move(s.users.get(o.courierId), num(o.totalCost), "跑腿收入", 0);
		}
	}

	private void cancel(Order o, int stat, String reason, double penalty) {
		User creator = s.users.get(o.creatorId);
		o.cancelReason = reason;
		o.statCancelTime = now();
		if (o.paid) {
			s.move(creator, num(o.totalCost) - penalty, "订单退款", 0);
			o.paid = false;
			o.cancelStat = 3;
			o.statRefundTime = now();
		} else o.cancelStat = 4;
		o.stat = stat;
		event(o, stat == 7 ? "发单人已取消订单" : stat == 8 ? "跑腿员已取消订单" : "订单超时已取消");
		if (stat != 7) s.msg(o.creatorId, 1, "您的订单" + o.code + (stat == 8 ? "已被跑腿员取消" : "超时未被接单，已自动取消") + (o.cancelStat == 3 ? "，款项已退回余额" : ""), 1, o.id, 2);
	}

	private void event(Order o, String station) { o.events.add(0, map("station", station, "time", now())); }

	// ---- lookups and views

	private Order order(long id) {
		Order o = s.orders.get(id);
		if (o == null) throw new Fail("订单不存在");
		return o;
	}

	private Order mine(Req r) {
		Order o = order(r.l("id"));
		if (o.creatorId != r.u.id) throw new Fail("无权操作该订单");
		return o;
	}

	private static void courier(User u) {
		if (u.type != 2) throw new Fail("您还不是跑腿员");
	}

	/** An order this courier holds, of that type and stat; at pickup (stat 3) the sender's pickup code must match. */
	private Order taken(Req r, int type, int stat) {
		Order o = order(r.l("id"));
		if (o.courierId != r.u.id || o.type != type || o.stat != stat) throw new Fail("当前订单状态不可操作");
		if (stat == 3 && !o.pickupCode.equals(r.s("pickupCode"))) throw new Fail("取件码错误");
		return o;
	}

	private List<Object> courierList(User u, int stat, int type) {
		List<Object> out = new ArrayList<>();
		for (Order o : s.orders.values())
			if (o.courierId == u.id && o.stat == stat && (type == 0 || o.type == type)) out.add(json(o, u.point, false));
		return out;
	}

	private List<Object> events(Order o) { return new ArrayList<>(o.events); }

	private List<Pay> ledger(List<Pay> all, Req r) {
		List<Pay> out = new ArrayList<>();
		for (Pay p : all) if (p.userId == r.u.id && (r.i("type") == 0 || p.comeType == r.i("type"))) out.add(p);
		return out;
	}

	private Share share(long id) {
		for (Share x : s.shares) if (x.id == id) return x;
		return null;
	}

	/** The order as OrderDetailBean reads it; the pickup code only for its creator. */
	private JsonObject json(Order o, String from, boolean creator) {
		JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
		if (!creator) j.remove("pickupCode");
		j.addProperty("pickupDistance", from == null ? "" : dist(from, o.pickupPoint));
		j.addProperty("deliverDistance", o.type == 1 ? dist(o.pickupPoint, o.deliverPoint) : "");
		City c = s.city(o.locationId);
		j.addProperty("locationServicePhone", c != null ? c.servicePhone : s.seed.servicePhone);
		User e = s.users.get(o.courierId);
		if (e != null) {
			int count = 0;
			for (Order x : s.orders.values()) if (x.courierId == e.id && x.doneTime != null) count++;
			j.addProperty("expressUserID", e.id);
			j.addProperty("expressUserHead", e.head);
			j.addProperty("expressUserOrderCount", count);
			j.addProperty("expressUserRealName", e.realName.isEmpty() ? e.nick : e.realName);
			j.addProperty("expressUserPhone", e.phone);
			j.addProperty("expressUserCredit", e.credit);
			j.addProperty("expressUserPoint", e.point == null ? "" : e.point);
		}
		return j;
	}

	// ---- times

	/** A day code; a missing one counts as -1 (immediate / unlimited). */
	private static int day(Req r, String k) { return r.s(k) == null ? -1 : r.i(k); }

	/** Display time for a day code (-1 = the given word), e.g. "2024-05-01 14:30". */
	private static String when(int day, String hhmm, String none) {
		if (day < 0) return none;
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day * 86400000L)) + " " + (hhmm == null ? "" : hhmm);
	}

	private static long at(int day, String hhmm) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when(day, hhmm, "")).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Waiting orders whose expiry time has passed untaken are cancelled (stat 10) and refunded. */
	private void sweep() {
		for (Order o : s.orders.values())
			if (o.stat == 2 && o.expiresAt > 0 && System.currentTimeMillis() > o.expiresAt) cancel(o, 10, "超时未接单", 0);
	}

	private static long ageMin(String time) {
		try {
			return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
		} catch (Exception e) {
			return 0;
		}
	}
}
