/*
 * Groups a location's id, name and image with the stores found there.
 */
package in.belravel.seenpick.model;

import java.util.List;

/**
 * The stores of one location.
 */
public class StoreList {
    private int LocationID;
    private String Name;
    private String Image;
    /**
     * This is null, not empty, when the Store key is missing.
     */
    private List<StoreListDetailModel> Store;

    public int getLocationID() {
        return LocationID;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public List<StoreListDetailModel> getStore() {
        return Store;
    }
}
