// Part of the backend stand-in (stubs/backend): the HTTP server, its protocol, and the state it keeps while it runs.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {
	public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/** what other systems create: messages, banners, the latest version, banks ... (data.json) */
	public final JsonObject data;
	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, Session> sessions = new HashMap<>();
	final Set<String> codes = new HashSet<>(), tokens = new HashSet<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, Handler> handlers = new HashMap<>();
	/** web pages answered by code (path -> page), before the fixed pages of data.json */
	final Map<String, Page> webPages = new HashMap<>();
	final Map<String, String> lastCaptcha = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	final AtomicInteger ids = new AtomicInteger(1000);
	Gateway gateway = orderId -> false;
	final Store store;
	final HttpServer server;
	final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	Backend(int port) throws IOException {
		data = JsonParser.parseString(new String(readFile(dataFile("data.json")), StandardCharsets.UTF_8))
				.getAsJsonObject();
		Accounts.register(this);
		Money.register(this);
		store = new Store(this);
		Tasks.register(this, store);
		Forms.register(this, store);
		Guarantees.register(this, store);
		Customers.register(this, store);
		Photos.register(this, store);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cguarantee/oAuth/authorize", ex -> serve(ex, this::authorize));
		server.createContext("/cguarantee/oAuth/accessToken", ex -> serve(ex, this::accessToken));
		server.createContext("/cguarantee/oAuth/resources", ex -> serve(ex, this::resources));
		server.createContext("/cguarantee/oAuth/image", ex -> serve(ex, this::image));
		server.createContext("/p2p/oAuth2/", ex -> serve(ex, this::agreement));
		server.createContext("/cguarantee/pay", ex -> serve(ex, this::payPage));
		server.createContext("/", ex -> serve(ex, this::page));
		server.setExecutor(executor);
		server.start();
	}

	/** A data file of the stand-in: next to the file named by -Dbackend.data, else in stubs/backend/. */
	public static File dataFile(String name) {
		String main = System.getProperty("backend.data");
		File dir = main != null ? new File(main).getAbsoluteFile().getParentFile() : new File("stubs/backend");
		return new File(dir, name);
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	/** Answers uri (trimmed) of the resources endpoint. */
	public void on(String uri, Handler h) {
		handlers.put(uri, h);
	}

	/** Installs the payment gateway that says whether a deposit order is paid (tests only). */
	public synchronized void setGateway(Gateway g) {
		gateway = g;
	}

	/** Enters the platform's credit review of a submitted customer, made elsewhere: approved with a rating and an amount, or refused. */
	public synchronized void reviewCredit(String customerId, boolean approved, String rating, BigDecimal amount) {
		Store.Customer k = store.customers.get(customerId);
		if (k == null || k.submitted == 0)
			throw new IllegalArgumentException("no submitted customer " + customerId);
		k.creditStatus = approved ? "审批通过" : "审批拒绝";
		k.creditRating = approved ? rating : null;
		k.creditAmt = approved ? Store.money(amount) : null;
		k.reviewed = System.currentTimeMillis();
	}

	public int nextId() {
		return ids.incrementAndGet();
	}

	public synchronized User userByMobile(String mobile) {
		for (User u : users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	/** Creates a user (as /register does once its captcha is checked), with the starting values of data.json "newUser". */
	public synchronized User register(String mobile, String password) {
		JsonObject n = data.getAsJsonObject("newUser");
		User u = new User();
		u.id = nextId();
		u.mobile = mobile;
		u.password = password.trim();
		u.guaType = n.get("guaType").getAsString();
		u.guaPower = n.get("guaPower").getAsString();
		u.guaTotal = new BigDecimal(n.get("guaTotal").getAsString());
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++)
				sb.append(letters.charAt(random.nextInt(letters.length())));
			u.inviteCode = sb.toString();
		} while (inviteCodeUsed(u.inviteCode));
		users.put(u.id, u);
		return u;
	}

	boolean inviteCodeUsed(String code) {
		for (User u : users.values())
			if (u.inviteCode.equals(code))
				return true;
		return false;
	}

	/** The code of the latest captcha sent to mobile (also printed on the console). */
	public synchronized String captchaFor(String mobile) {
		return lastCaptcha.get(mobile);
	}

	/** Keeps an uploaded file; its path is served under /cguarantee/oAuth/image. */
	public synchronized String saveFile(Upload u) {
		String name = u.filename == null ? "" : u.filename;
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/files/" + nextId() + ext;
		files.put(path, u.bytes);
		return path;
	}

	Session newSession() {
		Session s = new Session(token());
		sessions.put(s.id, s);
		return s;
	}

	String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x));
		return sb.toString();
	}

	/** Sends a new random captcha for mobile, kept in session s under purpose. */
	void sendCaptcha(Session s, String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		s.captchas.put(purpose, new String[] { mobile, code });
		lastCaptcha.put(mobile, code);
		System.out.println("[backend] 验证码 " + purpose + " " + mobile + ": " + code);
	}

	/** Checks (and uses up) the captcha kept under purpose; returns its mobile. */
	String checkCaptcha(Session s, String purpose, String code) throws Fail {
		String[] kept = s == null ? null : s.captchas.get(purpose);
		if (kept == null)
			throw new Fail("请先获取验证码");
		if (!kept[1].equals(code.trim()))
			throw new Fail("验证码错误");
		s.captchas.remove(purpose);
		return kept[0];
	}

	/** Credits the user's deposits that the gateway now reports paid. */
	synchronized void settle(User u) {
		for (User.Deposit d : u.deposits)
			if (!d.paid && gateway.isPaid(d.orderId)) {
				d.paid = true;
				u.balance = u.balance.add(d.amount);
				User.Card card = u.card(String.valueOf(d.cardId));
				u.addTrans(this, "充值", d.amount, "订单" + d.orderId + (card == null ? "" : "，" + card.bank + "尾号" + card.number.substring(card.number.length() - 4)));
			}
	}

	// ---------------------------------------------------------------- HTTP

	interface Page {
		Object answer(HttpExchange ex, Map<String, String> query, byte[] body) throws IOException;
	}

	/** A page answer other than JSON. */
	static class Raw {
		int status = 200;
		String type;
		byte[] bytes;

		Raw(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}
	}

	void serve(HttpExchange ex, Page page) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			Object r = page.answer(ex, query(ex.getRequestURI().getRawQuery()), body);
			Raw raw = r instanceof Raw ? (Raw) r
					: new Raw(200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
			if (raw.bytes.length > 0)
				try (OutputStream os = ex.getResponseBody()) {
					os.write(raw.bytes);
				}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	Object authorize(HttpExchange ex, Map<String, String> q, byte[] body) {
		JsonObject client = data.getAsJsonObject("client");
		if (!"code".equals(q.get("response_type")) || !client.get("id").getAsString().equals(q.get("client_id")))
			return oauthError("invalid_client");
		String code = token();
		synchronized (this) {
			codes.add(code);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return o;
	}

	Object accessToken(HttpExchange ex, Map<String, String> q, byte[] body) {
		Map<String, String> f = query(new String(body, StandardCharsets.UTF_8));
		JsonObject client = data.getAsJsonObject("client");
		if (!client.get("id").getAsString().equals(f.get("client_id")) || !client.get("secret").getAsString().equals(f.get("client_secret")))
			return oauthError("invalid_client");
		synchronized (this) {
			if (!"authorization_code".equals(f.get("grant_type")) || !codes.remove(f.get("code")))
				return oauthError("invalid_grant");
			JsonObject o = new JsonObject();
			String t = token();
			tokens.add(t);
			o.addProperty("access_token", t);
			o.addProperty("decryptRandom", token());
			o.addProperty("encryptRandom", token());
			return o;
		}
	}

	Raw oauthError(String error) {
		return new Raw(400, "application/json; charset=utf-8", ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	Object resources(HttpExchange ex, Map<String, String> q, byte[] body) {
		JsonObject env = new JsonObject();
		Session s = null;
		Call c = null;
		try {
			synchronized (this) {
				if (!tokens.contains(q.get("access_token")))
					throw new Fail(1000, "令牌无效");
				s = sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
			}
			JsonObject req;
			try {
				req = JsonParser.parseString(q.get("json")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail("请求格式错误");
			}
			JsonElement uri = req.get("uri"), params = req.get("params"), id = req.get("id");
			c = new Call(this, uri == null || uri.isJsonNull() ? "" : uri.getAsString().trim(),
					params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(), s,
					id == null || id.isJsonNull() ? null : id.getAsString(),
					multipart(body, ex.getRequestHeaders().getFirst("Content-Type")));
			Object r;
			synchronized (this) {
				if (c.uri.startsWith("/user/"))
					c.user();
				Handler h = handlers.get(c.uri);
				if (h == null)
					throw new Fail("未知的请求：" + c.uri);
				r = h.handle(c);
			}
			env.addProperty("success", true);
			env.addProperty("errCode", 0);
			env.addProperty("data", r == null ? null : r instanceof String ? (String) r : gson.toJson(r));
			env.addProperty("id", c.respId);
			System.out.println("[backend] " + c.uri + " ok");
		} catch (Fail f) {
			env.addProperty("success", false);
			env.addProperty("errCode", f.code);
			env.addProperty("errMsg", f.getMessage());
			System.out.println("[backend] " + (c == null ? "" : c.uri) + " failed " + f.code + " " + f.getMessage());
		}
		Session cs = c != null && c.opened != null ? c.opened : s;
		if (cs != null)
			env.addProperty("cookie", cs.id);
		return env;
	}

	static String cookie(String header) {
		if (header != null)
			for (String part : header.split(";")) {
				part = part.trim();
				if (part.startsWith("JSESSIONID="))
					return part.substring("JSESSIONID=".length());
			}
		return null;
	}

	/** The file parts of a multipart/form-data body. */
	static List<Upload> multipart(byte[] body, String contentType) {
		List<Upload> list = new ArrayList<>();
		if (contentType == null || !contentType.startsWith("multipart/") || !contentType.contains("boundary="))
			return list;
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String filename = headerValue(head, "filename");
			if (filename != null) {
				Upload u = new Upload();
				u.name = headerValue(head, "name");
				u.filename = filename;
				int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
				u.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
				list.add(u);
			}
			pos = next;
		}
		return list;
	}

	static String headerValue(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	Object image(HttpExchange ex, Map<String, String> q, byte[] body) {
		String path = ex.getRequestURI().getPath().substring("/cguarantee/oAuth/image".length());
		byte[] b;
		synchronized (this) {
			b = files.get(path);
		}
		File f = dataFile("images" + path);
		if (b == null && !path.contains("..") && f.isFile())
			b = readFile(f);
		if (b == null)
			return new Raw(404, "text/plain", new byte[0]);
		return new Raw(200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
	}

	static byte[] readFile(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The web pages of data.json "pages" (H5 pages the banners link to). */
	Object page(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
		Page p = webPages.get(ex.getRequestURI().getPath());
		if (p != null)
			return p.answer(ex, q, body);
		JsonElement html = data.getAsJsonObject("pages").get(ex.getRequestURI().getPath());
		if (html == null)
			return new Raw(404, "text/plain", new byte[0]);
		return new Raw(200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"></head><body>" + html.getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** GET /p2p/oAuth2/showAgreement answers {url}; that url serves the agreement text of data.json. */
	Object agreement(HttpExchange ex, Map<String, String> q, byte[] body) {
		JsonObject a = data.getAsJsonObject("agreement");
		String id = q.getOrDefault("agreementId", "0");
		if (ex.getRequestURI().getPath().equals("/p2p/oAuth2/showAgreement")) {
			JsonObject env = new JsonObject(), d = new JsonObject();
			d.addProperty("url", url() + "/p2p/oAuth2/agreement?agreementId=" + id);
			env.addProperty("success", true);
			env.addProperty("errCode", 0);
			env.addProperty("data", gson.toJson(d));
			return env;
		}
		if (!ex.getRequestURI().getPath().equals("/p2p/oAuth2/agreement"))
			return new Raw(404, "text/plain", new byte[0]);
		String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h3>"
				+ a.get("title").getAsString() + "（编号 " + id.replaceAll("[^0-9A-Za-z]", "") + "）</h3>" + a.get("html").getAsString()
				+ "</body></html>";
		return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The page the recharge WebView opens: the order's state as the gateway reports it. */
	Object payPage(HttpExchange ex, Map<String, String> q, byte[] body) {
		String orderId = q.getOrDefault("orderId", "");
		boolean known = false, paid = false;
		synchronized (this) {
			for (User u : users.values())
				for (User.Deposit d : u.deposits)
					if (d.orderId.equals(orderId)) {
						settle(u);
						known = true;
						paid = d.paid;
					}
		}
		String text = !known ? "订单不存在" : paid ? "订单 " + orderId + " 已支付" : "订单 " + orderId + " 等待支付网关确认";
		return new Raw(known ? 200 : 404, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
