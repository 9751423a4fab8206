/*
 * Gson model for the ReturnObject part of a response. Each list field is filled from the JSON key
 * named in its SerializedName annotation and stays null when that key is absent. The getters and
 * setters only read and replace those references. Products and Products_And_Store hold the same
 * element type and differ only in the key they come from.
 */
package in.belravel.networkmanager.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.belravel.entity.Categories;
import in.belravel.entity.OTPDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.RegionAvailability;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.UserDetails;
import in.belravel.entity.VerifyOTPDetails;

import java.util.ArrayList;
import java.util.List;

public class ReturnObject {

    /**
     * Declared as List rather than ArrayList like the other fields, so setCategoriesList accepts
     * any List implementation.
     */
    @SerializedName("Categories")
    @Expose
    public List<Categories> categoriesList;

    @SerializedName("Products")
    @Expose
    public ArrayList<ProductDetailsDao> productDetailsList;

    /**
     * Filled from "Products_And_Store"; it holds ProductDetailsDao items, the same type as the
     * Products list.
     */
    @SerializedName("Products_And_Store")
    @Expose
    public ArrayList<ProductDetailsDao> productStoreDetails;

    @SerializedName("StoreDetail")
    @Expose
    public ArrayList<StoreDetails> storeDetailsList;

    /**
     * Filled from the "MobUser" key, not from a key named after the field.
     */
    @SerializedName("MobUser")
    @Expose
    public ArrayList<UserDetails> userDetails;

    @SerializedName("OTP")
    @Expose
    public ArrayList<OTPDetails> OTPdetails;

    @SerializedName("VerifyOTP")
    @Expose
    public ArrayList<VerifyOTPDetails> verifyOTPDetails;

    /**
     * Filled from the "App" key; the field name starts with a capital letter, unlike most others
     * here.
     */
    @SerializedName("App")
    @Expose
    public ArrayList<RegionAvailability> AppAvailability;



    public ArrayList<StoreDetails> getStoreDetailsList() {
        return storeDetailsList;
    }

    public void setStoreDetailsList(ArrayList<StoreDetails> storeDetailsList) {
        this.storeDetailsList = storeDetailsList;
    }

    public ArrayList<ProductDetailsDao> getProductStoreDetails() {
        return productStoreDetails;
    }

    public void setProductStoreDetails(ArrayList<ProductDetailsDao> productStoreDetails) {
        this.productStoreDetails = productStoreDetails;
    }



    public ArrayList<OTPDetails> getOTPdetails() {
        return OTPdetails;
    }

    public void setOTPdetails(ArrayList<OTPDetails> OTPdetails) {
        this.OTPdetails = OTPdetails;
    }


    public ArrayList<ProductDetailsDao> getProductDetailsList() {
        return productDetailsList;
    }

    public void setProductDetailsList(ArrayList<ProductDetailsDao> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<Categories> getCategoriesList() {
        return categoriesList;
    }

    public void setCategoriesList(List<Categories> categoriesList) {
        this.categoriesList = categoriesList;
    }


    public ArrayList<UserDetails> getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(ArrayList<UserDetails> userDetails) {
        this.userDetails = userDetails;
    }


    public ArrayList<VerifyOTPDetails> getVerifyOTPDetails() {
        return verifyOTPDetails;
    }

    public void setVerifyOTPDetails(ArrayList<VerifyOTPDetails> verifyOTPDetails) {
        this.verifyOTPDetails = verifyOTPDetails;
    }


    public ArrayList<RegionAvailability> getAppAvailability() {
        return AppAvailability;
    }

    public void setAppAvailability(ArrayList<RegionAvailability> appAvailability) {
        // The parameter differs from the field only in its first letter's case, so the assignment
        // needs no this prefix.
        AppAvailability = appAvailability;
    }
}
