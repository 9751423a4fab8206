// Stand-in for the app's own backend server (not part of the app): its data, what the app posts, and the answers built from both.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Loads backend/data.json and keeps the rows the app posts (users, wish list, comments, likes,
 * follows, messages, logs) beside it. Rows are Gson trees; the views give each screen the keys it
 * reads. Request keys are matched case- and underscore-insensitively.
 */
final class BackendData {
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/** Reservation statuses: 0 awaiting, 1 rejected, 2 confirmed, 3 expired (worked out, never stored). */
	static final int AWAITING = 0, REJECTED = 1, CONFIRMED = 2, EXPIRED = 3;
	/** Table types of comments and follows: the app's CallType values; 0 is an article. */
	static final int ARTICLE = 0, STORE = 1, PRODUCT = 2, STYLIST = 3, BRAND = 4;

	final JsonObject app, newUser;
	final ZoneId zone;
	int pageSize;
	final List<JsonObject> zones, styles, categories, brands, stores, beacons, products, looks, offers, stylists, articles, questions;
	final List<String> sizes = new ArrayList<String>();
	final List<JsonObject> users, wishList, comments, likes, follows, messages;
	final List<JsonObject> logs = new ArrayList<JsonObject>(), otps = new ArrayList<JsonObject>();
	private int lastId = 1000;

	BackendData() {
		JsonObject root;
		try (Reader reader = new InputStreamReader(BackendData.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
			root = new JsonParser().parse(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("backend/data.json", e);
		}
		app = root.getAsJsonObject("App");
		newUser = root.getAsJsonObject("NewUser");
		zone = ZoneId.of(str(app, "TimeZone"));
		pageSize = num(app, "PageSize");
		zones = list(root, "Zones");
		styles = list(root, "Styles");
		categories = list(root, "Categories");
		brands = list(root, "Brands");
		stores = list(root, "Stores");
		beacons = list(root, "Beacons");
		products = list(root, "Products");
		looks = list(root, "Looks");
		offers = list(root, "Offers");
		stylists = list(root, "Stylists");
		articles = list(root, "Articles");
		questions = list(root, "Questions");
		users = list(root, "Users");
		wishList = list(root, "WishList");
		comments = list(root, "Comments");
		likes = list(root, "Likes");
		follows = list(root, "Follows");
		messages = list(root, "Messages");
		for (JsonElement size : root.getAsJsonArray("Sizes")) {
			sizes.add(size.getAsString());
		}
		for (JsonObject comment : comments) {
			comment.addProperty("CommentID", newId());
			comment.addProperty("CommentDate", utcStamp(num(comment, "DaysAgo")));
		}
		for (JsonObject message : messages) {
			message.addProperty("MsgID", newId());
			message.addProperty("IsRead", num(message, "FromUserID") != 0);
			message.addProperty("CreatedDate", utcStamp(num(message, "DaysAgo")));
		}
		for (JsonObject row : wishList) {
			row.addProperty("WishListID", String.valueOf(newId()));
			row.addProperty("AddedToWishList", STAMP.format(now().plusDays(num(row, "InDays") - num(row, "DaysAgo"))));
		}
	}

	int newId() {
		return ++lastId;
	}

	/** Local time of the app's city: trial days, offer ends and beacon days. */
	ZonedDateTime now() {
		return ZonedDateTime.now(zone);
	}

	/** Comment and message times are UTC (the app adds +5:30 when it shows them). */
	String utcStamp(long daysAgo) {
		return STAMP.format(ZonedDateTime.now(ZoneOffset.UTC).minusDays(daysAgo));
	}

	String image(String path) {
		return str(app, "ImageHost") + path;
	}

	String banner(int storeId) {
		return image("stores/" + storeId + "-banner.png");
	}

	// ---- lookups

	/** The rows whose key holds the id. */
	static List<JsonObject> where(List<JsonObject> rows, String key, int id) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			if (num(row, key) == id) {
				found.add(row);
			}
		}
		return found;
	}

	static JsonObject find(List<JsonObject> rows, String key, int id) {
		List<JsonObject> found = where(rows, key, id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The product of a product id or of one of its colour/size variant ids. */
	JsonObject product(int id) {
		for (JsonObject product : products) {
			if (num(product, "ProductID") == id || variant(product, id) != null) {
				return product;
			}
		}
		return null;
	}

	static JsonObject variant(JsonObject product, int id) {
		return find(list(product, "Variants"), "ProductID", id);
	}

	JsonObject store(int id) {
		return find(stores, "StoreID", id);
	}

	JsonObject user(String id) {
		return toInt(id) == 0 ? null : find(users, "UserID", toInt(id));
	}

	JsonObject userByMobile(String mobile) {
		String wanted = mobile(mobile);
		for (JsonObject user : users) {
			if (wanted != null && wanted.equals(mobile(str(user, "MobileNumber")))) {
				return user;
			}
		}
		return null;
	}

	String zoneName(int areaId) {
		return str(find(zones, "AreaID", areaId), "Name");
	}

	String styleNames(String styleIds) {
		List<String> names = new ArrayList<String>();
		for (String id : styleIds == null ? new String[0] : styleIds.split(",")) {
			JsonObject style = find(styles, "StyleID", toInt(id));
			if (style != null) {
				names.add(str(style, "Name"));
			}
		}
		return String.join(", ", names);
	}

	// ---- follows, ratings, reservations

	boolean follows(String userId, int type, int id) {
		return follow(userId, type, id) != null;
	}

	JsonObject follow(String userId, int type, int id) {
		for (JsonObject row : follows) {
			if (num(row, "UserId") == toInt(userId) && num(row, "TableTypeId") == type && num(row, "TableId") == id) {
				return row;
			}
		}
		return null;
	}

	int followers(int type, int id) {
		int count = 0;
		for (JsonObject row : follows) {
			if (num(row, "TableTypeId") == type && num(row, "TableId") == id) {
				count++;
			}
		}
		return count;
	}

	/** Comments on one store, product, brand or article, newest first. */
	List<JsonObject> commentsOn(int type, int id) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject comment : comments) {
			if (num(comment, "CommentType") == type && num(comment, "TableId") == id) {
				found.add(comment);
			}
		}
		found.sort(Comparator.comparing((JsonObject c) -> str(c, "CommentDate")).thenComparing(c -> num(c, "CommentID")).reversed());
		return found;
	}

	/** Mean of the ratings given in the comments on it, one decimal; 0 when none rated it. */
	double rating(int type, int id) {
		double sum = 0;
		int count = 0;
		for (JsonObject comment : commentsOn(type, id)) {
			if (dbl(comment, "AverageRating") > 0) {
				sum += dbl(comment, "AverageRating");
				count++;
			}
		}
		return count == 0 ? 0 : Math.round(sum * 10 / count) / 10.0;
	}

	int likeCount(int articleId) {
		return where(likes, "ArticleID", articleId).size();
	}

	boolean likes(String userId, int articleId) {
		return find(where(likes, "ArticleID", articleId), "UserID", toInt(userId)) != null;
	}

	LocalDateTime trialDay(JsonObject row) {
		return LocalDateTime.parse(str(row, "AddedToWishList"), STAMP);
	}

	/** The stored status, or expired once the day of an awaiting or confirmed trial has passed. */
	int status(JsonObject row) {
		int status = num(row, "Status");
		boolean over = now().toLocalDateTime().isAfter(trialDay(row).toLocalDate().plusDays(1).atStartOfDay());
		return (status == AWAITING || status == CONFIRMED) && over ? EXPIRED : status;
	}

	List<JsonObject> wishRows(String userId) {
		List<JsonObject> rows = where(wishList, "UserID", toInt(userId));
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "AddedToWishList")).reversed());
		return rows;
	}

	int activeReservations(String userId) {
		int count = 0;
		for (JsonObject row : wishRows(userId)) {
			if (bool(row, "IsReserved") && (status(row) == AWAITING || status(row) == CONFIRMED)) {
				count++;
			}
		}
		return count;
	}

	boolean isFavourite(String userId, JsonObject product) {
		for (JsonObject row : wishRows(userId)) {
			if (!bool(row, "IsReserved") && product(num(row, "ProductID")) == product) {
				return true;
			}
		}
		return false;
	}

	// ---- views

	String userName(JsonObject user) {
		return (str(user, "FirstName") + " " + str(user, "LastName")).trim();
	}

	String userPicture(JsonObject user) {
		String picture = str(user, "ProfilePicture");
		return picture.isEmpty() ? image("users/" + str(user, "UserID") + ".png") : picture;
	}

	/** UserDetails with the zone and style names filled in. */
	JsonObject userView(JsonObject user) {
		JsonObject view = copy(user);
		view.addProperty("ZoneName", zoneName(num(user, "AreaZoneId")));
		view.addProperty("StyleName", styleNames(str(user, "StyleId")));
		view.addProperty("NewUser", str(user, "FirstName").isEmpty());
		return view;
	}

	JsonObject storeView(JsonObject store, String userId) {
		JsonObject view = copy(store);
		int id = num(store, "StoreID");
		put(view, "IsFollowing", follows(userId, STORE, id));
		put(view, "Follower", followers(STORE, id));
		put(view, "Rating", rating(STORE, id));
		put(view, "BannerImage", banner(id));
		put(view, "BackgroundImage", image("stores/" + id + "-background.png"));
		put(view, "City", str(app, "City"));
		put(view, "State", str(app, "State"));
		put(view, "AreaName", zoneName(num(store, "AreaID")));
		return view;
	}

	/** The picture of the variant's colour, or of the product's first colour when variant is null. */
	String productImage(JsonObject product, JsonObject variant) {
		String colour = str(variant == null ? list(product, "Variants").get(0) : variant, "ColorName");
		return image("products/" + num(product, "ProductID") + "-" + colour.toLowerCase(Locale.ROOT) + ".png");
	}

	/** ProductDetailsDao: the product with its variants, brand, store and the user's flags. */
	JsonObject productView(JsonObject product, String userId) {
		int id = num(product, "ProductID");
		JsonObject store = store(num(product, "StoreID"));
		JsonObject brand = find(brands, "BrandID", num(product, "BrandID"));
		Set<String> colours = new LinkedHashSet<String>(), sizes = new LinkedHashSet<String>();
		JsonArray images = new JsonArray(), variants = new JsonArray();
		for (JsonObject variant : list(product, "Variants")) {
			String colour = str(variant, "ColorName");
			if (colours.add(colour)) {
				images.add(new JsonPrimitive(productImage(product, variant)));
			}
			sizes.add(str(variant, "Size"));
			variants.add(obj("ProductID", num(variant, "ProductID"), "ColorName", colour, "Size", str(variant, "Size"),
					"ProductImage", productImage(product, variant)));
		}
		JsonObject view = obj("ProductID", id, "ProductUID", str(product, "ProductUID"), "ProductName", str(product, "ProductName"),
				"ProductPrice", num(product, "ProductPrice"), "ProductDescription", str(product, "ProductDescription"),
				"ProductImageUrl", images.get(0).getAsString(), "ProductImagesArrayList", images, "ProductColorAndSizesList", variants,
				"BrandID", num(product, "BrandID"), "BrandName", str(brand, "Name"), "FitName", str(product, "FitName"),
				"PatternName", str(product, "PatternName"), "MaterialName", str(product, "MaterialName"),
				"Color", String.join(", ", colours), "Size", String.join(", ", sizes), "ViewCount", num(product, "ViewCount"), "CommentCount", commentsOn(PRODUCT, id).size(),
				"IsFavourite", isFavourite(userId, product));
		JsonObject storeView = storeView(store, userId);
		for (String key : new String[] {"StoreID", "StoreName", "StreetName", "AreaName", "BannerImage", "Themecolor", "Rating", "Follower", "IsFollowing"}) {
			view.add(key, storeView.get(key));
		}
		view.addProperty("Latitude", str(store, "Lattitude"));
		view.addProperty("Longitude", str(store, "Longitude"));
		return view;
	}

	/** Look as the look lists and store styles read it. */
	JsonObject lookView(JsonObject look) {
		return obj("LookId", num(look, "LookId"), "Title", str(look, "Title"), "Style", str(find(styles, "StyleID", num(look, "StyleID")), "Name"),
				"StoreName", str(store(num(look, "StoreID")), "StoreName"), "Image", image("looks/" + num(look, "LookId") + ".png"), "Description", str(look, "Description"),
				"ButtonTitle", str(look, "ButtonTitle"));
	}

	/** ExplorePageDetails of an article (Sequence 0) with the user's like and stylist follow. */
	JsonObject articleView(JsonObject article, String userId) {
		int id = num(article, "ArticleID");
		return obj("ArticleID", id, "Title", str(article, "Title"), "Genre", str(article, "Genre"),
				"ImagePath", image("land/articles/" + id + ".png"), "Description", str(article, "Description"), "Sequence", 0,
				"TotalCommentsCount", commentsOn(ARTICLE, id).size(),
				"TotalLikesCount", likeCount(id), "IsLike", likes(userId, id), "IsFollow", follows(userId, STYLIST, num(article, "StylistId")));
	}

	/** Commentdao; the styleville comments name the writer under UserName, the others under FirstName. */
	JsonObject commentView(JsonObject comment, String nameKey) {
		JsonObject user = user(str(comment, "UserID"));
		return obj("UserID", num(comment, "UserID"), nameKey, str(user, "FirstName"),
				"Comment", str(comment, "Comment"), "AverageRating", dbl(comment, "AverageRating"),
				"CommentDate", str(comment, "CommentDate"), "ProfilePic", user == null ? "" : userPicture(user));
	}

	/** WishListItem with the product and store it names; IsRejected stays null until the store answers. */
	JsonObject wishView(JsonObject row) {
		JsonObject product = product(num(row, "ProductID"));
		JsonObject store = store(num(row, "StoreID"));
		return obj("WishListID", str(row, "WishListID"), "UserID", str(row, "UserID"), "StoreID", str(row, "StoreID"),
				"ProductID", str(row, "ProductID"), "AddedToWishList", str(row, "AddedToWishList").replace('T', ' ') + ".0",
				"IsReserved", bool(row, "IsReserved"), "ReservedDaysRequested", num(row, "ReservedDaysRequested"),
				"IsRejected", bool(row, "IsReserved") && status(row) == AWAITING ? null : bool(row, "IsReserved") && status(row) == REJECTED,
				"Product", str(product, "ProductName"), "Store", str(store, "StoreName"), "User", userName(user(str(row, "UserID"))),
				"Name", str(product, "ProductName"), "StoreName", str(store, "StoreName"), "StreetName", str(store, "StreetName"),
				"ProductImage", productImage(product, variant(product, num(row, "ProductID"))), "Price", dbl(product, "ProductPrice"),
				"Lattitude", dbl(store, "Lattitude"), "Longitude", dbl(store, "Longitude"));
	}

	// ---- envelope and paging

	static JsonObject envelope(int status, String error, JsonElement returnObject, boolean nextPage) {
		return obj("StatusCode", status, "ResponseStatus", status == 200, "ErrorMessage", error,
				"ReturnObject", returnObject, "IsNextPageExists", nextPage, "NextPageLink", "");
	}

	static JsonObject ok(JsonElement... items) {
		return envelope(200, "", array(Arrays.asList(items)), false);
	}

	static JsonObject ok(Collection<? extends JsonElement> items) {
		return envelope(200, "", array(items), false);
	}

	static JsonObject fail(int status, String error) {
		return envelope(status, error, new JsonArray(), false);
	}

	/** One page (0-based) of the rows, or all of them for page -1, with IsNextPageExists. */
	static JsonObject page(List<? extends JsonElement> rows, int page, int size) {
		if (page < 0) {
			return ok(rows);
		}
		int from = Math.min(rows.size(), page * size), to = Math.min(rows.size(), from + size);
		return envelope(200, "", array(rows.subList(from, to)), to < rows.size());
	}

	// ---- Gson helpers

	static JsonArray array(Collection<? extends JsonElement> items) {
		JsonArray array = new JsonArray();
		for (JsonElement item : items) {
			array.add(item);
		}
		return array;
	}

	static List<JsonObject> list(JsonObject parent, String key) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonElement array = get(parent, key);
		if (array != null && array.isJsonArray()) {
			for (JsonElement row : array.getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	static JsonObject obj(Object... keysAndValues) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}

	static void put(JsonObject object, String key, Object value) {
		object.add(key, value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
				: value instanceof Number ? new JsonPrimitive((Number) value)
				: value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
	}

	static JsonObject copy(JsonObject object) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			copy.add(entry.getKey(), entry.getValue());
		}
		return copy;
	}

	private static String norm(String key) {
		return key.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
	}

	/** The non-null value under the name, matched without case or separators. */
	static JsonElement get(JsonObject object, String name) {
		if (object == null) {
			return null;
		}
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			if (norm(entry.getKey()).equals(norm(name)) && !entry.getValue().isJsonNull()) {
				return entry.getValue();
			}
		}
		return null;
	}

	static String str(JsonObject object, String name) {
		JsonElement value = get(object, name);
		return value == null ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	static int num(JsonObject object, String name) {
		return toInt(str(object, name));
	}

	static double dbl(JsonObject object, String name) {
		return toDouble(str(object, name));
	}

	static boolean bool(JsonObject object, String name) {
		String value = str(object, name);
		return value.equalsIgnoreCase("true") || value.equals("1");
	}

	static int toInt(String value) {
		return (int) toDouble(value);
	}

	static double toDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** "+91" and the last ten digits of a mobile number, or null when it has fewer. */
	static String mobile(String number) {
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		return digits.length() < 10 ? null : "+91" + digits.substring(digits.length() - 10);
	}

	/** Straight-line distance in km between two points. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
