/*
 * Binds product cards for an adapter view from a list held outside the adapter. getCount and
 * getView read that list rather than ArrayAdapter's own storage. getView reuses or inflates a
 * custom_product_list_item view and hands it to initView. initView sets fonts, sizes the image
 * from the device display, fills the text and loads the picture with Picasso. Exceptions are
 * caught and printed at each level, so a failing row is shown partly bound instead of stopping the
 * list.
 */
package in.belravel.seenpick.activity.products;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.entity.DeviceDisplayDetails;
import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class ProductLightRoomAdapter extends ArrayAdapter<ProductDetailsDao> {

    Context context;
    ArrayList<ProductDetailsDao> arrlstData;
    DeviceDisplayDetails displayMetrics;

    Utilities utilities;
    LayoutInflater inflater;

    ListEndListener endListener;
    RecyclerItemClick itemClickListener;

    /**
     * This constructor sets none of the fields. getCount and getView depend on arrlstData, context
     * and displayMetrics, which only the six-argument constructor assigns.
     */
    public ProductLightRoomAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ProductLightRoomAdapter(Context context, int resource, DeviceDisplayDetails metrics, ArrayList<ProductDetailsDao> arrlstData,
                                   RecyclerItemClick itemClickListener, ListEndListener endListener) {
        super(context, resource);
        try {
            this.context = context;
            this.displayMetrics = metrics;
            // The caller's list is kept by reference, so items it adds or removes show up on the
            // next getCount and getView.
            this.arrlstData = arrlstData;
            this.itemClickListener = itemClickListener;
            this.endListener = endListener;
            inflater = LayoutInflater.from(context);
            utilities = new Utilities(context);
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }
    }


    @Override
    public int getCount() {
        // super is never given the items, so ArrayAdapter's own storage stays empty and the count
        // must come from arrlstData.
        return arrlstData.size();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View product_item_view = convertView;
        try {
            // Recycled views skip inflation and are fully rebound by initView. Inflating with a
            // null parent means the root element's XML layout parameters are not applied.
            if (product_item_view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                product_item_view = inflater.inflate(R.layout.custom_product_list_item, null);
            }
            initView(product_item_view, position);
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }
        return product_item_view;
    }

    private void initView(View itemView, int position) {
        TextView txtiVwProductLocation, xtxtvwViewers, xtxtvwIcon, xtxtvwCurrency;
          final int currentPosition = position;
        try {
            TextView xtxtVwadProductName = (TextView) itemView.findViewById(R.id.xtxtvwProductName);
            TextView txtVwProductPrice = (TextView) itemView.findViewById(R.id.xtxtvwProductPrice);
            txtiVwProductLocation = (TextView) itemView.findViewById(R.id.xtxtvwProductLocation);
            xtxtvwViewers = (TextView) itemView.findViewById(R.id.xtxtvwViewers);
            TextView xtxtvwPoint = (TextView)itemView.findViewById(R.id.xtxtvwMapPin);
            xtxtvwIcon = (TextView)itemView.findViewById(R.id.xtxtvwIcon);
            xtxtvwCurrency = (TextView)itemView.findViewById(R.id.xtxtvwCurrency);
            LinearLayout linLayProductItem = (LinearLayout) itemView.findViewById(R.id.xlinlayProductItem);

            ImageView imgvwProductPic = (ImageView) itemView.findViewById(R.id.productImage);
            CardView card_view = (CardView) itemView.findViewById(R.id.card_view);

            // This runs on every bind, so a recycled view's image is resized to the current
            // display values each time.
            setCardView(imgvwProductPic);
            Utilities.setFontBook(xtxtVwadProductName);
            Utilities.setFontBold(txtVwProductPrice);
            Utilities.setFontLight(txtiVwProductLocation);
            Utilities.setFontLight(xtxtvwViewers);

            Utilities.setFontIcon(xtxtvwPoint);
            Utilities.setFontIcon(xtxtvwIcon);
            Utilities.setFontIcon(xtxtvwCurrency);

            FrameLayout frmlayProductImage = (FrameLayout)itemView.findViewById(R.id.xfrmlayProductImage);

            // Tags the row with its position as a String, for example "3", not as an Integer.
            itemView.setTag("" + currentPosition);
            // This inner catch keeps a bad item from undoing the fonts and sizes already set
            // above; only the text and image binding is skipped.
            try {
                ProductDetailsDao productDetails = arrlstData.get(currentPosition);
                xtxtVwadProductName.setText(""+productDetails.getProductName());
                txtVwProductPrice.setText(utilities.formatDecimal(productDetails.getProductPrice()));
                txtiVwProductLocation.setText(""+productDetails.getStreetName());
                xtxtvwViewers.setText(""+productDetails.getViewCount());

                String proImageUrl = productDetails.getProductImageUrl();

                // With a null URL no load is started; any pending load is cancelled and the
                // image is cleared.
                if(proImageUrl!=null)
                    Picasso.with(context).load(proImageUrl).into(imgvwProductPic);
                else {
                    // This is needed because views are recycled. A load still running for the
                    // row's previous product could otherwise finish later and show the wrong
                    // picture.
                    Picasso.with(context).cancelRequest(imgvwProductPic);
                    imgvwProductPic.setImageDrawable(null);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
                System.out.println(ex.getMessage());
            }

        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Sizes the image relative to the whole screen. On a 1080 x 1920 display the height becomes
     * 576 and the width 648, each cast to int. The layout params are changed in place before the
     * row is laid out.
     */
    private void setCardView(ImageView imgvwProductPic) {
        float height = displayMetrics.getDeviceHeight();
        float width  = displayMetrics.getDeviceWidth();
        imgvwProductPic.getLayoutParams().height = (int) (height * 0.3);
        imgvwProductPic.getLayoutParams().width  = (int) (width * 0.6);
    }

}
