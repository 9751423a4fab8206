/*
 * Answer holding the areas list as ReturnObject, with the status fields inherited from
 * BaseResponseModel. Gson fills fields whose names match the JSON keys, so renaming a field stops
 * it from being read.
 */
package in.belravel.seenpick.model;

import java.util.List;

/**
 * List of the areas that looks and stores can be filtered by.
 */
public class LocationListModel extends BaseResponseModel {
    /**
     * This is null, not empty, when the key is missing.
     */
    private List<LocationData> ReturnObject;

    public List<LocationData> getReturnObject() {
        return ReturnObject;
    }

    public class LocationData {
        private int AreaID;
        private String Name;
        private String Image;

        public int getAreaID() {
            return AreaID;
        }

        public void setAreaID(int areaID) {
            AreaID = areaID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImage() {
            return Image;
        }
    }
}
