package in.belravel.seenpick.feeds;

import android.os.Bundle;

import in.belravel.seenpick.BaseActivity;
import in.belravel.seenpick.R;
import in.belravel.seenpick.enums.BaseControl;

/**
 * Feeds tab of the product bottom bar in ShopDetails and CommentsList. The callers give it no
 * data, so it shows only its title.
 */
public class Feeds extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);
    }

    @Override
    public void initializeActionBar() {
        super.initializeActionBar();
        setActionBarComponentTitle(BaseControl.LEFT_TEXT, "Feeds");
    }
}
