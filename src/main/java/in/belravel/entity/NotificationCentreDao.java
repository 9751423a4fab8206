package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A push notification, parsed from the push payload and kept as an ORMLite row for the
 * notification centre. The type id tells which screen the notification opens, and the transaction
 * id which product, store, look or article.
 */
public class NotificationCentreDao implements Serializable {
	/**
	 * Row id that the database generates, so newer notifications have higher ids.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@Expose
	@SerializedName("NotificationTitle")
	@DatabaseField
	String notificationTitle;
	@Expose
	@SerializedName("NotificationMessage")
	@DatabaseField
	String notificationMessage;
	@Expose
	@SerializedName("NotificationDate")
	@DatabaseField
	String notificationDate;
	@Expose
	@SerializedName("NotificationImage")
	@DatabaseField
	String notificationImage;
	@Expose
	@SerializedName("NotificationStoreName")
	@DatabaseField
	String notificationStoreName;
	@Expose
	@SerializedName("NotificationTypeID")
	@DatabaseField
	int notificationTypeID;
	@Expose
	@SerializedName("NotificationTransactionID")
	@DatabaseField
	int notificationTransactionID;
	@Expose
	@SerializedName("ReviewUrl")
	@DatabaseField
	String reviewUrl;
	@Expose
	@SerializedName("SketchesCount")
	@DatabaseField
	int sketchesCount;

	private static final long serialVersionUID = 1L;

	public int getId() {
		return id;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}

	public void setNotificationMessage(String notificationMessage) {
		this.notificationMessage = notificationMessage;
	}

	public String getNotificationDate() {
		return notificationDate;
	}

	public void setNotificationDate(String notificationDate) {
		this.notificationDate = notificationDate;
	}

	public String getNotificationImage() {
		return notificationImage;
	}

	public String getNotificationStoreName() {
		return notificationStoreName;
	}

	public int getNotificationTypeID() {
		return notificationTypeID;
	}

	public int getNotificationTransactionID() {
		return notificationTransactionID;
	}

	public String getReviewUrl() {
		return reviewUrl;
	}

	public int getSketchesCount() {
		return sketchesCount;
	}
}
