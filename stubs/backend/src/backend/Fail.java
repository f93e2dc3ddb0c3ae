// Part of the backend stand-in (stubs/backend): a refused request (success false, errCode, errMsg).
package backend;

public class Fail extends Exception {
	public int code;

	public Fail(String msg) {
		this(1, msg);
	}

	public Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
