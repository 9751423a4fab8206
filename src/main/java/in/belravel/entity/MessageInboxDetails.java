package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Holds one inbox message as read from JSON and stored by ORMLite: message id, sender and
 * recipient ids, store id and name, read flag, text, image URL and creation date string. Each
 * field maps to the JSON key of the same name and to a column, and the accessors only read and
 * write.
 */
public class MessageInboxDetails implements Serializable{
	/**
	 * Ids are doubles, so a JSON number such as 12 is held as 12.0 and prints that way if turned
	 * into a string.
	 */
	@Expose
	@SerializedName("MsgID")
	@DatabaseField
	double MsgID;
	@Expose
	@SerializedName("FromUserID")
	@DatabaseField
	double FromUserID;
	@Expose
	@SerializedName("ToUserID")
	@DatabaseField
	double ToUserID;
	@Expose
	@SerializedName("StoreID")
	@DatabaseField
	double StoreID;
	@Expose
	@SerializedName("StoreName")
	@DatabaseField
	String StoreName;
	/**
	 * A boxed Boolean, so it is null when IsRead is absent or null in the JSON; unboxing the
	 * result of isRead() into a boolean then throws NullPointerException.
	 */
	@Expose
	@SerializedName("IsRead")
	@DatabaseField
	Boolean IsRead;
	@Expose
	@SerializedName("MessageText")
	@DatabaseField
	String MessageText;
	@Expose
	@SerializedName("ImageUrl")
	@DatabaseField
	String ImageUrl;
	@Expose
	@SerializedName("CreatedDate")
	@DatabaseField
	String CreatedDate;
	public double getMsgID() {
		return MsgID;
	}
	public void setMsgID(double msgID) {
		MsgID = msgID;
	}
	public double getFromUserID() {
		return FromUserID;
	}
	public void setFromUserID(double fromUserID) {
		FromUserID = fromUserID;
	}
	public double getToUserID() {
		return ToUserID;
	}
	public void setToUserID(double toUserID) {
		ToUserID = toUserID;
	}
	public String getMessageText() {
		return MessageText;
	}
	public void setMessageText(String messageText) {
		MessageText = messageText;
	}
	public double getStoreID() {
		return StoreID;
	}
	public void setStoreID(double storeID) {
		StoreID = storeID;
	}
	public Boolean isRead() {
		return IsRead;
	}
	public void setIsRead(Boolean isRead) {
		IsRead = isRead;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
