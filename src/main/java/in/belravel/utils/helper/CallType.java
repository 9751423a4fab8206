/*
 * Enumerates call categories, each fixed to a distinct integer id returned by getValue().
 */
package in.belravel.utils.helper;

public enum CallType {
    STORE(1), PRODUCT(2), STYLIST(3), BRAND(4), EMOTICONS(5), OFFER(6), STORE_PRODUCTS(7), RESERVE(8),MESSAGES(9);

    private final int id;

    CallType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
