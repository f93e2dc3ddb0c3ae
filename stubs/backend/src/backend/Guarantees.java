// Part of the backend stand-in (stubs/backend): projects open for guarantee, paying the security deposit, and my guarantees.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Store.Gua;
import backend.Store.Insp;

class Guarantees {
	static void register(Backend b, Store st) {
		// projects: loans whose inspection report is submitted
		b.on("/user/guarantee/listNew", c -> {
			c.user();
			List<JsonObject> list = new ArrayList<>();
			List<Insp> all = new ArrayList<>(st.insps.values());
			for (int k = all.size() - 1; k >= 0; k--)
				if (Store.open(all.get(k)))
					list.add(project(st, all.get(k)));
			return Store.obj("guaSize", String.valueOf(list.size()), "guaList", b.gson.toJsonTree(Accounts.page(list, c)));
		});
		b.on("/user/guarantee/get", c -> {
			User u = c.user();
			Insp i = st.readable(c, c.str("inspectionId"));
			JsonObject o = project(st, i);
			Gua mine = st.gua(u.id, i);
			JsonArray records = new JsonArray();
			for (Gua g : st.guas)
				if (g.insp == i)
					records.add(Store.obj("createdTime", String.valueOf(g.time), "userMobile", b.users.get(g.userId).mobile, "guaranteeAmt",
							Store.money(g.amount)));
			o.addProperty("gualeftQuota", String.valueOf(100 - st.used(i)));
			o.addProperty("isGuaranteed", String.valueOf(mine != null));
			o.addProperty("createdDtime", Store.s(o, "publishDt"));
			o.addProperty("guarantorName", Store.s(o, "encryptName"));
			o.add("guarantorRecords", records);
			o.add("profitReturnRecords", mine == null ? new JsonArray() : plan(mine));
			return o;
		});
		b.on("/user/guarantee/toConfirm", c -> {
			User u = c.user();
			Insp i = st.readable(c, c.str("inspectionId"));
			JsonObject l = i.loan;
			Gua mine = st.gua(u.id, i);
			int share = mine != null ? mine.share : l.get("minQuota").getAsInt();
			BigDecimal amt = Store.dec(l, "loanAmount");
			BigDecimal security = Store.part(amt, share, BigDecimal.ONE, Store.dec(l, "guaPower"));
			return Store.obj("inspectionId", i.id, "minQuota", l.get("minQuota").getAsInt(), "maxQuota", l.get("maxQuota").getAsInt(),
					"loanAmount", Store.s(l, "loanAmount"), "guaPower", Store.s(l, "guaPower"), "guaRate", Store.s(l, "guaRate"),
					"inspectionBounty", i.userId == u.id ? Store.s(l, "inspectionBounty") : "", "inspectionRate", "",
					"guaQuota", mine == null ? "" : String.valueOf(share),
					"guaranteedAmt", Store.money(Store.part(amt, share, BigDecimal.ONE, BigDecimal.ONE)),
					"securityAmt", Store.money(security), "payAmt", Store.money(security),
					"supposeProfit", Store.money(Store.part(amt, share, Store.dec(l, "guaRate"), BigDecimal.ONE)),
					"isGuaranteed", mine != null, "guarantted", mine != null ? "Y" : "N");
		});
		b.on("/user/guarantee/confirm/checking", c -> {
			User u = c.user();
			guaranteeable(st, c, u);
			BigDecimal pay = c.amount("payAmt", "支付金额不正确");
			if (u.cards.isEmpty())
				throw new Fail("您还没有绑定银行卡，请先绑定银行卡");
			if (u.balance.compareTo(pay) < 0)
				throw new Fail("账户余额不足，请先充值");
			return Store.obj("accountBalance", Store.money(u.balance));
		});
		Handler confirm = c -> {
			User u = c.user();
			Insp i = guaranteeable(st, c, u);
			JsonObject l = i.loan;
			int min = l.get("minQuota").getAsInt(), max = l.get("maxQuota").getAsInt(), share = c.num("guaQuota", -1);
			if (share < min || share > max || share % 5 != 0)
				throw new Fail("担保份额在" + min + "到" + max + "之间");
			if (share > 100 - st.used(i))
				throw new Fail("剩余可担保份额不足");
			BigDecimal amt = Store.dec(l, "loanAmount");
			Gua g = new Gua();
			g.amount = Store.part(amt, share, BigDecimal.ONE, BigDecimal.ONE);
			g.security = Store.part(amt, share, BigDecimal.ONE, Store.dec(l, "guaPower"));
			g.profit = Store.part(amt, share, Store.dec(l, "guaRate"), BigDecimal.ONE);
			u.checkTradePassword(c.str("txPassword").trim());
			if (u.balance.compareTo(g.security) < 0)
				throw new Fail("账户余额不足，请先充值");
			if (u.guaTotal.subtract(u.guaUsed).compareTo(g.amount) < 0)
				throw new Fail("担保额度不足，剩余额度" + Store.money(u.guaTotal.subtract(u.guaUsed)) + "元");
			g.id = String.valueOf(b.nextId());
			g.userId = u.id;
			g.insp = i;
			g.share = share;
			g.time = System.currentTimeMillis();
			st.guas.add(g);
			u.balance = u.balance.subtract(g.security);
			u.secuBalance = u.secuBalance.add(g.security);
			u.supposeProfit = u.supposeProfit.add(g.profit);
			u.guaUsed = u.guaUsed.add(g.amount);
			u.addTrans(b, "保证金", g.security.negate(), "担保" + Store.mask(Store.s(l, "realName")) + "的借款" + share + "%，冻结保证金");
			if (st.used(i) == 100)
				i.released = g.time;
			return null;
		};
		b.on("/user/guarantee/confirm", confirm);
		b.on("/user/guarantee/guaConfirm", confirm);

		b.on("/user/guarantee/listMyNew", c -> {
			User u = c.user();
			List<JsonObject> list = new ArrayList<>();
			int repay = 0;
			for (int k = st.guas.size() - 1; k >= 0; k--) {
				Gua g = st.guas.get(k);
				if (g.userId != u.id)
					continue;
				JsonObject o = project(st, g.insp);
				String status = status(g);
				long due = Store.addMonths(g.insp.released, 1);
				o.addProperty("guaranteedId", g.id);
				o.addProperty("guaQuota", String.valueOf(g.share));
				o.addProperty("status", status);
				o.addProperty("sumQuota", String.valueOf(st.used(g.insp)));
				o.addProperty("nearTerm", g.insp.released > 0 ? "1" : "0");
				o.addProperty("delayDays", "0");
				o.addProperty("remainDays", g.insp.released > 0 ? String.valueOf(Math.max(0, (due - System.currentTimeMillis()) / 86400000L)) : "");
				if (g.insp.released > 0)
					repay++;
				list.add(o);
			}
			return Store.obj("repayNums", String.valueOf(repay), "delayNums", "0", "myGuarantees", b.gson.toJsonTree(Accounts.page(list, c)));
		});
		b.on("/user/guarantee/progress", c -> {
			User u = c.user();
			Gua g = null;
			for (Gua x : st.guas)
				if (x.id.equals(c.str("guaranteedId").trim()) && x.userId == u.id)
					g = x;
			if (g == null)
				throw new Fail("担保记录不存在");
			Insp i = g.insp;
			JsonArray steps = new JsonArray();
			steps.add(Store.obj("progressRecord", "借款人发布借款申请", "createdDtime", Store.time(Store.ms(i.loan.get("publishDt").getAsString()))));
			steps.add(Store.obj("progressRecord", "掌柜" + Store.mask(i.inspector) + "抢单，开始实地调查", "createdDtime", Store.time(i.grabDt)));
			if (i.submitDt > 0)
				steps.add(Store.obj("progressRecord", "提交调查报告", "createdDtime", Store.time(i.submitDt)));
			steps.add(Store.obj("progressRecord", "您担保了" + g.share + "%的份额，冻结保证金" + Store.money(g.security) + "元", "createdDtime",
					Store.time(g.time)));
			if (i.released > 0)
				steps.add(Store.obj("progressRecord", "担保满额，借款已放款", "createdDtime", Store.time(i.released)));
			long start = i.released > 0 ? i.released : g.time;
			return Store.obj("loanPurpose", Store.s(i.loan, "loanPurpose"), "status", status(g), "securityAmt", Store.money(g.security),
					"guaPower", Store.s(i.loan, "guaPower"), "bidId", Store.s(i.loan, "loanId"),
					"inspectionBounty", i.userId == u.id ? Store.s(i.loan, "inspectionBounty") : "", "supposeProfit", Store.money(g.profit),
					"earnedAmt", "0", "thawingTime", Store.day(Store.addMonths(start, Store.months(i.loan))), "progressRecords", steps,
					"profitReturnRecords", plan(g));
		});
		b.on("/user/guarantee/notebook", c -> {
			User u = c.user();
			JsonArray list = new JsonArray();
			for (Gua g : st.guas)
				if (g.userId == u.id) {
					JsonObject l = g.insp.loan;
					int months = Store.months(l);
					list.add(Store.obj("loanId", Store.s(l, "loanId"), "releasedTime", g.insp.released > 0 ? String.valueOf(g.insp.released) : "",
							"loanAmt", Store.s(l, "loanAmount"), "loanTerm", String.valueOf(months), "totalProfitAmt", Store.money(g.profit),
							"securityAmt", Store.money(g.security), "guaranteeQuota", String.valueOf(g.share),
							"amtPerMonth", Store.money(g.profit.divide(BigDecimal.valueOf(months), 2, RoundingMode.HALF_UP)),
							"nearTermth", g.insp.released > 0 ? "1" : "0", "remainProfitAmt", Store.money(g.profit),
							"creditorName", Store.mask(Store.s(l, "realName")), "inspectorName", g.insp.inspector,
							"status", status(g)));
				}
			return list;
		});
	}

	/** A project (an inspected loan) as the project lists and details show it. */
	static JsonObject project(Store st, Insp i) {
		JsonObject o = Store.base(i.loan);
		int n = 0;
		for (Gua g : st.guas)
			if (g.insp == i)
				n++;
		o.addProperty("inspectionId", i.id);
		o.addProperty("guaranteedCounts", String.valueOf(n));
		o.addProperty("guausedQuota", String.valueOf(st.used(i)));
		return o;
	}

	/** The project the user may guarantee: an open one, or the user's own inspection being surveyed. */
	static Insp guaranteeable(Store st, Call c, User u) throws Fail {
		Insp i = st.insp(c.str("inspectionId"));
		if (!Store.open(i) && !(i.userId == u.id && Store.SURVEYING.equals(i.status)))
			throw new Fail("该项目暂不能担保");
		if (st.gua(u.id, i) != null)
			throw new Fail("您已担保过该项目");
		if (st.used(i) >= 100)
			throw new Fail("该项目已满额");
		return i;
	}

	static String status(Gua g) {
		return g.insp.released > 0 ? "还款中" : "借款中";
	}

	/** The guarantee profit paid back month by month, from the loan's release (or the guarantee) on. */
	static JsonArray plan(Gua g) {
		JsonArray a = new JsonArray();
		int months = Store.months(g.insp.loan);
		long start = g.insp.released > 0 ? g.insp.released : g.time;
		BigDecimal each = g.profit.divide(BigDecimal.valueOf(months), 2, RoundingMode.DOWN);
		for (int k = 1; k <= months; k++) {
			BigDecimal amt = k < months ? each : g.profit.subtract(each.multiply(BigDecimal.valueOf(months - 1)));
			a.add(Store.obj("profitRecord", "第" + k + "期担保收益", "profitAmt", Store.money(amt), "supposeDtime",
					String.valueOf(Store.addMonths(start, k))));
		}
		return a;
	}
}
