package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a GenerateOtp object under the JSON key GenerateOtp; the field is public, so the accessors
 * are not the only way to reach it.
 */
public class OtpGeneration {
	@Expose
	@SerializedName("GenerateOtp")
	public GenerateOtp generateOtp;

	public GenerateOtp getGenerateOtp() {
		return generateOtp;
	}

	public void setGenerateOtp(GenerateOtp generateOtp) {
		this.generateOtp = generateOtp;
	}
	
}
