package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OTP check request: the phone number and the OTP the user typed.
 */
public class ValidateOTP implements Serializable {
	@Expose
	@SerializedName("PhoneNumber")
	String phoneNumber;
	@Expose
	@SerializedName("OTP")
	String otp;

	private static final long serialVersionUID = 1L;

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setOTP(String otp) {
		this.otp = otp;
	}
}
