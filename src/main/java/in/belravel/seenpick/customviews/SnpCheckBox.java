package in.belravel.seenpick.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import in.belravel.seenpick.R;

/*******************************************
 * Custom Check Box to support the multiple
 * Typefaces
 *******************************************/
public class SnpCheckBox extends CheckBox {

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
    public SnpCheckBox(Context context) {
        super(context);
        initializeComponent(context, null);
    }

    public SnpCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeComponent(context, attrs);
    }

    public SnpCheckBox(Context context, AttributeSet attrs, int defStyle) {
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
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SnpCheckBox, 0, 0);

        try {
            // get the font value
            String selectedFontValue = a.getString(0);
            // An unset attribute gives null here and the call throws, which the catch below turns
            // into the medium default. Matching ignores case, so "Bold" also selects bold.
            if (selectedFontValue.equalsIgnoreCase(BOLD)) {
                // set the bold font
                typeface = Typeface.createFromAsset(getContext().getAssets(), TYPEFACE_PATH_DOSIS_BOLD);
            }
        } catch (NullPointerException e) {
            // no font value given, so keep the default font
            e.printStackTrace();
        } finally {
            // Recycled in finally so the array is released even when the lookup throws; it must
            // not be read after this.
            a.recycle();
        }

        // set the typeface for the check box
        setTypeface(typeface);
    }
}
