/*
 * Gson fills each field from the JSON key named in its SerializedName annotation, and the setters
 * let a screen change a card after parsing, such as the like and follow flags after a tap. A key
 * missing from the JSON leaves the field at its Java default: 0 for the ids and counts, false for
 * the flags and null for the strings.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An article card of the Explore and Styleville feeds, or one section of an article:
 * sequence 0 is the main entry.
 */
public class ExplorePageDetails implements Serializable {
	@Expose
	@SerializedName("ArticleID")
	int articleID;
	@Expose
	@SerializedName("Title")
	String title;
	@Expose
	@SerializedName("Genre")
	String genre;
	@Expose
	@SerializedName("ImagePath")
	String imagePath;
	@Expose
	@SerializedName("Description")
	String description;
	/**
	 * Code tells the main entry from a section by comparing with 0, and a missing Sequence key
	 * also reads as 0, so such an entry counts as the main one.
	 */
	@Expose
	@SerializedName("Sequence")
	int sequence;
	@Expose
	@SerializedName("TotalCommentsCount")
	int totalCommentsCount;
	@Expose
	@SerializedName("TotalLikesCount")
	int totalLikesCount;
	/**
	 * setIsLike and setIsFollow change only the flags; totalLikesCount has no setter, so it keeps
	 * the parsed number until the card is parsed again.
	 */
	@Expose
	@SerializedName("IsLike")
	boolean isLike;
	@Expose
	@SerializedName("IsFollow")
	boolean isFollow;

	private static final long serialVersionUID = 1L;

	public int getArticleID() {
		return articleID;
	}

	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDescription() {
		return description;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getTotalCommentsCount() {
		return totalCommentsCount;
	}

	public void setTotalCommentsCount(int totalCommentsCount) {
		this.totalCommentsCount = totalCommentsCount;
	}

	public int getTotalLikesCount() {
		return totalLikesCount;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
}
