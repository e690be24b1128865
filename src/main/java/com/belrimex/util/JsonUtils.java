/*
 * Thin wrappers over Gson: they parse text into a JsonElement, then read it as an object, string
 * or int. An element of the wrong kind makes Gson throw.
 */
package com.belrimex.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtils {

	public static JsonElement getJsonElement(String json) {
		return new JsonParser().parse(json);
	}

	public static JsonObject getJsonObject(JsonElement element) {
		return element.getAsJsonObject();
	}

	public static String getJsonString(JsonElement element) {
		return element.getAsString();
	}

	public static int getJsonInt(JsonElement element) {
		return element.getAsInt();
	}
}
