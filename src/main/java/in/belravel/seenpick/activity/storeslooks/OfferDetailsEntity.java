/*
 * Holds one offer as two plain strings: the offer's subject line and a ready-to-display expiry
 * phrase, read and written through plain getters and setters.
 */
package in.belravel.seenpick.activity.storeslooks;

public class OfferDetailsEntity {
    String offerSubject;
    String expiryTime;

    public String getOfferSubject() {
        return offerSubject;
    }

    public void setOfferSubject(String offerSubject) {
        this.offerSubject = offerSubject;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }
}
