package in.belravel.seenpick.model;

import java.util.List;

/**
 * The type Style response model.
 */
public class StyleResponseModel extends BaseResponseModel {
    private List<Styles> ReturnObject;

    public List<Styles> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<Styles> returnObject) {
        ReturnObject = returnObject;
    }

    /**
     * The type Styles.
     */
    public class Styles {
        /**
         * These fields also bind by exact name: "StyleID", "Name" and "Image".
         */
        private int StyleID;
        private String Name;
        private String Image;
        /**
         * Starts false. Only setIsChecked changes it, unless the JSON carries a key spelled
         * "isChecked".
         */
        private boolean isChecked = false;

        /**
         * Gets style id.
         *
         * @return the style id
         */
        public int getStyleID() {
            return StyleID;
        }

        /**
         * Sets style id.
         *
         * @param styleID the style id
         */
        public void setStyleID(int styleID) {
            StyleID = styleID;
        }

        /**
         * Gets name.
         *
         * @return the name
         */
        public String getName() {
            return Name;
        }

        /**
         * Sets name.
         *
         * @param name the name
         */
        public void setName(String name) {
            Name = name;
        }

        /**
         * Is checked boolean.
         *
         * @return the boolean
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Sets is checked.
         *
         * @param isChecked the is checked
         */
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        /**
         * Gets image.
         *
         * @return the image
         */
        public String getImage() {
            return Image;
        }

        /**
         * Sets image.
         *
         * @param image the image
         */
        public void setImage(String image) {
            Image = image;
        }
    }
}
