package in.belravel.seenpick.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/*******************************************
 * Text view that shows its text as glyphs
 * of the icon font
 *******************************************/

public class Icons extends TextView {

    private static final String TYPEFACE_PATH_FONTELLO = "fonts/fontello.ttf";

    public Icons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), TYPEFACE_PATH_FONTELLO));
    }
}
