/*
 * Response wrapper whose ReturnObject list holds StoreData entries, each with a StoreList list and
 * an integer TotalReserve.
 */
package in.belravel.seenpick.model;

import java.util.List;

public class StoreListingModel extends BaseResponseModel {
    private List<StoreData> ReturnObject;

    public List<StoreData> getReturnObject() {
        return ReturnObject;
    }

    public void setReturnObject(List<StoreData> returnObject) {
        ReturnObject = returnObject;
    }

    public class StoreData {
        private List<StoreList> StoreList;
        private int TotalReserve;

        public int getTotalReserve() {
            return TotalReserve;
        }

        public void setTotalReserve(int totalReserve) {
            TotalReserve = totalReserve;
        }

        /**
         * The accessors are named getStore and setStore, but a field-based parser matches the
         * field name StoreList.
         */
        public List<StoreList> getStore() {
            return StoreList;
        }

        public void setStore(List<StoreList> store) {
            StoreList = store;
        }
    }
}
