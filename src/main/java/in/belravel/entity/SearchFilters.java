package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups the search filter options, each a list read from its own JSON key: Searchbrand,
 * Searchlocation, Searchstyle, Searchsize and Searchprice. The field declarations are spread
 * between the accessors, so check all five when adding or renaming one.
 */
public class SearchFilters implements Serializable{
	@Expose
	@SerializedName("Searchbrand")
	ArrayList<SearchBrand> searchbrands;

	private static final long serialVersionUID = 1L;

	public ArrayList<SearchBrand> getSearchbrands() {
		return searchbrands;
	}

	public void setSearchbrands(ArrayList<SearchBrand> searchbrands) {
		this.searchbrands = searchbrands;
	}

	public ArrayList<SearchLocation> getSearchLocations() {
		return searchLocations;
	}

	public void setSearchLocations(ArrayList<SearchLocation> searchLocations) {
		this.searchLocations = searchLocations;
	}

	/**
	 * Any of the five lists is null when its key is absent from the JSON, and each setter stores
	 * the list it is given rather than a copy.
	 */
	@Expose
	@SerializedName("Searchlocation")
	ArrayList<SearchLocation> searchLocations;
	@Expose
	@SerializedName("Searchstyle")
	ArrayList<Searchstyle> searchstyles;

	public ArrayList<Searchstyle> getSearchstyles() {
		return searchstyles;
	}

	public void setSearchstyles(ArrayList<Searchstyle> searchstyles) {
		this.searchstyles = searchstyles;
	}

	public ArrayList<Searchsize> getSearchsizes() {
		return searchsizes;
	}

	public void setSearchsizes(ArrayList<Searchsize> searchsizes) {
		this.searchsizes = searchsizes;
	}

	public ArrayList<Searchprice> getSearchprices() {
		return searchprices;
	}

	public void setSearchprices(ArrayList<Searchprice> searchprices) {
		this.searchprices = searchprices;
	}

	/**
	 * Element types such as Searchsize must stay Serializable for a whole SearchFilters to pass
	 * through Java serialization.
	 */
	@Expose
	@SerializedName("Searchsize")
	ArrayList<Searchsize> searchsizes;
	@Expose
	@SerializedName("Searchprice")
	ArrayList<Searchprice> searchprices;
}
