// Stand-in for the app's own backend server (not part of the app): comments, ratings, likes, follows, chat and styleville articles.
package backend;

import static backend.BackendData.ARTICLE;
import static backend.BackendData.BRAND;
import static backend.BackendData.PRODUCT;
import static backend.BackendData.STORE;
import static backend.BackendData.STYLIST;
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
import static backend.BackendData.toInt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Endpoints of the comment, rating, follow, chat and styleville screens. */
final class SocialApi {
	private final BackendData data;

	SocialApi(BackendData data) {
		this.data = data;
	}

	/** Whether the thing a comment or follow names exists. */
	private boolean exists(int type, int id) {
		return type == STORE ? data.store(id) != null : type == PRODUCT ? data.product(id) != null
				: type == STYLIST ? find(data.stylists, "StylistId", id) != null : type == BRAND ? find(data.brands, "BrandID", id) != null
				: type == ARTICLE && find(data.articles, "ArticleID", id) != null;
	}

	private List<JsonElement> commentViews(int type, int id, String nameKey) {
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject comment : data.commentsOn(type, id)) {
			views.add(data.commentView(comment, nameKey));
		}
		return views;
	}

	/** GetCommentsListing/{id}/{callType}: all comments, 404 when there are none. */
	JsonElement commentsListing(Call call) {
		List<JsonElement> views = commentViews(call.num(1), call.num(0), "FirstName");
		return views.isEmpty() ? fail(404, "No comments yet") : ok(views);
	}

	/** GetCommentsListings/{id}/{callType}/{page}/{userId}: one page of comments. */
	JsonElement commentsListings(Call call) {
		return page(commentViews(call.num(1), call.num(0), "FirstName"), call.num(2), data.pageSize);
	}

	/** GetQuestions/{type}: the rating questions for "Store" or "Product". */
	JsonElement questions(Call call) {
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonObject question : data.questions) {
			if (str(question, "Type").equalsIgnoreCase(call.arg(0))) {
				found.add(obj("Question", str(question, "Question")));
			}
		}
		return ok(found);
	}

	private void addComment(JsonObject user, int type, int id, String text, double rating) {
		data.comments.add(obj("CommentID", data.newId(), "CommentType", type, "TableId", id, "UserID", num(user, "UserID"),
				"Comment", text, "AverageRating", rating, "CommentDate", data.utcStamp(0)));
	}

	/** CommentRating: a comment on a store or product; its rating is the mean of the answered questions. */
	JsonElement commentRating(Call call) {
		JsonObject user = data.user(str(call.body, "UserID"));
		int type = num(call.body, "CommentType"), id = num(call.body, "TableId");
		String text = str(call.body, "Comment").trim();
		if (user == null || !exists(type, id) || text.isEmpty() || type == ARTICLE) {
			return fail(400, user == null ? "User not found" : text.isEmpty() ? "Please enter comments." : "Nothing to comment on");
		}
		double sum = 0;
		int answered = 0;
		for (JsonObject question : list(call.body, "Questions")) {
			if (dbl(question, "Qrating") > 0) {
				sum += dbl(question, "Qrating");
				answered++;
			}
		}
		addComment(user, type, id, text, answered == 0 ? 0 : Math.round(sum * 10 / answered) / 10.0);
		return ok();
	}

	/** GetStyleVilleComments/{articleId}/{page}: comments naming the writer under UserName; 404 when none. */
	JsonElement stylevilleComments(Call call) {
		List<JsonElement> views = commentViews(ARTICLE, call.num(0), "UserName");
		return views.isEmpty() ? fail(404, "No comments yet") : page(views, call.num(1), data.pageSize);
	}

	/** PostStyleVilleComment: returns the article's new comment count as a string. */
	JsonElement postStylevilleComment(Call call) {
		JsonObject user = data.user(str(call.body, "UserID"));
		int articleId = num(call.body, "ArticleID");
		String text = str(call.body, "Comment").trim();
		if (user == null || !exists(ARTICLE, articleId) || text.isEmpty()) {
			return fail(400, user == null ? "User not found" : text.isEmpty() ? "Please enter comments." : "Article not found");
		}
		addComment(user, ARTICLE, articleId, text, dbl(call.body, "AverageRating"));
		return ok(new JsonPrimitive(String.valueOf(data.commentsOn(ARTICLE, articleId).size())));
	}

	/** PostStyleVilleLike: sets or clears the user's like; returns the like count as a string. */
	JsonElement like(Call call) {
		String userId = str(call.body, "UserID");
		int articleId = num(call.body, "ArticleID");
		if (data.user(userId) == null || !exists(ARTICLE, articleId)) {
			return fail(400, data.user(userId) == null ? "User not found" : "Article not found");
		}
		data.likes.removeIf(like -> num(like, "UserID") == toInt(userId) && num(like, "ArticleID") == articleId);
		if (bool(call.body, "IsLike")) {
			data.likes.add(obj("UserID", toInt(userId), "ArticleID", articleId));
		}
		return ok(new JsonPrimitive(String.valueOf(data.likeCount(articleId))));
	}

	/** FollowUnfollow: follows (Following true) or unfollows a store, stylist or brand; IsSuccess is the new state. */
	JsonElement followUnfollow(Call call) {
		String userId = str(call.body, "UserId");
		int type = num(call.body, "TableTypeId"), id = num(call.body, "TableId");
		if (data.user(userId) == null || !exists(type, id) || type == ARTICLE) {
			return fail(400, data.user(userId) == null ? "User not found" : "Nothing to follow");
		}
		boolean following = bool(call.body, "Following");
		JsonObject row = data.follow(userId, type, id);
		if (following && row == null) {
			data.follows.add(obj("UserId", toInt(userId), "TableTypeId", type, "TableId", id));
		} else if (!following && row != null) {
			data.follows.remove(row);
		}
		return ok(obj("IsSuccess", following));
	}

	// ---- chat between a user and a store (FromUserID/ToUserID 0 stands for the store)

	private JsonObject messageView(JsonObject message, String imageUrl) {
		JsonObject store = data.store(num(message, "StoreID"));
		return obj("MsgID", num(message, "MsgID"), "FromUserID", num(message, "FromUserID"), "ToUserID", num(message, "ToUserID"),
				"StoreID", num(message, "StoreID"), "StoreName", str(store, "StoreName"), "IsRead", bool(message, "IsRead"),
				"MessageText", str(message, "MessageText"), "ImageUrl", imageUrl, "CreatedDate", str(message, "CreatedDate"));
	}

	/** The user's messages with one store (storeId 0: all stores), newest first. */
	private List<JsonObject> conversation(String userId, int storeId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject message : data.messages) {
			if ((num(message, "FromUserID") == toInt(userId) || num(message, "ToUserID") == toInt(userId))
					&& (storeId == 0 || num(message, "StoreID") == storeId)) {
				found.add(message);
			}
		}
		found.sort(Comparator.comparingInt((JsonObject m) -> num(m, "MsgID")).reversed());
		return found;
	}

	/** GetMessageStoreList/{userId}/{page}: the latest message of each store the user talks to. */
	JsonElement messageStoreList(Call call) {
		Map<Integer, JsonElement> latest = new LinkedHashMap<Integer, JsonElement>();
		for (JsonObject message : conversation(call.arg(0), 0)) {
			if (!latest.containsKey(num(message, "StoreID"))) {
				latest.put(num(message, "StoreID"), messageView(message, data.banner(num(message, "StoreID"))));
			}
		}
		return page(new ArrayList<JsonElement>(latest.values()), call.num(1), data.pageSize);
	}

	/**
	 * GetMessageListForStore/{userId}/{storeId}/{page}: the conversation, newest first; the store's
	 * messages become read. The user's own picture is a path, which the chat puts behind its media host.
	 */
	JsonElement messageList(Call call) {
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject message : conversation(call.arg(0), call.num(1))) {
			boolean mine = num(message, "FromUserID") == call.num(0);
			views.add(messageView(message, mine ? "users/" + call.num(0) + ".png" : data.banner(call.num(1))));
			message.addProperty("IsRead", true);
		}
		return page(views, call.num(2), 10);
	}

	/** PostMessage: a message from the user to a store. */
	JsonElement postMessage(Call call) {
		String userId = str(call.body, "FromUserID");
		int storeId = num(call.body, "StoreID");
		String text = str(call.body, "MessageText").trim();
		if (data.user(userId) == null || data.store(storeId) == null || text.isEmpty()) {
			return fail(400, text.isEmpty() ? "Please add a message." : data.user(userId) == null ? "User not found" : "Store not found");
		}
		data.messages.add(obj("MsgID", data.newId(), "FromUserID", toInt(userId), "ToUserID", 0, "StoreID", storeId,
				"MessageText", text, "IsRead", true, "CreatedDate", data.utcStamp(0)));
		return ok();
	}

	// ---- styleville

	/**
	 * GetExploreStyleVilleList/{page}: all articles; GetStyleVilleSearchResult/{page}, body
	 * SearchArticle: those whose title contains Title, of genre ArticleType when given.
	 */
	JsonElement articles(Call call) {
		String title = str(call.body, "Title").trim().toLowerCase(Locale.ROOT), genre = str(call.body, "ArticleType").trim();
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject article : data.articles) {
			if (str(article, "Title").toLowerCase(Locale.ROOT).contains(title) && (genre.isEmpty() || str(article, "Genre").equalsIgnoreCase(genre))) {
				views.add(data.articleView(article, "0"));
			}
		}
		return page(views, call.num(0), 10);
	}

	/** GetStyleVilleArticleDetails/{articleId}/{userId}: the article (Sequence 0, with IsLike/IsFollow) and its sections (with IsLike too). */
	JsonElement articleDetails(Call call) {
		JsonObject article = find(data.articles, "ArticleID", call.num(0));
		if (article == null) {
			return fail(404, "Article not found");
		}
		List<JsonElement> views = new ArrayList<JsonElement>();
		views.add(data.articleView(article, call.arg(1)));
		List<JsonObject> sections = list(article, "Sections");
		for (int i = 0; i < sections.size(); i++) {
			views.add(obj("ArticleID", call.num(0), "Genre", str(article, "Genre"), "Sequence", i + 1, "Title", str(sections.get(i), "Title"),
					"Description", str(sections.get(i), "Description"), "ImagePath", data.image("land/articles/" + call.num(0) + "-" + (i + 1) + ".png"), "IsLike", data.likes(call.arg(1), call.num(0))));
		}
		return ok(views);
	}

	/** GetStylistDetails/{articleId}/{userId}: the stylist who wrote the article. */
	JsonElement stylistDetails(Call call) {
		JsonObject article = find(data.articles, "ArticleID", call.num(0));
		JsonObject stylist = article == null ? null : find(data.stylists, "StylistId", num(article, "StylistId"));
		if (stylist == null) {
			return fail(404, "Stylist not found");
		}
		int id = num(stylist, "StylistId");
		return ok(obj("StylistId", id, "StylistName", str(stylist, "StylistName"), "ProfilePic", data.image("stylists/" + id + ".png"),
				"AboutMe", str(stylist, "AboutMe"), "Rating", dbl(stylist, "Rating"), "Experties", str(stylist, "Experties"),
				"TotalFollowers", data.followers(STYLIST, id), "IsFollowing", data.follows(call.arg(1), STYLIST, id)));
	}
}
