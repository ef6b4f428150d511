// backend stand-in: accounts (userApp), locations (locationApp) and courier training (documentApp)
package backend;

import backend.BackendServer.Fail;
import backend.Model.*;

import java.util.*;

import static backend.BackendServer.*;

/**
 * Installs on the shared BackendServer the handlers for accounts, cities and courier training, all
 * reading and changing the server's users and seed data in place and reporting errors by throwing
 * Fail with a message. Handlers added with on read the caller from r.u, while pub ones must also
 * work without it, as gps checks r.u for null. Registration, password reset and phone change first
 * send an SMS code and then check it, and a phone change also needs the old number validated
 * first, which sets phoneChecked. Both updateAuth and completeDocument call promote, so a type 1
 * user becomes type 2 whichever of verification or the last lesson comes second.
 */
class UserApi {
	private final BackendServer s;

	UserApi(BackendServer s) { this.s = s; }

	void register() {
		s.pub("userApp/registerCode", r -> {
			String phone = phone(r.need("phone"));
			if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
			s.sms(phone, "register");
			return "验证码已发送";
		});
		s.pub("userApp/register", r -> {
			String phone = phone(r.need("phone")), pw = password(r.need("password")), nick = r.need("nick");
			if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
			User inviter = null;
			if (r.s("invitationCode") != null) {
				for (User x : s.users.values()) if (x.invitationCode.equals(r.s("invitationCode"))) inviter = x;
				if (inviter == null) throw new Fail("邀请码不存在");
			}
			s.checkSms(phone, "register", r.s("code"));
			User u = s.newUser(phone, pw, nick);
			if (inviter != null) {
				u.inviterId = inviter.id;
				s.score(inviter, 10, "邀请好友");
			}
			return "注册成功";
		});
		s.pub("userApp/login", r -> {
			User u = s.byPhone(r.s("phone", ""));
			if (u == null || !u.password.equals(r.s("password"))) throw new Fail("手机号或密码错误");
			if (u.loginKey != null) u.oldKeys.add(u.loginKey);
			u.loginKey = UUID.randomUUID().toString().replace("-", "");
			u.rongToken = String.valueOf(u.id);
			return u;
		});
		s.pub("userApp/resetPasswordCode", r -> {
			String phone = r.need("phone");
			if (s.byPhone(phone) == null) throw new Fail("该手机号未注册");
			s.sms(phone, "reset");
			return "验证码已发送";
		});
		s.pub("userApp/resetPassword", r -> {
			User u = s.byPhone(r.need("phone"));
			if (u == null) throw new Fail("该手机号未注册");
			String pw = password(r.need("password"));
			s.checkSms(u.phone, "reset", r.s("code"));
			u.password = pw;
			return "密码已重置，请重新登录";
		});
		s.on("userApp/userInfo", r -> r.u);
		s.on("userApp/changePassword", r -> {
			if (!r.u.password.equals(r.s("password"))) throw new Fail("原密码错误");
			r.u.password = password(r.need("newPassword"));
			return "修改成功";
		});
		s.on("userApp/changePayPassword", r -> {
			String pw = password(r.need("newPassword"));
			if (!Objects.equals(r.s("password"), r.u.payPassword != null ? r.u.payPassword : r.u.password)) throw new Fail("原支付密码错误");
			r.u.payPassword = pw;
			return "修改成功";
		});
		s.on("userApp/changePhoneCode", r -> {
			s.sms(r.u.phone, "changeOld");
			return "验证码已发送";
		});
		s.on("userApp/changePhoneCodeValidate", r -> {
			s.checkSms(r.u.phone, "changeOld", r.s("code"));
			r.u.phoneChecked = true;
			return "验证成功";
		});
		s.on("userApp/changePhoneNewCode", r -> {
			String phone = phone(r.need("phone"));
			if (!r.u.phoneChecked) throw new Fail("请先验证原手机号");
			if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
			s.sms(phone, "changeNew");
			return "验证码已发送";
		});
		s.on("userApp/changePhone", r -> {
			String phone = phone(r.need("phone"));
			if (!r.u.phoneChecked) throw new Fail("请先验证原手机号");
			if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
			s.checkSms(phone, "changeNew", r.s("code"));
			r.u.phone = phone;
			r.u.phoneChecked = false;
			return "手机号修改成功";
		});
		s.on("userApp/updateUserInfo", r -> {
			r.u.nick = r.s("nick", r.u.nick);
			r.u.contactName = r.s("contactName", r.u.contactName);
			r.u.contactPhone = r.s("contactPhone", r.u.contactPhone);
			return "修改成功";
		});
		s.on("userApp/changeHead", r -> r.u.head = s.save(r, "head", "head", ".jpg"));
		s.on("userApp/uploadAuthPic", r -> s.save(r, "pic", "auth", ".jpg"));
		s.on("userApp/updateAuth", r -> {
			User u = r.u;
			u.realName = r.s("realName", "");
			u.idCard = r.s("idCard");
			u.job = r.s("job");
			u.authPic1 = r.s("authPic1");
			u.authPic2 = r.s("authPic2");
			u.authPic3 = r.s("authPic3");
			u.contactName = r.s("contactName", u.contactName);
			u.contactPhone = r.s("contactPhone", u.contactPhone);
			// reviewed at once: passes when every field and picture is there
			boolean ok = !u.realName.isEmpty() && u.idCard != null && u.job != null && u.authPic1 != null && u.authPic2 != null
					&& u.authPic3 != null && !u.contactName.isEmpty() && !u.contactPhone.isEmpty();
			u.authStat = ok ? 3 : 4;
			promote(u);
			return ok ? "认证已通过" : "资料不完整，认证未通过";
		});
		s.on("userApp/updateRealNameAndIdCard", r -> {
			r.u.realName = r.need("realName");
			r.u.idCard = r.need("idCard");
			r.u.authType = 1;
			return "实名认证成功";
		});
		s.on("userApp/userAddress", r -> map("homeAddress", r.u.homeAddress, "homePoint", r.u.homePoint,
				"companyAddress", r.u.companyAddress, "companyPoint", r.u.companyPoint));
		s.on("userApp/updateUserAddress", r -> {
			if (r.s("homeAddress") != null) { r.u.homeAddress = r.s("homeAddress"); r.u.homePoint = r.s("homePoint", ""); }
			if (r.s("companyAddress") != null) { r.u.companyAddress = r.s("companyAddress"); r.u.companyPoint = r.s("companyPoint", ""); }
			return "保存成功";
		});
		s.on("userApp/inviteFriend", r -> map("invitationCode", r.u.invitationCode, "inviteNote", s.seed.inviteNote));
		s.on("userApp/queryRongToken", r -> {
			User x = s.users.get(r.l("id"));
			if (x == null) throw new Fail("用户不存在");
			return map("id", x.id, "nick", x.nick, "head", x.head);
		});
		s.on("userApp/servicePhone", r -> {
			City c = s.city(r.u.locationId);
			return c != null ? c.servicePhone : s.seed.servicePhone;
		});
		for (String t : new String[] {"aboutUs", "costStandard", "authLicense", "registerLicense"}) s.pub("userApp/" + t, r -> s.seed.texts.get(t));
		for (String t : new String[] {"withdrawNote", "serviceRule", "forbidNote", "sendNote", "cancelRule"}) s.pub("orderDetailsApp/" + t, r -> s.seed.texts.get(t));

		// ---- locationApp
		s.pub("locationApp/gps", r -> {
			if (r.s("lat") == null || r.s("lon") == null) return map("id", 0, "name", "", "city", "");
			String point = r.d("lon") + ":" + r.d("lat");
			if (r.u != null) r.u.point = point;
			City c = s.nearest(point, true);
			if (c == null || km(point, c.lon + ":" + c.lat) > 100) return map("id", 0, "name", "", "city", "");
			return map("id", c.id, "name", c.name, "city", c.city, "lat", c.lat, "lon", c.lon);
		});
		s.pub("locationApp/cityList", r -> cities(true));
		s.pub("locationApp/allCityList", r -> cities(false));
		s.on("locationApp/updateUserLocation", r -> {
			if (s.city(r.i("locationId")) == null) throw new Fail("该城市暂未开通");
			s.setCity(r.u, r.i("locationId"));
			return "切换成功";
		});
		s.on("locationApp/randomExpressUser", r -> {
			List<Object> out = new ArrayList<>();
			double lon1 = Math.min(r.d("lon1"), r.d("lon2")), lon2 = Math.max(r.d("lon1"), r.d("lon2"));
			double lat1 = Math.min(r.d("lat1"), r.d("lat2")), lat2 = Math.max(r.d("lat1"), r.d("lat2"));
			for (User u : s.users.values()) {
				if (u.type != 2 || u.point == null) continue;
				double lon = num(u.point.split(":")[0]), lat = num(u.point.split(":")[1]);
				if (lon >= lon1 && lon <= lon2 && lat >= lat1 && lat <= lat2) out.add(map("id", u.id, "lat", lat, "lon", lon, "gender", u.gender));
			}
			return out;
		});

		// ---- documentApp (courier training)
		s.on("documentApp/queryStat", r -> map("authStat", r.u.authStat, "stat", training(r.u)));
		s.on("documentApp/documentList", r -> {
			List<Object> out = new ArrayList<>();
			for (Doc d : s.seed.documents) out.add(map("id", d.id, "title", d.title, "stat", r.u.docs.contains(d.id) ? 1 : 2));
			return out;
		});
		s.on("documentApp/documentMedia", r -> map("pics", doc(r.l("id")).pics));
		s.on("documentApp/documentQuestion", r -> doc(r.l("id")).questions);
		s.on("documentApp/completeDocument", r -> {
			r.u.docs.add(doc(r.l("id")).id);
			promote(r.u);
			return training(r.u) == 3 ? "恭喜您完成全部培训" : "本节培训已完成";
		});
	}

	private static String phone(String p) {
		if (!p.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
		return p;
	}

	private static String password(String p) {
		if (p.length() < 6 || p.length() > 20) throw new Fail("密码长度为6-20位");
		return p;
	}

	/** Training stat: 1 not started, 2 in progress, 3 all lessons done. */
	private int training(User u) {
		return u.docs.isEmpty() ? 1 : u.docs.size() >= s.seed.documents.size() ? 3 : 2;
	}

	/** A verified user (authStat 3) who has done all the training becomes a courier. */
	private void promote(User u) {
		if (u.type == 1 && u.authStat == 3 && training(u) == 3) {
			u.type = 2;
			u.expressCode = String.format("PT%06d", u.id);
		}
	}

	private Doc doc(long id) {
		for (Doc d : s.seed.documents) if (d.id == id) return d;
		throw new Fail("资料不存在");
	}

	private List<Object> cities(boolean openOnly) {
		TreeMap<String, List<Object>> groups = new TreeMap<>();
		for (City c : s.seed.cities)
			if (c.open || !openOnly) groups.computeIfAbsent(c.py, k -> new ArrayList<>()).add(map("id", c.id, "name", c.name, "city", c.city, "py", c.py));
		List<Object> out = new ArrayList<>();
		groups.forEach((py, list) -> out.add(map("py", py, "list", list)));
		return out;
	}
}
