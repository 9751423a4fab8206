/*
 * Parcelable value holding one look's title, style, store name, image URL, description, integer ID
 * and button title, so it can be written to a Parcel and rebuilt from it. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. CREATOR is the hook the
 * platform uses to rebuild instances. After construction, only description, buttonTitle and lookId
 * can be changed.
 */
package in.belravel.seenpick.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LooksDataModel implements Parcelable {
    private String title, style, storeName, imageURL;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    private String description;

    private int lookId;
    private String buttonTitle;

    public int getLookId() {
        return lookId;
    }

    public void setLookId(int lookId) {
        this.lookId = lookId;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public LooksDataModel(String title, String style, String storeName, String imageURL, String description, int lookId, String buttonTitle) {
        this.title = title;
        this.style = style;
        this.storeName = storeName;
        this.imageURL = imageURL;
        this.description = description;
        this.lookId = lookId;
        this.buttonTitle = buttonTitle;
    }

    /**
     * Leaves every string null and lookId at 0.
     */
    public LooksDataModel() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: title, style, storeName, imageURL, description, lookId as an int, then
        // buttonTitle.
        dest.writeString(this.title);
        dest.writeString(this.style);
        dest.writeString(this.storeName);
        dest.writeString(this.imageURL);
        dest.writeString(this.description);
        dest.writeInt(this.lookId);
        dest.writeString(this.buttonTitle);
    }

    /**
     * Reads back in the same order writeToParcel wrote. Swapping two reads would move values
     * between fields, or misread the int at position six.
     */
    protected LooksDataModel(Parcel in) {
        this.title = in.readString();
        this.style = in.readString();
        this.storeName = in.readString();
        this.imageURL = in.readString();
        this.description = in.readString();
        this.lookId = in.readInt();
        this.buttonTitle = in.readString();
    }

    /**
     * Must be a public static field named CREATOR; the platform locates it to rebuild instances
     * and arrays.
     */
    public static final Parcelable.Creator<LooksDataModel> CREATOR = new Parcelable.Creator<LooksDataModel>() {
        @Override
        public LooksDataModel createFromParcel(Parcel source) {
            return new LooksDataModel(source);
        }

        @Override
        public LooksDataModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new LooksDataModel[size];
        }
    };
}
