package in.belravel.seenpick.activity.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.Categories;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

/**
 * Grid adapter for subcategories. Each cell shows an icon-font glyph and a name, black when
 * checked and grey otherwise, and passes taps on with the cell's position.
 */
public class SearchSubCategoryAdapter extends BaseAdapter {

	Context context;
	ArrayList<Categories> arrlstCategories;
	RecyclerItemClick recyclerItemClick;
	Utilities utilities;

	public SearchSubCategoryAdapter(Context context,ArrayList<Categories> arrlstCategories, RecyclerItemClick recyclerItemClick) {
		this.context = context;
		this.arrlstCategories = arrlstCategories;
		utilities = new Utilities(context);
		this.recyclerItemClick = recyclerItemClick;
	}

	@Override
	public int getCount() {
		return arrlstCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return arrlstCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		gridView = convertView;

		// A new cell is inflated only when there is no convertView; text, colours and the click
		// listener are set on every call, so a recycled convertView is rebound to this position.
		if (convertView == null) {

			gridView = inflater.inflate(R.layout.custom_category_item, null);
		}

			final LinearLayout linlayCategoryItem = (LinearLayout) gridView.findViewById(R.id.xlinlayCategoryItem);
			final TextView txtvwIconName = (TextView) gridView.findViewById(R.id.xtxtvwCategoryName);
			txtvwIconName.setText(arrlstCategories.get(position).getSubCategoryName());
			Utilities.setFontLight(txtvwIconName);

			// font code is stored with a leading "0"; turn it into an HTML character reference
			TextView txtvwIcon = (TextView) gridView.findViewById(R.id.xtxtvwCategoryIcon);
			// Only the first "0" anywhere in the code is replaced. For example, "0xe001" becomes
			// "&#xe001;", which Html.fromHtml renders as that single character.
			txtvwIcon.setText(Html.fromHtml(arrlstCategories.get(position).getFontCode().trim().replaceFirst("0", "&#") + ";"));
			Utilities.setFontIcon(txtvwIcon);
			
			if (arrlstCategories.get(position).isChecked()) {
				txtvwIcon.setTextColor(context.getResources().getColor(R.color.color_black));
				txtvwIconName.setTextColor(context.getResources().getColor(R.color.color_black));
			} else {
				txtvwIcon.setTextColor(context.getResources().getColor(R.color.color_grey));
				txtvwIconName.setTextColor(context.getResources().getColor(R.color.color_grey));
			}

			txtvwIcon.requestLayout();
			txtvwIconName.requestLayout();

			linlayCategoryItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					recyclerItemClick.onListItemClicked(linlayCategoryItem, position);
				}
			});

		return gridView;
	}

}
