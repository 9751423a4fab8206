// Stand-in for the app's own backend server (not part of the app): one request as the handlers read it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The path segments after the endpoint name, the query and the JSON body of one request. */
final class Call {
	private final String[] args;
	final Map<String, String> query = new HashMap<String, String>();
	final JsonObject body;

	Call(String[] args, String rawQuery, String body) {
		this.args = args;
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), decode(pair.substring(equals + 1)));
			}
		}
		JsonObject parsed = new JsonObject();
		try {
			JsonElement element = new JsonParser().parse(body);
			if (element.isJsonObject()) {
				parsed = element.getAsJsonObject();
			}
		} catch (RuntimeException e) {
			// no body, or not JSON: handlers see an empty object
		}
		this.body = parsed;
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}

	/** Path segment i after the endpoint name, "" when absent. */
	String arg(int i) {
		return i < args.length ? args[i].trim() : "";
	}

	int num(int i) {
		return BackendData.toInt(arg(i));
	}
}
