/*
 * Response wrapper whose ReturnObject list holds LookData entries. Each entry pairs a list of
 * LookList items with an integer TotalReserve. With no SerializedName, the field names themselves
 * must match the JSON keys.
 */
package in.belravel.seenpick.model;

import java.util.List;

public class LooksListingModel extends BaseResponseModel {
    private List<LookData> ReturnObject;

    public List<LookData> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<LookData> returnObject) {
        ReturnObject = returnObject;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing LooksListingModel; the
     * nested Look adds nothing to the model package's Look.
     */
    public class LookData {
        private List<LookList> LookList;
        private int TotalReserve;

        public int getTotalReserve() {
            return TotalReserve;
        }

        public void setTotalReserve(int totalReserve) {
            TotalReserve = totalReserve;
        }

        public List<LookList> getLookList() {
            return LookList;
        }

        public void setLookList(List<LookList> look) {
            this.LookList = look;
        }

        public class Look extends in.belravel.seenpick.model.Look {
        }
    }
}
