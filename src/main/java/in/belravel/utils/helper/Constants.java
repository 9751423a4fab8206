package in.belravel.utils.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * Screen part of the analytics events of the navigation menu, as in "Navigation-menu:tap-...".
     */
    public static final String NAVIGATION_MENU = "Navigation-menu";

    /**
     * Share of the screen height given to the product grid of a store: two rows of images a third
     * of the screen high, with their texts and the "view products" row.
     */
    public static final double PRODUCTS_LIST_SIZE_RATION = 0.85;

    public static final String STRING_HTTP = "http";

    public static final String STRING_PLUS_SIGN = "+";

    /**
     * Label of each status code of a trial booking.
     */
    public static final Map<Integer, String> statusMap = new HashMap<Integer, String>();

    static {
        statusMap.put(0, "Awaiting");
        statusMap.put(1, "Rejected");
        statusMap.put(2, "Reserved");
        statusMap.put(3, "Expired");
    }
}
