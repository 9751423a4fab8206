/*
 * Shows a list of checkbox rows in one of two modes, chosen by whether selectedTab is null. With
 * no tab, the rows are the plain strings in filters, and each click is passed straight to
 * recyclerItemClick. With a tab such as "Style" or "Price", the rows come from the matching list
 * in DataManager's search filters. A click then writes the checked state back into that entity and
 * adds or removes a SearchTags entry in the static SearchFilterFragment.tags list before notifying
 * recyclerItemClick. Price rows act as a single choice, while the other categories allow several.
 */
package in.belravel.seenpick.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import in.belravel.entity.SearchBrand;
import in.belravel.entity.SearchLocation;
import in.belravel.entity.Searchprice;
import in.belravel.entity.Searchsize;
import in.belravel.entity.Searchstyle;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.search.SearchFilterFragment;
import in.belravel.seenpick.activity.search.SearchTags;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

public class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterAdapter.CustomHolder>{

	Context context;
	/**
	 * Row labels for list mode; only the first constructor sets them, so this is null in tab mode.
	 */
	String []filters;
	/**
	 * Source of the tab data; only the second constructor sets it.
	 */
	DataManager dataManager;
	RecyclerItemClick recyclerItemClick;
	LayoutInflater inflater;
	
	/**
	 * Null means list mode. Any other value is matched, ignoring case, against "Style",
	 * "Location", "Size", "Price" and "Brand", and a value that matches none of them yields no
	 * rows.
	 */
	String selectedTab;
	public String getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Changes the mode and data that getItemCount and onBindViewHolder use; the caller must notify
	 * the adapter for the list to redraw.
	 */
	public void setSelectedTab(String selectedTab) {
		this.selectedTab = selectedTab;
	}
	
	public SearchFilterAdapter(Context context,String [] filters,RecyclerItemClick recyclerItemClick) {
		super();
		this.context = context;
		this.filters = filters;
		this.recyclerItemClick = recyclerItemClick;
		inflater = LayoutInflater.from(context);
	}
	
	public SearchFilterAdapter(Context context,String tabSelected,RecyclerItemClick recyclerItemClick) {
		this.context = context;
		this.dataManager = DataManager.getInstance(context);
		this.selectedTab = tabSelected;
		this.recyclerItemClick = recyclerItemClick;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		if(selectedTab!=null)
			return getSelectedTabContentCount();
		
		else
			return filters.length; 
	}
	
	/**
	 * Returns the size of the list for the selected tab. It returns 0 when the filters object or
	 * that list is null, when the tab name matches none of the five, or when any exception is
	 * thrown along the way.
	 */
	private int getSelectedTabContentCount(){
		try{
			if(dataManager.getSearchFilters() != null){
				if(selectedTab.equalsIgnoreCase("Style")){
					if(dataManager.getSearchFilters().getSearchstyles() != null)
						return dataManager.getSearchFilters().getSearchstyles().size();
				}
					
				else if(selectedTab.equalsIgnoreCase("Location")){
					if(dataManager.getSearchFilters().getSearchLocations() != null)
						return dataManager.getSearchFilters().getSearchLocations().size();	
				}
				
				else if(selectedTab.equalsIgnoreCase("Size")){
					if(dataManager.getSearchFilters().getSearchsizes() != null)
						return dataManager.getSearchFilters().getSearchsizes().size();
				}
				
				else if(selectedTab.equalsIgnoreCase("Price")){
					if(dataManager.getSearchFilters().getSearchprices() != null)
						return dataManager.getSearchFilters().getSearchprices().size();	
				}
				
				else if(selectedTab.equalsIgnoreCase("Brand")){
					if(dataManager.getSearchFilters().getSearchbrands() != null)
						return dataManager.getSearchFilters().getSearchbrands().size();	
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public void onBindViewHolder(final CustomHolder customHolder, final int position) {
		// In list mode only the label is set, and the checked state is left as the checkbox
		// already holds it.
		if(selectedTab == null)
			customHolder.filterCheckBox.setText(filters[position]);
		else{
			String filterName = "";
			// The checked state is set on every bind, because holders are reused and would
			// otherwise show the state of an earlier row.
			if(selectedTab.equalsIgnoreCase("Style")){
				filterName = ((Searchstyle) dataManager.getSearchFilters().getSearchstyles().get(position)).getStyleName();
				customHolder.filterCheckBox.setChecked(((Searchstyle) dataManager.getSearchFilters().getSearchstyles().get(position)).isChecked());
			}
				
			else if(selectedTab.equalsIgnoreCase("Location")){
				filterName = ((SearchLocation) dataManager.getSearchFilters().getSearchLocations().get(position)).getLocationName();
				customHolder.filterCheckBox.setChecked(((SearchLocation) dataManager.getSearchFilters().getSearchLocations().get(position)).isChecked());
			}
			
			else if(selectedTab.equalsIgnoreCase("Size")){
				filterName = ((Searchsize) dataManager.getSearchFilters().getSearchsizes().get(position)).getSizeText();
				customHolder.filterCheckBox.setChecked(((Searchsize) dataManager.getSearchFilters().getSearchsizes().get(position)).isChecked());
			}
			
			else if(selectedTab.equalsIgnoreCase("Price")){
				int minPrice = ((Searchprice) dataManager.getSearchFilters().getSearchprices().get(position)).getMinPrice();
				int maxPrice = ((Searchprice) dataManager.getSearchFilters().getSearchprices().get(position)).getMaxPrice();
				// For example, a range with minPrice 100 and maxPrice 500 shows "100 - 500", and
				// that text is also the tag name a click records.
				filterName = minPrice+" - "+maxPrice;
				
				customHolder.filterCheckBox.setChecked(((Searchprice) dataManager.getSearchFilters().getSearchprices().get(position)).isChecked());
			}
			
			else if(selectedTab.equalsIgnoreCase("Brand")){
				filterName = ((SearchBrand) dataManager.getSearchFilters().getSearchbrands().get(position)).getBrandName();
				customHolder.filterCheckBox.setChecked(((SearchBrand) dataManager.getSearchFilters().getSearchbrands().get(position)).isChecked());
			}
			
			customHolder.filterCheckBox.setText(filterName);
		}
	}
	
	@Override
	public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.custom_search_filter_item, parent, false);
		CustomHolder myHolder = new CustomHolder(view);
		return myHolder;
	}
	
	class CustomHolder extends RecyclerView.ViewHolder{
		CheckBox filterCheckBox;
		
		public CustomHolder(View itemView) {
			super(itemView);
			filterCheckBox = (CheckBox)itemView.findViewById(R.id.filterCheckBox);
			Utilities.setFontLight(filterCheckBox);
			
			// A CheckBox toggles its own checked state before the click listener runs, so
			// isChecked below reports the new state.
			filterCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read before any model change; this label is the name under which tags are
					// added and removed.
					String tag=filterCheckBox.getText().toString();
					if(selectedTab == null){
						recyclerItemClick.onListItemClicked(filterCheckBox, getPosition());
						return;
					}
					if(filterCheckBox.isChecked()){
						if(selectedTab.equalsIgnoreCase("Style"))
							((Searchstyle) dataManager.getSearchFilters().getSearchstyles().get(getPosition())).setChecked(true);
						
						else if(selectedTab.equalsIgnoreCase("Location"))
							((SearchLocation) dataManager.getSearchFilters().getSearchLocations().get(getPosition())).setChecked(true);
						
						else if(selectedTab.equalsIgnoreCase("Size"))
							((Searchsize) dataManager.getSearchFilters().getSearchsizes().get(getPosition())).setChecked(true);
						
						else if(selectedTab.equalsIgnoreCase("Price")){
							// only one price range may be selected: uncheck the others and drop their tags
							for(int i=0; i < dataManager.getSearchFilters().getSearchprices().size(); i++){
								// For example, with three ranges and a click on index 1, ranges 0
								// and 2 are unchecked and index 1 is checked. Every Price tag
								// whose name is not the clicked label is removed, so only the tag
								// added below remains for Price.
								if(i == getPosition())
									((Searchprice) dataManager.getSearchFilters().getSearchprices().get(i)).setChecked(true);	
								else{
									((Searchprice) dataManager.getSearchFilters().getSearchprices().get(i)).setChecked(false);
									for(int j=0; j < SearchFilterFragment.tags.size(); j++){
										SearchTags tags= SearchFilterFragment.tags.get(j);
										if(!tags.getTagName().equalsIgnoreCase(tag) && tags.getSelectedTab().equalsIgnoreCase("Price") )
											removeTag(tags.getTagName());
									}
								}
									
							}
						}
						
						else if(selectedTab.equalsIgnoreCase("Brand"))
							((SearchBrand) dataManager.getSearchFilters().getSearchbrands().get(getPosition())).setChecked(true);	
						// Redraws every row so that the price ranges unchecked above also clear on
						// screen.
						notifyDataSetChanged();
							SearchTags tags= new SearchTags();
							tags.setTagName(tag);
							// A colour of 0 leaves the colour unset, and SearchTagsAdapter picks
							// one the first time the tag is shown.
							tags.setTagColor(0);
							// Records the row's position in the tab's list at the time of the
							// click.
							tags.setIndex(getPosition());
							tags.setSelectedTab(selectedTab);
							SearchFilterFragment.tags.add(tags);
					}
					else{
						if(selectedTab.equalsIgnoreCase("Style"))
							((Searchstyle) dataManager.getSearchFilters().getSearchstyles().get(getPosition())).setChecked(false);
						
						else if(selectedTab.equalsIgnoreCase("Location"))
							((SearchLocation) dataManager.getSearchFilters().getSearchLocations().get(getPosition())).setChecked(false);
						
						else if(selectedTab.equalsIgnoreCase("Size"))
							((Searchsize) dataManager.getSearchFilters().getSearchsizes().get(getPosition())).setChecked(false);
						
						else if(selectedTab.equalsIgnoreCase("Price"))
							((Searchprice) dataManager.getSearchFilters().getSearchprices().get(getPosition())).setChecked(false);
						
						else if(selectedTab.equalsIgnoreCase("Brand"))
							((SearchBrand) dataManager.getSearchFilters().getSearchbrands().get(getPosition())).setChecked(false);
							
						// Removes by label alone, so any tag with the same name, ignoring case, is
						// dropped whichever tab it came from.
						removeTag(tag);
					}
					// In tab mode this runs after both the model and the tag list are updated, so
					// the listener sees the new state.
					recyclerItemClick.onListItemClicked(filterCheckBox, getPosition());
					System.out.println("Clicked");
				}
			});
		}
		
		/**
		 * Walks the list from the end so that removing an entry does not shift the entries still
		 * to be checked.
		 */
		private void removeTag(String tag){
			for(int i=SearchFilterFragment.tags.size()-1; i >= 0; i--){
				if(SearchFilterFragment.tags.get(i).getTagName().equalsIgnoreCase(tag))
					SearchFilterFragment.tags.remove(i);
			}
		}
	}
}
