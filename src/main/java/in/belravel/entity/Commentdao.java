package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One comment with its rating. Posting a Styleville rating sends the same class with
 * UserID and ArticleID set.
 */
public class Commentdao implements Serializable {
	@Expose
	@SerializedName("FirstName")
	String firstName;
	/**
	 * A full URL, or a file name relative to the image store.
	 */
	@Expose
	@SerializedName("ProfilePic")
	String profilePic;
	@Expose
	@SerializedName("Comment")
	String comment;
	@Expose
	@SerializedName("AverageRating")
	float averageRating;
	/**
	 * Text in the pattern yyyy-MM-ddTHH:mm:ss.
	 */
	@Expose
	@SerializedName("CommentDate")
	String commentDate;
	@Expose
	@SerializedName("UserID")
	int userID;
	@Expose
	@SerializedName("ArticleID")
	int articleID;

	private static final long serialVersionUID = 1L;

	public String getFirstName() {
		return firstName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public float getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(float averageRating) {
		this.averageRating = averageRating;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}
}
