package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Reports for a named region whether the app is available there, read from the JSON keys Name and
 * IsAppinRegion and storable by ORMLite.
 */
public class RegionAvailability implements Serializable{
	@Expose
	@SerializedName("Name")
	@DatabaseField
	String Name;
	
	/**
	 * Takes the JSON key IsAppinRegion; an absent key leaves this false.
	 */
	@Expose
	@SerializedName("IsAppinRegion")
	@DatabaseField
	boolean appAvailable;
	private static final long serialVersionUID = 1L;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isAppAvailable() {
		return appAvailable;
	}

	public void setAppAvailable(boolean appAvailable) {
		this.appAvailable = appAvailable;
	}
}
