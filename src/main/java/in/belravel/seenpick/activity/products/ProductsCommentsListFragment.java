package in.belravel.seenpick.activity.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.belravel.entity.Commentdao;
import in.belravel.entity.DialogParams;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.CommentsController;
import in.belravel.seenpick.adapters.ShopCommentsListAdapter;
import in.belravel.seenpick.customdialog.CustomDialog;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.enums.DialogClick;
import in.belravel.seenpick.enums.DialogType;
import in.belravel.seenpick.interfaces.DialogClickListener;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Class which controls and holds the Comments for a products.
 */
public class ProductsCommentsListFragment extends Fragment implements onCompletionListener,
        RecyclerItemClick, DialogClickListener, ListEndListener {

    View rootView;
    TextView txtvwCommentsCount;
    RecyclerView recyclerView;
    ShopCommentsListAdapter dataAdapter;
    ArrayList<Commentdao> arrlstComments;
    DataManager dataManager;
    LinearLayoutManager mLayoutManager;
    CommentsController commentsController;
    CustomDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception during setup is only printed. The method still returns rootView, which is
        // null if inflation itself failed.
        super.onCreateView(inflater, container, savedInstanceState);

        try {
            rootView = inflater.inflate(R.layout.activity_comments_list, container, false);
            Utilities.overrideFonts(getActivity(), rootView);
            dataManager = DataManager.getInstance(getActivity());
            // The adapter holds this same list instance, so onCompletion refills it in place
            // rather than replacing it.
            arrlstComments = new ArrayList<Commentdao>();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            txtvwCommentsCount = (TextView) rootView.findViewById(R.id.xtxtvwCommentsCount);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            dataAdapter = new ShopCommentsListAdapter(getActivity(), arrlstComments, this, CallType.PRODUCT, this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(dataAdapter);

            commentsController = new CommentsController(getActivity(), this);
            // The product id is taken from the product already selected in DataManager and turned
            // into a string by concatenation. The result arrives in onCompletion(ArrayList) or in
            // onCompletionFailed.
            commentsController.getCommentsList("" + dataManager.getSelectedProduct().getProductID(), CallType.PRODUCT);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Option called when calls completes successfully.
     *
     * @param object the callback response.
     */
    @Override
    public void onCompletion(Object object) {

    }

    /**
     * Option called when http calls completes successfully.
     *
     * @param arrlstData the callback response.
     */
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

        // Replaces all comments with the response. The unchecked cast assumes every element is a
        // Commentdao; a mismatched element surfaces later as a ClassCastException when it is read.
        arrlstComments.clear();
        arrlstComments.addAll((Collection<? extends Commentdao>) arrlstData);
        int iSize = arrlstComments.size();
        // Plural only above one: 0 gives "0 Comment", 1 gives "1 Comment", 2 gives "2 Comments".
        if (iSize > 1)
            txtvwCommentsCount.setText(iSize + " Comments");
        else
            txtvwCommentsCount.setText(iSize + " Comment");

        // Load-more state is cleared before the list is redrawn.
        dataAdapter.onLoadMoreComplete();
        dataAdapter.notifyDataSetChanged();


    }

    /**
     * Option called when comments in the list items clicked.
     *
     * @param view     comment item.
     * @param position position of the comment.
     */
    @Override
    public void onListItemClicked(View view, int position) {

    }

    /**
     * Option called when comments in the list items long clicked.
     *
     * @param view     comment item.
     * @param position position of the comment.
     */
    @Override
    public void onListItemLongClicked(View view, int position) {

    }

    /**
     * Option called when comments in the list items long clicked and dragged.
     *
     * @param view     comment item.
     * @param event    object of event.
     * @param position position of the list item.
     */

    @Override
    public void onListItemDragged(View view, DragEvent event, int position) {

    }

    /**
     * Option called when http calls fails.
     *
     * @param object the Error response.
     */

    @Override
    public void onCompletionFailed(Object object) {

        final DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure object must be a String, or this cast throws.
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");
        // Caller id 1 is passed back to onDialogOptionClicked, which ignores it and dismisses
        // whatever dialog the field holds.
        dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();

    }

    /**
     * Called when a dialog option is clicked; dismisses the dialog.
     *
     * @param iCallerId Caller Id.
     * @param option    User selected option.
     */
    @Override
    public void onDialogOptionClicked(DialogClick option, int iCallerId) {

        // Only the most recently created dialog is held in the field, so only that one is
        // dismissed.
        dialog.dismiss();
    }

    /**
     * Option called when the end of the list is reached.
     */
    @Override
    public void onListEndReached() {

        // No further page is requested here; reaching the end only clears the adapter's loading
        // state.
        dataAdapter.onLoadMoreComplete();
    }
}
