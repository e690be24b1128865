// Stand-in for the app's server, which can't be had: the in-memory state, loaded from the seed data file seed.json (a classpath resource).
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Tables are lists of JSON objects by table name (seed.json's top-level arrays); what one call writes a later
 * call reads. Callers hold the Store lock (Server.api).
 */
public class Store {
	private static Map<String, List<JsonObject>> tables;
	/** token → user_id; user_id → its current token (a newer login replaces the old one). */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static final Map<String, String> current = new HashMap<String, String>();
	/** "type:phone" → the SMS code last sent. */
	static final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by the relative path served under /v14. */
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static int seq;

	static synchronized void reset() {
		JsonObject seed = new JsonParser().parse(resource("seed.json")).getAsJsonObject();
		Map<String, List<JsonObject>> t = new HashMap<String, List<JsonObject>>();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
			t.put(e.getKey(), rows);
		}
		tables = t;
		tokens.clear();
		current.clear();
		codes.clear();
		files.clear();
	}

	static String resource(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
			if (in == null) {
				throw new IllegalStateException("missing resource " + name + " (stubs/server-data)");
			}
			return new String(Server.read(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The live rows of a table (an empty new table when it does not exist yet). */
	public static List<JsonObject> t(String table) {
		List<JsonObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** The first row whose field equals value, or null. */
	public static JsonObject find(String table, String field, String value) {
		for (JsonObject o : t(table)) {
			if (J.s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Like find, but Fail "99" with msg when there is none. */
	public static JsonObject get(String table, String field, String value, String msg) {
		JsonObject o = find(table, field, value);
		if (o == null) {
			throw new Fail("99", msg);
		}
		return o;
	}

	/** Rows whose field equals value. */
	public static List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : t(table)) {
			if (J.s(o, field).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Adds row with idField set to one more than the largest id so far; returns the id. */
	public static String insert(String table, String idField, JsonObject row) {
		int max = 0;
		for (JsonObject o : t(table)) {
			max = Math.max(max, J.i(o, idField));
		}
		String id = String.valueOf(max + 1);
		row.addProperty(idField, id);
		t(table).add(row);
		return id;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Issues a new token for the user; the previous one stops working. */
	static String login(JsonObject user) {
		String id = J.s(user, "user_id");
		String old = current.remove(id);
		if (old != null) {
			tokens.remove(old);
		}
		String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(++seq);
		tokens.put(token, id);
		current.put(id, token);
		return token;
	}

	static JsonObject byToken(String token) {
		String id = tokens.get(token);
		return id == null ? null : find("users", "user_id", id);
	}

	/** Stores bytes under a new relative path (starting with "/") and returns it. */
	static String save(byte[] bytes, String ext) {
		String path = "/upload/" + today().replace("-", "") + "/" + Integer.toHexString(++seq) + Long.toHexString(System.nanoTime() & 0xffffff) + ext;
		files.put(path, bytes);
		return path;
	}

	/** A stored file, or for a seeded image path (/images/…) a tiny generated PNG; else null. */
	static synchronized byte[] file(String path) {
		byte[] b = files.get(path);
		if (b == null && path.startsWith("/images/")) {
			b = png(path.hashCode());
		}
		return b;
	}

	/** An 8×8 PNG of one colour (RGB from the seed). */
	static byte[] png(int rgb) {
		int w = 8, h = 8;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int o = y * (1 + w * 3) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16);
				raw[o + 1] = (byte) (rgb >> 8);
				raw[o + 2] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[1024];
		int n = d.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 }, 13);
		chunk(out, "IDAT", buf, n);
		chunk(out, "IEND", new byte[0], 0);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(len >>> 24);
		out.write(len >>> 16);
		out.write(len >>> 8);
		out.write(len);
		out.write(t, 0, 4);
		out.write(data, 0, len);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data, 0, len);
		long c = crc.getValue();
		out.write((int) (c >>> 24));
		out.write((int) (c >>> 16));
		out.write((int) (c >>> 8));
		out.write((int) c);
	}
}
