/*
 * Wraps a JSON response whose "routes" array Gson turns into a list of RouteDetails. It is neither
 * Serializable nor mapped to a database.
 */
package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreDistance {
	
	@Expose
	@SerializedName("routes")
	ArrayList<RouteDetails> arrlstDetails;

	public ArrayList<RouteDetails> getArrlstDetails() {
		return arrlstDetails;
	}

	public void setArrlstDetails(ArrayList<RouteDetails> arrlstDetails) {
		this.arrlstDetails = arrlstDetails;
	}
	

}
