// Part of the backend stand-in (stubs/backend): registration, login, captchas, the user's data, messages, banners, updates.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {
	static void register(Backend b) {
		b.on("/getUpdates", c -> b.data.get("version").toString().replace("{server}", b.url()));
		b.on("/banners", c -> b.data.get("banners").toString().replace("{server}", b.url()));

		b.on("/register/captcha", c -> {
			String mobile = mobile(c);
			if (b.userByMobile(mobile) != null)
				throw new Fail("该手机号已注册");
			b.sendCaptcha(c.openSession(), c.uri, mobile);
			return null;
		});
		b.on("/register", c -> {
			String mobile = mobile(c);
			String[] kept = c.session == null ? null : c.session.captchas.get("/register/captcha");
			if (kept == null || !kept[0].equals(mobile))
				throw new Fail("请先获取验证码");
			if (!kept[1].equals(c.str("captcha").trim()))
				throw new Fail(1030, "验证码错误");
			if (b.userByMobile(mobile) != null)
				throw new Fail("该手机号已注册");
			checkPassword(c.str("password"));
			User inviter = null;
			if (!c.str("inviteCode").trim().isEmpty()) {
				for (User u : b.users.values())
					if (u.inviteCode.equalsIgnoreCase(c.str("inviteCode").trim()))
						inviter = u;
				if (inviter == null)
					throw new Fail("邀请码不存在");
			}
			c.session.captchas.remove("/register/captcha");
			User u = b.register(mobile, c.str("password"));
			u.invitedBy = inviter == null ? null : inviter.id;
			c.respId = u.id;
			return String.valueOf(u.id);
		});
		b.on("/login", c -> {
			User u = b.userByMobile(c.str("uname").trim());
			if (u == null || !u.password.equals(c.str("password").trim()))
				throw new Fail("用户名或密码错误");
			c.openSession().user = u;
			return userEntity(b, u);
		});
		b.on("/findPwd/captcha", c -> {
			String mobile = mobile(c);
			if (b.userByMobile(mobile) == null)
				throw new Fail("该手机号尚未注册");
			b.sendCaptcha(c.openSession(), c.uri, mobile);
			return null;
		});
		b.on("/findPwd/reset", c -> {
			checkPassword(c.str("newPwd"));
			String mobile = b.checkCaptcha(c.session, "/findPwd/captcha", c.str("captcha"));
			b.userByMobile(mobile).password = c.str("newPwd").trim();
			return null;
		});

		b.on("/user/info", c -> {
			User u = c.user();
			Map<String, String> m = new LinkedHashMap<>();
			m.put("guaType", u.guaType);
			m.put("accountSum", User.money(u.accountSum()));
			m.put("guaPower", u.guaPower);
			m.put("guaRemainAmt", User.money(u.guaTotal.subtract(u.guaUsed)));
			m.put("guaTotalAmt", User.money(u.guaTotal));
			m.put("realName", u.name);
			m.put("inviteCode", u.inviteCode);
			return m;
		});
		b.on("/user/photo", c -> {
			JsonObject o = new JsonObject();
			o.addProperty("photoFileUri", c.user().avatar == null ? "" : c.user().avatar);
			return o;
		});
		b.on("/user/security/authcIdentity", c -> {
			User u = c.user();
			if (!"Y".equals(u.idStatus)) {
				if (c.str("name").trim().isEmpty())
					throw new Fail("请输入真实姓名");
				if (!c.str("identity").trim().matches("\\d{17}[\\dXx]|\\d{15}"))
					throw new Fail("身份证号格式不正确");
				u.name = c.str("name").trim();
				u.idCode = c.str("identity").trim().toUpperCase();
			}
			if (c.str("nativeRegionCode").isEmpty() || c.str("regionCode").isEmpty() || c.str("businessArea").isEmpty())
				throw new Fail("请填写完整的地址和业务区域");
			u.nativeAddress = c.str("nativeAddress");
			u.nativeRegionCode = c.str("nativeRegionCode");
			u.address = c.str("address");
			u.regionCode = c.str("regionCode");
			u.businessArea = c.str("businessArea");
			u.idStatus = "Y";
			u.status = "Y";
			return null;
		});
		b.on("/user/security/authcTxPwd", c -> {
			User u = c.user();
			if (u.tradePassword != null)
				throw new Fail("提现密码已设置");
			u.tradePassword = tradePassword(c);
			return null;
		});
		b.on("/user/security/findTxPwd/captcha", c -> {
			if (!c.user().mobile.equals(c.str("mobile").trim()))
				throw new Fail("手机号与账户不符");
			b.sendCaptcha(c.session, c.uri, c.user().mobile);
			return null;
		});
		b.on("/user/security/findTxPwd", c -> {
			String pwd = tradePassword(c);
			b.checkCaptcha(c.session, "/user/security/findTxPwd/captcha", c.str("captcha"));
			c.user().tradePassword = pwd;
			return null;
		});

		b.on("/user/listMsg", c -> {
			User u = c.user();
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : b.data.getAsJsonArray("messages"))
				all.add(message(e.getAsJsonObject(), u));
			JsonObject o = new JsonObject();
			o.add("messages", b.gson.toJsonTree(page(all, c)));
			return o;
		});
		b.on("/user/getMsg", c -> {
			User u = c.user();
			for (JsonElement e : b.data.getAsJsonArray("messages"))
				if (e.getAsJsonObject().get("messageId").getAsString().equals(c.str("messageId"))) {
					u.readMsgs.add(c.str("messageId"));
					return message(e.getAsJsonObject(), u);
				}
			throw new Fail("消息不存在");
		});
	}

	static String mobile(Call c) throws Fail {
		String m = c.str("mobile").trim();
		if (!m.matches("1\\d{10}"))
			throw new Fail("手机号格式不正确");
		return m;
	}

	static void checkPassword(String p) throws Fail {
		if (!p.trim().matches("[A-Za-z0-9]{6,16}"))
			throw new Fail("密码格式不正确");
	}

	static String tradePassword(Call c) throws Fail {
		String p = c.str("txPassword").trim();
		if (!p.matches("\\d{6}"))
			throw new Fail("提现密码须为6位数字");
		return p;
	}

	static Map<String, Object> userEntity(Backend b, User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(u.id));
		m.put("name", u.name);
		m.put("mobile", u.mobile);
		m.put("status", u.status);
		m.put("idStatus", u.idStatus);
		m.put("nativeRegionCode", u.nativeRegionCode == null ? "" : u.nativeRegionCode);
		int unread = 0;
		for (JsonElement e : b.data.getAsJsonArray("messages"))
			if (!u.readMsgs.contains(e.getAsJsonObject().get("messageId").getAsString()))
				unread++;
		m.put("msgCount", String.valueOf(unread));
		return m;
	}

	/** A platform message as the user sees it (createdTime as epoch ms text, status "Y" once read). */
	static JsonObject message(JsonObject src, User u) throws Fail {
		JsonObject m = src.deepCopy();
		try {
			m.addProperty("createdTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(src.get("createdTime").getAsString()).getTime()));
		} catch (ParseException e) {
			throw new Fail("消息时间格式错误");
		}
		m.addProperty("status", u.readMsgs.contains(src.get("messageId").getAsString()) ? "Y" : "N");
		return m;
	}

	/** The page of list named by the params from (1-based page number) and size. */
	static <T> List<T> page(List<T> list, Call c) {
		int size = c.num("size", 10), from = Math.max(c.num("from", 1), 1);
		if (size <= 0)
			size = 10;
		int start = (from - 1) * size;
		return start >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(start, Math.min(list.size(), start + size)));
	}
}
