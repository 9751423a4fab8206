/*
 * Builds a search screen that lists main categories as expandable rows, each holding a grid of sub
 * categories, and passes the one chosen sub category on to the filter step. onCreateView sets up
 * the helpers, inflates the layout and calls init. init loads categories from the database, drops
 * those without a font code, splits the rest into men, women and kids lists, and builds one row
 * per name in the explore_category array. Opening a row records its name in currentCat, and grid
 * item clicks use that name to pick which list to toggle. The Apply button then stores the
 * selection, puts it in the activity intent and swaps in SearchFilterFragment.
 */
package in.belravel.seenpick.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.Categories;
import in.belravel.entity.DialogParams;
import in.belravel.entity.SearchFilters;
import in.belravel.seenpick.R;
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
import in.belravel.utils.Utilities;

import java.util.ArrayList;

/**
 * This class is responsible for showing main categories and their sub categoies to perform search in it
 */
public class SearchMainFragment extends Fragment implements View.OnClickListener, RecyclerItemClick, DialogClickListener {

    View rootView;

    /**
     * One grid per main category row, in the same order as mainCategory; onListItemClicked reaches
     * them by the fixed indexes 0, 1 and 2.
     */
    ArrayList<WrappingGridView> arrlstGrdvw = new ArrayList<>();
    /**
     * Parallel lists: index i in mainCategories, subCategories, categoriesExpandIcon and
     * categoriesLabel all belong to row i, which lets showSubcategories walk them with one index.
     */
    ArrayList<LinearLayout> mainCategories, subCategories;
    /**
     * Every category from the database that has a non-null font code; the three group lists below
     * are built from it.
     */
    ArrayList<Categories> arrlstCategories;
    ArrayList<TextView> categoriesExpandIcon, categoriesLabel;
    LinearLayout linlaySearch, linlaySearchCategories;

    /**
     * Reports a failed request with a one-option error dialog whose caller id is 1; a successful
     * single-object result is cast to SearchFilters and only printed.
     */
    onCompletionListener completionListener = new onCompletionListener() {
        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
        }

        @Override
        public void onCompletionFailed(Object object) {
            DialogParams params = new DialogParams();
            params.setHeading(getString(R.string.server_error));
            params.setHeadingIcon(getString(R.string.icon_error));
            params.setHeadingIconColor(getResources().getColor(R.color.color_red));
            params.setHeadingTextColor(getResources().getColor(R.color.color_red));
            // The failure object must be a String, or this cast throws.
            params.setMessageDetails((String) object);
            params.setOpt1("Ok");
            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, SearchMainFragment.this, params, 1);
            dialog.show();
        }

        @Override
        public void onCompletion(Object object) {
            SearchFilters searchdata = (SearchFilters) object;
            System.out.println(searchdata);
        }
    };
    ScrollView xscrlvwListcontainer;
    TextView xtxtvwApply;
    LayoutInflater inflater;
    DatabaseHelper databaseHelper;
    Utilities utilities;
    CustomDialog dialog;
    DataManager dataManager;
    /**
     * Main category names from the explore_category array; one row is built per entry.
     */
    String[] mainCategory;
    /**
     * Static, so it is shared by every instance: displayCategories leaves it at the last row's
     * name, and expanding a row sets it to that row's label; onListItemClicked reads it to choose
     * a list.
     */
    public static String currentCat;

    /**
     * Static lists rebuilt on each init; the adapters are given these same list objects, so
     * checked flags set on their items show after an adapter reload.
     */
    public static ArrayList<Categories> kidsCategories;
    public static ArrayList<Categories> womeCategories;
    public static ArrayList<Categories> menCategories;
    /**
     * The one sub category that Apply passes on; null means nothing is picked, and Apply then
     * shows a toast instead.
     */
    Categories selectedCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The helpers are created before init runs, because init reads categories through
        // databaseHelper and later clicks use utilities and dataManager.
        utilities = new Utilities(getActivity());
        dataManager = DataManager.getInstance(getActivity());
        databaseHelper = new DatabaseHelper(getActivity(), Categories.class);

        rootView = inflater.inflate(R.layout.activity_search__product, container, false);
        // Kept so displayCategories can inflate one row per main category.
        this.inflater = inflater;

        init();
        return rootView;
    }

    private void init() {

        xscrlvwListcontainer = (ScrollView) rootView.findViewById(R.id.xscrlvwListcontainer);
        xtxtvwApply = (TextView) rootView.findViewById(R.id.xtxtvwApply);
        xtxtvwApply.setOnClickListener(this);
        linlaySearch = (LinearLayout) rootView.findViewById(R.id.xlinlaySearch);
        linlaySearchCategories = (LinearLayout) rootView.findViewById(R.id.xlinlaySearchCategory);

        // The result is cast to a list of Categories; the loop keeps entries with a font code and
        // only counts the rest, e.g. 10 rows with 2 lacking a font code leave 8 entries and log 2.
        ArrayList<Categories> temparrlstCategories = (ArrayList<Categories>) databaseHelper.GetData();
        int nulCategory=0;
        arrlstCategories = new ArrayList<>();
        for(int i=0;i<temparrlstCategories.size();i++)
        {
            if(temparrlstCategories.get(i).getFontCode()!=null)
            arrlstCategories.add(temparrlstCategories.get(i));
            else
                nulCategory++;
        }
        System.err.println("Total Null Category: "+nulCategory);

        mainCategory = getActivity().getResources().getStringArray(R.array.explore_category);

        // Must run before displayCategories, because setAdapter hands the men, women and kids
        // lists to the grids.
        filtersCategories();

        displayCategories();
    }

    private void filtersCategories() {
        System.err.println("Size before removal: "+arrlstCategories.size());

        menCategories =new ArrayList<>();
        womeCategories = new ArrayList<>();
        kidsCategories = new ArrayList<>();
        for(int j=0;j<arrlstCategories.size();j++)
        {
            // Grouping rule: category id 1 goes to men, id 2 to women, and otherwise a name of
            // KIDS in any case goes to kids; anything else stays only in arrlstCategories. Each
            // inner else binds to the font-code check, while each following else if binds to the
            // id check.
            if(arrlstCategories.get(j).getCategoryID()==1)
                if(arrlstCategories.get(j).getFontCode()!=null)
                menCategories.add(arrlstCategories.get(j));
                else
                    arrlstCategories.remove(j);
            else if(arrlstCategories.get(j).getCategoryID()==2)
                if(arrlstCategories.get(j).getFontCode()!=null)
                    womeCategories.add(arrlstCategories.get(j));
                else
                    arrlstCategories.remove(j);
            else if(arrlstCategories.get(j).getName().equalsIgnoreCase("KIDS"))
                if(arrlstCategories.get(j).getFontCode()!=null)
                    kidsCategories.add(arrlstCategories.get(j));
                else
                    arrlstCategories.remove(j);

        }

        System.err.println("Size after removal: "+arrlstCategories.size());
    }


    private void displayCategories() {
        try {


            // The row lists are recreated and the container emptied, so calling this again
            // rebuilds every row rather than adding duplicates.
            mainCategories = new ArrayList<LinearLayout>();
            subCategories = new ArrayList<LinearLayout>();
            categoriesExpandIcon = new ArrayList<TextView>();
            categoriesLabel = new ArrayList<TextView>();

            arrlstGrdvw.clear();

            linlaySearchCategories.removeAllViews();

            for (int i = 0; i < mainCategory.length; i++) {

                View vwLog = inflater.inflate(R.layout.custom_search_category_item, null);
                LinearLayout linlayCategoryHeading = (LinearLayout) vwLog.findViewById(R.id.xlinlayCategory);
                linlayCategoryHeading.setTag("" + 0);
                mainCategories.add(linlayCategoryHeading);

                final LinearLayout linlaySubCategories = (LinearLayout) vwLog.findViewById(R.id.xlinlaySubCategories);
                WrappingGridView gdView = (WrappingGridView) vwLog.findViewById(R.id.xgdViewSubCategories);
                arrlstGrdvw.add(gdView);

                final TextView txtvwCategoryName = (TextView) vwLog.findViewById(R.id.xtxtvwCategoryName);
                final TextView txtvwIcon = (TextView) vwLog.findViewById(R.id.xtxtvwIcon);

                categoriesExpandIcon.add(txtvwIcon);
                categoriesLabel.add(txtvwCategoryName);

                // currentCat is set to each name in turn only to pick the grid's list; after the
                // loop it holds the last name until a row is expanded.
                currentCat=mainCategory[i];

                // A name other than MEN, WOMEN or KIDS leaves that grid with no adapter, so the
                // row opens empty.
                setAdapter(currentCat,gdView);

                txtvwCategoryName.setText(mainCategory[i]);
                Utilities.setFontLight(txtvwCategoryName);

                subCategories.add(linlaySubCategories);

                // Copied into a final local so the click listener can pass this row's index to
                // showSubcategories.
                final int position = i;

                linlayCategoryHeading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // A visible grid means this row is open, so the click collapses it;
                            // collapsing does not change currentCat.
                            if (linlaySubCategories.getVisibility() == View.VISIBLE) {
                                txtvwIcon.setText("+");
                                txtvwIcon.setTextColor(getResources().getColor(R.color.color_grey));
                                txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_grey));

                                linlaySubCategories.setVisibility(View.GONE);
                                Utilities.setFontLight(txtvwCategoryName);
                            } else {

                                txtvwIcon.setText("-");
                                txtvwIcon.setTextColor(getResources().getColor(R.color.color_black));
                                txtvwCategoryName.setTextColor(getResources().getColor(R.color.color_black));

                                Utilities.setFontBook(txtvwCategoryName);

                                // Records the opened row's name so grid clicks are routed to the
                                // matching list.
                                currentCat = txtvwCategoryName.getText().toString();

                                // Shows this row and closes every other one, so at most one row is
                                // open at a time.
                                showSubcategories(position);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println(e.getMessage());
                        }
                    }
                });

                linlaySearchCategories.addView(vwLog);

            }
            xscrlvwListcontainer.setFillViewport(true);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * Matches the name case-insensitively, so "Men" and "MEN" both get menCategories.
     */
    private void setAdapter(String currentCat, WrappingGridView gdView) {

        if(currentCat.equalsIgnoreCase("MEN"))
        {
            gdView.setAdapter(new SearchSubCategoryAdapter(getActivity(), menCategories, SearchMainFragment.this));
        }
        else if(currentCat.equalsIgnoreCase("WOMEN"))
        {
            gdView.setAdapter(new SearchSubCategoryAdapter(getActivity(), womeCategories, SearchMainFragment.this));
        }
        else if(currentCat.equalsIgnoreCase("KIDS"))
        {
            gdView.setAdapter(new SearchSubCategoryAdapter(getActivity(), kidsCategories, SearchMainFragment.this));
        }
    }

    /**
     * Walks the parallel row lists by index; the row at position gets the open "-" look in black,
     * and all others get the closed "+" look in grey.
     */
    protected void showSubcategories(int position) {
        for (int i = 0; i < subCategories.size(); i++) {
            if (i == position) {
                subCategories.get(i).setVisibility(View.VISIBLE);
                categoriesExpandIcon.get(i).setText("-");
                categoriesExpandIcon.get(i).setTextColor(getResources().getColor(R.color.color_black));
                categoriesLabel.get(i).setTextColor(getResources().getColor(R.color.color_black));
                subCategories.get(i).requestLayout();
            } else {
                subCategories.get(i).setVisibility(View.GONE);
                categoriesExpandIcon.get(i).setText("+");
                categoriesExpandIcon.get(i).setTextColor(getResources().getColor(R.color.color_grey));
                categoriesLabel.get(i).setTextColor(getResources().getColor(R.color.color_grey));
                subCategories.get(i).requestLayout();
            }
        }

    }

    // pass the entire category list and a main category name to get the categories with that name.
    private ArrayList<Categories> getSubCategoryList(ArrayList<Categories> arrlstCategories, String mainCategory) {
        Categories categories;
        // create and empty arraylist (subcategoy)
        ArrayList<Categories> subcategoriesList = new ArrayList<Categories>();
        // loop troug all the categories
        for (Categories categories1 : arrlstCategories) {
            categories = categories1;
            // skip null entries
            if (categories != null) {
                // add the category in the subcategories list if its name matches the main category
                categories.getName();
                if (categories.getName() != null) {
                    if (categories.getName().equalsIgnoreCase(mainCategory))
                        subcategoriesList.add(categories);
                }
            }
        }
        // An empty input, or one with no matching names, gives an empty list, never null.
        return subcategoriesList;
    }

    @Override
    public void onClick(View v) {
        // Only the Apply button is handled here; any other view passed in does nothing.
        if (v == xtxtvwApply) {
              if(utilities.checkNetworkStatus())
                {
                    if(selectedCategory!=null) {
                        // The choice is stored twice: in DataManager and, as a Serializable, in
                        // the host activity's intent extras under the key selectedCategory.
                        dataManager.setSelectedCategories(selectedCategory);
                        Bundle args = new Bundle();
                        args.putSerializable("selectedCategory", selectedCategory);
                        // After the extras are set, the host, which must be a
                        // SearchProductActivity for the cast, swaps this fragment for
                        // SearchFilterFragment.
                        getActivity().getIntent().putExtras(args);


                        ((SearchProductActivity) getActivity()).selectFrag(new SearchFilterFragment(), "SearchFilterFragment");
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please select a category - sub category", Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    DialogParams params = new DialogParams();
                    params.setHeading("Internet Unavailable !!");
                    params.setHeadingIcon(getString(R.string.icon_error));
                    params.setHeadingIconColor(getResources().getColor(R.color.color_red));
                    params.setHeadingTextColor(getResources().getColor(R.color.color_red));
                    params.setMessageDetails("Please check your internet connection and try again later.");
                    params.setOpt1("Ok");
                    // Caller id 0 marks the network dialog and 1 marks the server error one;
                    // onDialogOptionClicked dismisses either without checking the id.
                    dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, params, 0);
                    dialog.show();
                }

            }
    }

    @Override
    public void onListItemClicked(View itemView, int position) {
        System.out.println("Item Selected");
        // the position refers to the list of the currently opened main category
        ArrayList<Categories> clickedList = arrlstCategories;
        // If currentCat matches none of the three names, clickedList stays arrlstCategories for
        // the check below, but no list is changed and selectedCategory keeps its value.
        if(currentCat.equalsIgnoreCase("MEN"))
            clickedList = menCategories;
        else if(currentCat.equalsIgnoreCase("WOMEN"))
            clickedList = womeCategories;
        else if(currentCat.equalsIgnoreCase("KIDS"))
            clickedList = kidsCategories;
        // Clicking a checked item unchecks it; clicking an unchecked one checks it and clears
        // every other item in the same list, so each list has at most one checked item.
        if(clickedList.get(position).isChecked())
        {
            // user wants to remove this checked item
            if(currentCat.equalsIgnoreCase("MEN"))
                menCategories.get(position).setChecked(false);
            else if(currentCat.equalsIgnoreCase("WOMEN"))
                womeCategories.get(position).setChecked(false);
            else if(currentCat.equalsIgnoreCase("KIDS"))
                kidsCategories.get(position).setChecked(false);
        }
        else {
            // Example: menCategories has 3 items with item 1 checked; clicking position 2 checks
            // item 2 and unchecks items 0 and 1. Clicking position 2 again takes the branch above
            // and unchecks it.
            if(currentCat.equalsIgnoreCase("MEN")) {
                menCategories.get(position).setChecked(true);
                for(int i=0;i<menCategories.size();i++)
                {
                    if(i!=position) {
                        menCategories.get(i).setChecked(false);
                    }
                }
            }
            else if(currentCat.equalsIgnoreCase("WOMEN"))
            {
                womeCategories.get(position).setChecked(true);
                for(int i=0;i<womeCategories.size();i++)
                {
                    if(i!=position) {
                        womeCategories.get(i).setChecked(false);
                    }
                }
            }
            else if(currentCat.equalsIgnoreCase("KIDS"))
            {
                kidsCategories.get(position).setChecked(true);
                for(int i=0;i<kidsCategories.size();i++)
                {
                    if(i!=position) {
                        kidsCategories.get(i).setChecked(false);
                    }
                }
            }

        }

        // selectedCategory follows the clicked item: it is that item if it is now checked,
        // otherwise null. Other groups' lists are not cleared, so an item checked earlier under
        // MEN keeps its flag after a WOMEN pick, yet only the WOMEN item is selected.
        if(currentCat.equalsIgnoreCase("MEN"))
        {
            if(menCategories.get(position).isChecked())
            selectedCategory = menCategories.get(position);
            else
                selectedCategory = null;
        }
        else if(currentCat.equalsIgnoreCase("WOMEN"))
        {
            if(womeCategories.get(position).isChecked())
                selectedCategory = womeCategories.get(position);
                else
                selectedCategory = null;

        }
        else if(currentCat.equalsIgnoreCase("KIDS"))
        {
            if(kidsCategories.get(position).isChecked())
                selectedCategory = kidsCategories.get(position);
            else
                selectedCategory = null;

        }

        // reload the adapter
        try {
            // Grids are reached by fixed index (MEN 0, WOMEN 1, KIDS 2), which matches the rows
            // only when explore_category lists the names in that order; the new adapter redraws
            // the check marks.
            if(currentCat.equalsIgnoreCase("MEN")) {
                arrlstGrdvw.get(0).setAdapter(new SearchSubCategoryAdapter(getActivity(), menCategories, SearchMainFragment.this));
            }
            else if(currentCat.equalsIgnoreCase("WOMEN"))
                arrlstGrdvw.get(1).setAdapter(new SearchSubCategoryAdapter(getActivity(), womeCategories, SearchMainFragment.this));
            else if(currentCat.equalsIgnoreCase("KIDS"))
                arrlstGrdvw.get(2).setAdapter(new SearchSubCategoryAdapter(getActivity(), kidsCategories, SearchMainFragment.this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Long clicks and drags on grid items are ignored.
     */
    @Override
    public void onListItemLongClicked(View itemView, int position) {

    }

    @Override
    public void onListItemDragged(View itemView, DragEvent drag, int iPosition) {

    }

    @Override
    public void onDialogOptionClicked(DialogClick click, int iCaller) {
        // Dismisses whichever dialog was shown last, for any option and caller id.
        dialog.dismiss();

    }
}
