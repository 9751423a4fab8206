/*
 * Holds one look as parsed from JSON. It has getters only, so its values come solely from the
 * parsed answer.
 */
package in.belravel.seenpick.model;

/**
 * A look card. Gson binds by the capitalised field names.
 */
public class Look {
    /**
     * An int, so a missing id reads 0.
     */
    private int LookId;
    private String Title;
    private String Style;
    private String StoreName;
    private String Image;
    private String Description;
    private String ButtonTitle;

    public int getLookId() {
        return LookId;
    }

    public String getTitle() {
        return Title;
    }

    public String getStyle() {
        return Style;
    }

    public String getStoreName() {
        return StoreName;
    }

    public String getImage() {
        return Image;
    }

    public String getDescription() {
        return Description;
    }

    public String getButtonTitle() {
        return ButtonTitle;
    }
}
