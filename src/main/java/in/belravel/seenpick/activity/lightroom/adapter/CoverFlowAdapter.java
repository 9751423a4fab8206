/*
 * Binds a list of product records to item views for an adapter-backed widget, reusing each
 * inflated view through a holder stored in its tag. getView fills the holder's text fields from
 * the record at the requested position and starts an image load. The holder's click, long-click
 * and drag listeners pass the holder's last bound position to the supplied RecyclerItemClick
 * callback. The holder also reads the screen size from the shared DataManager to set the image
 * height. Static helpers split a packed colour into red, green and blue, and test whether those
 * channels are close enough to count as gray.
 */
package in.belravel.seenpick.activity.lightroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.lightroom.ColorArt;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CoverFlowAdapter  extends BaseAdapter {
	
	private  Context mContext;
	/**
	 * The caller's list is kept by reference, so getCount and getView always see its current
	 * contents.
	 */
	ArrayList<ProductDetailsDao> arrlstData;
	Utilities utilities;
	ColorArt colorArt;
	RecyclerItemClick itemClick;
	DataManager dataManager;


	public CoverFlowAdapter(Context c, ArrayList<ProductDetailsDao> arrlstLightroomplacesDaos, RecyclerItemClick itemClick){
		mContext = c;
		this.arrlstData = arrlstLightroomplacesDaos;
		utilities = new Utilities(mContext);
		this.itemClick = itemClick;
		dataManager = DataManager.getInstance(mContext);
	}

	public int getCount() {
		return arrlstData.size();
	}

	public Object getItem(int pos) {
		return arrlstData.get(pos);
	}

	public long getItemId(int pos) {
		// The id is just the position, so a row's id changes if the list is reordered.
		return pos;
	}

	/**
	 * Builds or recycles the row for a position; a recycled convertView carries its CustomHolder
	 * in its tag, so the findViewById lookups and listener setup happen once per inflated view.
	 */
	public View getView(int position, View convertView, ViewGroup parent){

		CustomHolder mViewHolder;

		//---------------------------------------------------------------------
		if (convertView == null) {

			/** If convertView is null than inflate the convertView.
			 * 
			 */
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_lightroom_item, null);
			mViewHolder = new CustomHolder(convertView);
			convertView.setTag(mViewHolder);
			
		} else {

			/** If convertView is not null than take reference of convertView.
			 * 
			 */
			mViewHolder = (CustomHolder) convertView.getTag();
		}

		ProductDetailsDao data = arrlstData.get(position);
		// Set on every bind because the listeners on a recycled holder were created earlier and
		// read this field only when an event arrives.
		mViewHolder.boundPosition = position;

		// Concatenating with an empty string turns the value into text, so non-String fields such
		// as the view count can be passed to setText.
		mViewHolder.txtvwName.setText(""+ data.getProductName());
		mViewHolder.txtvwPrice.setText(utilities.formatDecimal(data.getProductPrice()));
		mViewHolder.txtvwAddress.setText(""+data.getStreetName());
		mViewHolder.txtvwViewers.setText(""+data.getViewCount());

		String urlImagePath = data.getProductImageUrl();
		// Cancelling and clearing first stops a recycled view from showing, or later receiving,
		// the image of the row it was bound to before; a null, empty or whitespace-only URL leaves
		// the image blank.
		Picasso.with(mContext).cancelRequest(mViewHolder.productImage);
		mViewHolder.productImage.setImageDrawable(null);
		if(urlImagePath!=null && !urlImagePath.trim().equalsIgnoreCase("")) 
		{
			Picasso.with(mContext)
					.load(urlImagePath)
					.into(mViewHolder.productImage);

			} 

		return convertView;
	}


	/**
	 * Inner, non-static class, so it uses the adapter's itemClick and dataManager; it extends
	 * RecyclerView.ViewHolder only to hold view references, since the adapter itself is a
	 * BaseAdapter.
	 */
	class CustomHolder  extends RecyclerView.ViewHolder {


		TextView txtvwName,txtvwPrice,txtvwAddress,txtvwViewers,txtvwMapPin,txtvwIcon,txtvwCurrency;
		ImageView productImage;
		CardView cardView;
		FrameLayout frmlayProductImage;
		LinearLayout linlayProductItem;
		/**
		 * Stays -1 until getView binds the holder to a row.
		 */
		int boundPosition = -1;


		public CustomHolder(final View itemView) {
			super(itemView);

			txtvwName = (TextView)itemView.findViewById(R.id.xtxtvwProductName);
			txtvwPrice = (TextView)itemView.findViewById(R.id.xtxtvwProductPrice);
			txtvwAddress = (TextView)itemView.findViewById(R.id.xtxtvwProductLocation);
			txtvwViewers = (TextView)itemView.findViewById(R.id.xtxtvwViewers);
			txtvwMapPin = (TextView)itemView.findViewById(R.id.xtxtvwMapPin);
			txtvwIcon = (TextView)itemView.findViewById(R.id.xtxtvwIcon);
			txtvwCurrency = (TextView)itemView.findViewById(R.id.xtxtvwCurrency);
			linlayProductItem = (LinearLayout)itemView.findViewById(R.id.xlinlayProductItem);
			productImage = (ImageView) itemView.findViewById(R.id.productImage);
			cardView = (CardView)itemView.findViewById(R.id.card_view);
			// Must run after productImage is looked up, because it changes that view's layout
			// params.
			setCardView();
			Utilities.setFontBook(txtvwName);
			Utilities.setFontBold(txtvwPrice);
			Utilities.setFontLight(txtvwAddress);
			Utilities.setFontLight(txtvwViewers);
			Utilities.setFontIcon(txtvwMapPin);
			Utilities.setFontIcon(txtvwIcon);
			Utilities.setFontIcon(txtvwCurrency);
			frmlayProductImage = (FrameLayout)itemView.findViewById(R.id.xfrmlayProductImage);

			// getView replaces this tag with the holder right after construction, so the view's
			// tag ends up as the CustomHolder.
			itemView.setTag(""+getPosition());
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClick.onListItemClicked(itemView,boundPosition);
				}
			});

			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v){
					itemClick.onListItemLongClicked(itemView,boundPosition);
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});


			itemView.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					itemClick.onListItemDragged(itemView,event,boundPosition);
					// Returning false means that, on the drag-started event, the view asks not to
					// receive the rest of that drag's events.
					return false;
				}
			});

		}


		private void setCardView() {

			float imageScreenResolutionHeight =  dataManager.getDisplayDetails().getDeviceHeight();
			float imageScreenResolutionWidth = dataManager.getDisplayDetails().getDeviceWidth();

			// The image height is a quarter of the device height; for example, a height of 1920
			// gives 480 pixels.
			productImage.getLayoutParams().height = (int) (imageScreenResolutionHeight / (float) 4);

		}

	}


	/**
	 * Counts colours in the central region, trimming a quarter of the width and height from each
	 * side, then picks the colour with the highest count. Because of the finally block, both x and
	 * y jump ahead by 20 after every read, and a pixel whose read throws is skipped without being
	 * counted.
	 */
	private void getImagePredominantColor(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Map<Integer, Integer> m = new HashMap<Integer, Integer>();
		int boderWid = width / 4;
		int borderHeigh = height / 4;
		for (int i = boderWid; i < width - boderWid; i++) {
			for (int j = borderHeigh; j < height - borderHeigh; j++) {
				int rgb;
				try {
					rgb = bitmap.getPixel(i, j);
				} catch (Exception e) {
					continue;
				}
				finally {
					i += 20;
					j += 20;
				}
				getRGBArr(rgb);
				Integer counter = m.get(rgb);
				if (counter == null)
					counter = 0;
				counter++;
				m.put(rgb, counter);
			}
		}
		int predominantColor;
		List list = new LinkedList(m.entrySet());
		// Sorts in ascending order of count, so the last entry holds the most frequent colour;
		// because the sort is stable, tied counts keep the map's iteration order.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
			}
		});
		Map.Entry me = (Map.Entry) list.get(list.size() - 1);
		predominantColor = (Integer) me.getKey();
		getRGBArr(predominantColor);
	}

	/**
	 * Takes an ARGB-packed int and drops alpha; for example, 0xFF336699 gives {51, 102, 153}.
	 */
	public static int[] getRGBArr(int pixel) {
		int red = (pixel >> 16) & 0xff;
		int green = (pixel >> 8) & 0xff;
		int blue = (pixel) & 0xff;
		return new int[]{red, green, blue};
	}

	// Filter out grays....
	public static boolean isGray(int[] rgbArr) {
		// Reports not-gray only when red differs from both green and blue by more than 10; green
		// is never compared with blue, so {200, 100, 205} counts as gray because red and blue are
		// within 10.
		int rgDiff = rgbArr[0] - rgbArr[1];
		int rbDiff = rgbArr[0] - rgbArr[2];
		// Filter out blacks, whites, and greys
		int tolerance = 10;
		if (rgDiff > tolerance || rgDiff < -tolerance)
			if (rbDiff > tolerance || rbDiff < -tolerance) {
				return false;
			}
		return true;
	}

}
