package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One leg of a route from the directions lookup, under that service's own key names.
 */
public class RouteLegs implements Serializable {
	@Expose
	@SerializedName("duration")
	Duration duration;

	private static final long serialVersionUID = 1L;

	public Duration getDuration() {
		return duration;
	}

	public static class Duration implements Serializable {
		@Expose
		@SerializedName("text")
		String text;
		/**
		 * Travel time in seconds.
		 */
		@Expose
		@SerializedName("value")
		int value;

		private static final long serialVersionUID = 1L;

		public String getText() {
			return text;
		}

		public int getValue() {
			return value;
		}
	}
}
