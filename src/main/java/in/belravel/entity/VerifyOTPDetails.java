/*
 * Receives the JSON result of an OTP check: the user id, the mobile profile id and whether the
 * account is new. Gson fills it; there is no ORMLite mapping.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyOTPDetails implements Serializable {
	
	@Expose
	@SerializedName("UserId")
	String UserID;
	
	/**
	 * Filled from the key MobileUserProfileID, not from MobileUserID.
	 */
	@Expose
	@SerializedName("MobileUserProfileID")
	String MobileUserID;
	
	@Expose
	@SerializedName("IsNewUser")
	boolean isNewUser;

	public String getUserID() {
		return UserID;
	}
	
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	public String getMobileUserID() {
		return MobileUserID;
	}
	
	public void setMobileUserID(String mobileUserID) {
		MobileUserID = mobileUserID;
	}
	
	public boolean isNewUser() {
		return isNewUser;
	}
	
	public void setNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}
	

}
