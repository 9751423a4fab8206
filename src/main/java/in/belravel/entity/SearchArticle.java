/*
 * Request body for an article search: both fields are only set, and Gson writes them under
 * ArticleType and Title; an unset field stays null, which Gson by default leaves out.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Styleville article search: the article type and the typed title.
 */
public class SearchArticle implements Serializable {
	@Expose
	@SerializedName("ArticleType")
	String articleType;
	@Expose
	@SerializedName("Title")
	String title;

	private static final long serialVersionUID = 1L;

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
