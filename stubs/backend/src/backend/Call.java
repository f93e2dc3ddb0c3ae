// Part of the backend stand-in (stubs/backend): one request of the resources endpoint, as a handler sees it.
package backend;

import java.math.BigDecimal;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Call {
	public final Backend backend;
	/** the request's uri, trimmed */
	public final String uri;
	/** the request's params (never null) */
	public final JsonObject params;
	/** the session named by the JSESSIONID cookie, or null */
	public final Session session;
	/** the file parts of a multipart upload (may be empty) */
	public final List<Upload> uploads;
	/** the request's top-level id (BaseRequest.id), or null */
	public final String id;
	/** the answer's top-level id (BaseResponse.id) */
	public long respId;
	Session opened;

	Call(Backend backend, String uri, JsonObject params, Session session, String id, List<Upload> uploads) {
		this.backend = backend;
		this.uri = uri;
		this.params = params;
		this.session = session;
		this.id = id;
		this.uploads = uploads;
	}

	/** The logged-in user (its paid deposits settled), else Fail 1030. */
	public User user() throws Fail {
		if (session == null || session.user == null)
			throw new Fail(1030, "您还没有登录或登录已过期");
		backend.settle(session.user);
		return session.user;
	}

	/** The request's session, or a new one whose id the answer carries as its cookie. */
	public Session openSession() {
		if (session != null)
			return session;
		if (opened == null)
			opened = backend.newSession();
		return opened;
	}

	/** A param as text, "" if absent. */
	public String str(String key) {
		JsonElement e = params.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public int num(String key, int dflt) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A param as an amount of money (commas allowed), else Fail with msg. */
	public BigDecimal amount(String key, String msg) throws Fail {
		try {
			return new BigDecimal(str(key).replace(",", "").trim());
		} catch (NumberFormatException e) {
			throw new Fail(msg);
		}
	}
}
