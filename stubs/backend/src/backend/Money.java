// Part of the backend stand-in (stubs/backend): the account, bank cards, transactions, deposits and withdrawals.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Money {
	static void register(Backend b) {
		b.on("/user/account/info", c -> {
			User u = c.user();
			Map<String, String> m = new LinkedHashMap<>();
			m.put("accountSum", User.money(u.accountSum()));
			m.put("bcards", String.valueOf(u.cards.size()));
			m.put("earnedProfitAmt", User.money(u.earnedProfit));
			m.put("payAdvanceDAmt", User.money(u.payAdvance));
			m.put("secuBalance", User.money(u.secuBalance));
			m.put("supposeProfitAmt", User.money(u.supposeProfit));
			m.put("transBalance", User.money(u.balance));
			m.put("txPwdStatus", u.tradePassword == null ? "N" : "Y");
			return m;
		});

		b.on("/user/listBankCard", c -> cards(c.user()));
		b.on("/user/toAddBankCard", c -> {
			User u = c.user();
			if (!"Y".equals(u.idStatus))
				throw new Fail("请先完成实名认证");
			JsonArray banks = new JsonArray();
			for (JsonElement e : b.data.getAsJsonArray("banks")) {
				JsonObject bank = new JsonObject();
				bank.add("rid", e.getAsJsonObject().get("id"));
				bank.add("name", e.getAsJsonObject().get("name"));
				banks.add(bank);
			}
			JsonObject o = new JsonObject();
			o.addProperty("name", u.name);
			o.addProperty("cards", banks.toString());
			return o;
		});
		b.on("/user/bindBankCard", c -> {
			User u = c.user();
			if (u.tradePassword == null)
				throw new Fail("请先设置提现密码");
			String num = c.str("bankNum").replace(" ", "");
			if (!num.matches("\\d{16,19}"))
				throw new Fail("银行卡号不正确");
			if (!c.str("areaId").matches("\\d{6}"))
				throw new Fail("请选择开户地区");
			String bank = null;
			for (JsonElement e : b.data.getAsJsonArray("banks"))
				if (e.getAsJsonObject().get("id").getAsString().equals(c.str("bankId")))
					bank = e.getAsJsonObject().get("name").getAsString();
			if (bank == null)
				throw new Fail("请选择银行");
			for (User.Card k : u.cards)
				if (k.number.equals(num))
					throw new Fail("该银行卡已绑定");
			User.Card k = new User.Card();
			k.rid = b.nextId();
			k.bankId = c.str("bankId");
			k.bank = bank;
			k.number = num;
			k.areaId = c.str("areaId");
			u.cards.add(k);
			return null;
		});
		b.on("/user/unbindBankCard/captcha", c -> {
			User u = c.user();
			User.Card k = u.card(c.str("bankId"));
			if (k == null || !k.shown().equals(c.str("bankNum")))
				throw new Fail("银行卡不存在");
			b.sendCaptcha(c.session, c.uri + " " + k.rid, u.mobile);
			return null;
		});
		b.on("/user/unbindBankCard", c -> {
			User u = c.user();
			User.Card k = u.card(c.id);
			if (k == null)
				throw new Fail("银行卡不存在");
			b.checkCaptcha(c.session, "/user/unbindBankCard/captcha " + k.rid, c.str("captcha"));
			u.cards.remove(k);
			return null;
		});

		b.on("/user/account/listTrans", c -> {
			User u = c.user();
			List<Map<String, String>> list = new ArrayList<>();
			for (int i = u.trans.size() - 1; i >= 0; i--)
				list.add(trans(u.trans.get(i)));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("transBalance", User.money(u.balance));
			m.put("transEntrys", Accounts.page(list, c));
			return m;
		});
		b.on("/user/account/getTrans", c -> {
			for (User.Trans t : c.user().trans)
				if (String.valueOf(t.id).equals(c.str("id").trim()))
					return trans(t);
			throw new Fail("交易记录不存在");
		});

		b.on("/user/account/toWithdraw", c -> {
			User u = c.user();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("hasBankCard", u.cards.isEmpty() ? "N" : "Y");
			m.put("balance", User.money(u.balance));
			m.put("cards", cards(u));
			return m;
		});
		b.on("/user/account/withdraw", c -> {
			User u = c.user();
			User.Card k = u.card(c.str("cardId"));
			if (k == null)
				throw new Fail("请选择银行卡");
			BigDecimal amt = c.amount("withdrawAmt", "请输入正确的金额");
			if (amt.signum() <= 0 || amt.scale() > 2)
				throw new Fail("请输入正确的金额");
			u.checkTradePassword(c.str("txPassword"));
			if (amt.compareTo(u.balance) > 0)
				throw new Fail("余额不足");
			u.balance = u.balance.subtract(amt);
			u.addTrans(b, "提现", amt.negate(), "提现到" + k.bank + "尾号" + k.number.substring(k.number.length() - 4));
			return null;
		});
		b.on("/user/account/toFYDeposit", c -> {
			if (c.user().cards.isEmpty())
				throw new Fail("您还没有绑定银行卡");
			return null;
		});
		b.on("/user/account/confirmFYDeposit", c -> {
			User u = c.user();
			User.Card k = u.card(c.str("cardId"));
			if (k == null)
				throw new Fail("请选择银行卡");
			BigDecimal amt = c.amount("depositAmt", "请输入正确的金额");
			if (amt.compareTo(new BigDecimal(100)) < 0 || amt.scale() > 2)
				throw new Fail("充值金额不能低于100元");
			User.Deposit d = new User.Deposit();
			d.orderId = "D" + b.nextId();
			d.cardId = k.rid;
			d.amount = amt;
			u.deposits.add(d);
			JsonObject o = new JsonObject();
			o.addProperty("url", b.url() + "/cguarantee/pay?orderId=" + d.orderId);
			return o;
		});
	}

	static List<Map<String, String>> cards(User u) {
		List<Map<String, String>> list = new ArrayList<>();
		for (User.Card k : u.cards) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("rid", String.valueOf(k.rid));
			m.put("bank", k.bank);
			m.put("cardNum", k.shown());
			list.add(m);
		}
		return list;
	}

	static Map<String, String> trans(User.Trans t) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(t.id));
		m.put("transType", t.transType);
		m.put("amountStatus", (t.amount.signum() < 0 ? "" : "+") + User.money(t.amount));
		m.put("createdTime", String.valueOf(t.createdTime));
		m.put("remark", t.remark == null ? "" : t.remark);
		return m;
	}
}
