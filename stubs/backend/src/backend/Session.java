// Part of the backend stand-in (stubs/backend): one JSESSIONID session with its user and captchas.
package backend;

import java.util.HashMap;
import java.util.Map;

public class Session {
	public final String id;
	public User user;
	/** purpose (e.g. "/register/captcha") -> {mobile, code} */
	public final Map<String, String[]> captchas = new HashMap<>();

	public Session(String id) {
		this.id = id;
	}
}
