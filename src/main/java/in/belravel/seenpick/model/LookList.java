/*
 * Groups a location's id, name and image with the looks found there.
 */
package in.belravel.seenpick.model;

import java.util.List;

/**
 * The looks of one location.
 */
public class LookList {
    private int LocationID;
    private String Name;
    private String Image;
    /**
     * This is null when the key is missing. The field shares its name with the Look class because
     * it matches the JSON key.
     */
    private List<Look> Look;

    public int getLocationID() {
        return LocationID;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public List<Look> getLook() {
        return Look;
    }
}
