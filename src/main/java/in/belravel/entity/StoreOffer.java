package in.belravel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store offer. The end date comes as yyyy-MM-dd 00:00:00 and is replaced on the device by
 * the text shown for it.
 */
public class StoreOffer implements Serializable {
	@Expose
	@SerializedName("OfferTitle")
	String offerTitle;
	@Expose
	@SerializedName("OfferBannerImageUrl")
	String offerBannerImageUrl;
	@Expose
	@SerializedName("OfferEndDate")
	String offerEndDate;

	private static final long serialVersionUID = 1L;

	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public String getOfferBannerImageUrl() {
		return offerBannerImageUrl;
	}

	public void setOfferBannerImageUrl(String offerBannerImageUrl) {
		this.offerBannerImageUrl = offerBannerImageUrl;
	}

	public String getOfferEndDate() {
		return offerEndDate;
	}

	public void setOfferEndDate(String offerEndDate) {
		this.offerEndDate = offerEndDate;
	}
}
