/*
 * Loads the stored categories from the local database, keeps only entries that have a font code,
 * and sorts them by category ID into four static lists, one per main group. It then builds an
 * expandable header row with a grid of sub-categories for each group. Expanding a header collapses
 * the others, and tapping a grid item toggles it; each check made here clears every other check in
 * all four lists, and the checked entry is kept in selectedCategory. The Apply label first checks
 * the network and stores the selection in DataManager. It then either opens the product list with
 * filters or asks the host activity to show the filter fragment. Mixpanel timing runs between
 * onStart and onStop, and an analytics screen view is sent on each resume.
 */
package in.belravel.seenpick.activity.search.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.SearchFilters;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.ProductList;
import in.belravel.seenpick.activity.search.SearchFilterFragment;
import in.belravel.seenpick.activity.search.SearchProductActivity;
import in.belravel.seenpick.activity.search.adapter.SearchSubCategoryAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.customviews.WrappingGridView;
import in.belravel.seenpick.databasemanager.DatabaseHelper;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMainFragment2 extends Fragment implements  OnClickListener, RecyclerItemClick, DialogClickListener
{
    /**
     * Categories from the database whose font code is non-null; filled in init and split into the
     * four static lists.
     */
    ArrayList<Categories> arrlstCategories;
    LayoutInflater inflater;
    String[] mainCategory;
    TextView xtxtvwApply;
    /**
     * The four lists below run in parallel: index i always refers to the header, icon, label and
     * grid for mainCategory[i].
     */
    ArrayList<LinearLayout> mainCategories;
    ArrayList<TextView> categoriesExpandIcon;
    ArrayList<TextView> categoriesLabel;
    ArrayList<LinearLayout> subCategories;
    LinearLayout linlaySearchCategories;
    ScrollView xscrlvwListcontainer;
    LinearLayout linlaySearch;
    View rootView;
    /**
     * Grids in the order Men, Women, Kid Boy, Kid Girl. onListItemClicked refreshes them by fixed
     * index 0 to 3, so this order must match mainCategory.
     */
    ArrayList<WrappingGridView> arrlstGrdvw =new ArrayList<>();
    /**
     * The single checked sub-category, or null when nothing is checked; Apply shows a toast
     * instead of continuing while this is null.
     */
    Categories selectedCategory;
    private MixpanelHelper mixpanelHelper;

    /**
     * Static, so the lists outlive this fragment instance; init replaces them each time the view
     * is created.
     */
    public static ArrayList<Categories> menCategories;
    public static ArrayList<Categories> womeCategories;
    public static ArrayList<Categories> kidsBoyCategories;
    public static ArrayList<Categories> kidsGirlCategories;
    /**
     * Label of the group whose grid clicks are being handled; onListItemClicked resolves a grid
     * position against the list named here. After displayCategories finishes it holds "Kid Girl"
     * until a header is expanded.
     */
    public static String currentCat;
    Utilities utilities;
    CustomDialog dialog;
    DataManager dataManager;

    DatabaseHelper databaseHelper;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Helpers are created before inflating because init, called below, reads databaseHelper
        // and dataManager.
        super.onCreateView(inflater, container, savedInstanceState);
        utilities=new Utilities(getActivity());
        mixpanelHelper = new MixpanelHelper(getActivity());
        mixpanelHelper.mixpanelTimeTrackingStart("Search-product-screen");

        dataManager = DataManager.getInstance(getActivity());
        databaseHelper = new DatabaseHelper(getActivity(), Categories.class);


        rootView = inflater.inflate(R.layout.activity_search__product, container, false);
        // The inflater must be stored before init, since displayCategories inflates one row per
        // group with it.
        this.inflater = inflater; init();

        return rootView;
    }

    private void init() {

        xscrlvwListcontainer=(ScrollView)rootView.findViewById(R.id.xscrlvwListcontainer);
        xtxtvwApply = (TextView)rootView.findViewById(R.id.xtxtvwApply); xtxtvwApply.setOnClickListener(this);

        linlaySearch = (LinearLayout)rootView.findViewById(R.id.xlinlaySearch);
        linlaySearchCategories = (LinearLayout)rootView.findViewById(R.id.xlinlaySearchCategory);
        // Reads every stored Categories row; the cast assumes GetData returns an ArrayList.
        ArrayList<Categories> temparrlstCategories = (ArrayList<Categories>) databaseHelper.GetData();

        int nulCategory=0;
        arrlstCategories= new ArrayList<>();

        // Drops rows with a null font code and counts them; for example, 10 rows with 2 null codes
        // leave 8 in arrlstCategories and print 2.
        for (int i = 0; i < temparrlstCategories.size(); i++) {

            if(temparrlstCategories.get(i).getFontCode()!=null){
                arrlstCategories.add(temparrlstCategories.get(i));

            }else{
                nulCategory++;
            }
        }
        System.err.println("Total Null Category: "+nulCategory);





        // The order of these labels fixes the index of each row, grid and parallel list.
        // setAdapter and onListItemClicked compare against these exact names without regard to
        // case.
        mainCategory = new String[]{"Men", "Women", "Kid Boy","Kid Girl"};

        // Must run before displayCategories, because setAdapter hands the static lists to each
        // grid's adapter.
        filtersCategories();

        displayCategories();



    }

    /**
     * Category ID 1 goes to Men, 2 to Women, 3 to Kid Boy and 4 to Kid Girl; any other ID is left
     * out of all four lists. arrlstCategories itself is not modified, so both printed sizes are
     * equal.
     */
    private void filtersCategories() {

        System.err.println("Size before removal: "+arrlstCategories.size());


       // Fresh lists replace any left over from an earlier view, so entries are not added twice.
       menCategories=new ArrayList<>();
        womeCategories=new ArrayList<>();
       kidsBoyCategories=new ArrayList<>();
        kidsGirlCategories=new ArrayList<>();
        for (int j = 0; j < arrlstCategories.size(); j++) {

            if(arrlstCategories.get(j).getCategoryID()==1){
                // Repeats the font-code test from init, so every entry already passes it here.
                if(arrlstCategories.get(j).getFontCode()!=null)
                    menCategories.add(arrlstCategories.get(j));
            }else if(arrlstCategories.get(j).getCategoryID()==2){
                if(arrlstCategories.get(j).getFontCode()!=null)
                    womeCategories.add(arrlstCategories.get(j));
            }else if(arrlstCategories.get(j).getCategoryID()==3){
                if(arrlstCategories.get(j).getFontCode()!=null)
                    kidsBoyCategories.add(arrlstCategories.get(j));
            }else if(arrlstCategories.get(j).getCategoryID()==4){
                if(arrlstCategories.get(j).getFontCode()!=null)
                    kidsGirlCategories.add(arrlstCategories.get(j));
            }



        }

        System.err.println("Size after removal: "+arrlstCategories.size());

    }

    /**
     * Rebuilds the whole category section: one inflated row per label, each with a header, an
     * expand icon, a label and a grid bound to its group's list.
     */
    private void displayCategories() {
        try{

            mainCategories = new ArrayList<>();
            subCategories = new ArrayList<>();
            categoriesExpandIcon = new ArrayList<>();
            categoriesLabel = new ArrayList<>();
            // arrlstGrdvw is created only once with the fragment, so it is cleared rather than
            // replaced; the container is also emptied so a recreated view does not show rows
            // twice.
            arrlstGrdvw.clear();
            linlaySearchCategories.removeAllViews();

            for (int i = 0; i < mainCategory.length; i++) {


                View vwLog = inflater.inflate(R.layout.custom_search_category_item, null);
                /**
                 * Main Category Component
                 * */
                final LinearLayout linlayCategoryHeading = (LinearLayout)vwLog.findViewById(R.id.xlinlayCategory);
                linlayCategoryHeading.setTag("0"); mainCategories.add(linlayCategoryHeading);

                /**
                 * Subcategory Heading Component
                 * */
                final LinearLayout linlaySubCategories = (LinearLayout)vwLog.findViewById(R.id.xlinlaySubCategories);
                final WrappingGridView gdView = (WrappingGridView)vwLog.findViewById(R.id.xgdViewSubCategories);
                arrlstGrdvw.add(gdView);

                final TextView txtvwCategoryName = (TextView)vwLog.findViewById(R.id.xtxtvwCategoryName);
                final TextView txtvwIcon = (TextView)vwLog.findViewById(R.id.xtxtvwIcon);

                categoriesExpandIcon.add(txtvwIcon);
                categoriesLabel.add(txtvwCategoryName);
                // currentCat is set to each label in turn so setAdapter binds the matching list;
                // the last pass leaves it at "Kid Girl".
                currentCat=mainCategory[i];

                setAdapter(currentCat,gdView);

                txtvwCategoryName.setText(mainCategory[i]);Utilities.setFontLight(txtvwCategoryName);

                subCategories.add(linlaySubCategories);

                // Copied into a final local so the click listener keeps this row's index.
                final int position = i;
                linlayCategoryHeading.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try{
                            // An open row collapses on its own and turns grey with "+". A closed
                            // row becomes the current group, and showSubcategories opens it while
                            // closing every other row.
                            if(linlaySubCategories.getVisibility() == View.VISIBLE){


                                txtvwIcon.setText("+");txtvwIcon.setTextColor(getResources().getColor(R.color.color_grey));
                                txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_grey));linlaySubCategories.setVisibility(View.GONE);Utilities.setFontLight(txtvwCategoryName);

                            }else{

                                txtvwIcon.setText("-");txtvwIcon.setTextColor(getResources().getColor(R.color.color_black));
                                txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_black));Utilities.setFontBook(txtvwCategoryName);
                                // The label text equals mainCategory[position], so later grid taps
                                // are looked up in this group's list.
                                currentCat=txtvwCategoryName.getText().toString();
                                showSubcategories(position);

                            }

                        }catch(Exception e){
                            e.printStackTrace();
                            System.out.println(e.getMessage());
                        }
                    }
                });

                /**
                 * Adding Custom View to The Container
                 * */
                linlaySearchCategories.addView(vwLog);
            }

            xscrlvwListcontainer.setFillViewport(true);
        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Binds the grid to the static list whose group name matches, ignoring case; an unmatched name
     * leaves the grid without an adapter.
     */
    private void setAdapter(String currentCat, WrappingGridView gdView) {

        if(currentCat.equalsIgnoreCase("MEN")){
            gdView
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    menCategories,this));
        }else if(currentCat.equalsIgnoreCase("WOMEN")){
            gdView
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    womeCategories,this));
        }else if(currentCat.equalsIgnoreCase("Kid Girl")){
            gdView
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    kidsGirlCategories,this));
        }else if(currentCat.equalsIgnoreCase("Kid Boy")){
            gdView
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    kidsBoyCategories,this));
        }

    }

    /**
     * Walks all rows: the row at position is shown with a black "-", and every other row is hidden
     * with a grey "+". requestLayout makes the wrapping grid measure again after the visibility
     * change.
     */
    protected void showSubcategories(int position) {

        for (int i = 0; i < subCategories.size(); i++) {
            if(i==position){

                subCategories.get(i).setVisibility(View.VISIBLE);
                categoriesExpandIcon.get(i).setText("-");categoriesExpandIcon.get(i).setTextColor(getResources().getColor(R.color.color_black));
                categoriesLabel.get(i).setTextColor(getResources().getColor(R.color.color_black));
                subCategories.get(i).requestLayout();
            }else{
                subCategories.get(i).setVisibility(View.GONE);
                categoriesExpandIcon.get(i).setText("+");categoriesExpandIcon.get(i).setTextColor(getResources().getColor(R.color.color_grey));
                categoriesLabel.get(i).setTextColor(getResources().getColor(R.color.color_grey));
                subCategories.get(i).requestLayout();
            }
        }
    }

    // Collects the categories whose name matches the given main category
    private ArrayList<Categories> getSubCategoryList(ArrayList<Categories> arrlstCategories, String mainCategory) {

        // Returns a new list. Null entries and entries with a null name are skipped, and names
        // match without regard to case, so "men" matches "Men".
        ArrayList<Categories> subcategoriesList = new ArrayList<>();
        for (Categories categories : arrlstCategories) {
            if(categories!=null){
                categories.getName();
                if(categories.getName()!=null && categories.getName().equalsIgnoreCase(mainCategory)){
                    subcategoriesList.add(categories);
                }
            }
        }
        return subcategoriesList;
    }



    @Override
    public void onClick(View v) {
        // Only the Apply label is handled here.
        if(v==xtxtvwApply){
            boolean isNetworkAvailabel = utilities.checkNetworkStatus();
            if(isNetworkAvailabel){
                if (selectedCategory!=null) {
                    Intent callingIntent=getActivity().getIntent();
                    String callerString=callingIntent.getStringExtra("Search_Type");
                    // The selection is stored in DataManager before the branch, so both the
                    // product list path and the filter fragment path can read it.
                    dataManager.setSelectedCategories(selectedCategory);
                    // Search_Type comes from the intent that started the hosting activity; only
                    // "explore_product", in any case, goes straight to the product list.
                    if (callerString!=null && callerString.equalsIgnoreCase("explore_product")) {

                        //mixpanel tracking code
                        applyTrack();

                        Intent cationwsProductsActivityIntent = new Intent(getActivity(), ProductList.class);
                        cationwsProductsActivityIntent.putExtra("fetchListBy", "SearchFilter");
                        cationwsProductsActivityIntent.putExtra("caller_screen", "explore_product");
                        // Puts a fresh SearchFilters into DataManager, then reads the filters back
                        // through a new SearchFilterFragment and passes them to the product list
                        // in the intent.
                        dataManager.setSearchFilters(new SearchFilters());
                        SearchFilters filter = new SearchFilterFragment().getSelectedFilters(dataManager);
                        cationwsProductsActivityIntent.putExtra("filters", filter);

                        startActivity(cationwsProductsActivityIntent);
                        // Closes the search activity once the product list has been started.
                        getActivity().finish();

                    }
                    else {
                        // Adds the selection to the host activity's intent under
                        // "selectedCategory" and asks the host to show SearchFilterFragment. The
                        // cast requires the host to be SearchProductActivity.
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("selectedCategory", selectedCategory);
                        getActivity().getIntent().putExtras(bundle);
                        ((SearchProductActivity)getActivity()).selectFrag(new SearchFilterFragment(), "SearchFilterFragment");
                    }
                }else{
                    Toast.makeText(getActivity(), "Please select a category - sub category", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Offline case: a one-button error dialog with caller code 0;
                // onDialogOptionClicked dismisses it.
                DialogParams params=new DialogParams();
                params.setHeading("Internet Unavailable !!");
                params.setHeadingIcon(getString(R.string.icon_error));
                params.setHeadingIconColor(getResources().getColor(R.color.color_red));
                params.setHeadingTextColor(getResources().getColor(R.color.color_red));
                params.setMessageDetails("Please check your internet connection and try again later.");
                params.setOpt1("Ok");

                dialog=new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, params, 0);
                dialog.show();
            }
        }
    }

    /**
     * Sends the apply event with the sub-category name and ID of selectedCategory, which onClick
     * has already checked is non-null. If a put fails, it is logged and the event still goes out
     * with whatever properties were set.
     */
    private void applyTrack() {

        JSONObject properties = new JSONObject();

        try {
            properties.put("sub_category_name",selectedCategory.getSubCategoryName());
            properties.put("category_id",selectedCategory.getSubCategoryID());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelHelper.mixpanelEventTrack("Search-product-screen:apply-tap",properties);
    }

    /**
     * The position is an index into the list named by currentCat. A checked item is unchecked. An
     * unchecked item is checked, and every other item in all four lists is cleared. For example,
     * with Women open, tapping unchecked item 2 checks women[2] and clears the rest, so
     * selectedCategory becomes women[2]; tapping it again unchecks it and sets selectedCategory to
     * null.
     */
    @Override
    public void onListItemClicked(View itemView, int position) {
        System.out.println("Item Selected");

        boolean isChecked=false;


        if(currentCat.equalsIgnoreCase("MEN")){
            isChecked=menCategories.get(position).isChecked();
        }else if(currentCat.equalsIgnoreCase("WOMEN")){
            isChecked=womeCategories.get(position).isChecked();
        }else if(currentCat.equalsIgnoreCase("Kid Girl")){
            isChecked=kidsGirlCategories.get(position).isChecked();
        }else if(currentCat.equalsIgnoreCase("Kid Boy")){
            isChecked=kidsBoyCategories.get(position).isChecked();
        }


        if(isChecked){
            if(currentCat.equalsIgnoreCase("MEN")){
                menCategories.get(position).setChecked(false);
            }else if(currentCat.equalsIgnoreCase("WOMEN")){
                womeCategories.get(position).setChecked(false);
            }else if(currentCat.equalsIgnoreCase("Kid Girl")){
                kidsGirlCategories.get(position).setChecked(false);
            }else if(currentCat.equalsIgnoreCase("Kid Boy")){
                kidsBoyCategories.get(position).setChecked(false);
            }
        }else{



            if(currentCat.equalsIgnoreCase("MEN")){
                menCategories.get(position).setChecked(true);

                for(int i=0;i<menCategories.size();i++){
                    if(i!=position){
                        menCategories.get(i).setChecked(false);
                    }
                }
                for(int i=0;i<womeCategories.size();i++){
                    womeCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsBoyCategories.size();i++){
                    kidsBoyCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsGirlCategories.size();i++){
                    kidsGirlCategories.get(i).setChecked(false);
                }

            }else if(currentCat.equalsIgnoreCase("WOMEN")){
                womeCategories.get(position).setChecked(true);

                for(int i=0;i<womeCategories.size();i++){
                    if(i!=position){
                        womeCategories.get(i).setChecked(false);
                    }
                }
                for(int i=0;i<menCategories.size();i++){
                    menCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsBoyCategories.size();i++){
                    kidsBoyCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsGirlCategories.size();i++){
                    kidsGirlCategories.get(i).setChecked(false);
                }
            }else if(currentCat.equalsIgnoreCase("Kid Boy")){
                kidsBoyCategories.get(position).setChecked(true);

                for(int i=0;i<kidsBoyCategories.size();i++){
                    if(i!=position){
                        kidsBoyCategories.get(i).setChecked(false);
                    }
                }

                for(int i=0;i<womeCategories.size();i++){
                    womeCategories.get(i).setChecked(false);
                }
                for(int i=0;i<menCategories.size();i++){
                    menCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsGirlCategories.size();i++){
                    kidsGirlCategories.get(i).setChecked(false);
                }

            }else if(currentCat.equalsIgnoreCase("Kid Girl")){
                kidsGirlCategories.get(position).setChecked(true);

                for(int i=0;i<kidsGirlCategories.size();i++){
                    if(i!=position){
                        kidsGirlCategories.get(i).setChecked(false);
                    }
                }
                for(int i=0;i<womeCategories.size();i++){
                    womeCategories.get(i).setChecked(false);
                }
                for(int i=0;i<kidsBoyCategories.size();i++){
                    kidsBoyCategories.get(i).setChecked(false);
                }
                for(int i=0;i<menCategories.size();i++){
                    menCategories.get(i).setChecked(false);
                }

            }

        }

        // Reads the item's flag back after the toggle, so selectedCategory follows exactly what
        // the grid will show.
        if(currentCat.equalsIgnoreCase("MEN")){
            if(menCategories.get(position).isChecked()){
                selectedCategory=menCategories.get(position);
            }else{
                selectedCategory=null;
            }
        }else if(currentCat.equalsIgnoreCase("WOMEN")){
            if(womeCategories.get(position).isChecked()){
                selectedCategory=womeCategories.get(position);
            }else{
                selectedCategory=null;
            }
        }else if(currentCat.equalsIgnoreCase("Kid Boy")){
            if(kidsBoyCategories.get(position).isChecked()){
                selectedCategory=kidsBoyCategories.get(position);
            }else{
                selectedCategory=null;
            }
        }else if(currentCat.equalsIgnoreCase("Kid Girl")){
            if(kidsGirlCategories.get(position).isChecked()){
                selectedCategory=kidsGirlCategories.get(position);
            }else{
                selectedCategory=null;
            }
        }



        // New adapters for all four grids make their check marks repaint. Index order follows
        // mainCategory, and if any grid is missing the exception is caught and only logged.
        try{
            arrlstGrdvw.get(0)
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    menCategories,this));
            arrlstGrdvw.get(1)
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    womeCategories,this));
            arrlstGrdvw.get(2)
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    kidsBoyCategories,this));
            arrlstGrdvw.get(3)
                    .setAdapter(
                            new SearchSubCategoryAdapter(
                                    getActivity(),
                                    kidsGirlCategories,this));

        }catch(Exception ex){

            ex.printStackTrace();
        }

    }



    /**
     * Long presses and drags on grid items are ignored.
     */
    @Override
    public void onListItemLongClicked(View itemView, int position) {

    }

    @Override
    public void onListItemDragged(View itemView, DragEvent drag, int position) {

    }

    /**
     * Dismisses the most recently shown dialog, whatever option was chosen and whatever the caller
     * code is (0 for offline, 1 for server error).
     */
    @Override
    public void onDialogOptionClicked(DialogClick selectedOption, int iCaller) {
        dialog.dismiss();
    }

    /**
     * On success the returned object is cast to SearchFilters and printed. On failure the returned
     * object is cast to a String and shown as the message of a server error dialog with caller
     * code 1.
     */
    onCompletionListener completionListener=new onCompletionListener() {

        @Override
        public void onCompletion(Object returnData) {
            SearchFilters searchFilters = (SearchFilters)returnData;

            System.out.println(searchFilters);

        }

        @Override
        public void onCompletionFailed(Object returnData) {
            DialogParams params=new DialogParams();
            params.setHeading(getString(R.string.server_error));
            params.setHeadingIcon(getString(R.string.icon_error));
            params.setHeadingIconColor(getResources().getColor(R.color.color_red));
            params.setHeadingTextColor(getResources().getColor(R.color.color_red));
            params.setMessageDetails((String)returnData);
            params.setOpt1("Ok");

            dialog=new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, SearchMainFragment2.this, params, 1);
            dialog.show();
        }

        @Override
        public void onCompletion(ArrayList<?> returnData) {

        }
    };

    /**
     * Set in onCreate, which runs before onResume uses it.
     */
    private Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = EasyTracker.getInstance(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the analytics screen name, then sends an app view hit under that name on every
        // resume.
        tracker.set("&cd", "Search-category-selection-view");

        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so mixpanelHelper exists here; the screen timer
        // restarts each time the fragment becomes visible.
        mixpanelHelper.mixpanelTimeTrackingStart("Search-product-screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the screen timer when the fragment is no longer visible, pairing with the start in
        // onStart.
        mixpanelHelper.mixpanelTimeTrackingStop("Search-product-screen");
    }
}
