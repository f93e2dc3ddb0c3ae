// Part of the backend stand-in (stubs/backend): the state of part 2 (loans, inspections, guarantees, customers, form records, photos).
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Store {
	static final String SURVEYING = "调查中", REVIEWING = "审核中", PASSED = "审核通过", QUIT = "放弃调查", DONE = "已完成", UNDONE = "未完成";

	/** the single-picture columns of the person, spouse and summary records */
	static final List<String> COLS = List.of("HeadPortrait", "IdCard", "IdCardBack", "IdCardHandPhoto", "PersonalPhoto", "GanranteePhoto",
			"GroupPhoto");

	final Backend b;
	/** loan applications made elsewhere (loans.json "loans") */
	final List<JsonObject> loans = new ArrayList<>();
	/** the award for inviting a shopkeeper, as a share of each guarantee the invitee makes (loans.json "awardRate") */
	final BigDecimal awardRate;
	final Map<String, Insp> insps = new LinkedHashMap<>();
	final List<Gua> guas = new ArrayList<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	/** form records by id, their owner ("g"+user id, "i"+inspection id, "c"+customer id) and kind */
	final Map<String, JsonObject> recs = new HashMap<>();
	final Map<String, String> recOwner = new HashMap<>(), recKind = new HashMap<>(), recIds = new HashMap<>();
	/** ids of the records whose form has been saved */
	final Set<String> saved = new HashSet<>();
	final List<Photo> photos = new ArrayList<>();
	/** user id -> the user's type and line when the application under review was submitted (the review changes them) */
	final Map<Integer, String> applications = new HashMap<>();

	static class Insp {
		String id, inspector;
		JsonObject loan;
		int userId;
		String status;
		long grabDt, submitDt, released;
	}

	static class Gua {
		String id;
		int userId;
		Insp insp;
		int share;
		BigDecimal amount, security, profit;
		long time;
	}

	static class Customer {
		String id, realName, idCode, busiCode, busiName, mobile;
		/** the platform's credit review: 审批中 once submitted, then 审批通过 (with rating and amount) or 审批拒绝 */
		String creditStatus, creditRating, creditAmt;
		int owner;
		long created, submitted, reviewed;
	}

	static class Photo {
		String id, parent, bin, col, type, sub, path;
	}

	Store(Backend b) {
		this.b = b;
		JsonObject f = JsonParser.parseString(new String(Backend.readFile(Backend.dataFile("loans.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		awardRate = f.get("awardRate").getAsBigDecimal();
		for (JsonElement e : f.getAsJsonArray("loans")) {
			JsonObject l = e.getAsJsonObject();
			loans.add(l);
			if (l.has("inspectedBy")) {
				Insp i = new Insp();
				i.id = String.valueOf(b.nextId());
				i.loan = l;
				i.inspector = l.get("inspectedBy").getAsString();
				i.status = PASSED;
				i.grabDt = i.submitDt = ms(l.get("publishDt").getAsString());
				insps.put(i.id, i);
			}
		}
	}

	// ------------------------------------------------------------ loans, inspections, guarantees

	JsonObject loan(String loanId) throws Fail {
		for (JsonObject l : loans)
			if (l.get("loanId").getAsString().equals(loanId.trim()))
				return l;
		throw new Fail("借款不存在");
	}

	/** The inspection of the loan that is not given up, or null. */
	Insp active(JsonObject loan) {
		for (Insp i : insps.values())
			if (i.loan == loan && !QUIT.equals(i.status))
				return i;
		return null;
	}

	Insp insp(String id) throws Fail {
		Insp i = insps.get(id.trim());
		if (i == null)
			throw new Fail("调查任务不存在");
		return i;
	}

	/** The user's own inspection. */
	Insp mine(Call c, String id) throws Fail {
		Insp i = insp(id);
		if (i.userId != c.user().id)
			throw new Fail("不是您的调查任务");
		return i;
	}

	/** An inspection whose report the user may read: the user's own, or one whose report is submitted. */
	Insp readable(Call c, String id) throws Fail {
		Insp i = insp(id);
		if (i.userId != c.user().id && !open(i))
			throw new Fail("该项目暂不能查看");
		return i;
	}

	static boolean open(Insp i) {
		return REVIEWING.equals(i.status) || PASSED.equals(i.status);
	}

	int used(Insp i) {
		int s = 0;
		for (Gua g : guas)
			if (g.insp == i)
				s += g.share;
		return s;
	}

	Gua gua(int userId, Insp i) {
		for (Gua g : guas)
			if (g.userId == userId && g.insp == i)
				return g;
		return null;
	}

	static BigDecimal dec(JsonObject o, String key) {
		return new BigDecimal(o.get(key).getAsString());
	}

	static String money(BigDecimal v) {
		return User.money(v);
	}

	/** The fields of a loan as the lists and details show them. */
	static JsonObject base(JsonObject loan) {
		JsonObject o = loan.deepCopy();
		o.remove("inspectedBy");
		long t = ms(loan.get("publishDt").getAsString());
		o.addProperty("encryptName", mask(loan.get("realName").getAsString()));
		o.addProperty("publishDt", time(t));
		o.addProperty("publishDtBefore", before(t));
		return o;
	}

	/** The term of the loan in months. */
	static int months(JsonObject loan) {
		int n = loan.get("loanTerm").getAsInt();
		String unit = loan.get("loanTermUnit").getAsString();
		return unit.equals("年") ? n * 12 : unit.equals("天") ? 1 : n;
	}

	static long addMonths(long t, int n) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.add(Calendar.MONTH, n);
		return c.getTimeInMillis();
	}

	static String mask(String name) {
		return name.isEmpty() ? "" : name.charAt(0) + "**";
	}

	static String maskMobile(String m) {
		return m.length() < 11 ? m : m.substring(0, 3) + "****" + m.substring(7);
	}

	static long ms(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("loans.json: bad time " + text);
		}
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t);
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(t);
	}

	static String before(long t) {
		long m = Math.max(0, System.currentTimeMillis() - t) / 60000;
		return m < 60 ? Math.max(m, 1) + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前";
	}

	/** share% of the loan, divided by div (scale 2). */
	static BigDecimal part(BigDecimal loanAmount, int share, BigDecimal times, BigDecimal div) {
		return loanAmount.multiply(BigDecimal.valueOf(share)).multiply(times).divide(BigDecimal.valueOf(100).multiply(div), 2, RoundingMode.HALF_UP);
	}

	/** Whether the user's application (to become 大掌柜 or for a higher line) is still under review. */
	boolean reviewing(User u) {
		return (u.guaType + "|" + u.guaTotal.toPlainString()).equals(applications.get(u.id));
	}

	void apply(User u) {
		applications.put(u.id, u.guaType + "|" + u.guaTotal.toPlainString());
	}

	/** The award the inviter of the guarantee's guarantor earns from it. */
	BigDecimal award(Gua g) {
		return g.amount.multiply(awardRate).setScale(2, RoundingMode.HALF_UP);
	}

	// ------------------------------------------------------------ form records and photos

	/** The record of the given kind of an owner, made on first use. */
	JsonObject rec(String owner, String kind) {
		String id = recIds.get(owner + "|" + kind);
		if (id == null) {
			id = String.valueOf(b.nextId());
			JsonObject r = new JsonObject();
			r.addProperty("id", id);
			if (kind.equals("InAndEx")) {
				r.add("incomeArray", new JsonArray());
				r.add("expenseArray", new JsonArray());
				item(r, "incomeArray");
				item(r, "expenseArray");
			}
			recs.put(id, r);
			recOwner.put(id, owner);
			recKind.put(id, kind);
			recIds.put(owner + "|" + kind, id);
		}
		return recs.get(id);
	}

	/** Adds an empty income or expense item to an income and expense sheet; returns its id. */
	String item(JsonObject sheet, String array) {
		JsonObject it = new JsonObject();
		String id = String.valueOf(b.nextId());
		it.addProperty("id", id);
		sheet.getAsJsonArray(array).add(it);
		return id;
	}

	String status(String owner, String kind) {
		String id = recIds.get(owner + "|" + kind);
		return id != null && saved.contains(id) ? DONE : UNDONE;
	}

	boolean hasPhotos(String owner) {
		for (Photo p : photos)
			if (owner.equals(recOwner.get(p.parent)) || owner.equals(recOwner.get(itemSheet(p.parent))))
				return true;
		for (String kind : new String[] { "PersonInfo", "MarriageInfo", "Summary" }) {
			String id = recIds.get(owner + "|" + kind);
			if (id != null)
				for (String col : COLS)
					if (!s(recs.get(id), col).isEmpty())
						return true;
		}
		return false;
	}

	/** The id of the sheet an income item belongs to, or null. */
	String itemSheet(String itemId) {
		for (Map.Entry<String, JsonObject> e : recs.entrySet())
			if ("InAndEx".equals(recKind.get(e.getKey())))
				for (JsonElement it : e.getValue().getAsJsonArray("incomeArray"))
					if (it.getAsJsonObject().get("id").getAsString().equals(itemId))
						return e.getKey();
		return null;
	}

	/** Whether the user may change the records of owner: the own application (not under review),
	 * an own inspection being surveyed, an own customer not yet submitted. */
	void checkWrite(User u, String owner) throws Fail {
		String id = owner.substring(1);
		if (owner.startsWith("g")) {
			if (!id.equals(String.valueOf(u.id)))
				throw new Fail("无权修改该资料");
			if (reviewing(u))
				throw new Fail("资料审核中，不能修改");
		} else if (owner.startsWith("i")) {
			Insp i = insps.get(id);
			if (i == null || i.userId != u.id)
				throw new Fail("不是您的调查任务");
			if (!SURVEYING.equals(i.status))
				throw new Fail("该调查" + i.status + "，不能修改");
		} else {
			Customer k = customers.get(id);
			if (k == null || k.owner != u.id)
				throw new Fail("客户不存在");
			if (k.submitted > 0)
				throw new Fail("该客户资料已提交，不能修改");
		}
	}

	List<Photo> photos(String parent, String bin) {
		List<Photo> l = new ArrayList<>();
		for (Photo p : photos)
			if (p.parent.equals(parent) && p.bin.equals(bin))
				l.add(p);
		return l;
	}

	JsonArray paths(String parent, String bin) {
		JsonArray a = new JsonArray();
		for (Photo p : photos(parent, bin))
			a.add(p.path);
		return a;
	}

	Photo addPhoto(String parent, String bin, String col, String type, String sub, Upload u) {
		Photo p = new Photo();
		p.id = String.valueOf(b.nextId());
		p.parent = parent;
		p.bin = bin;
		p.col = col;
		p.type = type;
		p.sub = sub;
		p.path = b.saveFile(u);
		photos.add(p);
		return p;
	}

	/** A JSON object of key/value pairs (values: String, Number, Boolean or JsonElement). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement)
				o.add(k, (JsonElement) v);
			else if (v instanceof Number)
				o.addProperty(k, (Number) v);
			else if (v instanceof Boolean)
				o.addProperty(k, (Boolean) v);
			else
				o.addProperty(k, v == null ? "" : v.toString());
		}
		return o;
	}

	/** The text of r's field, "" if absent. */
	static String s(JsonObject r, String key) {
		JsonElement e = r.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A copy of r's fields named by keys ("" for absent ones). */
	static JsonObject pick(JsonObject r, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			o.addProperty(k, s(r, k));
		return o;
	}
}
