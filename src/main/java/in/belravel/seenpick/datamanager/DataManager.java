/*
 * Holds app-wide shared state in one lazily created instance: product, article, comment and
 * message lists, the current selections (product, store, brand, categories, filters), device
 * display details, the user record, a date string and a deep-link string, each passed between
 * screens through a getter/setter pair. The first getInstance call builds the instance with the
 * context it is given, and later calls return that same object. The constructor gives the product
 * and message lists and several selected objects empty starting values, and tries to load the user
 * record from the database. Setters store the reference they are passed, so every caller that
 * reads a list shares the same object.
 */
package in.belravel.seenpick.datamanager;

import android.content.Context;

import in.belravel.entity.BeaconResponse;
import in.belravel.entity.BrandDao;
import in.belravel.entity.Categories;
import in.belravel.entity.Commentdao;
import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.MessageInboxDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.SearchFilters;
import in.belravel.entity.StoreDetails;
import in.belravel.entity.StylistDetailsDao;
import in.belravel.entity.UserDetails;
import in.belravel.seenpick.databasemanager.DatabaseHelper;

import java.util.ArrayList;

public class DataManager {

    /**
     * Static and assigned only in the private constructor, which getInstance runs once, so it
     * keeps the context of the first getInstance call; getUserDetails reuses it for later database
     * reads.
     */
    static Context mcontext;
    /**
     * The single shared instance, created on the first getInstance call.
     */
    static DataManager dataManager;

    //	array list of articles
    ArrayList<ExplorePageDetails> currentArticleDetails;
    /**
     * The constructor does not allocate either article list, so both read as null until a caller
     * sets them.
     */
    ArrayList<ExplorePageDetails> currentArticleList;

    StylistDetailsDao stylistDetailsDao;

    public ArrayList<ExplorePageDetails> getCurrentArticleDetails() {
        return currentArticleDetails;
    }

    public void setCurrentArticleDetails(ArrayList<ExplorePageDetails> currentArticleDetails) {
        this.currentArticleDetails = currentArticleDetails;
    }

    public ArrayList<ExplorePageDetails> getCurrentArticleList() {
        return currentArticleList;
    }

    public void setCurrentArticleList(ArrayList<ExplorePageDetails> currentArticleList) {
        this.currentArticleList = currentArticleList;
    }


    //	array list of all comments
    ArrayList<Commentdao> commentdaoArrayList, emoticonsCommentdaoArrayList;

    /**
     * Like the plain comment list declared with it, this list starts null and is never given a
     * default.
     */
    public ArrayList<Commentdao> getEmoticonsCommentdaoArrayList() {
        return emoticonsCommentdaoArrayList;
    }

    public void setEmoticonsCommentdaoArrayList(ArrayList<Commentdao> emoticonsCommentdaoArrayList) {
        this.emoticonsCommentdaoArrayList = emoticonsCommentdaoArrayList;
    }

    public StylistDetailsDao getStylistDetailsDao() {
        return stylistDetailsDao;
    }

    public void setStylistDetailsDao(StylistDetailsDao stylistDetailsDao) {
        this.stylistDetailsDao = stylistDetailsDao;
    }

    //	current article object
    ExplorePageDetails currentArticle;

    public ExplorePageDetails getCurrentArticle() {
        return currentArticle;
    }

    public void setCurrentArticle(ExplorePageDetails currentArticle) {
        this.currentArticle = currentArticle;
    }

    public ArrayList<Commentdao> getCommentdaoArrayList() {
        return commentdaoArrayList;
    }

    public void setCommentdaoArrayList(ArrayList<Commentdao> commentdaoArrayList) {
        this.commentdaoArrayList = commentdaoArrayList;
    }

    StoreDetails storeDetails;

    /**
     * All three lists start empty from the constructor. Their setters swap the reference, so code
     * still holding the previous list does not see the new one.
     */
    ArrayList<ProductDetailsDao> arrlstProductList, storeProductList, articleProductList;

    public ArrayList<ProductDetailsDao> getArticleProductList() {
        return articleProductList;
    }

    public void setArticleProductList(ArrayList<ProductDetailsDao> articleProductList) {
        this.articleProductList = articleProductList;
    }

    /**
     * The constructor gives displayDetails and selectedProduct empty instances, so their getters
     * are non-null until a setter stores null. Brand has no default and starts null.
     */
    DeviceDisplayDetails displayDetails;
    ProductDetailsDao selectedProduct;
    BrandDao brand;

    public BrandDao getBrand() {
        return brand;
    }

    public void setBrand(BrandDao brand) {
        this.brand = brand;
    }

    public ArrayList<ProductDetailsDao> getStoreProductList() {
        return storeProductList;
    }

    public void setStoreProductList(ArrayList<ProductDetailsDao> storeProductList) {
        this.storeProductList = storeProductList;
    }

    Categories selectedCategories;
    SearchFilters searchFilters;

    public Categories getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(Categories selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    public SearchFilters getSearchFilters() {
        return searchFilters;
    }

    public void setSearchFilters(SearchFilters searchFilters) {
        this.searchFilters = searchFilters;
    }

    UserDetails userDetails;
    DatabaseHelper databaseHelper;

    /**
     * Private, so it runs only through getInstance. Each null check sees a field with no
     * initializer and assigns its starting value.
     */
    private DataManager(Context context) {
        mcontext = context;
        if (arrlstProductList == null)
            arrlstProductList = new ArrayList<ProductDetailsDao>();
        if (storeProductList == null)
            storeProductList = new ArrayList<>();
        if (articleProductList == null)
            articleProductList = new ArrayList<>();
        if (displayDetails == null)
            displayDetails = new DeviceDisplayDetails();
        if (selectedProduct == null)
            selectedProduct = new ProductDetailsDao();
        if (arrlstMessageList == null)
            arrlstMessageList = new ArrayList<>();
        if (arrlstStoreUserConversationList == null)
            arrlstStoreUserConversationList = new ArrayList<>();
        if (userDetails == null) {
            // Loads the first row that DatabaseHelper returns for UserDetails. If the read or
            // get(0) throws, for example on an empty table, the exception is printed and
            // userDetails stays null.
            databaseHelper = new DatabaseHelper(context, UserDetails.class);
            try {
                userDetails = (UserDetails) databaseHelper.GetData().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (selectedCategories == null)
            selectedCategories = new Categories();
    }

    /**
     * The context argument matters only on the first call. Later calls return the existing
     * instance and ignore it.
     */
    public static DataManager getInstance(Context context) {
        if (dataManager == null) {
            dataManager = new DataManager(context);
        }

        return dataManager;
    }

    /**
     * If the constructor left userDetails null, each call retries the same first-row read with the
     * stored context. It returns null for as long as that read keeps failing.
     */
    public UserDetails getUserDetails() {
        if (userDetails == null) {
            databaseHelper = new DatabaseHelper(mcontext, UserDetails.class);
            try {
                userDetails = (UserDetails) databaseHelper.GetData().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userDetails;
    }

    /**
     * Storing null here makes the next getUserDetails call read the user from the database again.
     */
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(StoreDetails storeDetails) {
        this.storeDetails = storeDetails;
    }

    public ProductDetailsDao getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(ProductDetailsDao selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public ArrayList<ProductDetailsDao> getProductList() {
        return arrlstProductList;
    }

    public void setProductList(ArrayList<ProductDetailsDao> arrlstProductDetails) {
        this.arrlstProductList = arrlstProductDetails;
    }

    public DeviceDisplayDetails getDisplayDetails() {
        return displayDetails;
    }

    public void setDisplayDetails(DeviceDisplayDetails displayDetails) {
        this.displayDetails = displayDetails;
    }

    BeaconResponse beaconDetails;

    public BeaconResponse getBeaconDetails() {
        return beaconDetails;
    }

    public void setBeaconDetails(BeaconResponse beaconDetails) {
        this.beaconDetails = beaconDetails;
    }

    /**
     * ColorSizeandDatePickerDialog parses today as yyyy-MM-dd HH:mm:ss and builds its reserve
     * dates from it. While today is null, that dialog offers no dates.
     */
    String today, deepLinkUrl;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    /**
     * Declared after the constructor but allocated empty inside it. Having no initializer, they
     * keep that constructor assignment.
     */
    ArrayList<MessageInboxDetails> arrlstMessageList, arrlstStoreUserConversationList;
    /**
     * Kept as the string the caller supplies, and null until set.
     */
    String strUnreadNotificationCount;

    public String getUnreadNotificationCount() {
        return strUnreadNotificationCount;
    }

    public void setUnreadNotificationCount(String strUnreadNotificationCount) {
        this.strUnreadNotificationCount = strUnreadNotificationCount;
    }

    public ArrayList<MessageInboxDetails> getMessageList() {
        return arrlstMessageList;
    }

    public void setMessageList(ArrayList<MessageInboxDetails> arrlstMessageList) {
        this.arrlstMessageList = arrlstMessageList;
    }

    public ArrayList<MessageInboxDetails> getStoreUserConversationList() {
        return arrlstStoreUserConversationList;
    }

    public void setStoreUserConversationList(ArrayList<MessageInboxDetails> arrlstStoreUserConversationList) {
        this.arrlstStoreUserConversationList = arrlstStoreUserConversationList;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }
}
