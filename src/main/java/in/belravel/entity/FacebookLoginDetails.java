package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Profile fields of the Facebook Graph /me answer, under Facebook's own key names.
 */
public class FacebookLoginDetails implements Serializable {
	@Expose
	@SerializedName("id")
	String id;
	@Expose
	@SerializedName("first_name")
	String firstName;
	@Expose
	@SerializedName("last_name")
	String lastName;
	@Expose
	@SerializedName("email")
	String email;
	@Expose
	@SerializedName("gender")
	String gender;
	/**
	 * Graph gives the birthday as MM/dd/yyyy.
	 */
	@Expose
	@SerializedName("birthday")
	String dob;

	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getDOB() {
		return dob;
	}
}
