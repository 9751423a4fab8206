/*
 * Gson fills otp and phoneNumber from the keys OTP and PhoneNumber; there are no setters, so code
 * can only read what the server returned, and a missing key reads as null.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The OTP the server issued for a phone number.
 */
public class OTPDetails implements Serializable {
	@Expose
	@SerializedName("OTP")
	String otp;
	@Expose
	@SerializedName("PhoneNumber")
	String phoneNumber;

	private static final long serialVersionUID = 1L;

	public String getOTP() {
		return otp;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
