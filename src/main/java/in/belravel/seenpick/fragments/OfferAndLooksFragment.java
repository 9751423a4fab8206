/*
 * Shows a store's looks and offers in two swipeable pagers on one screen. When the view is created
 * it binds the labels and arrow icons, reads the current store id from the shared DataManager, and
 * asks a StoreController twice: once for looks and once for offers, each request with its own
 * completion listener. When a listener receives a list, it casts the list to the matching entity
 * type, wraps it in a pager adapter and shows the first page. A failure opens a one-button error
 * dialog, and this fragment's click handler dismisses it. Both listeners write to the same dialog
 * field.
 */
package in.belravel.seenpick.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.belravel.entity.DialogParams;
import in.belravel.entity.ExplorePageDetails;
import in.belravel.entity.Looks;
import in.belravel.entity.StoreOffer;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.StoreController;
import in.belravel.seenpick.activity.storeslooks.adapter.LooksPagerAdapter;
import in.belravel.seenpick.activity.storeslooks.adapter.OfferPagerAdapter;
import in.belravel.seenpick.adapters.StoresLooksAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class OfferAndLooksFragment extends Fragment implements View.OnClickListener, DialogClickListener
{

    View rootView;

    TextView looksLabelTxtVw, offersLabelTxtVw, nextOfferTxtVw, nextLooksTxtVw;
    ViewPager offerViewPager, looksViewPager;
    StoresLooksAdapter dataAdapter;

    ArrayList<ExplorePageDetails> arrlstData = new ArrayList<ExplorePageDetails>();

    ArrayList<StoreOffer> offerDetailsEntities;
    ArrayList<Looks> looksEntities;
    int i = 0;
    CustomDialog dialog;
    DataManager dataManager;
    int storeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The view is inflated with attachToRoot set to false because the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(R.layout.activity_offers_looks, container, false);

        // This runs on the whole inflated tree before initView, so any font setting that initView
        // makes on single views comes after it.
        Utilities.overrideFonts(getActivity(), rootView);

        // initView must run before setListeners, because it assigns the arrow views that
        // setListeners uses.
        initView();
        setListeners();

        return rootView;
    }

    private void setListeners()
    {
        nextLooksTxtVw.setOnClickListener(this);
        nextOfferTxtVw.setOnClickListener(this);
    }

    private void initView()
    {
        looksLabelTxtVw = (TextView) rootView.findViewById(R.id.looksLabelTxtVw);
        offersLabelTxtVw = (TextView) rootView.findViewById(R.id.offersLabelTxtVw);
        nextLooksTxtVw = (TextView) rootView.findViewById(R.id.nextLooksTxtVw);
        nextOfferTxtVw = (TextView) rootView.findViewById(R.id.nextOfferTxtVw);

        // If no store details are held, storeId is set to 0 and a toast is shown, but both loads
        // below still go ahead with that id.
        dataManager = DataManager.getInstance(getActivity());
        if(dataManager.getStoreDetails() != null)
            storeId = dataManager.getStoreDetails().getStoreId();
        else
        {
            storeId = 0;
            Toast.makeText(getActivity(), "Unable to fetch Offers and Looks. Please try again later.", Toast.LENGTH_LONG).show();
        }


        Utilities.setFontIcon(nextLooksTxtVw);
        Utilities.setFontIcon(nextOfferTxtVw);

        // A single Drawable instance serves as the background of both labels. Alpha 180 of 255
        // makes it about 71% opaque (180/255 ≈ 0.706).
        Drawable d = getActivity().getResources().getDrawable(R.drawable.rounded_rectangle_white_small);
        d.setAlpha(180);

        looksLabelTxtVw.setBackgroundDrawable(d);
        offersLabelTxtVw.setBackgroundDrawable(d);

        // Each pager is looked up just before its load call, because the completion listeners
        // write to these fields once results arrive.
        looksViewPager = (ViewPager) rootView.findViewById(R.id.lookspager);
        loadLooks();

        offerViewPager = (ViewPager) rootView.findViewById(R.id.offerspager);
        loadOffer();


    }


    /**
     * Handles the result of the looks request. Only the list callback and the failure callback do
     * any work.
     */
    onCompletionListener looksCompletionListener = new onCompletionListener() {
        @Override
        public void onCompletion(Object object) {
        }

        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
            // The cast below is unchecked, so it throws nothing by itself. Any exception while
            // building or setting the adapter is printed, and the pager keeps whatever adapter it
            // had before.
            try{
                looksEntities = null;
                looksEntities = (ArrayList<Looks>)arrlstData;

                LooksPagerAdapter looksPagerAdapter = new LooksPagerAdapter(getActivity(), looksEntities);
                looksViewPager.setAdapter(looksPagerAdapter);
                looksViewPager.setCurrentItem(0);
            }catch (Exception e)
            {
                e.printStackTrace();
                System.out.println(e.getMessage());
            }
        }

        @Override
        public void onCompletionFailed(Object object) {
            // A failure that arrives after the fragment has left its screen shows nothing.
            if (getActivity() == null) {
                return;
            }
            // The heading, icon and colours are all marked as errors. The failure payload is cast
            // to String, so a payload of another type throws a ClassCastException here.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading(getString(R.string.server_error));
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails((String)object);
            dialogParams.setOpt1("Ok");

            // The fragment is passed as the click listener with caller id 1, so its
            // onDialogOptionClicked closes this dialog.
            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, OfferAndLooksFragment.this, dialogParams, 1);
            dialog.show();
        }
    };


    onCompletionListener offerCompletionListener = new onCompletionListener() {
        @Override
        public void onCompletion(Object object) {


        }

        // Unlike the looks listener, this one has no try block, so an exception here propagates to
        // whatever invoked the listener.
        @Override
        public void onCompletion(ArrayList<?> arrlstData) {
            offerDetailsEntities =  null;
            offerDetailsEntities = (ArrayList<StoreOffer>)arrlstData;

            OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(getActivity(), offerDetailsEntities);
            offerViewPager.setAdapter(offerPagerAdapter);
            offerViewPager.setCurrentItem(0);

        }

        @Override
        public void onCompletionFailed(Object object) {
            // A failure that arrives after the fragment has left its screen shows nothing.
            if (getActivity() == null) {
                return;
            }
            // This builds the same red server-error dialog as the looks failure path, with the
            // message taken from the payload cast to String.
            DialogParams dialogParams = new DialogParams();
            dialogParams.setHeading(getString(R.string.server_error));
            dialogParams.setHeadingIcon(getString(R.string.icon_error));
            dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
            dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
            dialogParams.setMessageDetails((String)object);
            dialogParams.setOpt1("Ok");

            dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, OfferAndLooksFragment.this, dialogParams, 1);
            dialog.show();
        }
    };

    /**
     * A fresh controller is created for each request. The offers arrive through
     * offerCompletionListener, not as a return value.
     */
    private void loadOffer()
    {
        StoreController storeController = new StoreController(getActivity(), offerCompletionListener, new OfferAndLooksFragment());
        storeController.getStoreOffers(storeId);
    }

    /**
     * This works the same way for looks: the list comes back through looksCompletionListener.
     */
    private void loadLooks()
    {
        StoreController storeController = new StoreController(getActivity(), looksCompletionListener, new OfferAndLooksFragment());
        storeController.getStoreLooks(storeId);
    }

    @Override
    public void onClick(View v)
    {

        // Clicks are told apart by view identity, compared against the two arrow fields set in
        // initView.
        if(v == nextLooksTxtVw)
        {

            return;
        }

        else if(v == nextOfferTxtVw)
        {



            return;
        }
    }


    /**
     * For any option and any caller id, this dismisses the dialog currently held in the field,
     * which is the one most recently shown by either failure listener.
     */
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        dialog.dismiss();
    }
}
