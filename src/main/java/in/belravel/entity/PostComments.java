package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A rating post: the comment, the rated questions, and what is rated (tableId of the
 * commentType, a CallType value as text).
 */
public class PostComments implements Serializable {
	@Expose
	@SerializedName("UserID")
	int userID;
	@Expose
	@SerializedName("TableId")
	int tableId;
	@Expose
	@SerializedName("CommentType")
	String commentType;
	@Expose
	@SerializedName("Comment")
	String comment;
	@Expose
	@SerializedName("Questions")
	ArrayList<ReviewQuestions> questions;

	private static final long serialVersionUID = 1L;

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setQuestions(ArrayList<ReviewQuestions> questions) {
		this.questions = questions;
	}
}
