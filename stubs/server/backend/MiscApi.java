// backend stand-in: messages, comments, complaints, ads, FAQ, air-ride tickets (planeApp) and the share feed (shareApp)
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Model.*;
import com.google.gson.JsonObject;

import java.util.*;

import static backend.BackendServer.*;

class MiscApi {
	private final BackendServer s;

	MiscApi(BackendServer s) { this.s = s; }

	void register() {
		// ---- msgApp
		s.on("msgApp/newMsg", r -> {
			for (Msg m : s.msgs) if (m.userId == r.u.id && m.unread == 1) return "1";
			return "2";
		});
		s.on("msgApp/msgList", r -> {
			List<Msg> out = new ArrayList<>();
			for (Msg m : s.msgs) if (m.userId == r.u.id) out.add(m);
			return page(r, out);
		});
		s.on("msgApp/msgDetail", r -> {
			for (Msg m : s.msgs) if (m.userId == r.u.id && m.id == r.l("id")) { m.unread = 2; return m; }
			throw new Fail("消息不存在");
		});
		s.on("msgApp/deleteMsg", r -> {
			Set<Long> ids = new HashSet<>();
			for (String id : r.need("id").split(",")) if (!id.trim().isEmpty()) ids.add((long) num(id.trim()));
			s.msgs.removeIf(m -> m.userId == r.u.id && ids.contains(m.id));
			return "删除成功";
		});
		s.on("msgApp/clearMsg", r -> {
			s.msgs.removeIf(m -> m.userId == r.u.id);
			return "已清空";
		});

		// ---- commentApp / complaintsApp / adviceApp
		s.on("commentApp/myComment", r -> {
			long id = r.l("id");
			boolean sent = r.i("type") == 1;
			List<Comment> out = new ArrayList<>();
			for (Comment c : s.comments)
				if (sent ? c.fromId == id : c.toId == id) { c.target = s.users.get(sent ? c.toId : c.fromId).nick; out.add(c); }
			return page(r, out);
		});
		s.on("commentApp/addComment", r -> {
			Order o = s.orders.get(r.l("orderId"));
			int type = r.i("type");
			double rank = r.d("rank");
			if (o == null) throw new Fail("订单不存在");
			if (rank < 1 || rank > 5) throw new Fail("请选择评分");
			Comment c = new Comment();
			if (type == 1) {
				if (o.creatorId != r.u.id || o.stat != 5 || o.courierId == 0) throw new Fail("当前订单不可评价");
				o.userComment = 1;
				o.stat = 6;
				c.toId = o.courierId;
			} else {
				if (o.courierId != r.u.id || o.doneTime == null || o.courierCommented) throw new Fail("当前订单不可评价");
				o.courierCommented = true;
				c.toId = o.creatorId;
			}
			c.id = s.next("comment");
			c.orderId = o.id;
			c.fromId = r.u.id;
			c.rank = rank;
			c.tag = r.s("tag", "");
			c.content = r.s("content", "");
			c.time = now();
			s.comments.add(0, c);
			double sum = 0;
			int n = 0;
			for (Comment x : s.comments) if (x.toId == c.toId) { sum += x.rank; n++; }
			s.users.get(c.toId).credit = Math.round(sum / n * 10) / 10.0;
			return "评价成功";
		});
		s.on("complaintsApp/addComplaints", r -> {
			s.complaints.add(map("userId", r.u.id, "target", r.need("target"), "type", r.i("type"), "content", r.need("content"), "time", now()));
			return "投诉已提交，我们会尽快处理";
		});
		s.on("adviceApp/commitAdvice", r -> {
			s.advice.add(map("userId", r.u.id, "content", r.need("adviceContent"), "time", now()));
			return "感谢您的反馈";
		});

		// ---- ads, pop-up, FAQ, version
		s.pub("adApp/adList", r -> s.seed.ads);
		s.pub("popUpApp/query", r -> {
			Popup best = null;
			for (Popup p : s.seed.popups) if (p.id > r.l("latestId") && (best == null || p.id > best.id)) best = p;
			return best != null ? best : map("id", 0);
		});
		s.pub("faqApp/findFaq", r -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : s.seed.faq)
				out.add(map("id", (int) num(String.valueOf(f.get("id"))), "ask", f.get("question"), "answer", f.get("answer"))); // the keys CommonQuestionAdapter reads
			return out;
		});
		s.pub("systemApp/andInfo", r -> s.seed.version);

		// ---- planeApp
		s.pub("planeApp/index", r -> {
			List<Object> out = new ArrayList<>();
			for (Plane p : s.seed.planes) if (r.i("locationId") == 0 || p.locationId == r.i("locationId")) out.add(map("id", p.id, "name", p.name));
			return out.subList(0, Math.min(6, out.size()));
		});
		s.on("planeApp/planeList", r -> page(r, s.seed.planes));
		s.on("planeApp/planeDetail", r -> {
			JsonObject j = GSON.toJsonTree(plane(r.l("id"))).getAsJsonObject();
			j.addProperty("balance", r.u.balance);
			return j;
		});
		s.on("planeApp/createOrder", r -> {
			Plane p = plane(r.l("id"));
			int num = r.i("num");
			if (num < 1 || num > 99) throw new Fail("请选择购买数量");
			PlaneOrder o = new PlaneOrder();
			o.userId = r.u.id;
			o.buyer = r.need("buyer");
			o.phone = r.need("phone");
			o.note = p.note;
			o.num = String.valueOf(num);
			o.name = p.name;
			o.length = p.length;
			o.distance = p.distance;
			o.route = p.route;
			o.takeOffTime = r.s("date", p.takeOffTime);
			o.price = p.price;
			o.totalCost = fmt(num(p.price) * num);
			o.createTime = now();
			o.stat = 1;
			return payPlane(r, o);
		});
		s.on("planeApp/payOrder", r -> {
			PlaneOrder o = myPlane(r);
			if (o.stat != 1) throw new Fail("订单无需支付");
			try {
				return payPlane(r, o);
			} catch (Fail f) { // a refused payment comes back in the PayBean (status 2, error), as the app's pay callbacks read it
				return map("status", 2, "error", f.getMessage());
			}
		});
		s.on("planeApp/orderInfo", r -> myPlane(r));
		s.on("planeApp/cancelOrder", r -> {
			PlaneOrder o = myPlane(r);
			if (o.stat != 1 && o.stat != 2) throw new Fail("当前订单不可取消");
			// no staff here to review: the cancellation is approved at once and a balance payment refunded
			o.cancelReason = r.s("reason", "");
			o.statCancelTime = o.statApproveTime = now();
			if (o.paid) {
				s.move(s.users.get(o.userId), num(o.totalCost), "机票退款", 0);
				o.refundMoney = o.totalCost;
				o.statRefundTime = now();
				o.paid = false;
			}
			o.stat = 4;
			o.cancelStat = 3;
			return "订单已取消";
		});
		s.on("planeApp/delete", r -> {
			PlaneOrder o = myPlane(r);
			if (o.stat == 2) throw new Fail("已付款的订单不能删除");
			o.deleted = true;
			return "删除成功";
		});

		// ---- shareApp
		s.on("shareApp/list", r -> page(r, s.shares));
		s.on("shareApp/uploadPic", r -> s.save(r, "pic", "share", ".jpg"));
		s.on("shareApp/uploadVideo", r -> s.save(r, "video", "video", ".mp4"));
		s.on("shareApp/add", r -> {
			Share sh = new Share();
			sh.id = s.next("share");
			sh.userId = r.u.id;
			sh.userName = r.u.nick;
			sh.userHead = r.u.head;
			sh.content = r.s("content", "");
			sh.video = r.s("video", "");
			for (String p : r.s("pics", "").split(",")) if (!p.trim().isEmpty() && sh.pics.size() < 9) sh.pics.add(p.trim());
			if (sh.content.isEmpty() && sh.pics.isEmpty() && sh.video.isEmpty()) throw new Fail("请填写分享内容");
			sh.lat = r.d("lat");
			sh.lon = r.d("lon");
			sh.address = r.s("address", "");
			sh.time = now();
			s.shares.add(0, sh);
			return "发布成功";
		});
		s.on("shareApp/comment", r -> {
			Share sh = share(r.l("id"));
			sh.comments.add(map("uid", r.u.id, "name", r.u.nick, "content", r.need("content"), "targetName", r.s("targetName", "")));
			return "评论成功";
		});
		s.on("shareApp/delete", r -> {
			Share sh = share(r.l("id"));
			if (sh.userId != r.u.id) throw new Fail("只能删除自己的分享");
			s.shares.remove(sh);
			return "删除成功";
		});

		// the Baidu reverse geocoder that OrderDetailActivity calls, for runs that point its setting here
		s.pub("geocoder/v2/", r -> {
			String[] ll = r.s("location", "0,0").split(",");
			City c = s.nearest(num(ll.length > 1 ? ll[1] : "0") + ":" + num(ll[0]), false);
			String name = c == null ? "" : c.name;
			List<Object> pois = new ArrayList<>();
			// Every lookup gets the same three numbered nearby places, with addresses built only
			// from the nearest seed city's name, and an empty district. Baidu's reverse geocoder
			// instead returns the real points of interest and district around the coordinates.
			for (int i = 1; i <= 3; i++) pois.add(map("name", "附近地点" + i, "addr", name + "附近" + i + "号"));
			return map("addressComponent", map("city", name, "district", ""), "pois", pois);
		});
	}

	private Plane plane(long id) {
		for (Plane p : s.seed.planes) if (p.id == id) return p;
		throw new Fail("航线不存在");
	}

	private PlaneOrder myPlane(Req r) {
		PlaneOrder o = s.planeOrders.get(r.l("id"));
		if (o == null || o.userId != r.u.id) throw new Fail("订单不存在");
		return o;
	}

	/** Balance pays at once (stat 2); online payments leave the ticket unpaid (stat 1). */
	private Object payPlane(Req r, PlaneOrder o) {
		o.payType = r.i("payType");
		if (o.payType == 1) {
			s.payBalance(r.u, r.s("password"), num(o.totalCost), "机票支付");
			o.paid = true;
			o.stat = 2;
			o.statTakeTime = now();
		}
		if (o.id == 0) {
			o.id = s.next("planeOrder");
			o.code = "FD" + String.format("%08d", o.id);
			s.planeOrders.put(o.id, o);
		}
		return map("id", o.id, "money", o.totalCost, "title", "闲余跑腿机票" + o.code, "code", "TN" + o.code);
	}

	private Share share(long id) {
		for (Share x : s.shares) if (x.id == id) return x;
		throw new Fail("分享不存在");
	}
}
