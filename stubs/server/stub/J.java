// Stand-in for the app's server, which can't be had: small helpers over Gson trees (every bean field a string, never null).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

public class J {

	/** The field as a string, "" when absent or null (or o is null). */
	public static String s(JsonObject o, String f) {
		JsonElement e = o == null ? null : o.get(f);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int i(JsonObject o, String f) {
		String v = s(o, f);
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}

	/** A bean: each named field copied from src as a string ("" when src lacks it). */
	public static JsonObject pick(JsonObject src, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.addProperty(f, s(src, f));
		}
		return o;
	}

	/** An object from key, value pairs. */
	public static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			o.addProperty(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
		}
		return o;
	}

	public static JsonArray array(Collection<? extends JsonElement> rows) {
		JsonArray a = new JsonArray();
		for (JsonElement e : rows) {
			a.add(e);
		}
		return a;
	}
}
