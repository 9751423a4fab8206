// Stand-in for the app's own backend server and the outside web services it calls (not part of the app).
package backend;

import static backend.BackendData.dbl;
import static backend.BackendData.obj;
import static backend.BackendData.str;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's server. The app keeps its hard-coded hosts; the JVM's
 * http.proxyHost/http.proxyPort send every plain-HTTP request here, and the request is routed on
 * its path alone: /V2/{Endpoint}/..., /user_devices, the IP-to-city lookup (/json), Google's
 * geocode and directions (/maps/api/.../json) and image paths (a small solid-colour PNG). Every
 * answer is worked out from backend/data.json and what the app posted since start(). Any other
 * path answers 404.
 */
public final class BackendServer {
	private static final List<String> COLOURS = Arrays.asList("black", "white", "red", "green", "blue", "navy", "yellow",
			"pink", "grey", "beige", "maroon");
	private static final Color[] RGB = {new Color(0x212121), new Color(0xF5F5F5), new Color(0xD32F2F), new Color(0x388E3C),
			new Color(0x1976D2), new Color(0x1A237E), new Color(0xFBC02D), new Color(0xF06292), new Color(0x9E9E9E),
			new Color(0xD7C4A3), new Color(0x800000)};

	private final HttpServer server;
	private final BackendData data = new BackendData();
	private final UserApi users = new UserApi(data);
	private final ShopApi shop = new ShopApi(data);
	private final SocialApi social = new SocialApi(data);
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final String oldHost = System.getProperty("http.proxyHost"), oldPort = System.getProperty("http.proxyPort");

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
	}

	/**
	 * Loads the data, binds a free loopback port and sets http.proxyHost/http.proxyPort to it, so
	 * the app's plain-HTTP requests reach this server.
	 */
	public static BackendServer start() throws IOException {
		BackendServer backend = new BackendServer();
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
		return backend;
	}

	/** Stops the server and puts back the proxy settings it replaced. */
	public void stop() {
		server.stop(0);
		restore("http.proxyHost", oldHost);
		restore("http.proxyPort", oldPort);
	}

	/** The data's "App" settings (versions, city, served cities), which tests may change. */
	public JsonObject app() {
		return data.app;
	}

	/** The OTP last generated for the phone number (e.g. "+919820000001"), or null. */
	public String otp(String phone) {
		synchronized (data) {
			for (JsonObject otp : data.otps) {
				if (str(otp, "PhoneNumber").equals(phone)) {
					return str(otp, "OTP");
				}
			}
			return null;
		}
	}

	/** Sets the page size of the paged lists (the data file's PageSize until then), so tests can page short lists. */
	public void setPageSize(int size) {
		synchronized (data) {
			data.pageSize = size;
		}
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** The data row of a store (e.g. to clear its PhoneNumber), which tests may change. */
	public JsonObject store(int id) {
		return data.store(id);
	}

	/** What the app logged since start (store address taps, try at home, beacons...), one row each. */
	public List<JsonObject> logs() {
		synchronized (data) {
			return new ArrayList<JsonObject>(data.logs);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			String type = "application/json; charset=utf-8";
			int status = 200;
			if (path.matches("(?i).*\\.png|.*/picture")) {
				body = png(path);
				type = "image/png";
			} else {
				JsonElement reply;
				try (InputStream in = exchange.getRequestBody()) {
					String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					synchronized (data) {
						reply = route(path, exchange.getRequestURI().getRawQuery(), text);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = BackendData.fail(500, "Server error: " + e);
				}
				if (reply == null) {
					status = 404;
					type = "text/plain; charset=utf-8";
				}
				body = (reply == null ? "Not found: " + path : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	/** The answer for a path, or null (404) for a path this server does not know. */
	private JsonElement route(String path, String query, String body) {
		String[] parts = path.replaceFirst("^/+", "").split("/", -1);
		String[] args = parts.length > 1 && parts[0].equalsIgnoreCase("V2") ? Arrays.copyOfRange(parts, 2, parts.length) : new String[0];
		Call call = new Call(args, query, body);
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.equals("/json")) {
			return ipLookup();
		} else if (lower.endsWith("/maps/api/geocode/json")) {
			return geocode(call.query.get("address"));
		} else if (lower.endsWith("/maps/api/directions/json")) {
			return directions(call.query.get("origin"), call.query.get("destination"));
		} else if (lower.equals("/user_devices")) {
			return users.userDevices(call);
		} else if (parts.length < 2 || !parts[0].equalsIgnoreCase("V2")) {
			return null;
		}
		switch (parts[1].toLowerCase(Locale.ROOT)) {
			case "versioncheck": return users.versionCheck();
			case "getutcdatetime": return users.utcDateTime();
			case "generateotp": return users.generateOtp(call);
			case "verifyotp": return users.verifyOtp(call);
			case "getuserdetail": return users.userDetail(call);
			case "updateuser": return users.updateUser(call);
			case "getisappinregion": return users.isAppInRegion(call);
			case "getnotifyme": return users.notifyMe(call);
			case "stylelist": return users.styleList(call);
			case "locationlist": return users.locationList();
			case "getcategorysubcategorydetails": return users.categories(call);
			case "userdevicetoken": return users.deviceToken(call);
			case "usereventtracking": return users.log("UserEventTracking", call);
			case "getstoreaddressdetails": return users.log("StoreAddress", call);
			case "tryathomelog": return shop.tryAtHome(users, call);
			case "getlooklists": return shop.lookLists(call);
			case "getstorelisting": return shop.storeListing(call);
			case "getlookproducts": return shop.lookProducts(call);
			case "getproductdetails_grouping": return shop.productDetails(call);
			case "getsubcategorywiseproductdetail_grouping": return shop.productsBySubcategory(call);
			case "getproductlistbystoreid_grouping": return shop.productsByStore(call);
			case "getproductlistbystoreid_recent": return shop.recentProducts(call);
			case "getsimilarproductmostviewed": return shop.similarProducts(call);
			case "getbranddetails": return shop.brandDetails(call);
			case "getopinion": return shop.opinion(call);
			case "getstoredetailsbystoreid": return shop.storeDetails(call);
			case "getstorelist": return shop.storeList(call);
			case "getstorestylesbystoreid": return shop.storeStyles(call);
			case "getlooks": return shop.storeLooks(call);
			case "getstoreoffer": return shop.storeOffers(call);
			case "getinitialsearchlist": return shop.searchFilters(call, false);
			case "getinitialsearchlistbystoreid": return shop.searchFilters(call, true);
			case "getsearchresult_grouping": return shop.searchResult(call, false);
			case "getsearchresultbystoreid_grouping": return shop.searchResult(call, true);
			case "getstylevilleproducts": return shop.articleProducts(call);
			case "addproductmylist": return shop.addToList(call);
			case "getmylist": return shop.myList(call);
			case "removeproductmylist": return shop.removeFromList(call);
			case "getwishlistdetails": return shop.wishlistDetails(call);
			case "getbeaconnotification": return shop.beaconNotification(call);
			case "getproductlistbybeaconid": return shop.beaconProducts(call);
			case "getcommentslisting": return social.commentsListing(call);
			case "getcommentslistings": return social.commentsListings(call);
			case "getquestions": return social.questions(call);
			case "commentrating": return social.commentRating(call);
			case "getstylevillecomments": return social.stylevilleComments(call);
			case "poststylevillecomment": return social.postStylevilleComment(call);
			case "poststylevillelike": return social.like(call);
			case "followunfollow": return social.followUnfollow(call);
			case "getmessagestorelist": return social.messageStoreList(call);
			case "getmessagelistforstore": return social.messageList(call);
			case "postmessage": return social.postMessage(call);
			case "getexplorestylevillelist": return social.articles(call);
			case "getstylevillesearchresult": return social.articles(call);
			case "getstylevillearticledetails": return social.articleDetails(call);
			case "getstylistdetails": return social.stylistDetails(call);
			default: return null;
		}
	}

	// ---- outside services, answered from the same data

	/** The centre of the stores: [lat, lng]. */
	private double[] centre(List<JsonObject> stores) {
		double lat = 0, lng = 0;
		for (JsonObject store : stores) {
			lat += dbl(store, "Lattitude") / stores.size();
			lng += dbl(store, "Longitude") / stores.size();
		}
		return new double[] {lat, lng};
	}

	/** ip-api.com/json: the city of the data (the app reads only the city). */
	private JsonElement ipLookup() {
		return obj("city", str(data.app, "City"));
	}

	/** Google geocode of the user's preferred location: the zone or the city it names, at the centre of its stores. */
	private JsonElement geocode(String address) {
		String text = address == null ? "" : address.toLowerCase(Locale.ROOT);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject zone : data.zones) {
			if (found.isEmpty() && text.contains(str(zone, "Name").toLowerCase(Locale.ROOT))) {
				found.addAll(BackendData.where(data.stores, "AreaID", BackendData.num(zone, "AreaID")));
			}
		}
		if (found.isEmpty() && text.contains(str(data.app, "City").toLowerCase(Locale.ROOT))) {
			found.addAll(data.stores);
		}
		JsonArray results = new JsonArray();
		if (!found.isEmpty()) {
			double[] centre = centre(found);
			results.add(obj("geometry", obj("location", obj("lat", centre[0], "lng", centre[1]))));
		}
		return obj("results", results);
	}

	/** Google directions: one route of one leg, whose duration (all the app reads) is the straight line's at 20 km/h. */
	private JsonElement directions(String origin, String destination) {
		String[] from = origin == null ? new String[0] : origin.split(","), to = destination == null ? new String[0] : destination.split(",");
		JsonArray routes = new JsonArray();
		if (from.length == 2 && to.length == 2) {
			double km = BackendData.km(BackendData.toDouble(from[0]), BackendData.toDouble(from[1]), BackendData.toDouble(to[0]), BackendData.toDouble(to[1]));
			int seconds = (int) Math.round(km / 20 * 3600), minutes = Math.max(1, Math.round(seconds / 60f));
			String duration = minutes < 60 ? minutes + (minutes == 1 ? " min" : " mins") : minutes / 60 + (minutes < 120 ? " hour " : " hours ") + minutes % 60 + " mins";
			JsonArray legs = new JsonArray();
			legs.add(obj("duration", obj("text", duration, "value", seconds)));
			routes.add(obj("legs", legs));
		}
		return obj("routes", routes);
	}

	/** A 16x16 PNG of one colour: the colour the file name names (e.g. "-blue.png"), else one worked out from the path. */
	private static byte[] png(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT).replaceAll("\\.[a-z]+$", "");
		String key = path.replace("/orig/", "/land/");
		Color colour = Color.getHSBColor((key.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.8f);
		for (String part : name.split("-")) {
			colour = COLOURS.contains(part) ? RGB[COLOURS.indexOf(part)] : colour;
		}
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
