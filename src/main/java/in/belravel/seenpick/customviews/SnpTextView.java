package in.belravel.seenpick.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.seenpick.R;

/*******************************************
 * Custom text view to SeenPick with required
 * Typeface and colors
 *******************************************/
public class SnpTextView extends LinearLayout {

    /**
     * Icon text is drawn with this font, so icon attributes must hold characters that this font
     * maps to glyphs.
     */
    private static final String TYPEFACE_PATH_FONTELLO = "fonts/fontello.ttf";

    // for main texts
    private static final String TYPEFACE_PATH_DOSIS_LIGHT = "fonts/Dosis-Light.ttf";
    private static final String TYPEFACE_PATH_DOSIS_MEDIUM = "fonts/Dosis-Medium.ttf";
    private static final String TYPEFACE_PATH_DOSIS_BOLD = "fonts/Dosis-Bold.ttf";
    private static final String TYPEFACE_PATH_DOSIS_SEMI_BOLD = "fonts/Dosis-SemiBold.ttf";
    private static final String TYPEFACE_PATH_DOSIS_BOOK = "fonts/Dosis-Book.ttf";

    // variables
    private View view;
    /**
     * A horizontal row of left icon, main text and right icon, taken from an inflated layout
     * rather than built in code.
     */
    private TextView tvIcon, tvText, tvIconRight;
    /**
     * Values are kept as raw strings: colors go through Color.parseColor, for example "#FF0000",
     * and sizes are a number plus a two-character unit, for example "18sp".
     */
    private String snp_icon;
    private String snp_icon_color;
    private String snp_icon_size;
    private String snp_text;
    private String snp_text_color;
    private String snp_text_size;
    private String snp_icon_right;
    private String snp_icon_right_color;
    private String snp_icon_right_size;


    public SnpTextView(Context context) {
        super(context);
        initializeComponents(context, null);
    }

    public SnpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeComponents(context, attrs);
    }

    public SnpTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeComponents(context, attrs);
    }

    /****************************************
     * Method to initialize all the components
     *
     * @param context the context passed
     * @param attrs   the attribute set passed
     ****************************************/
    private void initializeComponents(Context context, AttributeSet attrs) {

        try {
            // inflate the component view
            this.view = LayoutInflater.from(context).inflate(R.layout.snp_text_view, null);

            // initialize all components
            tvIcon = (TextView) view.findViewById(R.id.tvIcon);
            tvText = (TextView) view.findViewById(R.id.tvText);
            tvIconRight = (TextView) view.findViewById(R.id.tvIconRight);
        } catch (Exception e) {
            // If inflation or lookup fails the views stay null, and the setValue methods below
            // catch the resulting NullPointerException.
            e.printStackTrace();
        }

        // initialize the attribute components
        initializeAttributeComponents(context, attrs);

        // initialize the attributes for the views
        setAttributesForIcon();
        // These run after the attributes are stored because they read those fields. Without
        // attributes every field is null, so only the fonts are applied and the layout's own text,
        // color and size remain.
        setAttributesForText();
        setAttributesForIconRight();

        // finally, add the view to the layout
        addView(view);
    }

    /****************************************
     * Method to initialize all the Attributes
     *
     * @param context the context passed
     * @param attrs   the attribute set passed
     ****************************************/
    private void initializeAttributeComponents(Context context, AttributeSet attrs) {

        // get the given style
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SnpTextView, 0, 0);

        try {
            // get the values for the left icon
            String icon = a.getString(0);
            // Index 1 holds the size and 2 the color, and 3–5 and 6–8 follow the same order for
            // the text and right icon, so the reads do not follow index order.
            String icon_color = a.getString(2);
            String icon_size = a.getString(1);

            // get the values for the text
            String text = a.getString(3);
            String text_color = a.getString(5);
            String text_size = a.getString(4);

            // get the values for the right icon
            String icon_right = a.getString(6);
            String icon_right_color = a.getString(8);
            String icon_right_size = a.getString(7);

            // for left icon
            if (!TextUtils.isEmpty(icon)) {
                // Only non-empty values are stored, so an empty attribute leaves the field null
                // and the view keeps its layout value.
                setSnpIcon(icon);
            }

            if (!TextUtils.isEmpty(icon_color)) {
                setSnpIconColor(icon_color);
            }

            if (!TextUtils.isEmpty(icon_size)) {
                setSnpIconSize(icon_size);
            }

            // for text
            if (!TextUtils.isEmpty(text)) {
                setSnpText(text);
            }

            if (!TextUtils.isEmpty(text_color)) {
                setSnpTextColor(text_color);
            }

            if (!TextUtils.isEmpty(text_size)) {
                setSnpTextSize(text_size);
            }

            // for right icon
            if (!TextUtils.isEmpty(icon_right)) {
                setSnpIconRight(icon_right);
            }

            if (!TextUtils.isEmpty(icon_right_color)) {
                setSnpIconColorRight(icon_right_color);
            }

            if (!TextUtils.isEmpty(icon_right_size)) {
                setSnpIconSizeRight(icon_right_size);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    /****************************************
     * Functions to initialize the Right Icon
     * Text View
     ****************************************/
    private void setAttributesForIconRight() {
        try {
            // set the right icon value
            setValueSnpIconRight(getSnpIconRight());

            // set the right icon color
            setValueSnpIconRightColor(getSnpIconColorRight());

            // set the right icon size
            setValueSnpIconRightSize(getSnpIconSizeRight());
        } catch (NullPointerException e) {
            e.printStackTrace();

            // no text is specified just hide the icon
            tvIcon.setVisibility(GONE);
        }
    }

    /**
     * These accessors only store the string; the view changes only when the matching setValueSnp
     * method is called.
     */
    public String getSnpIconSizeRight() {
        return snp_icon_right_size;
    }

    public void setSnpIconSizeRight(String snp_icon_right_size) {
        this.snp_icon_right_size = snp_icon_right_size;
    }

    public String getSnpIconColorRight() {
        return snp_icon_right_color;
    }

    public void setSnpIconColorRight(String snp_icon_right_color) {
        this.snp_icon_right_color = snp_icon_right_color;
    }

    public String getSnpIconRight() {
        return snp_icon_right;
    }

    public void setSnpIconRight(String snp_icon_right) {
        this.snp_icon_right = snp_icon_right;
    }

    /**
     * The icon font is applied even when the text is empty, so text set later still renders with
     * the icon font.
     */
    public void setValueSnpIconRight(String snp_icon_right) {

        try {
            // check the text
            if (!TextUtils.isEmpty(snp_icon_right)) {
                tvIconRight.setText(snp_icon_right);
            }

            // set the type face
            tvIconRight.setTypeface(Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_FONTELLO));
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color such as "red".
     */
    public void setValueSnpIconRightColor(String snp_icon_right_color) {
        try {
            // check if the color is specified or not
            if (!TextUtils.isEmpty(snp_icon_right_color)) {
                // set the specified color
                tvIconRight.setTextColor(Color.parseColor(snp_icon_right_color));
            }
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    public void setValueSnpIconRightSize(String snp_icon_right_size) {
        try {
            // check if the size is specified or not
            if (!TextUtils.isEmpty(snp_icon_right_size)) {
                // set the specified text size
                tvIconRight.setTextSize(getSize(snp_icon_right_size));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /****************************************
     * Functions to initialize the Left Icon
     * Text View
     ****************************************/
    private void setAttributesForIcon() {
        try {
            // set the icon value
            setValueSnpIcon(getSnpIcon());

            // set the icon color
            setValueSnpIconColor(getSnpIconColor());

            // set the icon size
            setValueSnpIconSize(getSnpIconSize());
        } catch (NullPointerException e) {
            e.printStackTrace();

            tvIconRight.setVisibility(GONE);
        }
    }

    private String getSnpIcon() {
        return snp_icon;
    }

    private void setSnpIcon(String snpIcon) {
        this.snp_icon = snpIcon;
    }

    private String getSnpIconSize() {
        return snp_icon_size;
    }

    private void setSnpIconSize(String snp_icon_size) {
        this.snp_icon_size = snp_icon_size;
    }

    private String getSnpIconColor() {
        return snp_icon_color;
    }

    private void setSnpIconColor(String snp_icon_color) {
        this.snp_icon_color = snp_icon_color;
    }

    public void setValueSnpIcon(String text) {
        try {
            // check the text
            if (!TextUtils.isEmpty(text)) {
                tvIcon.setText(text);
            }

            // set the type face
            tvIcon.setTypeface(Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_FONTELLO));
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    public void setValueSnpIconColor(String color) {
        try {
            // check if the color is specified or not
            if (!TextUtils.isEmpty(color)) {
                // set the specified color
                tvIcon.setTextColor(Color.parseColor(color));
            }
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    public void setValueSnpIconSize(String size) {
        try {
            // check if the size is specified or not
            if (!TextUtils.isEmpty(size)) {
                // set the specified text size
                tvIcon.setTextSize(getSize(size));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty size gives 16. Otherwise the last two characters are dropped and the rest parsed,
     * so "18sp" gives 18 and "24dp" gives 24. setTextSize(float) treats the result as sp whatever
     * the suffix was. The value must be digits followed by exactly two unit characters.
     */
    private int getSize(String size) {
        int text_size = 16;

        // text size is specified
        if (!TextUtils.isEmpty(size)) {
            // strip the two-character unit suffix from the size string
            String strSize = size.substring(0, size.length() - 2);

            // give the integer value
            text_size = Integer.parseInt(strSize);
        }

        return text_size;
    }

    /****************************************
     * Functions to initialize the Text View
     ****************************************/
    private void setAttributesForText() {

        try {
            // set the text value
            setValueSnpText(getSnpText());

            // set the text color
            setValueSnpTextColor(getSnpTextColor());

            // set the text size
            setValueSnpTextSize(getSnpTextSize());

        } catch (NullPointerException e) {
            e.printStackTrace();

            // no text is specified just hide the text
            tvText.setVisibility(GONE);
        }
    }

    public String getSnpText() {
        return snp_text;
    }

    public void setSnpText(String snp_text) {
        this.snp_text = snp_text;
    }

    /**
     * The font is set first and always; a null or empty value leaves the layout's existing text in
     * place.
     */
    public void setValueSnpText(String value) {
        try {
            // set the font
            tvText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_DOSIS_MEDIUM));

            // set the text
            if (!TextUtils.isEmpty(value)) {
                tvText.setText(value);
            }
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    private String getSnpTextSize() {
        return snp_text_size;
    }

    private void setSnpTextSize(String snp_text_size) {
        this.snp_text_size = snp_text_size;
    }

    private String getSnpTextColor() {
        return snp_text_color;
    }

    private void setSnpTextColor(String snp_text_color) {
        this.snp_text_color = snp_text_color;
    }

    public void setValueSnpTextColor(String color) {
        try {
            // check if the color is specified or not
            if (!TextUtils.isEmpty(color)) {
                // set the specified color
                tvText.setTextColor(Color.parseColor(color));
            }
        } catch (NullPointerException e) {
            // null exception occurred
            e.printStackTrace();
        }
    }

    public void setValueSnpTextSize(String size) {
        try {
            // check if the size is specified or not
            if (!TextUtils.isEmpty(size)) {
                // set the specified text size
                tvText.setTextSize(getSize(size));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
