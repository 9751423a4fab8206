package in.belravel.seenpick.brand.model;

import java.io.Serializable;

/**
 * A shop of a brand as its list shows it; logo is a drawable resource id.
 */
public class Shop implements Serializable {
    private String name;
    private String location;
    private String follower;
    private int logo;
    private float rating;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getFollower() {
        return follower;
    }

    public int getLogo() {
        return logo;
    }

    public float getRating() {
        return rating;
    }
}
