/*
 * Gson maps the reply's IsSuccess key into success, which isSuccess reads; the field stays false
 * when the key is absent.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Generic server answer telling whether the request succeeded.
 */
public class WebServiceMessage implements Serializable {
	@Expose
	@SerializedName("IsSuccess")
	boolean success;

	private static final long serialVersionUID = 1L;

	public boolean isSuccess() {
		return success;
	}
}
