package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Carries a like or unlike of an article by a user: UserID, ArticleID and the IsLike flag, each
 * mapped to its JSON key and an ORMLite column. The fields are declared after the accessors, and
 * the boolean getter is named isIsLike.
 */
public class PostLike {

	@Expose
    @SerializedName("UserID")
    @DatabaseField
    private int UserID;
	public void setUserID(int UserID) {
		this.UserID=UserID;
	}
	public void setArticleID(int ArticleID) {
		this.ArticleID=ArticleID;
	}
	public void setIsLike(boolean IsLike) {
		this.IsLike=IsLike;
	}
	public int getUserID() {
		return UserID;
	}
	public int getArticleID() {
		return ArticleID;
	}
	public boolean isIsLike() {
		return IsLike;
	}
@Expose
    @SerializedName("ArticleID")
    @DatabaseField
    private int ArticleID;	
@Expose
    @SerializedName("IsLike")
    @DatabaseField
    private boolean IsLike;
}
