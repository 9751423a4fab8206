/*
 * Holds one beacon record that Gson reads from and writes to JSON and that ORMLite can store as a
 * table row. Each field carries three annotations: @SerializedName fixes its JSON key, @Expose
 * keeps it when Gson is built to drop unannotated fields, and @DatabaseField maps it to a column.
 * The getters and setters only read and write these fields, with no checks or conversion.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class BeaconResponse implements Serializable{
	/**
	 * Mapped from the JSON key IsMessageSent, so renaming the Java field leaves the wire format
	 * unchanged; a missing key leaves it false.
	 */
	@Expose
	@SerializedName("IsMessageSent")
	@DatabaseField
	boolean sendMessage;
	@Expose
	@SerializedName("StoreName")
	@DatabaseField
	String StoreName;
	@Expose
	@SerializedName("Proximity")
	@DatabaseField
	String Proximity;
	@Expose
	@SerializedName("UserID")
	@DatabaseField
	int UserID;
	@Expose
	@SerializedName("StoreID")
	@DatabaseField
	int StoreID;
	@Expose
	@SerializedName("BeaconUniqueID")
	@DatabaseField
	String BeaconUniqueID;
	@Expose
	@SerializedName("Date")
	@DatabaseField
	String Date;
	@Expose
	@SerializedName("BeaconID")
	@DatabaseField
	String BeaconID;
	@Expose
	@SerializedName("Type")
	@DatabaseField
	String Type;
	@Expose
	@SerializedName("Message")
	@DatabaseField
	String Message;
	
	/**
	 * Kept at 1 so serialized instances still load after compatible field changes; an incompatible
	 * change to the fields needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	public String getBeaconID() {
		return BeaconID;
	}

	public void setBeaconID(String beaconID) {
		BeaconID = beaconID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getBeaconUniqueID() {
		return BeaconUniqueID;
	}

	public void setBeaconUniqueID(String beaconUniqueID) {
		BeaconUniqueID = beaconUniqueID;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getProximity() {
		return Proximity;
	}

	public void setProximity(String proximity) {
		Proximity = proximity;
	}

	public boolean isSendMessage() {
		return sendMessage;
	}

	public void setSendMessage(boolean sendMessage) {
		this.sendMessage = sendMessage;
	}

	public int getStoreID() {
		return StoreID;
	}

	public void setStoreID(int storeID) {
		StoreID = storeID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	
	
	



}
