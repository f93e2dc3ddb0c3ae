// Part of the backend stand-in (stubs/backend): a registered user with its account, cards and transactions.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class User {
	public int id;
	public String mobile;
	public String password;
	public String name = "";
	public String idCode = "";
	/** "N" until the real name is given, then "Y" */
	public String status = "N";
	public String idStatus = "N";
	public String nativeAddress, nativeRegionCode, address, regionCode, businessArea;
	public String tradePassword;
	public String guaType;
	public String guaPower;
	/** the guarantee line and the part of it in use */
	public BigDecimal guaTotal = BigDecimal.ZERO, guaUsed = BigDecimal.ZERO;
	/** free balance, frozen security deposits, profits expected and earned, amounts paid in advance */
	public BigDecimal balance = BigDecimal.ZERO, secuBalance = BigDecimal.ZERO, supposeProfit = BigDecimal.ZERO,
			earnedProfit = BigDecimal.ZERO, payAdvance = BigDecimal.ZERO;
	public String inviteCode;
	public Integer invitedBy;
	public long createdTime = System.currentTimeMillis();
	/** path of the avatar file (served under /cguarantee/oAuth/image), or null */
	public String avatar;
	public final List<Card> cards = new ArrayList<>();
	public final List<Trans> trans = new ArrayList<>();
	public final List<Deposit> deposits = new ArrayList<>();
	public final Set<String> readMsgs = new HashSet<>();

	public static class Card {
		public int rid;
		public String bankId, bank, number, areaId;

		/** the number as the app shows it */
		public String shown() {
			return number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
		}
	}

	public static class Trans {
		public int id;
		public long createdTime;
		public String transType, remark;
		public BigDecimal amount;
	}

	public static class Deposit {
		public String orderId;
		public int cardId;
		public BigDecimal amount;
		public boolean paid;
	}

	/** Records a transaction (amount signed: + in, - out); the balances are changed by the caller. */
	public Trans addTrans(Backend b, String type, BigDecimal amount, String remark) {
		Trans t = new Trans();
		t.id = b.nextId();
		t.createdTime = System.currentTimeMillis();
		t.transType = type;
		t.amount = amount;
		t.remark = remark;
		trans.add(t);
		return t;
	}

	/** Credits a repayment made elsewhere (a borrower paying back through the platform) to the balance, as a transaction. */
	public void repaid(Backend b, BigDecimal amount, String remark) {
		balance = balance.add(amount);
		addTrans(b, "回款", amount, remark);
	}

	/** Fails unless the trade password is set and equals given. */
	public void checkTradePassword(String given) throws Fail {
		if (tradePassword == null)
			throw new Fail("请先设置提现密码");
		if (!tradePassword.equals(given))
			throw new Fail("提现密码错误");
	}

	public Card card(String rid) {
		for (Card c : cards)
			if (String.valueOf(c.rid).equals(rid == null ? "" : rid.trim()))
				return c;
		return null;
	}

	public BigDecimal accountSum() {
		return balance.add(secuBalance).add(supposeProfit).add(payAdvance);
	}

	public static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
