/*
 * Carries an app version range as three ints (minimum, maximum, current) plus a promo-code flag
 * inside a nested return object. No comparison against the installed version happens here; the
 * values are only held for callers.
 */
package in.belravel.seenpick.model;

public class VersionResponseModel extends BaseResponseModel {
    private ReturnObjectModel ReturnObject;

    public ReturnObjectModel getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(ReturnObjectModel returnObject) {
        ReturnObject = returnObject;
    }

    /**
     * ReturnObjectModel is a non-static inner class, so code outside VersionResponseModel must
     * create it through an outer instance, as outer.new ReturnObjectModel().
     */
    public class ReturnObjectModel {
        private int MinVersion;
        private int MaxVersion;
        private int CurrentVersion;
        private boolean isPromoCodeEnabled;

        public int getMinVersion() {
            return MinVersion;
        }

        public void setMinVersion(int minVersion) {
            MinVersion = minVersion;
        }

        public int getMaxVersion() {
            return MaxVersion;
        }

        public void setMaxVersion(int maxVersion) {
            MaxVersion = maxVersion;
        }

        public int getCurrentVersion() {
            return CurrentVersion;
        }

        public void setCurrentVersion(int currentVersion) {
            CurrentVersion = currentVersion;
        }

        public boolean isPromoCodeEnabled() {
            return isPromoCodeEnabled;
        }

        public void setIsPromoCodeEnabled(boolean isPromoCodeEnabled) {
            this.isPromoCodeEnabled = isPromoCodeEnabled;
        }
    }
}
