/*
 * RecyclerView adapter that lists styles with a checkbox each, followed by one footer row with age
 * and gender pickers. Checking a box writes the flag back into the style list and logs an
 * analytics event. Tapping the age or gender area opens a dialog whose options route to this
 * adapter's onClick. onClick stores the choice, passes both values to the OnStyleSelectionListener
 * and rebinds every row. The footer sits at the index equal to the list size, so the count is one
 * more than the styles.
 */
package in.belravel.seenpick.adapters;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import in.belravel.entity.UserDetails;
import in.belravel.seenpick.R;
import in.belravel.seenpick.Utility.SharedPreferenceManager;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.interfaces.OnStyleSelectionListener;
import in.belravel.seenpick.model.StyleResponseModel;
import in.belravel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomiseStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int ITEM_STYLE_NORMAL = 1;
    private static final int ITEM_STYLE_FOOTER = 2;
    /**
     * The constructor replaces this with the caller's list reference, so check flags set here are
     * seen by whoever holds that list.
     */
    private List<StyleResponseModel.Styles> mListStyles = new ArrayList<>();
    private Activity mActivity;
    /**
     * Both picker methods store their dialog in mAlertBuilderChooserAge, and onClick dismisses it.
     */
    private AlertDialog mAlertBuilderChooserAge, mAlertBuilderChooserGender;
    private String mAge, mGender;
    private OnStyleSelectionListener mSelectionListener;
    /**
     * True only while binding sets the checkbox. A recycled holder still carries the listener from
     * its previous binding, and without this flag setChecked would write into that old position.
     */
    private boolean onBind;

    public CustomiseStyleAdapter(Activity activity, List<StyleResponseModel.Styles> listStyles, OnStyleSelectionListener selectionListener, String selectedAge, String selectedGender) {
        this.mActivity = activity;
        this.mListStyles = listStyles;
        this.mSelectionListener = selectionListener;
        this.mGender = selectedGender;
        // A null or empty age falls back to the 18–25 string. Gender is kept as given, even when
        // null or empty.
        if (TextUtils.isEmpty(selectedAge)) {
            mAge = mActivity.getString(R.string.txt_18_25_years);
        } else {
            this.mAge = selectedAge;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_STYLE_NORMAL) {
            View viewStyle = inflater.inflate(R.layout.list_item_customize_style, null);
            holder = new CustomiseStyleHolder(viewStyle);
        } else {
            View viewStyleFooter = inflater.inflate(R.layout.list_item_customize_style_footer, null);
            // Pushing the current age and gender when the footer holder is created gives the
            // listener values even if no picker is ever opened.
            mSelectionListener.setSelectedAge(mAge);
            mSelectionListener.setSelectedGender(mGender);
            holder = new CustomiseStyleFooterHolder(viewStyleFooter);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_STYLE_NORMAL) {
            bindStyle((CustomiseStyleHolder) holder, position);
        } else {
            bindStyleFooter((CustomiseStyleFooterHolder) holder, position);
        }
    }

    private void bindStyle(final CustomiseStyleHolder holder, final int position) {
        holder.tvStyle.setText(mListStyles.get(position).getName());

        // Guards the programmatic setChecked; the new listener is attached only afterwards.
        onBind = true;
        holder.cbStyle.setChecked(mListStyles.get(position).isChecked());
        onBind = false;
        holder.cbStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!onBind) {
                    // Updates the model first, then notifyDataSetChanged rebinds every row from
                    // the list.
                    mListStyles.get(position).setIsChecked(isChecked);
                    notifyDataSetChanged();

                    String userID = new SharedPreferenceManager(mActivity).getObject("user_data", UserDetails.class).getUserID();
                    AnalyticsHelper.getInstance(mActivity).TrackEvent("Preferred-style-selection-screen",
                            "Explore-filter-selection-style", mListStyles.get(position).getName() + " " + userID,null);
                }

            }
        });
        // getDimension returns pixels as a float; the cast truncates it for Picasso's resize.
        int iconSize = (int) mActivity.getResources().getDimension(R.dimen.image_size_max_customise);

        // Resizes to a square of iconSize, and centerInside keeps the image's aspect ratio within
        // that square.
        Picasso.with(mActivity).load(mListStyles.get(position).getImage())
                .resize(iconSize, iconSize)
                .centerInside()
                .placeholder(R.drawable.lazy_loader_gif)
                .into(holder.ivStyleImage);
    }

    private void bindStyleFooter(CustomiseStyleFooterHolder holder, int position) {
        // Shows the current choices; after onClick calls notifyDataSetChanged, this rebind picks
        // up the new values.
        holder.tvAge.setText(mAge);
        holder.tvGender.setText(mGender);

        holder.llAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAgeSelector();

            }
        });

        holder.llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGenderSelector();

            }
        });
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer; a null list gives zero rows and no footer.
        return mListStyles != null ? mListStyles.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 styles, positions 0–3 are style rows and position 4 is the footer.
        return position == mListStyles.size() ? ITEM_STYLE_FOOTER : ITEM_STYLE_NORMAL;
    }


    /**
     * Builds a new dialog on each tap and sends its three age options to this adapter's onClick.
     */
    private void onClickAgeSelector() {
        mAlertBuilderChooserAge = new AlertDialog.Builder(mActivity).create();
        View root = LayoutInflater.from(mActivity).inflate(R.layout.view_age_selector, null);
        SnpSimpleTextView tvAgeLow, tvAgeMedium, tvAgeHigh;
        tvAgeLow = (SnpSimpleTextView) root.findViewById(R.id.tvAgeLow);
        tvAgeMedium = (SnpSimpleTextView) root.findViewById(R.id.tvAgeMedium);
        tvAgeHigh = (SnpSimpleTextView) root.findViewById(R.id.tvAgeHigh);
        tvAgeLow.setOnClickListener(this);
        tvAgeMedium.setOnClickListener(this);
        tvAgeHigh.setOnClickListener(this);
        mAlertBuilderChooserAge.setView(root);
        mAlertBuilderChooserAge.show();
    }

    /**
     * Same as the age picker but with two gender options, kept in the same dialog field.
     */
    private void onClickGenderSelector() {
        mAlertBuilderChooserAge = new AlertDialog.Builder(mActivity).create();
        View root = LayoutInflater.from(mActivity).inflate(R.layout.view_gender_selector, null);
        SnpSimpleTextView tvGenderMale, tvGenderFemale;
        tvGenderMale = (SnpSimpleTextView) root.findViewById(R.id.tvGenderMale);
        tvGenderFemale = (SnpSimpleTextView) root.findViewById(R.id.tvGenderFemale);
        tvGenderMale.setOnClickListener(this);
        tvGenderFemale.setOnClickListener(this);
        mAlertBuilderChooserAge.setView(root);
        mAlertBuilderChooserAge.show();
    }

    @Override
    public void onClick(View view) {
        // If the clicked id matches no case, label stays empty and the event carries only the user
        // id.
        String label = "";
        // Closes the open picker before applying the choice.
        if (mAlertBuilderChooserAge != null && mAlertBuilderChooserAge.isShowing()) {
            mAlertBuilderChooserAge.dismiss();
        }

        if (mAlertBuilderChooserGender != null && mAlertBuilderChooserGender.isShowing()) {
            mAlertBuilderChooserGender.dismiss();
        }
        switch (view.getId()) {
            case R.id.tvAgeLow:
                mAge = mActivity.getString(R.string.txt_18_25_years);
                 label = "Age-range-18-25";
                break;
            case R.id.tvAgeMedium:
                mAge = mActivity.getString(R.string.txt_26_35_years);
                 label = "Age-range-26-35";
                break;
            case R.id.tvAgeHigh:
                mAge = mActivity.getString(R.string.txt_thirtyfive_year_plus);
                 label = "Age-range-35-above";
                break;
            case R.id.tvGenderMale:
                mGender = mActivity.getString(R.string.tv_gender_male);
                 label = "Gender-male-click";
                break;
            case R.id.tvGenderFemale:
                mGender = mActivity.getString(R.string.tv_gender_female);
                label = "Gender-female-click";
                break;
        }

        // Both values are sent every time, so the listener holds the full pair even when only one
        // changed.
        mSelectionListener.setSelectedAge(mAge);
        mSelectionListener.setSelectedGender(mGender);
        notifyDataSetChanged();
        String userID = new SharedPreferenceManager(mActivity).getObject("user_data", UserDetails.class).getUserID();
        AnalyticsHelper.getInstance(mActivity).TrackEvent("Preferred-style-selection-screen",
                 "Explore-filter-selection-style", label + " " + userID,null);
    }

    /**
     * Returns the live list, including the check flags the user changed.
     */
    public List<StyleResponseModel.Styles> getStyleList() {
        return mListStyles;
    }


    /**
     * Holder for a style row: image, checkbox and name.
     */
    public class CustomiseStyleHolder extends RecyclerView.ViewHolder {

        private ImageView ivStyleImage;
        public CheckBox cbStyle;
        private SnpSimpleTextView tvStyle;

        public CustomiseStyleHolder(View itemView) {
            super(itemView);
            cbStyle = (CheckBox) itemView.findViewById(R.id.cbStyle);
            ivStyleImage = (ImageView) itemView.findViewById(R.id.ivStyleImage);
            tvStyle = (SnpSimpleTextView) itemView.findViewById(R.id.tvStyleName);
        }
    }

    /**
     * Holder for the footer row: tappable age and gender areas and their labels.
     */
    public class CustomiseStyleFooterHolder extends RecyclerView.ViewHolder {

        public SnpSimpleTextView tvAge, tvGender;
        public LinearLayout llAge, llGender;

        public CustomiseStyleFooterHolder(View itemView) {
            super(itemView);
            llAge = (LinearLayout) itemView.findViewById(R.id.llAge);
            llGender = (LinearLayout) itemView.findViewById(R.id.llGender);
            tvAge = (SnpSimpleTextView) itemView.findViewById(R.id.tvAge);
            tvGender = (SnpSimpleTextView) itemView.findViewById(R.id.tvGender);
        }
    }
}
