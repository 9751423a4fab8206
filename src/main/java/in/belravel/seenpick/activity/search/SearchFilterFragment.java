/*
 * Loads products either for one store (when the intent's "ShopDetails" extra is true) or for the
 * selected category and subcategory. It turns their prices into price bands, then asks for the
 * search filters and shows them in a two-column grid under five tab headings. Product results
 * reach searchFilterCompletionListener.onCompletion(ArrayList), which builds the bands and then
 * starts the filter request. The filter result reaches onCompletion(Object), which swaps in the
 * computed bands, stores the filters in DataManager and attaches the adapter. Chips for chosen
 * filters are rebuilt from the static tags list. Apply collects every checked entry from
 * DataManager and opens ShopDetails or ProductList.
 */
package in.belravel.seenpick.activity.search;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.entity.SearchBrand;
import in.belravel.entity.SearchFilters;
import in.belravel.entity.SearchLocation;
import in.belravel.entity.Searchprice;
import in.belravel.entity.Searchsize;
import in.belravel.entity.Searchstyle;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.ProductsController;
import in.belravel.seenpick.activity.controller.SearchController;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.search.adapter.SearchFilterAdapter;
import in.belravel.seenpick.activity.search.fragments.SearchMainFragment2;
import in.belravel.seenpick.activity.search.quartile.QuartileAlgorithm;
import in.belravel.seenpick.activity.search.tagslayout.FlowLayout;
import in.belravel.seenpick.activity.shop.ShopDetails;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * Handles clicks on the Apply and edit-category views itself. Every error dialog it opens reports
 * back to onDialogOptionClicked.
 */
public class SearchFilterFragment extends Fragment implements View.OnClickListener, DialogClickListener {

    View rootView;
    TextView editselectedCategory;
    TextView xtxtvwApply;
    TabHost tabHost;
    LinearLayout tabsLinLayout;
    ArrayList<TabHost.TabSpec> tabSpecsList;
    ArrayList<TextView> tabHeadingsList;
    public static String Tab = "";
    RecyclerView recyclerView, tagsRecyclerView;
    /**
     * The order here must match the cases 0 to 4 in setFilterContents, because a heading's
     * position is the index passed there.
     */
    String[] tabsHeading = {"Style", "Location", "Brand", "Size", "Price"};
    Utilities utilities;
    DataManager dataManager;
    Categories selectedCategories;
    CustomDialog dialog;
    HashMap<String, String> filters;
    SearchFilterAdapter adapter;
    SearchFilters searchFilters;
    RecyclerView searchFilterRecyclerView;
    /**
     * Static, so other code can reach the chip container. It is set in init and cleared in
     * onDestroyView only while it still belongs to this fragment's view.
     */
    public static FlowLayout flowLayout;
    /**
     * Static list of chosen filter tags, emptied each time the view is created. Each tag's
     * selected tab and index point back into one of DataManager's filter lists, and
     * setCheckBoxState relies on that.
     */
    public static ArrayList<SearchTags> tags;
    /**
     * Price bands computed from the loaded products. They replace whatever prices the filter
     * response carried.
     */
    ArrayList<Searchprice> productSearchprices;
    LinearLayout tagsContainer;
    TextView selectedCategorySubcategory;
    String searchType;
    /**
     * Static name of the tab last chosen through setFilterContents ("Style", "Location", "Brand",
     * "Size" or "Price").
     */
    public static String currentSelectedTab;
    /**
     * Created in onCreate and used in onResume, which always runs later.
     */
    private Tracker tracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_filter_sample, container, false);
        dataManager = DataManager.getInstance(getActivity());
        selectedCategories = dataManager.getSelectedCategories();
        utilities = new Utilities(getActivity());

        // Starting with an empty list drops chips left from an earlier view, since the list is
        // static.
        tags = new ArrayList<>();
        // The launching intent must carry extras; getExtras() returns null otherwise and this line
        // would throw.
        if (getActivity().getIntent().getExtras().containsKey("ShopDetails")) {
            if (getActivity().getIntent().getExtras().getBoolean("ShopDetails")) {
                // On the store path, the category comes from the intent and replaces the one read
                // from DataManager above.
                selectedCategories = (Categories) getActivity().getIntent().getExtras().get("selectedCategory");
                getProductByStore();
            }
        } else {
            getProductsByCategory();
        }
        // init sets searchFilterRecyclerView and flowLayout, which the filter callback and tag
        // clicks use later.
        init();
        return rootView;
    }

    /**
     * Asks for the products of the store given by the intent's "storeId" extra. The result comes
     * back through searchFilterCompletionListener.
     */
    private void getProductByStore() {

        String mobileUserId = dataManager.getUserDetails().getMobileUserID();
        ProductsController productsController = new ProductsController(getActivity(), searchFilterCompletionListener);
        productsController.setInitialSearch(true);
        // The user id comes from the stored user details, so those must already be set.
        productsController.getProductListByStore(getActivity().getIntent().getExtras().getInt("storeId"), mobileUserId, -1, true, 0, 0);
    }

    /**
     * Asks for the products of the selected category and subcategory, passing both ids as strings.
     */
    private void getProductsByCategory() {
        String catID = String.valueOf(selectedCategories.getCategoryID());
        String subCatID = String.valueOf(selectedCategories.getSubCategoryID());

        ProductsController productsController = new ProductsController(getActivity(), searchFilterCompletionListener);
        productsController.setInitialSearch(true);
        productsController.getProductListByStyle(catID, subCatID, -1, false, 0, 0);
    }

    /**
     * Reached only after a non-empty product list on the category path. The SearchFilters result
     * arrives at onCompletion(Object).
     */
    private void getSearchFilters() {

        SearchController controller = new SearchController(getActivity(), searchFilterCompletionListener);
        controller.getSearchFilters(selectedCategories);
    }

    /**
     * One listener serves the product and filter requests on both paths. List results go to
     * onCompletion(ArrayList), and object results to onCompletion(Object).
     */
    onCompletionListener searchFilterCompletionListener = new onCompletionListener() {
        @Override
        public void onCompletionFailed(Object object) {
            // The failure payload is cast to String, so a controller that reports failure with
            // another type would throw here.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading(getString(R.string.server_error));
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails((String) object);
            dialogParams.setOpt1("Ok");
            // Dialog id 1 makes no difference: onDialogOptionClicked treats every option alike,
            // clears the stored filters and goes back to SearchMainFragment2.
            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, SearchFilterFragment.this, dialogParams, 1);
            dialog.show();
        }

        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
            System.out.println("Data Retrived");
            ArrayList<ProductDetailsDao> productList = (ArrayList<ProductDetailsDao>) arrlstData;
            // This runs before the null check because setProductPrices handles null itself by
            // leaving an empty band list.
            setProductPrices(productList);

            if (productList != null) {
                if (productList.size() > 0) {
                    // Same branch as in onCreateView: store filters for a store, category filters
                    // otherwise.
                    if (getActivity().getIntent().getExtras().containsKey("ShopDetails")) {
                        if (getActivity().getIntent().getExtras().getBoolean("ShopDetails")) {
                            getStoreSearchFilters();
                        }
                    } else {
                        getSearchFilters();
                    }
                } else {
                    // With no products there is nothing to filter, so the user goes back to the
                    // category picker.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_product_available_for_selected_category), Toast.LENGTH_LONG).show();
                    ((SearchProductActivity) getActivity()).selectFrag(new SearchMainFragment2(), "SearchMainFragment");
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_product_available_for_selected_category), Toast.LENGTH_LONG).show();
                ((SearchProductActivity) getActivity()).selectFrag(new SearchMainFragment2(), "SearchMainFragment");
            }
        }

        // Reads "storeId" from the intent again and asks for that store's filters for the chosen
        // category.
        private void getStoreSearchFilters() {

            int storeID = getActivity().getIntent().getExtras().getInt("storeId");
            SearchController controller = new SearchController(getActivity(), searchFilterCompletionListener);
            controller.getStoreSearchFilters(selectedCategories, storeID);
        }

        @Override
        public void onCompletion(Object object) {
            // Anything other than a SearchFilters is ignored.
            if (object instanceof SearchFilters) {

                searchFilters = (SearchFilters) object;
                searchFilters.setSearchprices(null);
                // Server prices are dropped in favour of bands built from the actual product
                // prices.
                searchFilters.setSearchprices(productSearchprices);
                // Storing the filters in DataManager lets the adapter, setCheckBoxState and
                // getSelectedFilters all work on this same object.
                dataManager.setSearchFilters(searchFilters);

                // A new adapter replaces the one made in init and always opens on the Style list.
                adapter = new SearchFilterAdapter(getActivity(), "Style", recyclerItemClick);
                searchFilterRecyclerView.setAdapter(adapter);

                // Prices don't count here, because bands built from products exist whenever
                // products do. Only brands, locations, styles and sizes decide whether there is
                // anything to offer.
                boolean isProductsHasFilters = isProductsHasFilters();
                if (!isProductsHasFilters) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_product_available_for_selected_category), Toast.LENGTH_LONG).show();
                    ((SearchProductActivity) getActivity()).selectFrag(new SearchMainFragment2(), "SearchMainFragment");
                }

            }
        }
    };

    /**
     * Any grid item click, whatever its position, rebuilds every chip from tags.
     */
    RecyclerItemClick recyclerItemClick = new RecyclerItemClick() {
        @Override
        public void onListItemClicked(View v, int position) {

            addTagsToFlowLayout();
        }

        // Clears flowLayout and inflates one chip per tag, so the chips always mirror the current
        // tags list in order.
        private void addTagsToFlowLayout() {

            flowLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The counter lives in a one-element array, and currentIndex keeps a final copy of it
            // for the delete listener to capture.
            for (final int[] i = {0}; i[0] < tags.size(); i[0]++) {

                final int currentIndex = i[0];
                View view = inflater.inflate(R.layout.custom_search_tags_item, null, false);
                TextView tagTxtView = (TextView) view.findViewById(R.id.tagTxtView);
                TextView deleteTag = (TextView) view.findViewById(R.id.deleteTag);
                RelativeLayout tagContainer = (RelativeLayout) view.findViewById(R.id.tagContainer);

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(8);
                tagTxtView.setText(tags.get(i[0]).getTagName());
                Utilities.setFontBook(tagTxtView);

                // A color of 0 means none has been given yet. A color set once is kept on the tag,
                // so a chip keeps its color across rebuilds.
                if (tags.get(i[0]).getTagColor() != 0) {

                    shape.setColor(tags.get(i[0]).getTagColor());
                    tagContainer.setBackground(shape);
                } else {
                    Random rnd = new Random();
                    // Alpha is fixed at 255, so the int is never 0 and the tag won't get a new
                    // color later.
                    int color = android.graphics.Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                    tags.get(i[0]).setTagColor(color);
                    shape.setColor(tags.get(i[0]).getTagColor());
                    tagContainer.setBackground(shape);
                }

                deleteTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag must be unchecked before it is removed, because its tab and
                        // index are read from the list entry. The rebuild then gives every chip a
                        // fresh index that matches the shortened list.
                        setCheckBoxState(currentIndex);
                        tags.remove(currentIndex);
                        addTagsToFlowLayout();
                    }
                });

                flowLayout.addView(view);
            }
        }

        // Matches the tag's tab name without regard to case and unchecks the entry at the tag's
        // index in that DataManager list. A name that matches none changes nothing, but the grid
        // is still refreshed.
        private void setCheckBoxState(int currentIndex) {

            String selectedTab = tags.get(currentIndex).getSelectedTab();
            if (selectedTab.equalsIgnoreCase("STYLE")) {
                dataManager.getSearchFilters().getSearchstyles().get(tags.get(currentIndex).getIndex()).setChecked(false);
            } else if (selectedTab.equalsIgnoreCase("LOCATION")) {
                dataManager.getSearchFilters().getSearchLocations().get(tags.get(currentIndex).getIndex()).setChecked(false);
            } else if (selectedTab.equalsIgnoreCase("BRAND")) {
                dataManager.getSearchFilters().getSearchbrands().get(tags.get(currentIndex).getIndex()).setChecked(false);
            } else if (selectedTab.equalsIgnoreCase("SIZE")) {
                dataManager.getSearchFilters().getSearchsizes().get(tags.get(currentIndex).getIndex()).setChecked(false);
            } else if (selectedTab.equalsIgnoreCase("PRICE")) {
                dataManager.getSearchFilters().getSearchprices().get(tags.get(currentIndex).getIndex()).setChecked(false);
            }
            // Redraws the grid so the unchecked entry shows as unchecked.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onListItemLongClicked(View v, int position) {

        }

        @Override
        public void onListItemDragged(View v, DragEvent event, int position) {

        }
    };

    /**
     * Returns true when any of brands, locations, styles or sizes is non-null and non-empty, and
     * false when DataManager holds no filters.
     */
    private boolean isProductsHasFilters() {

        boolean isAvailable = false;
        SearchFilters searchFilters = dataManager.getSearchFilters();
        if (searchFilters != null) {
            if ((searchFilters.getSearchbrands() != null && !searchFilters.getSearchbrands().isEmpty()
                    || (searchFilters.getSearchLocations() != null && !searchFilters.getSearchLocations().isEmpty()
                    || (searchFilters.getSearchstyles() != null && !searchFilters.getSearchstyles().isEmpty()
                    || (searchFilters.getSearchsizes() != null && !searchFilters.getSearchsizes().isEmpty())
            )))) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Rebuilds productSearchprices from scratch on every call. A null list leaves it empty.
     */
    public void setProductPrices(ArrayList<ProductDetailsDao> productList) {

        productSearchprices = new ArrayList<>();
        if (productList == null) {
            return;
        }
        ArrayList<Double> productPrices = new ArrayList<>();

        for (int i = 0; i < productList.size(); i++) {
            productPrices.add(Double.valueOf(productList.get(i).getProductPrice()));
        }
        // Duplicate prices are removed before sorting, so the count below is the number of
        // distinct prices.
        productPrices = new ArrayList<>(new HashSet<>(productPrices));
        Collections.sort(productPrices);

        // One distinct price gives one band from 0 to that price. intValue truncates, so 99.9
        // becomes 99.
        if (productPrices.size() == 1) {

            int maxPrice = productPrices.get(0).intValue();

            Searchprice searchprice = new Searchprice();
            searchprice.setMinPrice(0);
            searchprice.setMaxPrice(maxPrice);
            productSearchprices.add(searchprice);

        } else if (productPrices.size() == 2) {

            try {
                int minPrice = productPrices.get(0).intValue();
                int maxPrice = productPrices.get(1).intValue();

                Searchprice searchprice = new Searchprice();
                searchprice.setMinPrice(minPrice);
                searchprice.setMaxPrice(maxPrice);
                productSearchprices.add(searchprice);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {

            try {
                // With three or more distinct prices, bands follow the rounded quartile cut
                // points. Say prices run from 120 to 410 and Quartiles returns 130, 220 and 300.
                // These round to 150, 250 and 300, and the bands become 120–150, 151–250, 251–300
                // and 301–410.
                double[] priceRange = QuartileAlgorithm.Quartiles(productPrices);
                ArrayList<Double> uniquepriceRange = roundupRange(priceRange);
                // Rounding can merge cut points (210 and 240 both become 250), so they are
                // deduplicated and sorted again.
                uniquepriceRange = new ArrayList<>(new HashSet<>(uniquepriceRange));
                Collections.sort(uniquepriceRange);

                int minPrice = productPrices.get(0).intValue();
                int maxPrice = productPrices.get(productPrices.size() - 1).intValue();
                //fills the search price ranges between the rounded quartiles
                for (int i = 0; i < uniquepriceRange.size(); i++) {

                    Searchprice searchprice = new Searchprice();
                    searchprice.setMinPrice(minPrice);
                    searchprice.setMaxPrice(uniquepriceRange.get(i).intValue());
                    // Each next band starts one above the previous upper bound, so whole-number
                    // bands never overlap.
                    minPrice = uniquepriceRange.get(i).intValue() + 1;
                    productSearchprices.add(searchprice);
                }

                // A last band ending at the highest product price is added only when the top
                // rounded quartile is below that price.
                if (minPrice <= maxPrice) {
                    Searchprice searchprice = new Searchprice();
                    searchprice.setMinPrice(minPrice);
                    searchprice.setMaxPrice(maxPrice);
                    productSearchprices.add(searchprice);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Rounds each value up to the next multiple of 50. Values already on a multiple are kept. The
     * remainder is truncated to an int, so 237.6 becomes 250.6, which the caller then truncates to
     * 250. On any exception it returns null.
     */
    private ArrayList<Double> roundupRange(double[] priceRange) {

        ArrayList<Double> uniquepriceRange = null;
        try {
            uniquepriceRange = new ArrayList<>();
            for (int i = 0; i < priceRange.length; i++) {

                int reminder = (int) (priceRange[i] % 50);
                int roundupAdditionalValue = 0;
                if (reminder == 0) {
                    uniquepriceRange.add(priceRange[i]);
                } else {
                    roundupAdditionalValue = 50 - reminder;
                    uniquepriceRange.add(priceRange[i] + roundupAdditionalValue);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            uniquepriceRange = null;
        }
        return uniquepriceRange;
    }

    /**
     * Finds the views, builds the tab headings and tab specs, and creates a first adapter. Any
     * exception is shown as a toast with its message.
     */
    private void init() {

        try {

            xtxtvwApply = (TextView) rootView.findViewById(R.id.xtxtvwApply);
            xtxtvwApply.setOnClickListener(this);
            editselectedCategory = (TextView) rootView.findViewById(R.id.editselectedCategory);
            editselectedCategory.setOnClickListener(this);

            flowLayout = (FlowLayout) rootView.findViewById(R.id.flowLayout);

            selectedCategorySubcategory = (TextView) rootView.findViewById(R.id.selectedCategorySubcategory);
            // Shows the current choice as "Category > Subcategory".
            String selectCategory = selectedCategories.getName() + " > " + selectedCategories.getSubCategoryName();
            selectedCategorySubcategory.setText(selectCategory);

            tagsContainer = (LinearLayout) rootView.findViewById(R.id.tagsContainer);
            searchFilterRecyclerView = (RecyclerView) rootView.findViewById(R.id.searchFilterRecyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            searchFilterRecyclerView.setLayoutManager(gridLayoutManager);

            tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
            LocalActivityManager activityGroup = new LocalActivityManager(getActivity(), false);
            // TabHost.setup here takes a LocalActivityManager built on the host activity.
            tabHost.setup(activityGroup);
            tabsLinLayout = (LinearLayout) rootView.findViewById(R.id.tabsLinLay);
            tabHeadingsList = new ArrayList<TextView>();
            // createTabs must run first, because createTabLayout names each tab spec after a
            // heading TextView that createTabs adds to tabHeadingsList.
            createTabs();
            createTabLayout();

            for (int i = 0; i < tabSpecsList.size(); i++) {
                tabHost.addTab(tabSpecsList.get(i));
            }

            // Gives tab clicks an adapter to use before the filters arrive. onCompletion(Object)
            // replaces it.
            adapter = new SearchFilterAdapter(getActivity(), "Style", recyclerItemClick);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every tab spec returns the same searchFilterRecyclerView as its content. What a tab shows is
     * decided by the adapter's selected tab in setFilterContents.
     */
    private void createTabLayout() {

        tabSpecsList = new ArrayList<>();

        for (int i = 0; i < tabHeadingsList.size(); i++) {

            String tabName = tabHeadingsList.get(i).getText().toString();
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName);
            tabSpec.setIndicator(tabName);
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return searchFilterRecyclerView;
                }
            });

            tabSpecsList.add(tabSpec);
        }
    }

    /**
     * Adds one clickable heading per entry of tabsHeading, each followed by a 1-pixel grey
     * divider. Each listener captures its own index for setCurrentTab.
     */
    private void createTabs() {

        tabsLinLayout.removeAllViews();
        for (int i = 0; i < tabsHeading.length; i++) {

            final int currentIndex = i;
            TextView tabHeading = new TextView(getActivity());
            tabHeading.setText(tabsHeading[i]);
            tabHeading.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams paramsExample = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tabHeading.setLayoutParams(paramsExample);
            tabHeading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tabHeading.setPadding(10, 10, 10, 10);
            tabHeading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(currentIndex);
                }
            });

            // The first heading starts white to mark Style as the tab shown at first.
            if (i == 0) {
                tabHeading.setBackgroundColor(Color.WHITE);
            }

            View view = new View(getActivity());
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.color_grey));
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(viewParam);

            tabHeadingsList.add(tabHeading);
            tabsLinLayout.addView(tabHeading);
            tabsLinLayout.addView(view);
        }

        tabsLinLayout.requestLayout();

    }

    /**
     * Highlights the chosen heading in white and resets the others. It then points the adapter at
     * that tab's list and switches the TabHost to it.
     */
    private void setCurrentTab(int currentIndex) {

        for (int i = 0; i < tabHeadingsList.size(); i++) {

            if (i == currentIndex) {
                setFilterContents(currentIndex);
                tabHeadingsList.get(i).setBackgroundColor(Color.WHITE);
                tabHost.setCurrentTab(currentIndex);
            } else {
                tabHeadingsList.get(i).setBackgroundColor(getActivity().getResources().getColor(R.color.color_background));
            }
        }
    }


    /**
     * Maps heading positions 0 to 4 to tab names and sets the adapter again so the grid rebinds to
     * the new list. Any other index does nothing.
     */
    private void setFilterContents(int currentIndex) {

        switch (currentIndex) {
            case 0:
                currentSelectedTab = "Style";
                adapter.setSelectedTab(currentSelectedTab);
                searchFilterRecyclerView.setAdapter(adapter);
                break;
            case 1:
                currentSelectedTab = "Location";
                adapter.setSelectedTab(currentSelectedTab);
                searchFilterRecyclerView.setAdapter(adapter);
                break;
            case 2:
                currentSelectedTab = "Brand";
                adapter.setSelectedTab(currentSelectedTab);
                searchFilterRecyclerView.setAdapter(adapter);
                break;
            case 3:
                currentSelectedTab = "Size";
                adapter.setSelectedTab(currentSelectedTab);
                searchFilterRecyclerView.setAdapter(adapter);
                break;
            case 4:
                currentSelectedTab = "Price";
                adapter.setSelectedTab(currentSelectedTab);
                searchFilterRecyclerView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Apply needs a network connection. Without one it shows an error dialog instead.
        if (v == xtxtvwApply) {

            if (utilities.checkNetworkStatus()) {
                SearchFilters filters = getSelectedFilters(dataManager);
                // null means DataManager holds no filters yet, for example when the filter request
                // has not finished.
                if (filters != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filters", filters);
                    if (getActivity().getIntent().getExtras().containsKey("ShopDetails")) {
                        if (getActivity().getIntent().getExtras().getBoolean("ShopDetails")) {
                            try {
                                Intent intent = new Intent(getActivity(), ShopDetails.class);
                                intent.putExtra("fetchListBy", "SearchFilter");
                                intent.putExtra("filters", filters);
                                // The store path also passes the category, while the category path
                                // sends only the filters.
                                intent.putExtra("selectedCategories", selectedCategories);
                                startActivity(intent);
                                // Finishing this activity means Back won't return to the filter
                                // screen.
                                getActivity().finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ProductList.class);
                        intent.putExtra("fetchListBy", "SearchFilter");
                        intent.putExtra("filters", filters);
                        startActivity(intent);
                        getActivity().finish();
                    }

                } else {
                    Toast.makeText(getActivity(), "No filter available for selected Category - Sub category.", Toast.LENGTH_LONG).show();
                }

            } else {
                DialogParams dialogParams = new DialogParams();
                dialogParams.setHeading("Internet Unavailable !!");
                dialogParams.setHeadingIcon(getString(R.string.icon_error));
                dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
                dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
                dialogParams.setMessageDetails("Please check your internet connection and try again later.");
                dialogParams.setOpt1("Ok");
                // Pressing Ok also clears the stored filters and returns to the category picker,
                // as with id 1.
                dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 0);
                dialog.show();
            }

        } else if (v == editselectedCategory) {
            ((SearchProductActivity) getActivity()).selectFrag(new SearchMainFragment2(), "SearchMainFragment");

        }
    }

    /**
     * Builds a new SearchFilters that holds only the checked entries of each stored list. The
     * entries are the same objects, not copies. When stored filters exist, all five lists are set,
     * each possibly empty; when they don't, it returns null. For example, brands A (checked) and B
     * (unchecked) give [A].
     */
    public SearchFilters getSelectedFilters(DataManager dataManager) {

        SearchFilters filters = new SearchFilters();

        ArrayList<SearchBrand> searchBrands = new ArrayList<>();
        ArrayList<SearchLocation> searchLocations = new ArrayList<>();
        ArrayList<Searchprice> searchprices = new ArrayList<>();
        ArrayList<Searchsize> searchsizes = new ArrayList<>();
        ArrayList<Searchstyle> searchstyles = new ArrayList<>();
        if (dataManager.getSearchFilters() == null) {
            filters = null;
        } else {
            if (dataManager.getSearchFilters().getSearchbrands() != null) {
                for (int i = 0; i < dataManager.getSearchFilters().getSearchbrands().size(); i++) {
                    if (dataManager.getSearchFilters().getSearchbrands().get(i).isChecked()) {
                        searchBrands.add(dataManager.getSearchFilters().getSearchbrands().get(i));
                    }
                }
            }

            if (dataManager.getSearchFilters().getSearchLocations() != null) {
                for (int i = 0; i < dataManager.getSearchFilters().getSearchLocations().size(); i++) {
                    if (dataManager.getSearchFilters().getSearchLocations().get(i).isChecked()) {
                        searchLocations.add(dataManager.getSearchFilters().getSearchLocations().get(i));
                    }
                }
            }
            if (dataManager.getSearchFilters().getSearchprices() != null) {
                for (int i = 0; i < dataManager.getSearchFilters().getSearchprices().size(); i++) {
                    if (dataManager.getSearchFilters().getSearchprices().get(i).isChecked()) {
                        searchprices.add(dataManager.getSearchFilters().getSearchprices().get(i));
                    }
                }
            }

            if (dataManager.getSearchFilters().getSearchstyles() != null) {
                for (int i = 0; i < dataManager.getSearchFilters().getSearchstyles().size(); i++) {
                    if (dataManager.getSearchFilters().getSearchstyles().get(i).isChecked()) {
                        searchstyles.add(dataManager.getSearchFilters().getSearchstyles().get(i));
                    }
                }
            }

            if (dataManager.getSearchFilters().getSearchsizes() != null) {
                for (int i = 0; i < dataManager.getSearchFilters().getSearchsizes().size(); i++) {
                    if (dataManager.getSearchFilters().getSearchsizes().get(i).isChecked()) {
                        searchsizes.add(dataManager.getSearchFilters().getSearchsizes().get(i));
                    }
                }
            }

            filters.setSearchbrands(searchBrands);
            filters.setSearchLocations(searchLocations);
            filters.setSearchprices(searchprices);
            filters.setSearchsizes(searchsizes);
            filters.setSearchstyles(searchstyles);

        }
        return filters;
    }


    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int i) {

        // For any option of any dialog it dismisses, clears the stored filters and shows
        // SearchMainFragment2, so a retry starts from a fresh category choice.
        dialog.dismiss();
        dataManager.setSearchFilters(null);
        ((SearchProductActivity) getActivity()).selectFrag(new SearchMainFragment2(), "SearchMainFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtains the analytics tracker here so that onResume, which runs after onCreate, can use
        // it.
        tracker = EasyTracker.getInstance(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only while it still points at this fragment's layout. A
        // flowLayout set by another instance since then is kept.
        if (rootView != null && flowLayout != null && flowLayout == rootView.findViewById(R.id.flowLayout)) {
            flowLayout = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the screen name ("&cd" is the Google Analytics screen-name field) and sends a
        // screen view each time the fragment resumes.
        tracker.set("&cd", "Filter-screen");
        tracker.send(MapBuilder.createAppView().build());
    }
}
