/*
 * Lets the user pick a gender, an age band and any number of styles, then hands those choices back
 * to the calling activity as a result. Incoming extras seed the state, and the gender falls back
 * to the stored user_data record. The style list for the current gender is fetched from the server
 * and shown in a two-column grid, whose adapter reports changes back through selectionListener.
 * Changing the gender triggers a fresh fetch and a new adapter. On apply, the age label becomes a
 * numeric range and the checked styles become an id string and a display name; then the result
 * intent is built and analytics events are sent.
 */
package in.belravel.seenpick.activity.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.adapters.CustomiseStyleAdapter;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.interfaces.OnStyleSelectionListener;
import in.belravel.seenpick.mixpanel.MixpanelHelper;
import in.belravel.seenpick.model.StyleResponseModel;
import in.belravel.seenpick.volleycomponents.ApiCallListener;
import in.belravel.seenpick.volleycomponents.ServerSupport;
import in.belravel.seenpick.volleycomponents.VolleyRequest;
import in.belravel.utils.AnalyticsHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomiseStyleActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG_STYLE_LIST = "tag_style_listing";
    private static final int GRID_COLUMN_COUNT_TWO = 2;
    private static final int GRID_COLUMN_COUNT_ONE = 1;
    private CustomiseStyleAdapter mStyleAdapter;
    /**
     * mSelectedStyleId holds comma-separated style ids, or "0" when no style is chosen;
     * mSelectedAge holds one of the three age-band label strings.
     */
    private String mSelectedStyleName, mSelectedGender, mSelectedStyleId, mSelectedAge;
    /**
     * Both stay 0 until setMinMaxAge runs on apply, and they remain 0 if no age label is set.
     */
    private int mSelectedMinAge = 0, mSelectedMaxAge = 0;
    private static  final  String TAG = "Select Filter Screen";
    private MixpanelHelper mixpanelHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_style);
        // Intent data must be read before initializeComponents, since the style fetch there uses
        // mSelectedGender.
        getIntentData();
        initializeComponents();
        mixpanelHelper = new MixpanelHelper(this);
        // The timer started here is stopped in onStop and started again in onRestart.
        mixpanelHelper.mixpanelTimeTrackingStart("Look-customise-style-screen");

    }

    private void getIntentData()
    {
        try {
            mSelectedStyleName = getIntent().getStringExtra("style_name");
            mSelectedGender = getIntent().getStringExtra("gender");
            mSelectedStyleId = getIntent().getStringExtra("style_id");
            // Without a gender extra, the gender comes from the stored user_data record; any
            // exception here is caught below and leaves the fields as read so far.
            if (TextUtils.isEmpty(mSelectedGender)) {

                UserDetails userDetails = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class);
                mSelectedGender = userDetails.getGender().trim();
            }
            // A missing min_age extra counts as 18.
            setDefaultUserAge(getIntent().getIntExtra("min_age", 18));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setDefaultUserAge(int value)
    {
        // Maps a minimum age to its band label: 0 or 18 gives the 18-25 label, 26 the 26-35 label
        // and 35 the 35-plus label; any other value leaves mSelectedAge unchanged.
        switch (value)
        {
            case 18:
            case 0:
                mSelectedAge = getString(R.string.txt_18_25_years);
                break;
            case 26:
                mSelectedAge = getString(R.string.txt_26_35_years);
                break;
            case 35:
                mSelectedAge = getString(R.string.txt_thirtyfive_year_plus);
                break;
        }
    }

    private void initializeComponents()
    {
        SnpSimpleTextView tvApply = (SnpSimpleTextView) findViewById(R.id.tvApply);
        tvApply.setOnClickListener(this);
        initializeToolbar();
        getStyles(mSelectedGender);
    }

    private void initializeToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarTitle(getString(R.string.toolbar_customise_style_book));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setToolbarTitle(String text) {
        SnpSimpleTextView tvToolbarTitle = (SnpSimpleTextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(text);
    }

    /**
     * Fetches the styles for the given gender behind a loading dialog. On success it builds a
     * fresh grid and adapter; on failure it shows a toast and closes the screen without setting a
     * result.
     */
    private void getStyles(String gender)
    {
        String url = getUrl(gender);
        ServerSupport takeSupport = ServerSupport.getInstance(this);
        VolleyRequest volleyRequest = new VolleyRequest(0, url, TAG_STYLE_LIST, StyleResponseModel.class);
        volleyRequest.setUpProgressDialog(0, getString(R.string.popup_loading), false);
        takeSupport.makeApiCall(volleyRequest, new ApiCallListener() {
            @Override
            public void onSuccess(String tag, Object object) {
                StyleResponseModel model = (StyleResponseModel) object;
                initializeRecycleView(model.getReturnObject());
            }

            @Override
            public void onError(String errorText) {
                Toast.makeText(getApplicationContext(),R.string.toast_unable_to_fetch_styles,Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    private String getUrl(String gender)
    {
        // The user id comes from the stored user_data record and falls back to "0" when empty, so
        // the path keeps the same number of segments.
        String userId = new SharedPreferenceManager(this).getObject("user_data", UserDetails.class).getUserID();
        if (TextUtils.isEmpty(userId)){
            userId = String.valueOf(0);
        }
        // The path is StyleList, then the trimmed gender, the user id and a fixed screen name; for
        // gender "Male " and no user id it ends in StyleList/Male/0/Look-filter-screen.
        String url = "http://styles.example:84/V2/" + "StyleList/" + gender.trim()+ "/"+userId+"/"+"Look-filter-screen";
        return url.trim();
    }
    private void initializeRecycleView(List<StyleResponseModel.Styles> styleList)
    {
        RecyclerView rvStyles = (RecyclerView) findViewById(R.id.rvStyles);
        rvStyles.setHasFixedSize(true);
        // The size is taken before marking, but marking only changes flags and never the size.
        int listSize = styleList != null ? styleList.size() : 0;
        List<StyleResponseModel.Styles> modifiedList = getModifiedStyleList(styleList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_COLUMN_COUNT_TWO, GridLayoutManager.VERTICAL, false);
        rvStyles.setLayoutManager(layoutManager);
        // The adapter gets the current age and gender and reports user changes through
        // selectionListener.
        mStyleAdapter = new CustomiseStyleAdapter(this, modifiedList, selectionListener, mSelectedAge, mSelectedGender);
         rvStyles.setAdapter(mStyleAdapter);
        final int list = listSize;
        // The item after the last style spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 6 styles, position 6 spans both columns and positions 0 to 5 take one
                // column each.
                return (position == list) ? GRID_COLUMN_COUNT_TWO : GRID_COLUMN_COUNT_ONE;
            }
        });
    }

    // Makes the style check if passed style id.
    private List<StyleResponseModel.Styles> getModifiedStyleList(List<StyleResponseModel.Styles> styleList)
    {
        // Marks as checked each style whose id appears in the comma-separated mSelectedStyleId, so
        // "3,7" checks styles 3 and 7, while an empty value or "0" marks nothing. Items are
        // changed in place and the same list is returned.
        if (styleList != null && !TextUtils.isEmpty( mSelectedStyleId) && !mSelectedStyleId.equalsIgnoreCase(String.valueOf(0)))
        {
            List<String> selectedIds = Arrays.asList(mSelectedStyleId.split(","));
            for (int index = 0; index < styleList.size(); index++)
            {
                String styleId = String.valueOf(styleList.get(index).getStyleID());
                if (selectedIds.contains(styleId)){
                     styleList.get(index).setIsChecked(true);
                }
            }
        }

        return styleList;
    }
    // Interface to access other fields from the adapter
    OnStyleSelectionListener selectionListener = new OnStyleSelectionListener() {
        @Override
        public void setSelectedStyle(String style, int styleId) {
            // An empty name means no specific style, so the all-styles label is used.
            if (TextUtils.isEmpty(style)){
                mSelectedStyleName = getResources().getString(R.string.tv_all_style);
            }
            else {
                mSelectedStyleName = style;
            }
        }

        @Override
        public void setSelectedAge(String age) {
            mSelectedAge = age;

        }

        @Override
        public void setSelectedGender(String gender) {
            // Only a real change of gender refetches. The refetch replaces the adapter with a
            // freshly fetched list, so checks made in the old adapter are not carried over; only
            // ids from mSelectedStyleId are marked again.
            if (!mSelectedGender.equalsIgnoreCase(gender))
            {
                getStyles(gender);
            }
            mSelectedGender = gender;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvApply){
            // These two calls fill the age range, style id and style name fields, so they must run
            // before the extras are put.
            setMinMaxAge();
            setStyleData();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("gender", mSelectedGender);
            resultIntent.putExtra("max_age", mSelectedMaxAge);
            resultIntent.putExtra("min_age", mSelectedMinAge);
            resultIntent.putExtra("style_id", mSelectedStyleId);
            resultIntent.putExtra("style_name", mSelectedStyleName);
            applyTrack();
            setResult(RESULT_OK, resultIntent);
            // The analytics event label carries the stored user id.
            String userID=new SharedPreferenceManager(this).getObject("user_data", UserDetails.class).getUserID();
            AnalyticsHelper.getInstance(this).TrackEvent("Preferred-style-selection-screen", "Explore-filter-selection-style",
                    "Explore-filter-style-apply-button "+userID,null);
            finish();
        }
    }

    private void applyTrack(){
        // A JSONException is only logged, and the event is still sent with whatever keys were put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("gender", mSelectedGender);
            obj.put("user_max_age", mSelectedMaxAge);
            obj.put("user_min_age", mSelectedMinAge);
            obj.put("user_style", mSelectedStyleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelHelper.mixpanelEventTrack("Look-customise-style-screen:apply-tap", obj);
    }

    private void setMinMaxAge()
    {
        try {
            if (!TextUtils.isEmpty(mSelectedAge))
            {
                // Compares against the localized band labels. The 35-plus label maps to 35-100 and
                // the 26-35 label to 26-35; any other string yields 18-25.
                if (mSelectedAge.equalsIgnoreCase(getString(R.string.txt_thirtyfive_year_plus)))
                {
                    mSelectedMinAge = 35;
                    mSelectedMaxAge = 100;
                }else if (mSelectedAge.equalsIgnoreCase(getString(R.string.txt_26_35_years)))
                {
                    mSelectedMinAge = 26;
                    mSelectedMaxAge = 35;
                }else
                {
                    mSelectedMinAge = 18;
                    mSelectedMaxAge = 25;
                }
            }
        }catch (Exception e)
        {
            // Any failure falls back to the 18-25 band.
            mSelectedMinAge = 18;
            mSelectedMaxAge = 25;
        }
    }

    /**
     * Rebuilds mSelectedStyleId and mSelectedStyleName from the checked items in the current
     * adapter's list.
     */
    private void setStyleData(){
        // Counter for the multi-style label. The first checked style uses its own name, the second
        // turns the name into the styles string followed by (2), the third by (3), and so on, so
        // the number equals the checked count.
        int one=2;
        StringBuilder builder = new StringBuilder();
        String mStyleName = "";
        List<StyleResponseModel.Styles> styleList = mStyleAdapter.getStyleList();
        if (styleList != null && styleList.size() > 0)
        {
            for (int index = 0; index < styleList.size(); index++)
            {
                if (styleList.get(index).isChecked()) {
                    builder.append(styleList.get(index).getStyleID()).append(",");
                    if(TextUtils.isEmpty(mStyleName)) {
                        mStyleName = styleList.get(index).getName();
                    }
                    else {

                        mStyleName =getString(R.string.styles) +" ("+one+")";
                        one++;
                    }
                }
            }
            if (TextUtils.isEmpty(builder.toString()))
            {
                // No checked style gives "0", the same value getModifiedStyleList treats as no
                // selection.
                mSelectedStyleId = String.valueOf(0);
            }else
            {
                mSelectedStyleId = getProperStyleId(builder);
            }
            // With styles loaded but none checked, the name becomes empty rather than the
            // all-styles label.
            mSelectedStyleName=mStyleName;

        }else
        {
            // An empty or missing list leaves the style name untouched.
            mSelectedStyleId = String.valueOf(0);
        }
    }
    private String getProperStyleId(StringBuilder builder)
    {
        String style = builder.toString().trim();
        // For ids 3 and 7 the builder holds "3,7," and the result is "3,7".
        return style.substring(0, builder.length() - 1);//  To remove last comma from the String.
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics and a timed Flurry event start each time the screen becomes visible.
        AnalyticsHelper .getInstance(this).onStart("YOUR_GA_TRACKING_ID", "Preferred-style-selection-screen");
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent(TAG, true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate does not run again after a restart, so the time tracking started there is
        // started again here.
        mixpanelHelper.mixpanelTimeTrackingStart("Look-customise-style-screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the screen timer; onRestart starts it again if the user returns.
        mixpanelHelper.mixpanelTimeTrackingStop("Look-customise-style-screen");
        AnalyticsHelper.getInstance(this).onStop("Preferred-style-selection-screen");

    }

    @Override
    protected void onDestroy() {
        // The helper is released before the superclass teardown.
        mixpanelHelper.mixPanelDestroy();
        super.onDestroy();
    }
}
