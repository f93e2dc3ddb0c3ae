// Part of the backend stand-in (stubs/backend): loans open for inspection (tasks), the grab, and my inspections (surveys).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import backend.Store.Gua;
import backend.Store.Insp;

class Tasks {
	static final String I = "/user/guarantee/inspction/";

	static void register(Backend b, Store st) {
		b.on("/user/guarantee/order/toPage", c -> {
			User u = c.user();
			int tasks = 0, open = 0, surveying = 0, reports = 0, mineThisMonth = 0;
			for (JsonObject l : st.loans)
				if (st.active(l) == null)
					tasks++;
			for (Insp i : st.insps.values()) {
				if (Store.open(i))
					open++;
				if (i.userId == u.id && Store.SURVEYING.equals(i.status))
					surveying++;
				if (i.userId == u.id && Store.open(i))
					reports++;
			}
			BigDecimal awards = BigDecimal.ZERO, profit = BigDecimal.ZERO;
			String month = Store.day(System.currentTimeMillis()).substring(0, 7);
			for (Gua g : st.guas) {
				User x = b.users.get(g.userId);
				if (x.invitedBy != null && x.invitedBy == u.id)
					awards = awards.add(st.award(g));
				if (g.userId == u.id) {
					profit = profit.add(g.profit);
					if (Store.day(g.time).startsWith(month))
						mineThisMonth++;
				}
			}
			return Store.obj("msgCounts", Accounts.userEntity(b, u).get("msgCount"), "orderCounts", tasks, "loanCounts", open,
					"inspectCounts", surveying, "mysecurityAmt", Store.money(u.secuBalance), "myprofitAmt", Store.money(profit),
					"countryAmt", Store.money(awards), "myinspect", reports, "myguarantees", mineThisMonth);
		});

		// tasks: loans nobody is inspecting, and those the user grabbed
		b.on("/user/guarantee/order/list", c -> {
			User u = c.user();
			List<JsonObject> list = new ArrayList<>();
			for (int k = st.loans.size() - 1; k >= 0; k--) {
				JsonObject l = st.loans.get(k);
				Insp i = st.active(l);
				if (i == null || i.userId == u.id && Store.SURVEYING.equals(i.status)) {
					JsonObject o = Store.base(l);
					o.addProperty("isGrabbed", i == null ? "N" : "Y");
					o.addProperty("inspectionId", i == null ? "" : i.id);
					list.add(o);
				}
			}
			return Accounts.page(list, c);
		});
		b.on("/user/guarantee/order/get", c -> {
			User u = c.user();
			JsonObject l = st.loan(c.str("loanId"));
			Insp i = st.active(l);
			JsonObject o = Store.base(l);
			o.addProperty("grabedStatus", i == null ? "0" : i.userId == u.id ? "1" : "2");
			o.addProperty("isGrabbed", i != null && i.userId == u.id ? "Y" : "N");
			return o;
		});
		b.on("/user/guarantee/order/grab", c -> {
			User u = c.user();
			JsonObject l = st.loan(c.str("loanId"));
			if (!"大掌柜".equals(u.guaType))
				throw new Fail("只有大掌柜才能抢任务，请先申请成为大掌柜");
			Insp i = st.active(l);
			if (i != null)
				throw new Fail(i.userId == u.id ? "您已抢到该任务" : "该任务已被其他掌柜抢走");
			i = new Insp();
			i.id = String.valueOf(b.nextId());
			i.loan = l;
			i.userId = u.id;
			i.inspector = u.name;
			i.status = Store.SURVEYING;
			i.grabDt = System.currentTimeMillis();
			st.insps.put(i.id, i);
			return null;
		});

		b.on(I + "list", c -> {
			User u = c.user();
			List<JsonObject> list = new ArrayList<>();
			List<Insp> all = new ArrayList<>(st.insps.values());
			for (int k = all.size() - 1; k >= 0; k--)
				if (all.get(k).userId == u.id)
					list.add(survey(all.get(k)));
			return Accounts.page(list, c);
		});
		b.on(I + "progress", c -> survey(st.mine(c, c.str("inspectionId"))));
		b.on(I + "quit", c -> {
			User u = c.user();
			Insp i = st.mine(c, c.str("inspctionId"));
			if (!Store.SURVEYING.equals(i.status))
				throw new Fail("该调查" + i.status + "，不能放弃");
			if (st.gua(u.id, i) != null)
				throw new Fail("您已为该项目支付保证金，不能放弃调查");
			i.status = Store.QUIT;
			return null;
		});
		b.on(I + "new/getStatus", c -> {
			User u = c.user();
			Insp i = st.mine(c, c.str("inspctionId"));
			String o = "i" + i.id;
			boolean paid = st.gua(u.id, i) != null;
			return Store.obj("paymentStatus", paid ? "已支付" : "未支付", "guaranteedStatus", paid ? "是" : "否",
					"loanStatus", st.status(o, "LoanInfo"), "personStatus", st.status(o, "PersonInfo"),
					"familyStatus", st.status(o, "FamilyInfo"), "emerStatus", st.status(o, "EmerInfo"),
					"businessStatus", st.status(o, "BusinessInfo"), "inAndExStatus", st.status(o, "InAndEx"),
					"assetStatus", st.status(o, "AssetInfo"), "summaryStatus", st.status(o, "Summary"),
					"imageStatus", st.hasPhotos(o) ? Store.DONE : Store.UNDONE);
		});
		b.on(I + "get", c -> {
			User u = c.user();
			Insp i = st.mine(c, c.str("inspctionId"));
			String o = "i" + i.id;
			JsonObject r = Store.obj("inspctionId", i.id, "status", i.status, "guaranteed", st.gua(u.id, i) != null ? "Y" : "N");
			String[][] kinds = { { "loanInfoPercent", "LoanInfo" }, { "creditorInfoPercent", "PersonInfo" },
					{ "familynfoPercent", "FamilyInfo" }, { "emerInfoPercent", "EmerInfo" }, { "businissInfoPercent", "BusinessInfo" },
					{ "incomeInfoPercent", "InAndEx" }, { "assetInfoPercent", "AssetInfo" }, { "creditRatingPercent", "CreditRating" },
					{ "summaryInfoPercent", "Summary" } };
			for (String[] k : kinds)
				r.addProperty(k[0], Store.DONE.equals(st.status(o, k[1])) ? "100" : "0");
			return r;
		});
		b.on(I + "submit", c -> {
			Insp i = st.mine(c, c.str("inspctionId"));
			if (!Store.SURVEYING.equals(i.status))
				throw new Fail("该调查" + i.status + "，不能提交");
			String o = "i" + i.id;
			String[][] parts = { { "LoanInfo", "借款信息" }, { "PersonInfo", "个人信息" }, { "FamilyInfo", "家庭信息" },
					{ "EmerInfo", "紧急联系人信息" }, { "BusinessInfo", "业务信息" }, { "AssetInfo", "资产信息" },
					{ "InAndEx", "收入与支出信息" }, { "Summary", "综合评价信息" } };
			for (String[] p : parts)
				if (!Store.DONE.equals(st.status(o, p[0])))
					throw new Fail("请先完善" + p[1]);
			i.status = Store.REVIEWING;
			i.submitDt = System.currentTimeMillis();
			return null;
		});
	}

	/** An inspection as My surveys shows it. */
	static JsonObject survey(Insp i) {
		JsonObject o = Store.base(i.loan);
		o.addProperty("inspectionId", i.id);
		o.addProperty("status", i.status);
		o.addProperty("grabDt", Store.time(i.grabDt));
		long left = i.grabDt + 48 * 3600000L - System.currentTimeMillis();
		o.addProperty("remainTime", !Store.SURVEYING.equals(i.status) ? "--"
				: left <= 0 ? "已超时" : "剩余" + (left / 86400000L > 0 ? left / 86400000L + "天" : "") + left % 86400000L / 3600000L + "小时");
		o.addProperty("approvalReason", Store.PASSED.equals(i.status) ? "调查报告审核通过" : "");
		return o;
	}
}
