// Stand-in for the app's server, which can't be had: a refused call, answered with its rescode and msg.
package stub;

public class Fail extends RuntimeException {
	final String code;

	public Fail(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
