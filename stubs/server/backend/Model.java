// backend stand-in: the in-memory records of the app's server (serialised fields are the ones the app reads)
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

	static class User {
		long id;
		String loginKey, phone, nick, expressCode = "", realName = "", contactName = "", contactPhone = "", head = "";
		String balance = "0.00", location = "", locationName = "", rongToken = "";
		int type = 1, authStat = 1, authType = 2, score, locationId, takeOrder = 1;
		double credit = 5.0;
		transient String password, payPassword, idCard, job, authPic1, authPic2, authPic3, point, invitationCode;
		transient String homeAddress = "", homePoint = "", companyAddress = "", companyPoint = "";
		transient long inviterId;
		transient int gender = 1;
		transient boolean phoneChecked;
		transient Set<String> oldKeys = new HashSet<>();
		transient Set<Long> docs = new HashSet<>();
	}

	static class Order {
		int id, type, stat, cancelStat, userComment = 2, delayCountryExpress, worth, vehicle, category, audioTime, bid, bidTimes, payType;
		String code, pickupCode, pickupAddress, pickupPoint, deliverAddress = "", deliverPoint = "", pickupTime, deliverTime = "不限", weight = "";
		String pickupContact, pickupPhone, deliverContact = "", deliverPhone = "", note = "", audio = "", baseCost, totalCost;
		String createTime, statTakeTime = "", statPickupTime = "", statDeliverTime = "", statCancelTime = "", statRefundTime = "";
		String expressCode = "", expressCompany = "", userExpressCompany = "";
		String createPic1, createPic2, createPic3, createPic4, pickupPic1, pickupPic2, pickupPic3, pickupPic4, deliverPic1, deliverPic2, deliverPic3, deliverPic4;
		transient long creatorId, courierId, shareId, expiresAt, companyId;
		transient int locationId;
		transient boolean paid, deleted, courierCommented, incomePaid;
		transient String deliverCode, cancelReason, cancelAudio, doneTime;
		transient List<Map<String, Object>> events = new ArrayList<>();
	}

	static class Pay {
		String type, income, outcome, time, balance;
		int comeType, stat;
		transient long userId;
	}

	static class Msg {
		long id, orderId;
		int type, unread = 1, orderType, isPlane = 2, linkType = 1;
		String time, content, url = "";
		transient long userId;
	}

	static class Comment {
		long id;
		double rank;
		String target, tag, content, time;
		transient long orderId, fromId, toId;
	}

	static class City {
		int id;
		String name, city, py, servicePhone;
		double lat, lon;
		boolean open;
	}

	static class Plane {
		long id;
		int locationId;
		String name, pic, length, distance, route, price, note, takeOffTime;
	}

	static class PlaneOrder {
		long id;
		int stat, cancelStat;
		String code, totalCost, createTime, buyer, phone, name, length, distance, route, takeOffTime, price, num, note = "";
		String cancelReason = "", cancelNote = "", statTakeTime = "", statPickupTime = "", statCancelTime = "", statApproveTime = "", statRefundTime = "", refundMoney = "0.00";
		transient long userId;
		transient int payType;
		transient boolean paid, deleted;
	}

	static class Doc {
		long id;
		String title;
		List<String> pics;
		List<Map<String, Object>> questions;
	}

	static class Share {
		long id, userId;
		int buyTimes;
		String userName, userHead, time, address, content, video = "";
		double lat, lon;
		List<String> pics = new ArrayList<>();
		List<Map<String, Object>> comments = new ArrayList<>();
	}

	static class Popup {
		long id;
		String pic, url;
	}

	static class Company {
		long id;
		String name, code;
	}

	static class Demo {
		String phone, password, nick;
		double balance;
		int locationId;
	}

	static class Seed {
		String servicePhone, shareContent, shareLink, inviteNote;
		Map<String, String> version, texts;
		Demo demo;
		List<City> cities;
		List<Map<String, Object>> ads, faq;
		List<Popup> popups;
		List<Plane> planes;
		List<Doc> documents;
		List<String> cancelReasons, expressCancelReasons, userTags, expressUserTags;
		List<Company> companies;
	}
}
