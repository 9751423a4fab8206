package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds a message from a user to a store, with sender id, store id and text under FromUserID,
 * StoreID and MessageText. Both ids are Strings, so they serialize as JSON strings such as "12"
 * rather than as numbers.
 */
public class PostMessage implements Serializable {

	@Expose
	@SerializedName("FromUserID")
	String FromUserID;
	@Expose
	@SerializedName("StoreID")
	String StoreID;
	@Expose
	@SerializedName("MessageText")
	String MessageText;

	public String getFromUserID() {
		return FromUserID;
	}

	public void setFromUserID(String fromUserID) {
		FromUserID = fromUserID;
	}

	public String getStoreID() {
		return StoreID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	public String getMessageText() {
		return MessageText;
	}

	public void setMessageText(String messageText) {
		MessageText = messageText;
	}

}
