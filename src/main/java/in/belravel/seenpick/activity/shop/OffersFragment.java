/*
 * Fetches the current store's offers through StoreController and shows them in two ViewPagers,
 * each with its own CirclePageIndicator. onCreateView inflates the layout and calls initView,
 * which finds the views, reads the store id from the DataManager singleton and starts the request
 * in loadOffer. The result arrives in offerCompletionListener, which drops expired offers through
 * removeExpiredOffer and then fills the pagers: a single offer goes on top with a placeholder
 * below, and two or more are split in half by divideOffers. On failure two placeholder offers are
 * split the same way, one per pager. offerDetailsEntities is the shared list that these steps
 * replace and read in turn.
 */
package in.belravel.seenpick.activity.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.StoreOffer;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.StoreController;
import in.belravel.seenpick.activity.products.CirclePageIndicator;
import in.belravel.seenpick.activity.storeslooks.adapter.OfferPagerAdapter;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This fragment shows the store's offers in two view pagers so the user can see the offer details
 */
public class OffersFragment extends Fragment implements View.OnClickListener,  DialogClickListener {
    ViewPager topOfferViewPager, bottomOfferViewPager;
    View rootView;
    TextView topOffersLabelTxtVw, bottomOffersLabelTxtVw;
    int storeId;
    /**
     * Offers for the current response; the callback and removeExpiredOffer both reassign it, and
     * divideOffers reads it.
     */
    ArrayList<StoreOffer> offerDetailsEntities;
    DataManager dataManager;
    CirclePageIndicator tindicator,bindicator ;
    /**
     * Halves of offerDetailsEntities built by divideOffers, one for each pager.
     */
    ArrayList<StoreOffer>topOffers,bottomOffer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_store_offers, container, false);
        Utilities.overrideFonts(getActivity(), rootView);
        initView();
        setListeners();
        return rootView;
    }

    private void setListeners() {
    }

    private void initView() {
        topOffersLabelTxtVw = (TextView) rootView.findViewById(R.id.topOffersLabelTxtVw);
        bottomOffersLabelTxtVw = (TextView) rootView.findViewById(R.id.bottomOffersLabelTxtVw);
        topOfferViewPager = (ViewPager) rootView.findViewById(R.id.topOfferspager);
        bottomOfferViewPager = (ViewPager) rootView.findViewById(R.id.bottomOfferspager);
        tindicator = (CirclePageIndicator) rootView.findViewById(R.id.tindicator);
        bindicator = (CirclePageIndicator)rootView.findViewById(R.id.bindicator);
        dataManager = DataManager.getInstance(getActivity());

        // Without store details the id falls back to 0 and a toast is shown, but loadOffer still
        // runs with that id.
        if (dataManager.getStoreDetails() != null) {
            storeId = dataManager.getStoreDetails().getStoreId();
        } else {
            storeId = 0;
            Toast.makeText(getActivity(), "Unable to fetch Offers and Looks. Please try again later.", Toast.LENGTH_LONG).show();
        }
        // One drawable at alpha 180 of 255 (about 70% opaque) becomes the background of both
        // labels, so they share the same instance and its alpha.
        Drawable d = getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_white_small);
        d.setAlpha(180);
        topOffersLabelTxtVw.setBackgroundDrawable(d);
        bottomOffersLabelTxtVw.setBackgroundDrawable(d);

        // Runs last because the callback writes to the pagers and indicators found above.
        loadOffer();
    }

    /*loading the offer from the controller
   passing the controller got the offer details from server*/
    private void loadOffer() {
        // offerCompletionListener is a field set up when the fragment is constructed, so it
        // already exists here; the controller reports the result to it.
        StoreController storeController = new StoreController(getActivity(), offerCompletionListener, new OffersFragment());
        storeController.getStoreOffers(storeId);
    }

    /*offer callback that shows the received offers in the pagers*/
    onCompletionListener offerCompletionListener = new onCompletionListener() {
        @Override
        public void onCompletion(Object object) {
        }

        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
            offerDetailsEntities=null;
            // Unchecked cast: the controller's list is assumed to hold StoreOffer items.
            offerDetailsEntities = (ArrayList<StoreOffer>) arrlstData;
            // Filtering comes first so the size checks below count only unexpired offers; if every
            // offer has expired the size is 0 and neither pager gets an adapter.
            removeExpiredOffer();
            // With a single offer it goes on top, and the bottom pager gets a one-item placeholder
            // with no banner image, so both pagers and indicators still show something.
            if (offerDetailsEntities.size() == 1) {
                OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(getActivity(), offerDetailsEntities);
                topOfferViewPager.setAdapter(offerPagerAdapter);
                topOfferViewPager.setCurrentItem(0);
                ArrayList<StoreOffer> arrlstList = new ArrayList<StoreOffer>();
                StoreOffer data=new StoreOffer();
                data.setOfferBannerImageUrl(null);
                data.setOfferTitle("New offers are Coming Soon !!!");
                arrlstList.add(data);
                OfferPagerAdapter bottomofferPagerAdapter = new OfferPagerAdapter(getActivity(), arrlstList);
                bottomOfferViewPager.setAdapter(bottomofferPagerAdapter);
                bottomOfferViewPager.setCurrentItem(0);
                tindicator.setViewPager(topOfferViewPager, 0);
                bindicator.setViewPager(bottomOfferViewPager, 0);
            } else if (offerDetailsEntities.size() > 1) {
               // Two or more offers are split between the pagers; for example, 3 offers give 1 on
               // top and 2 below.
               divideOffers();
            }
        }

        @Override
        public void onCompletionFailed(Object object) {
            // The list becomes two placeholder offers with no banner; size 2 takes the
            // divideOffers path, which puts one placeholder in each pager.
            offerDetailsEntities = null;
            ArrayList<StoreOffer> arrlstData = new ArrayList<StoreOffer>();
            StoreOffer data=new StoreOffer();
            data.setOfferBannerImageUrl(null);
            data.setOfferTitle("New offers are Coming Soon !!!");
            arrlstData.add(data);
            StoreOffer data1=new StoreOffer();
            data1.setOfferBannerImageUrl(null);
            data1.setOfferTitle("New offers are Coming Soon !!!");
            arrlstData.add(data1);
            offerDetailsEntities = arrlstData;
            if (offerDetailsEntities.size() == 1) {

                OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(getActivity(), offerDetailsEntities);
                topOfferViewPager.setAdapter(offerPagerAdapter);
                topOfferViewPager.setCurrentItem(0);

            } else if (offerDetailsEntities.size() > 1) {
                divideOffers();

            }
        }

    };
   public  void divideOffers(){
       topOffers=new ArrayList<>();
       bottomOffer=new ArrayList<>();
       // Integer division rounds down, so the top pager gets the smaller half: 5 offers give
       // indices 0-1 on top and 2-4 below, and 2 offers give one each.
       int iTotalsize=offerDetailsEntities.size()/2;
       for(int i=0;i<iTotalsize;i++) {
               topOffers.add(offerDetailsEntities.get(i));
       }
       for(int i=iTotalsize;i<offerDetailsEntities.size();i++){
           bottomOffer.add(offerDetailsEntities.get(i));
       }

       OfferPagerAdapter topofferPagerAdapter = new OfferPagerAdapter(getActivity(), topOffers);
       topOfferViewPager.setAdapter(topofferPagerAdapter);
       topOfferViewPager.setCurrentItem(0);
       OfferPagerAdapter bottomofferPagerAdapter = new OfferPagerAdapter(getActivity(), bottomOffer);
       bottomOfferViewPager.setAdapter(bottomofferPagerAdapter);
       bottomOfferViewPager.setCurrentItem(0);
       // Each indicator is bound to its pager after the pager's adapter is set, starting at page
       // 0.
       tindicator.setViewPager(topOfferViewPager, 0);
       bindicator.setViewPager(bottomOfferViewPager, 0);
   }
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
    }
    @Override
    public void onClick(View v) {
    }
  /*removing the expired offers by comparing each offer's end date with the current date*/
    private void removeExpiredOffer() {
        ArrayList<StoreOffer> validOffers = new ArrayList<>();
        // The cutoff is yesterday at 00:00:00 local time; milliseconds are not cleared, so it sits
        // a fraction of a second past midnight. setDate with day minus one rolls back across month
        // boundaries, so the 1st becomes the last day of the previous month.
        Date currentDate = new Date();
        currentDate.setHours(0);
        currentDate.setMinutes(0);
        currentDate.setSeconds(0);
        currentDate.setDate(currentDate.getDate()-1);
        try {
            for (int i=0;i<offerDetailsEntities.size();i++) {
                // Digits in the pattern are literal text, so an end date must be a yyyy-MM-dd date
                // followed by " 00:00:00" to parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
                Date offerDate = sdf.parse(offerDetailsEntities.get(i).getOfferEndDate());
                // An offer ending today or later is after the cutoff and is kept; one that ended
                // at midnight yesterday or earlier is dropped.
                if (offerDate.after(currentDate)) {
                    long diff = offerDate.getTime() - currentDate.getTime();
                    // convert truncates to whole days. With the cutoff just past midnight
                    // yesterday, an offer ending today gives just under 1 day, so 0 and "Expires
                    // Today"; one ending tomorrow gives just under 2 days, so 1 and "Expires in 1
                    // day".
                    long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    StoreOffer storeOffer = offerDetailsEntities.get(i);
                    if (days == 0) {
                        // The end date field is overwritten with display text, so it can no longer
                        // be parsed as a date afterwards.
                        storeOffer.setOfferEndDate("Expires Today");
                    } else if (days == 1) {
                        storeOffer.setOfferEndDate("Expires in " + days + " day");
                    } else {
                        storeOffer.setOfferEndDate("Expires in " + days + " days");
                    }
                    validOffers.add(storeOffer);
                }
            }
            // Reached only if every end date parsed; the received list is emptied before the field
            // switches to the kept offers.
            offerDetailsEntities.clear();
            offerDetailsEntities=null;
            offerDetailsEntities = validOffers;  /*getting Non expired offers again for display*/
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
