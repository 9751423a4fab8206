package in.belravel.seenpick.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import in.belravel.seenpick.R;

/*******************************************
 * Custom text view to SeenPick with required
 * Typeface
 *******************************************/

public class SnpSimpleTextView extends TextView {

    /**
     * Paths are relative to the app's assets folder and must match the font file names there
     * exactly.
     */
    private static final String TYPEFACE_PATH_DOSIS_MEDIUM = "fonts/Dosis-Medium.ttf";
    private static final String TYPEFACE_PATH_DOSIS_BOLD = "fonts/Dosis-Bold.ttf";
    private static final String BOLD = "bold";

    /**
     * With no attribute set the font lookup finds nothing, so the medium font is always used.
     */
    public SnpSimpleTextView(Context context) {
        super(context);
        initializeComponent(context, null);
    }

    public SnpSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeComponent(context, attrs);
    }

    public SnpSimpleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeComponent(context, attrs);
    }

    /**
     * Method to initialize the component
     *
     * @param context the context passed
     * @param attrs   the attribute set passed
     */
    private void initializeComponent(Context context, AttributeSet attrs) {

        // default font
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_DOSIS_MEDIUM);

        // get the given style
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SnpSimpleTextView, 0, 0);

        try {
            // get the font value
            String selectedFontValue = a.getString(0);
            // The empty check covers null, so an unset attribute keeps medium without throwing.
            // Matching ignores case, so "BOLD" also selects bold; any other value keeps medium.
            if (!TextUtils.isEmpty(selectedFontValue) && selectedFontValue.equalsIgnoreCase(BOLD)) {
                // set the bold font
                typeface = Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_DOSIS_BOLD);
            }
        } catch (NullPointerException e) {
            // keep the default font
            e.printStackTrace();
        } finally {
            // Recycled in finally so the array is released on every path; it must not be read
            // after this.
            a.recycle();
        }

        // set the typeface for the text view
        setTypeface(typeface);
    }
}
