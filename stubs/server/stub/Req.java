// Stand-in for the app's server, which can't be had: one call's parameters (query and url-encoded form merged) and the token check.
package stub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Req {
	final Map<String, String> p;

	Req(Map<String, String> p) {
		this.p = p;
	}

	/** The parameter, "" when absent. */
	public String get(String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** The parameter, Fail "99" with msg when blank. */
	public String need(String k, String msg) {
		String v = get(k).trim();
		if (v.isEmpty()) {
			throw new Fail("99", msg);
		}
		return v;
	}

	public int num(String k, int def) {
		try {
			return Integer.parseInt(get(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double dbl(String k) {
		try {
			return Double.parseDouble(get(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The caller, by token + resid; "01" when the token was not issued or a newer login replaced it. */
	public JsonObject user() {
		JsonObject u = Store.byToken(get("token"));
		if (u == null || (!get("resid").isEmpty() && !get("resid").equals(J.s(u, "user_phone")))) {
			throw new Fail("01", "登录已失效，请重新登录");
		}
		return u;
	}

	/** The caller when the token is valid, else null (public lists). */
	public JsonObject viewer() {
		JsonObject u = Store.byToken(get("token"));
		return u != null && (get("resid").isEmpty() || get("resid").equals(J.s(u, "user_phone"))) ? u : null;
	}

	/** Splits a&b=c (raw bytes as ISO-8859-1 chars; %XX and + decoded; UTF-8) into the map. */
	static void parse(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!k.isEmpty()) {
				into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int k = 0; k < b.length; k++) {
			if (b[k] == '+') {
				out.write(' ');
			} else if (b[k] == '%' && k + 2 < b.length && Character.digit(b[k + 1], 16) >= 0 && Character.digit(b[k + 2], 16) >= 0) {
				out.write(Character.digit(b[k + 1], 16) * 16 + Character.digit(b[k + 2], 16));
				k += 2;
			} else {
				out.write(b[k]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
