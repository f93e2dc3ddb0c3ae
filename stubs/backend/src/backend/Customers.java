// Part of the backend stand-in (stubs/backend): credit customers, their credit table and review, the section pages of the credit table and the inspection report, invitation awards and the share info.
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import backend.Store.Customer;
import backend.Store.Gua;
import backend.Store.Insp;

class Customers {
	static final Set<String> BUSI = Set.of("PLANT_INFO", "BREED_INFO", "JOB_INFO", "FARMER_BUSINESS_INFO", "ONE_PERSONAL_INFO");
	/** the section pages (/cguarantee/html/...) of the credit table (s_) and the inspection report (y_): the record kind, the title,
	 * then the form's fields as key=label */
	static final Map<String, String[]> PAGES = new HashMap<>();
	/** the inspection uri that saves each kind of the report's records (the y_ pages save through it) */
	static final Map<String, String> SAVES = Map.of("LoanInfo", "saveLoanInfo", "PersonInfo", "savePersonInfo", "FamilyInfo", "saveFamilyInfo",
			"EmerInfo", "saveEmergencyContact", "BusinessInfo", "saveBusinessInfo", "AssetInfo", "saveAssetInfo", "InAndEx", "saveInAndEx",
			"Summary", "saveSumary");

	static {
		String[] business = { "BusinessInfo", "行业信息", "propsValueProductName=经营项目", "propsValueExperienceTerm=从业年限（年）" };
		for (String p : new String[] { "zhongzhi", "yangzhi", "gongxin", "nongshang", "geti" }) {
			PAGES.put("s_business_info_" + p + ".html", business);
			PAGES.put("y_business_info_" + p + ".html", business);
		}
		PAGES.put("s_personal_info.html", new String[] { "PersonInfo", "个人信息", "realName=姓名", "idCode=身份证号", "phoneNumber=手机号" });
		PAGES.put("s_family_info.html", new String[] { "FamilyInfo", "家庭信息", "familyAddress=家庭住址", "familySize=家庭人口" });
		PAGES.put("s_assets_info.html", new String[] { "AssetInfo", "资产信息", "houseWorth=房产价值（元）", "carType=车辆" });
		PAGES.put("s_incomeandexpense_info.html", new String[] { "InAndEx", "收入与支出", "yearIncome=年收入（元）", "yearExpense=年支出（元）" });
		PAGES.put("s_evaluate.html", new String[] { "Summary", "综合评价", "summary=综合评价" });
		PAGES.put("y_raise_info.html", new String[] { "LoanInfo", "借款信息", "usageDes=借款用途详细" });
		PAGES.put("y_personal_info.html", PAGES.get("s_personal_info.html"));
		PAGES.put("y_family_info.html", new String[] { "FamilyInfo", "家庭信息", "familyAddress=家庭住址", "liveAddress=现居住址" });
		PAGES.put("y_mergency_contact.html", new String[] { "EmerInfo", "紧急联系人", "contactName1=联系人1姓名", "mobile1=联系人1电话",
				"relationship1=联系人1关系", "contactName2=联系人2姓名", "mobile2=联系人2电话", "relationship2=联系人2关系", "contactName3=联系人3姓名",
				"mobile3=联系人3电话", "relationship3=联系人3关系" });
		PAGES.put("y_assets_info.html", new String[] { "AssetInfo", "资产信息", "isHasHouse=有无房产（Y/N）", "isHasCar=有无车辆（Y/N）",
				"isHasMoneyManage=有无理财（Y/N）", "isHasFundsOrStock=有无基金股票（Y/N）", "isHasFutureGood=有无期货（Y/N）", "isHasInsurance=有无保险（Y/N）" });
		PAGES.put("y_incomeandexpense_info.html", new String[] { "InAndEx", "收入与支出", "source=收入来源", "yearIncome=年收入（元）", "usage=支出用途",
				"monthExpense=月均支出（元）" });
		PAGES.put("y_evaluate.html", PAGES.get("s_evaluate.html"));
	}

	static void register(Backend b, Store st) {
		b.on("/user/credit/info", c -> {
			User u = c.user();
			int mine = credited(st, u.id), nation = 1, county = 1;
			for (User x : b.users.values())
				if (credited(st, x.id) > mine) {
					nation++;
					if (county(u) != null && county(u).equals(county(x)))
						county++;
				}
			return Store.obj("nationRank", String.valueOf(nation), "countyRank", county(u) == null ? "--" : String.valueOf(county),
					"mycredits", String.valueOf(mine));
		});
		b.on("/user/credit/list", c -> {
			User u = c.user();
			List<JsonObject> list = new ArrayList<>();
			for (Customer k : mine(st, u))
				list.add(entity(k));
			return Accounts.page(list, c);
		});
		b.on("/user/credit/apply/list", c -> {
			User u = c.user();
			List<JsonObject> list = new ArrayList<>();
			for (Customer k : mine(st, u))
				if (k.submitted > 0)
					list.add(entity(k));
			return Accounts.page(list, c);
		});
		b.on("/user/credit/save", c -> {
			User u = c.user();
			Customer k = new Customer();
			k.realName = c.str("realName").trim();
			k.idCode = c.str("idCode").trim().toUpperCase();
			k.mobile = c.str("mobile").trim();
			k.busiCode = c.str("busiCode").trim();
			k.busiName = c.str("busiName").trim();
			if (k.realName.isEmpty())
				throw new Fail("请输入客户姓名");
			if (!k.idCode.matches("\\d{17}[\\dX]|\\d{15}"))
				throw new Fail("身份证号格式不正确");
			if (!k.mobile.matches("1\\d{10}"))
				throw new Fail("手机号格式不正确");
			if (!BUSI.contains(k.busiCode))
				throw new Fail("请选择行业类型");
			for (Customer x : st.customers.values())
				if (x.idCode.equals(k.idCode))
					throw new Fail(x.owner == u.id ? "您已添加过该客户" : "该客户已由其他掌柜授信");
			k.id = String.valueOf(b.nextId());
			k.owner = u.id;
			k.created = System.currentTimeMillis();
			st.customers.put(k.id, k);
			return Store.obj("userId", k.id);
		});
		b.on("/user/credit/inspection/info", c -> {
			Customer k = customer(st, c);
			String o = "c" + k.id;
			return Store.obj("personInfo", st.status(o, "PersonInfo"), "familyInfo", st.status(o, "FamilyInfo"), "businessInfo",
					st.status(o, "BusinessInfo"), "assetInfo", st.status(o, "AssetInfo"), "inAndExInfo", st.status(o, "InAndEx"), "summaryInfo",
					st.status(o, "Summary"), "picInfo", st.hasPhotos(o) ? Store.DONE : Store.UNDONE, "busiCode", k.busiCode, "mobile", k.mobile,
					"businessId", Store.s(st.rec(o, "BusinessInfo"), "id"), "isDSH", k.submitted > 0);
		});
		b.on("/user/credit/submit", c -> {
			Customer k = customer(st, c);
			if (k.submitted > 0)
				throw new Fail("该客户资料已提交");
			String[][] parts = { { "PersonInfo", "个人信息" }, { "FamilyInfo", "家庭信息" }, { "BusinessInfo", "行业信息" }, { "AssetInfo", "资产信息" },
					{ "InAndEx", "收入与支出信息" }, { "Summary", "综合评价信息" } };
			for (String[] p : parts)
				if (!Store.DONE.equals(st.status("c" + k.id, p[0])))
					throw new Fail("请先完善" + p[1]);
			k.submitted = System.currentTimeMillis();
			k.creditStatus = "审批中";
			return null;
		});
		b.on("/user/credit/delete", c -> {
			Customer k = customer(st, c);
			if (k.submitted > 0)
				throw new Fail("该客户资料已提交，不能删除");
			st.customers.remove(k.id);
			return null;
		});

		// awards for the shopkeepers the user invited: a share of each guarantee they make
		b.on("/user/listAward", c -> {
			User u = c.user();
			List<JsonObject> rows = new ArrayList<>();
			BigDecimal total = BigDecimal.ZERO;
			int valid = 0;
			for (User x : b.users.values())
				if (x.invitedBy != null && x.invitedBy == u.id) {
					BigDecimal sum = BigDecimal.ZERO;
					for (Gua g : st.guas)
						if (g.userId == x.id)
							sum = sum.add(st.award(g));
					if (sum.signum() > 0)
						valid++;
					total = total.add(sum);
					rows.add(Store.obj("mobile", Store.maskMobile(x.mobile), "type", x.guaType, "awardAmt", Store.money(sum), "rId",
							String.valueOf(x.id)));
				}
			return Store.obj("totalAward", Store.money(total), "noSettledAward", Store.money(total), "settledAward", "0.00", "validUser",
					String.valueOf(valid), "awardList", b.gson.toJson(Accounts.page(rows, c)));
		});
		b.on("/user/awardDetail", c -> {
			User u = c.user();
			User x = b.users.get(c.num("id", -1));
			if (x == null || x.invitedBy == null || x.invitedBy != u.id)
				throw new Fail("该客户不是您邀请的");
			List<JsonObject> rows = new ArrayList<>();
			for (Gua g : st.guas)
				if (g.userId == x.id)
					rows.add(Store.obj("investAmt", Store.money(g.amount), "status", "未结算", "awardAmt", Store.money(st.award(g)), "date",
							Store.day(g.time)));
			return Accounts.page(rows, c);
		});
		for (Map.Entry<String, String[]> e : PAGES.entrySet())
			b.webPages.put("/cguarantee/html/" + e.getKey(),
					(ex, q, body) -> section(b, st, e.getKey().startsWith("y_"), e.getValue(), ex, q, body));
		b.on("/user/getShareInfo", c -> {
			User u = c.user();
			return Store.obj("title", "邀请好友加入掌柜", "desc", "注册时填写我的邀请码" + u.inviteCode + "，一起参与项目担保", "url",
					b.url() + "/cguarantee/html/invite.html?inviteCode=" + u.inviteCode, "inviteCode", u.inviteCode);
		});
	}

	/** A section page of the credit table, or of an inspection report (report), opened with the session in its URL (cookie, token, userId
	 * or inspctionId): GET shows the form, POST saves it (the report's through the inspection's save uri) or refuses it through setError. */
	static Backend.Raw section(Backend b, Store st, boolean report, String[] page, HttpExchange ex, Map<String, String> q, byte[] body) {
		synchronized (b) {
			String cookie = q.getOrDefault("cookie", "");
			Session s = cookie.startsWith("JSESSIONID=") ? b.sessions.get(cookie.substring(11)) : null;
			Customer k = st.customers.get(q.getOrDefault("userId", ""));
			Insp insp = st.insps.get(q.getOrDefault("inspctionId", ""));
			if (!b.tokens.contains(q.get("token")) || s == null || s.user == null
					|| (report ? insp == null || insp.userId != s.user.id : k == null || k.owner != s.user.id))
				return html(403, page[1], "<p>您还没有登录或登录已过期</p>");
			JsonObject r = st.rec(report ? "i" + insp.id : "c" + k.id, page[0]);
			String msg = "";
			if (ex.getRequestMethod().equals("POST")) {
				Map<String, String> f = Backend.query(new String(body, StandardCharsets.UTF_8));
				for (int i = 2; i < page.length && msg.isEmpty(); i++)
					if (f.getOrDefault(page[i].split("=")[0], "").trim().isEmpty())
						msg = "请填写" + page[i].split("=")[1];
				if (!report && k.submitted > 0)
					msg = "该客户资料已提交，不能修改";
				if (msg.isEmpty() && report)
					msg = save(b, s, insp, r, page, f);
				else if (msg.isEmpty()) {
					for (int i = 2; i < page.length; i++)
						r.addProperty(page[i].split("=")[0], f.get(page[i].split("=")[0]).trim());
					st.saved.add(Store.s(r, "id"));
				}
				if (msg.isEmpty())
					return html(200, page[1], "<p>保存成功</p><script>window.android && android.setSuccess('保存成功');</script>");
			}
			StringBuilder form = new StringBuilder("<p>" + esc(msg) + "</p>");
			if (!msg.isEmpty())
				form.append("<script>window.android && android.setError('").append(msg).append("');</script>");
			form.append("<form method=\"post\">");
			for (int i = 2; i < page.length; i++) {
				String[] kv = page[i].split("=");
				form.append("<p>").append(kv[1]).append(" <input name=\"").append(kv[0]).append("\" value=\"").append(esc(Store.s(r, kv[0])))
						.append("\"></p>");
			}
			return html(200, page[1], form.append("<button type=\"submit\">保存</button></form>").toString());
		}
	}

	/** Saves a report's section through the inspection's save uri (its checks, its record's shape); returns its refusal, else "". */
	static String save(Backend b, Session s, Insp insp, JsonObject r, String[] page, Map<String, String> f) {
		JsonObject p = Store.obj("inspctionId", insp.id);
		for (int i = 2; i < page.length; i++)
			p.addProperty(page[i].split("=")[0], f.get(page[i].split("=")[0]).trim());
		if (page[0].equals("InAndEx")) // the sheet's first income and expense items
			for (String[] a : new String[][] { { "incomeArray", "source", "yearIncome" }, { "expenseArray", "usage", "monthExpense" } }) {
				JsonArray one = new JsonArray();
				one.add(Store.obj("id", Store.s(r.getAsJsonArray(a[0]).get(0).getAsJsonObject(), "id"), a[1], p.get(a[1]), a[2], p.get(a[2])));
				p.add(a[0], one);
			}
		String uri = Forms.I + SAVES.get(page[0]);
		try {
			b.handlers.get(uri).handle(new Call(b, uri, p, s, null, List.of()));
			return "";
		} catch (Fail e) {
			return e.getMessage();
		}
	}

	static Backend.Raw html(int status, String title, String body) {
		return new Backend.Raw(status, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static int credited(Store st, int userId) {
		int n = 0;
		for (Customer k : st.customers.values())
			if (k.owner == userId && k.submitted > 0)
				n++;
		return n;
	}

	/** The county part of the user's region code, or null. */
	static String county(User u) {
		return u.regionCode == null || u.regionCode.length() < 6 ? null : u.regionCode.substring(0, 6);
	}

	static List<Customer> mine(Store st, User u) {
		List<Customer> l = new ArrayList<>();
		for (Customer k : st.customers.values())
			if (k.owner == u.id)
				l.add(0, k);
		return l;
	}

	static Customer customer(Store st, Call c) throws Fail {
		Customer k = st.customers.get(c.str("userId").trim());
		if (k == null || k.owner != c.user().id)
			throw new Fail("客户不存在");
		return k;
	}

	static JsonObject entity(Customer k) {
		return Store.obj("userId", k.id, "realName", k.realName, "mobile", k.mobile, "busiName", k.busiName, "busiCode", k.busiCode,
				"idCode", k.idCode, "creditStatus", k.creditStatus, "creditRating", k.creditRating, "creditAmt", k.creditAmt,
				"creditDate", k.submitted > 0 ? Store.day(k.reviewed > 0 ? k.reviewed : k.submitted) : "");
	}
}
