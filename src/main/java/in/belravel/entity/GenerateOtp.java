package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OTP request for one phone number, sent wrapped in OtpGeneration.
 */
public class GenerateOtp implements Serializable {
	@Expose
	@SerializedName("PhoneNumber")
	String phoneNumber;

	private static final long serialVersionUID = 1L;

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
