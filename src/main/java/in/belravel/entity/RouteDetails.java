package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reads a route's JSON array legs into a list of RouteLegs; the list stays null if the key is
 * missing.
 */
public class RouteDetails {
	@Expose
	@SerializedName("legs")
	ArrayList<RouteLegs> arrlstDetails;

	public ArrayList<RouteLegs> getArrlstDetails() {
		return arrlstDetails;
	}

	public void setArrlstDetails(ArrayList<RouteLegs> arrlstDetails) {
		this.arrlstDetails = arrlstDetails;
	}
	
}
