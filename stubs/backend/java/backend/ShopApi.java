// Stand-in for the app's own backend server (not part of the app): looks, stores, products, search, wish list and beacons.
package backend;

import static backend.BackendData.AWAITING;
import static backend.BackendData.BRAND;
import static backend.BackendData.CONFIRMED;
import static backend.BackendData.DAY;
import static backend.BackendData.EXPIRED;
import static backend.BackendData.REJECTED;
import static backend.BackendData.STAMP;
import static backend.BackendData.bool;
import static backend.BackendData.dbl;
import static backend.BackendData.fail;
import static backend.BackendData.find;
import static backend.BackendData.list;
import static backend.BackendData.num;
import static backend.BackendData.obj;
import static backend.BackendData.ok;
import static backend.BackendData.page;
import static backend.BackendData.str;
import static backend.BackendData.toDouble;
import static backend.BackendData.toInt;
import static backend.BackendData.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/** Endpoints of the explore, store, product, search, wish-list and try-and-schedule screens. */
final class ShopApi {
	private final BackendData data;

	ShopApi(BackendData data) {
		this.data = data;
	}

	// ---- looks and stores by zone

	/** Whether a look passes the age, gender, zone and style filters of GetLookLists/GetStoreListing (0 = any). */
	private boolean lookMatches(JsonObject look, Call call) {
		int minAge = call.num(0), maxAge = call.num(1), location = call.num(4);
		String gender = UserApi.gender(call.arg(2)), lookGender = str(look, "Gender");
		Set<Integer> styleIds = new HashSet<Integer>();
		for (String id : call.arg(5).split(",")) {
			if (toInt(id) > 0) {
				styleIds.add(toInt(id));
			}
		}
		return num(look, "MaxAge") >= minAge && (maxAge <= 0 || num(look, "MinAge") <= maxAge)
				&& (gender == null || lookGender.equals("unisex") || lookGender.equals(gender))
				&& (location <= 0 || num(data.store(num(look, "StoreID")), "AreaID") == location)
				&& (styleIds.isEmpty() || styleIds.contains(num(look, "StyleID")));
	}

	/** The zones that have items, each with its items under itemKey, and the user's active reservations. */
	private JsonElement byZone(Call call, String listKey, String itemKey, Function<JsonObject, JsonArray> itemsOfZone) {
		JsonArray groups = new JsonArray();
		for (JsonObject zone : data.zones) {
			JsonArray items = itemsOfZone.apply(zone);
			if (items.size() > 0) {
				groups.add(obj("LocationID", num(zone, "AreaID"), "Name", str(zone, "Name"), "Image", data.image("zones/" + num(zone, "AreaID") + ".png"), itemKey, items));
			}
		}
		return ok(obj(listKey, groups, "TotalReserve", data.activeReservations(call.arg(3))));
	}

	/** GetLookLists/{minAge}/{maxAge}/{gender}/{userId}/{locationId}/{styleIds}: matching looks grouped by zone. */
	JsonElement lookLists(Call call) {
		return byZone(call, "LookList", "Look", zone -> {
			JsonArray looks = new JsonArray();
			for (JsonObject look : data.looks) {
				if (lookMatches(look, call) && num(data.store(num(look, "StoreID")), "AreaID") == num(zone, "AreaID")) {
					looks.add(data.lookView(look));
				}
			}
			return looks;
		});
	}

	/** GetStoreListing/{same filters}: store cards, grouped by zone, of the stores with matching looks. */
	JsonElement storeListing(Call call) {
		return byZone(call, "StoreList", "Store", zone -> {
			JsonArray cards = new JsonArray();
			for (JsonObject store : where(data.stores, "AreaID", num(zone, "AreaID"))) {
				int id = num(store, "StoreID");
				JsonArray lookImages = new JsonArray();
				for (JsonObject look : where(data.looks, "StoreID", id)) {
					if (lookMatches(look, call)) {
						lookImages.add(data.lookView(look).get("Image"));
					}
				}
				if (lookImages.size() > 0) {
					cards.add(obj("StoreID", id, "StoreName", str(store, "StoreName"), "BannerUrl", data.banner(id), "Location", str(store, "StreetName"),
							"ProductsCount", String.valueOf(where(data.products, "StoreID", id).size()), "LooksImagesUrls", lookImages));
				}
			}
			return cards;
		});
	}

	/** GetLookProducts/{lookId}/{userId}/{page from 1}/{page size}: the look, its store and its products. */
	JsonElement lookProducts(Call call) {
		JsonObject look = find(data.looks, "LookId", call.num(0));
		if (look == null) {
			return fail(404, "Look not found");
		}
		JsonObject view = data.storeView(data.store(num(look, "StoreID")), call.arg(1));
		JsonObject lookView = data.lookView(look);
		view.add("LookId", lookView.get("LookId"));
		view.add("LookTitle", lookView.get("Title"));
		view.add("LookImage", lookView.get("Image"));
		view.add("LookStyle", lookView.get("Style"));
		view.add("LookDescription", lookView.get("Description"));
		List<JsonElement> products = new ArrayList<JsonElement>();
		for (JsonElement id : look.getAsJsonArray("Products")) {
			JsonObject product = data.product(id.getAsInt());
			String image = data.productImage(product, null);
			products.add(obj("ProductId", num(product, "ProductID"), "Name", str(product, "ProductName"), "Price", num(product, "ProductPrice"),
					"ProductImage", image, "ProductThumbnail", image, "ViewCount", num(product, "ViewCount")));
		}
		int size = call.num(3) > 0 ? call.num(3) : products.size(), from = Math.max(0, call.num(2) - 1) * size;
		view.add("ProductList", BackendData.array(products.subList(Math.min(from, products.size()), Math.min(from + size, products.size()))));
		return ok(view);
	}

	// ---- products

	/** Product views, nearest store first when a position is given. */
	private List<JsonElement> views(List<JsonObject> products, String userId, double lat, double lng) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(products);
		if (lat != 0 || lng != 0) {
			sorted.sort(Comparator.comparingDouble(p -> {
				JsonObject store = data.store(num(p, "StoreID"));
				return BackendData.km(lat, lng, dbl(store, "Lattitude"), dbl(store, "Longitude"));
			}));
		}
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject product : sorted) {
			views.add(data.productView(product, userId));
		}
		return views;
	}

	/** GetProductDetails_Grouping/{productId}/{userId}: one product (also by variant id); counts the view. */
	JsonElement productDetails(Call call) {
		JsonObject product = data.product(call.num(0));
		if (product == null) {
			return fail(404, "Product not found");
		}
		product.addProperty("ViewCount", num(product, "ViewCount") + 1);
		return ok(data.productView(product, call.arg(1)));
	}

	/** GetSubcategoryWiseProductDetail_Grouping/{catId}/{subCatId}/{lat}/{lng}/{page}. */
	JsonElement productsBySubcategory(Call call) {
		return page(views(inCategory(call.num(0), call.num(1), 0), "0", toDouble(call.arg(2)), toDouble(call.arg(3))), call.num(4), data.pageSize);
	}

	/** GetProductListByStoreID_Grouping/{storeId}/{lat}/{lng}/{page}. */
	JsonElement productsByStore(Call call) {
		return page(views(where(data.products, "StoreID", call.num(0)), "0", toDouble(call.arg(1)), toDouble(call.arg(2))), call.num(3), data.pageSize);
	}

	/** GetProductListByStoreID_Recent/{storeId}/{userId}: the store's newest products. */
	JsonElement recentProducts(Call call) {
		List<JsonObject> products = where(data.products, "StoreID", call.num(0));
		products.sort(Comparator.comparingInt(p -> num(p, "Added")));
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject product : products.subList(0, Math.min(products.size(), data.pageSize))) {
			String image = data.productImage(product, null);
			found.add(obj("ProductID", num(product, "ProductID"), "ProductImage", image, "ProductThumbnailImageUrl", image,
					"ProductName", str(product, "ProductName"), "ProductPrice", num(product, "ProductPrice"),
					"ProductViewCount", String.valueOf(num(product, "ViewCount"))));
		}
		return ok(found);
	}

	/** GetSimilarProductMostViewed/{productId}/{storeId}/{userId}: same subcategory, else category, most viewed first. */
	JsonElement similarProducts(Call call) {
		JsonObject product = data.product(call.num(0));
		if (product == null) {
			return fail(404, "Product not found");
		}
		List<JsonObject> similar = inCategory(num(product, "CategoryID"), num(product, "SubCategoryID"), 0);
		if (similar.size() < 2) {
			similar = inCategory(num(product, "CategoryID"), 0, 0);
		}
		similar.remove(product);
		similar.sort(Comparator.comparingInt((JsonObject p) -> num(p, "ViewCount")).reversed());
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject other : similar.subList(0, Math.min(similar.size(), data.pageSize))) {
			String image = data.productImage(other, null);
			found.add(obj("ProductID", String.valueOf(num(other, "ProductID")), "ProductImage", image, "ProductThumbnail", image,
					"Name", str(other, "ProductName")));
		}
		return ok(found);
	}

	/** GetBrandDetails/{brandId}/{userId}. */
	JsonElement brandDetails(Call call) {
		JsonObject brand = find(data.brands, "BrandID", call.num(0));
		if (brand == null) {
			return fail(404, "Brand not found");
		}
		int id = call.num(0);
		return ok(obj("BrandID", id, "Name", str(brand, "Name"), "Details", str(brand, "Details"), "BrandLogo", data.image("brands/" + id + ".png"),
				"Follower", data.followers(BRAND, id), "Rating", data.rating(BRAND, id), "IsFollowing", data.follows(call.arg(1), BRAND, id)));
	}

	/** GetOpinion/{productId}/{userId}: the text and link to share (ReturnObject is an object here). */
	JsonElement opinion(Call call) {
		JsonObject product = data.product(call.num(0));
		if (product == null) {
			return fail(404, "Product not found");
		}
		JsonObject store = data.store(num(product, "StoreID"));
		return BackendData.envelope(200, "", obj("Message", "What do you think of this " + str(product, "ProductName") + " from "
				+ str(store, "StoreName") + " for Rs. " + num(product, "ProductPrice") + "?",
				"Link", str(data.app, "ShareLink") + "productdetails-" + num(product, "ProductID") + "-" + num(store, "StoreID")), false);
	}

	/** TryAtHomeLog: logs the try-at-home / try-at-store request of a known product. */
	JsonElement tryAtHome(UserApi users, Call call) {
		if (data.product(num(call.body, "ProductID")) == null) {
			return fail(404, "Product not found");
		}
		return users.log("TryAtHome", call);
	}

	// ---- stores

	/** GetStoreDetailsByStoreID/{storeId}/{userId}. */
	JsonElement storeDetails(Call call) {
		JsonObject store = data.store(call.num(0));
		return store == null ? fail(404, "Store not found") : ok(data.storeView(store, call.arg(1)));
	}

	/** GetStoreList/{page}: every store. */
	JsonElement storeList(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject store : data.stores) {
			found.add(data.storeView(store, "0"));
		}
		return page(found, call.num(0), data.pageSize);
	}

	/** GetStoreStylesByStoreID/{storeId}/{userId}: the store's looks. */
	JsonElement storeStyles(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject look : where(data.looks, "StoreID", call.num(0))) {
			found.add(data.lookView(look));
		}
		return data.store(call.num(0)) == null ? fail(404, "Store not found") : ok(found);
	}

	/** GetLooks/{storeId}: the store's looks with their products. */
	JsonElement storeLooks(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject look : where(data.looks, "StoreID", call.num(0))) {
			JsonArray products = new JsonArray();
			for (JsonElement id : look.getAsJsonArray("Products")) {
				products.add(data.productView(data.product(id.getAsInt()), "0"));
			}
			found.add(obj("LookID", num(look, "LookId"), "LookName", str(look, "Title"), "lstProduct", products));
		}
		return ok(found);
	}

	/** The store's offers that have not ended. */
	private List<JsonObject> offers(int storeId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject offer : where(data.offers, "StoreID", storeId)) {
			if (num(offer, "EndsInDays") >= 0) {
				found.add(obj("OfferTitle", str(offer, "OfferTitle"),
						"OfferBannerImageUrl", data.image("offers/" + num(offer, "OfferID") + ".png"),
						"OfferEndDate", DAY.format(data.now().plusDays(num(offer, "EndsInDays"))) + " 00:00:00"));
			}
		}
		return found;
	}

	/** GetStoreOffer/{storeId}/{page}. */
	JsonElement storeOffers(Call call) {
		return page(offers(call.num(0)), call.num(1), data.pageSize);
	}

	// ---- search

	List<JsonObject> inCategory(int categoryId, int subCategoryId, int storeId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject product : data.products) {
			if ((categoryId <= 0 || num(product, "CategoryID") == categoryId) && (subCategoryId <= 0 || num(product, "SubCategoryID") == subCategoryId)
					&& (storeId <= 0 || num(product, "StoreID") == storeId)) {
				found.add(product);
			}
		}
		return found;
	}

	/** The facets matched by name: the list key and the name key of its elements. */
	private static final String[][] FACETS = {{"Searchbrand", "BrandName"}, {"Searchlocation", "LocationName"}, {"Searchstyle", "StyleName"}};

	/** A product's brand, zone and style names, in the order of FACETS. */
	private String[] facetValues(JsonObject product) {
		return new String[] {str(find(data.brands, "BrandID", num(product, "BrandID")), "Name"),
				data.zoneName(num(data.store(num(product, "StoreID")), "AreaID")), str(find(data.styles, "StyleID", num(product, "StyleID")), "Name")};
	}

	/** GetInitialSearchlist/{catId}/{subCatId}/{userId} and ...ByStoreID/{catId}/{subCatId}/{storeId}: the facets of those products. */
	JsonElement searchFilters(Call call, boolean byStore) {
		List<Set<String>> values = new ArrayList<Set<String>>();
		for (int i = 0; i < FACETS.length; i++) {
			values.add(new LinkedHashSet<String>());
		}
		Set<Integer> sizes = new TreeSet<Integer>();
		int lowest = Integer.MAX_VALUE, highest = 0;
		for (JsonObject product : inCategory(call.num(0), call.num(1), byStore ? call.num(2) : 0)) {
			String[] names = facetValues(product);
			for (int i = 0; i < FACETS.length; i++) {
				values.get(i).add(names[i]);
			}
			for (JsonObject variant : list(product, "Variants")) {
				sizes.add(data.sizes.indexOf(str(variant, "Size")) + 1);
			}
			lowest = Math.min(lowest, num(product, "ProductPrice"));
			highest = Math.max(highest, num(product, "ProductPrice"));
		}
		JsonObject listing = obj("Searchsize", new JsonArray(), "Searchprice", new JsonArray());
		for (int i = 0; i < FACETS.length; i++) {
			JsonArray facet = new JsonArray();
			for (String name : values.get(i)) {
				facet.add(obj(FACETS[i][1], name));
			}
			listing.add(FACETS[i][0], facet);
		}
		for (int size : sizes) {
			listing.getAsJsonArray("Searchsize").add(obj("SizeID", size, "size_text", data.sizes.get(size - 1)));
		}
		for (int from = lowest / 1000 * 1000; from <= highest; from += 1000) {
			listing.getAsJsonArray("Searchprice").add(obj("MinPrice", from, "MaxPrice", from + 999));
		}
		return ok(obj("SearchListing", listing));
	}

	/**
	 * GetSearchResult_Grouping/{catId}/{subCatId}/{lat}/{lng}/{page}/{userId} and
	 * GetSearchResultByStoreID_Grouping/{catId}/{subCatId}/{storeId}/{lat}/{lng}/{page}: products
	 * matching any checked value of each facet in the body, and every facet.
	 */
	JsonElement searchResult(Call call, boolean byStore) {
		int at = byStore ? 3 : 2;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject product : inCategory(call.num(0), call.num(1), byStore ? call.num(2) : 0)) {
			boolean sizeMatches = false;
			for (JsonObject variant : list(product, "Variants")) {
				sizeMatches |= matches(call.body, "Searchsize", "size_text", str(variant, "Size"));
			}
			boolean priceMatches = checked(call.body, "Searchprice").isEmpty();
			for (JsonObject band : checked(call.body, "Searchprice")) {
				priceMatches |= num(band, "MinPrice") <= num(product, "ProductPrice") && num(product, "ProductPrice") <= num(band, "MaxPrice");
			}
			boolean facetsMatch = sizeMatches && priceMatches;
			String[] names = facetValues(product);
			for (int i = 0; i < FACETS.length; i++) {
				facetsMatch &= matches(call.body, FACETS[i][0], FACETS[i][1], names[i]);
			}
			if (facetsMatch) {
				found.add(product);
			}
		}
		return page(views(found, byStore ? "0" : call.arg(at + 3), toDouble(call.arg(at)), toDouble(call.arg(at + 1))), call.num(at + 2), data.pageSize);
	}

	/** The elements of a filter list that are checked. */
	private static List<JsonObject> checked(JsonObject body, String facet) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject element : list(body, facet)) {
			if (bool(element, "isChecked")) {
				found.add(element);
			}
		}
		return found;
	}

	/** True when nothing is checked in the facet, or a checked element names the value. */
	private static boolean matches(JsonObject body, String facet, String nameKey, String name) {
		List<JsonObject> wanted = checked(body, facet);
		for (JsonObject element : wanted) {
			if (str(element, nameKey).equalsIgnoreCase(name)) {
				return true;
			}
		}
		return wanted.isEmpty();
	}

	/** GetStyleVilleProducts/{articleId}/{page}: the products shown in an article. */
	JsonElement articleProducts(Call call) {
		JsonObject article = find(data.articles, "ArticleID", call.num(0));
		if (article == null) {
			return fail(404, "Article not found");
		}
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonElement id : article.getAsJsonArray("Products")) {
			products.add(data.product(id.getAsInt()));
		}
		return page(views(products, "0", 0, 0), call.num(1), data.pageSize);
	}

	// ---- wish list and reservations

	private JsonObject row(String userId, int productId, int storeId) {
		return find(where(data.wishRows(userId), "ProductID", productId), "StoreID", storeId);
	}

	/**
	 * AddProductMyList: one WishListItem. IsDeleted removes the row; IsReserved asks the store for a
	 * trial on AddedToWishList's day (awaiting until the store answers); otherwise the product goes
	 * on the wish list. A product already on the list, or already reserved, gives 404.
	 */
	JsonElement addToList(Call call) {
		String userId = str(call.body, "UserID");
		JsonObject product = data.product(num(call.body, "ProductID"));
		if (data.user(userId) == null || product == null) {
			return fail(400, data.user(userId) == null ? "User not found" : "Product not found");
		}
		int productId = num(call.body, "ProductID"), storeId = num(call.body, "StoreID") > 0 ? num(call.body, "StoreID") : num(product, "StoreID");
		if (storeId != num(product, "StoreID")) {
			return fail(400, "This product is not sold at that store");
		}
		JsonObject row = row(userId, productId, storeId);
		if (bool(call.body, "IsDeleted")) {
			if (row == null) {
				return fail(400, "Product is not in the list");
			}
			data.wishList.remove(row);
			return ok();
		}
		boolean reserve = bool(call.body, "IsReserved");
		if (row != null && bool(row, "IsReserved") && (data.status(row) == AWAITING || data.status(row) == CONFIRMED)) {
			return fail(404, "Product is already reserved");
		}
		if (row != null && !reserve && !bool(row, "IsReserved")) {
			return fail(404, "Product is already in the list");
		}
		LocalDateTime day = data.now().toLocalDateTime();
		if (reserve) {
			try {
				day = LocalDateTime.parse(str(call.body, "AddedToWishList").replace(' ', 'T').substring(0, 19));
			} catch (DateTimeParseException | IndexOutOfBoundsException e) {
				day = day.plusDays(num(call.body, "ReservedDaysRequested"));
			}
			if (day.toLocalDate().isBefore(data.now().toLocalDate())) {
				return fail(400, "Please choose a date from today on");
			}
		}
		if (row == null) {
			row = obj("WishListID", String.valueOf(data.newId()), "UserID", String.valueOf(toInt(userId)),
					"ProductID", String.valueOf(productId), "StoreID", String.valueOf(storeId));
			data.wishList.add(row);
		}
		row.addProperty("IsReserved", reserve);
		row.addProperty("Status", AWAITING);
		row.addProperty("ReservedDaysRequested", reserve ? num(call.body, "ReservedDaysRequested") : 0);
		row.addProperty("AddedToWishList", STAMP.format(day));
		return ok();
	}

	/** GetMyList/{userId}/{storeId or 0}: the user's wish list and reservations. */
	JsonElement myList(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject row : data.wishRows(call.arg(0))) {
			if (call.num(1) <= 0 || num(row, "StoreID") == call.num(1)) {
				found.add(data.wishView(row));
			}
		}
		return ok(found);
	}

	/** RemoveProductMyList/{userId}/{productId}/{storeId}/. */
	JsonElement removeFromList(Call call) {
		JsonObject row = row(call.arg(0), call.num(1), call.num(2));
		if (row == null) {
			return fail(404, "Product is not in the list");
		}
		data.wishList.remove(row);
		return ok();
	}

	/** GetWishlistDetails/{userId}/{statuses, e.g. "0,1"}/{page}/{screen}: the user's reservations in those statuses. */
	JsonElement wishlistDetails(Call call) {
		Set<Integer> statuses = new HashSet<Integer>();
		for (String status : call.arg(1).split(",")) {
			statuses.add(toInt(status));
		}
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject row : data.wishRows(call.arg(0))) {
			if (bool(row, "IsReserved") && statuses.contains(data.status(row))) {
				found.add(scheduleView(row));
			}
		}
		return page(found, call.num(2), data.pageSize);
	}

	/** TryAndScheduleModel: a reservation with its status and the time left until the end of its day. */
	private JsonObject scheduleView(JsonObject row) {
		JsonObject product = data.product(num(row, "ProductID"));
		JsonObject variant = BackendData.variant(product, num(row, "ProductID"));
		JsonObject store = data.store(num(row, "StoreID"));
		int status = data.status(row);
		long hours = Duration.between(data.now().toLocalDateTime(), data.trialDay(row).toLocalDate().plusDays(1).atStartOfDay()).toHours();
		long left = hours >= 24 ? hours / 24 : hours;
		String timeLeft = status == EXPIRED ? "Expired" : status == REJECTED ? "" : left + (hours >= 24 ? " day" : " hr") + (left == 1 ? "" : "s") + " left";
		return obj("ProductID", num(row, "ProductID"), "ProductName", str(product, "ProductName"),
				"ProductImage", data.productImage(product, variant), "Price", String.valueOf(num(product, "ProductPrice")), "Status", status,
				"TimeLeft", timeLeft, "StoreID", num(store, "StoreID"),
				"StoreName", str(store, "StoreName"), "StoreLocation", data.zoneName(num(store, "AreaID")),
				"StoreAddress", str(store, "StreetName") + ", " + str(data.app, "City") + " " + str(store, "Pincode"),
				"StoreBannerImage", data.banner(num(store, "StoreID")),
				"Lattitude", str(store, "Lattitude"), "Longitude", str(store, "Longitude"),
				"Color", variant == null ? "" : str(variant, "ColorName"), "Size", variant == null ? "" : str(variant, "Size"));
	}

	// ---- beacons

	private JsonObject beacon(String uniqueId) {
		for (JsonObject beacon : data.beacons) {
			if (str(beacon, "BeaconUniqueID").equalsIgnoreCase(uniqueId)) {
				return beacon;
			}
		}
		return null;
	}

	/** GetBeaconNotification/{beaconUniqueId}/{userId}/{proximity}: the store's message; BeaconID "0" for an unknown beacon. */
	JsonElement beaconNotification(Call call) {
		JsonObject beacon = beacon(call.arg(0));
		String proximity = call.arg(2).toUpperCase(Locale.ROOT), today = DAY.format(data.now()) + " 00:00:00";
		JsonObject store = beacon == null ? null : data.store(num(beacon, "StoreID"));
		String type = str(beacon, "Type"), storeName = str(store, "StoreName"), message = "";
		if (type.equals("Product")) {
			message = where(data.products, "StoreID", num(store, "StoreID")).size() + " new picks are waiting for you at " + storeName + ".";
		} else if (type.equals("Offer")) {
			List<JsonObject> offers = offers(num(store, "StoreID"));
			message = offers.isEmpty() ? "Step into " + storeName + " for today's picks." : str(offers.get(0), "OfferTitle") + " at " + storeName + ".";
		} else if (beacon != null) {
			message = proximity.equals("FAR") ? "Thanks for visiting " + storeName + ". See you soon!" : "Welcome to " + storeName + "!";
		}
		JsonObject sent = obj("Log", "Beacon", "BeaconUniqueID", call.arg(0), "UserID", toInt(call.arg(1)), "Proximity", proximity, "Date", today);
		boolean alreadySent = data.logs.contains(sent);
		if (beacon != null && !alreadySent) {
			data.logs.add(sent);
		}
		return ok(obj("IsMessageSent", alreadySent, "StoreName", storeName, "Proximity", proximity, "UserID", toInt(call.arg(1)),
				"StoreID", num(store, "StoreID"), "BeaconUniqueID", call.arg(0), "Date", today,
				"BeaconID", beacon == null ? "0" : str(beacon, "BeaconID"), "Type", type, "Message", message));
	}

	/** GetProductListByBeaconID/{beaconUniqueId}: the products of the beacon's store. */
	JsonElement beaconProducts(Call call) {
		JsonObject beacon = beacon(call.arg(0));
		return beacon == null ? fail(404, "Beacon not found") : ok(views(where(data.products, "StoreID", num(beacon, "StoreID")), "0", 0, 0));
	}
}
