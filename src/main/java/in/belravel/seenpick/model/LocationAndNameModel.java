/*
 * Holds an area's name, image URL and integer ID. Only the ID has a Gson name, "AreaID"; name and
 * imageUrl bind to JSON keys spelled like the fields.
 */
package in.belravel.seenpick.model;

import com.google.gson.annotations.SerializedName;

public class LocationAndNameModel {
    private String name;
    private String imageUrl;

    @SerializedName("AreaID")
    private int areaID;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    /**
     * Sets all three values; only areaID has a setter afterward.
     */
    public LocationAndNameModel(String name, String imageUrl, int areaID) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.areaID = areaID;
    }
}
