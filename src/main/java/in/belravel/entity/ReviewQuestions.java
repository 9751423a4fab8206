package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rating question; the rating given to it is sent back with the question.
 */
public class ReviewQuestions implements Serializable {
	@Expose
	@SerializedName("Question")
	String question;
	@Expose
	@SerializedName("Qrating")
	float qrating;

	private static final long serialVersionUID = 1L;

	public String getQuestion() {
		return question;
	}

	public void setQrating(float qrating) {
		this.qrating = qrating;
	}
}
