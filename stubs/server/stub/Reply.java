// Stand-in for the app's server, which can't be had: the reply envelope {rescode,msg,data,totlecount} (DataResult on the client).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Reply {
	final String rescode;
	final String msg;
	final JsonElement data;
	final String totlecount;

	Reply(String rescode, String msg, JsonElement data, String totlecount) {
		this.rescode = rescode;
		this.msg = msg;
		this.data = data;
		this.totlecount = totlecount;
	}

	public static Reply ok(JsonElement data) {
		return ok(data, "操作成功");
	}

	public static Reply ok(JsonElement data, String msg) {
		return new Reply("00", msg, data, data != null && data.isJsonArray() ? String.valueOf(data.getAsJsonArray().size()) : "0");
	}

	/** The whole list, totlecount its size. */
	public static Reply list(List<JsonObject> rows) {
		return ok(J.array(rows));
	}

	/** One page (pageindex 1-based, pagesize) of rows; totlecount counts all rows. */
	public static Reply page(List<JsonObject> rows, Req r) {
		int size = r.num("pagesize", 10);
		int from = Math.max(0, (r.num("pageindex", 1) - 1) * size);
		JsonArray a = J.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
		return new Reply("00", "操作成功", a, String.valueOf(rows.size()));
	}
}
