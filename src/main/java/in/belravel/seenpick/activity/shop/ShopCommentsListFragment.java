/*
 * Shows comments in a RecyclerView, either for the current store or, when the launching intent
 * carries a commentFor extra, for an article. onCreateView builds the adapter around
 * arrlstComments and picks the mode, and onResume requests the data through CommentsController and
 * writes the count label. The controller answers through this fragment's onCompletion callbacks,
 * which refill arrlstComments and notify the adapter; onCompletionFailed shows an error dialog
 * that onDialogOptionClicked dismisses. Paging for article comments depends on iPageNumber in
 * onListEndReached, and onPause empties the list so that the next onResume loads it again.
 */
package in.belravel.seenpick.activity.shop;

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
import in.belravel.entity.ExplorePageDetails;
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

public class ShopCommentsListFragment extends Fragment implements onCompletionListener,RecyclerItemClick,DialogClickListener, ListEndListener {

    ShopCommentsListAdapter dataAdapter;
    CommentsController commentsController;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    DataManager dataManager;
    CustomDialog dialog;
    ArrayList<Commentdao> arrlstComments;
    int iPrevLastPosition = 0;
    TextView txtvwCommentsCount;
    View rootView;
    /**
     * True when the launching intent has a commentFor extra; in onResume it selects article
     * comments instead of store comments.
     */
    boolean bArticleComments;
    ExplorePageDetails selectedListicle;
    /**
     * onListEndReached requests another page only while this is not -1, and a false result in
     * onCompletion sets it back to -1.
     */
    int iPageNumber=-1;//making initial pagenumber value -1 for embedded comment
    String commentsfor="";
    /**
     * Set in onResume in article mode and not cleared in the shown code; once it is true, onResume
     * rewrites the count label from the current article.
     */
    boolean bListicleCommnetCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            rootView = inflater.inflate(R.layout.activity_comments_list, container, false);
            Utilities.overrideFonts(getActivity(), rootView);
            dataManager = DataManager.getInstance(getActivity());
            arrlstComments = new ArrayList<>();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            txtvwCommentsCount = (TextView) rootView.findViewById(R.id.xtxtvwCommentsCount);
            selectedListicle = dataManager.getCurrentArticle();
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter gets arrlstComments, this fragment as both item-click and list-end
            // listener, and CallType.STORE.
            dataAdapter = new ShopCommentsListAdapter(getActivity(), arrlstComments, this, CallType.STORE,this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(dataAdapter);
            dataAdapter.onLoadMoreComplete();
            commentsController = new CommentsController(getActivity(), this);
                // Reads the launching activity's intent extras; if there are none, the exception
                // is caught below, the mode stays false and the inflated view is still returned.
                if (getActivity().getIntent().getExtras().containsKey("commentFor"))
                {
                    bArticleComments = true;
                     commentsfor=getActivity().getIntent().getExtras().getString("commentFor");

                } else {
                    bArticleComments = false;
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bArticleComments)
        {
            bListicleCommnetCount=true;
            // Case-insensitive match; any other commentFor value loads nothing in this branch,
            // though the count block below still runs.
            if(commentsfor.equalsIgnoreCase("Styleville"))
            {
                if (selectedListicle.getTotalCommentsCount() > 1)
                {
                    // Counts above 1 take the plural: 2 gives "2 reviews", while 1 and 0 give "1
                    // review" and "0 review".
                    txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " reviews");
                } else
                {
                    txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " review");
                }

                getCommentList(iPageNumber);
            }

        }else
        {

            // Store mode: the store id from DataManager is sent as a string, and the result comes
            // back through onCompletion(ArrayList).
            commentsController.getCommentsList(dataManager.getStoreDetails().getStoreId()+"",CallType.STORE); //calling for the comments list of the store
        }
        if(bListicleCommnetCount)
        {
            // Re-reads the current article so the label reflects any count change since
            // onCreateView.
            selectedListicle = dataManager.getCurrentArticle();
            if(getActivity().getIntent().getExtras().containsKey("commentFor"))
            {
                if(selectedListicle.getTotalCommentsCount()>1)
                {
                    txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " reviews");
                }else
                {
                    txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " review");
                }

            }else if(selectedListicle.getTotalCommentsCount()>1)
            {
                txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " Comments");
            }else
            {
                txtvwCommentsCount.setText(selectedListicle.getTotalCommentsCount() + " Comment");
            }
        }
    }

    /* Calling method to add comments in list for article
     */
    public void getCommentList(int iPageNumber) {
        // Clears the DataManager list that refreshView later copies into arrlstComments.
        dataManager.setCommentdaoArrayList(null); // clearing the previous comment list
        // Reads the article from the selectedListicle intent extra, not from the field of the same
        // name, which came from DataManager.
        ExplorePageDetails selectedListicle = (ExplorePageDetails) getActivity().getIntent().getExtras().get("selectedListicle"); //getting the selected Article detailsDao from intent
        commentsController.getStylevilleComments(selectedListicle.getArticleID(), iPageNumber); //calling for Article comments list for a Article
    }


/*adding the comments to adapter for show in listview*/
    public void refreshView() {
        // Replaces rather than appends, so each refresh shows only what DataManager currently
        // holds.
        arrlstComments.clear();
        arrlstComments.addAll(dataManager.getCommentdaoArrayList());
        int iSize=arrlstComments.size();
        dataAdapter.onLoadMoreComplete();
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(Object object) {
        // Only a Boolean result is handled: the list is refreshed, and false resets iPageNumber to
        // -1, which stops further page requests from onListEndReached.
        if (object instanceof Boolean)
        {
            dataAdapter.onLoadMoreComplete();
            refreshView(); //refreshing the view after adding the comments
            if(!(Boolean)object)
            {
                iPageNumber=-1;
            }

        }
    }
    @Override
    public void onCompletion(ArrayList<?> arrlstData) {
        // Store-comment results replace the list; the unchecked cast assumes Commentdao items.
        arrlstComments.clear();
        arrlstComments.addAll((Collection<? extends Commentdao>) arrlstData);
        int iSize=arrlstComments.size();

           // The label counts the items received, using review wording with a commentFor extra and
           // comment wording without; for example, 3 items give "3 Comments" and 1 gives "1
           // Comment".
           if(getActivity().getIntent().hasExtra("commentFor"))
           {
               if(iSize>1)
               {
                   txtvwCommentsCount.setText(iSize + " reviews");
               }else
               {
                   txtvwCommentsCount.setText(iSize + " review");
               }


           }else  if(iSize>1)
           {
               txtvwCommentsCount.setText(iSize + " Comments");
           }else
           {
               txtvwCommentsCount.setText(iSize + " Comment");
           }
        dataAdapter.onLoadMoreComplete();
        dataAdapter.notifyDataSetChanged();

    }

    @Override
    public void onListItemClicked(View v, int iListItemPosition) {

    }

    @Override
    public void onListItemLongClicked(View v, int position) {

    }

    @Override
    public void onListItemDragged(View v, DragEvent dragEvent, int i) {

    }


  /*calling when getting fail in server response*/
    @Override
    public void onCompletionFailed(Object object) {
        dataAdapter.onLoadMoreComplete();
        DialogParams dialogParams = new DialogParams();
        dialogParams.setHeading(getString(R.string.server_error));
        dialogParams.setHeadingIcon(getString(R.string.icon_error));
        dialogParams.setHeadingIconColor(getResources().getColor(R.color.color_red));
        dialogParams.setHeadingTextColor(getResources().getColor(R.color.color_red));
        // The failure object is cast to String for the message, so callers must pass text here.
        dialogParams.setMessageDetails((String) object);
        dialogParams.setOpt1("Ok");
        // Caller id 1 is passed through to onDialogOptionClicked, which ignores it and only
        // dismisses the dialog.
        dialog = new CustomDialog(getActivity(), DialogType.ERROR_MESSAGE_ONE_OPTION, this, dialogParams, 1);
        dialog.show();

    }
    /*dismissing the error dialog on any option*/
    @Override
    public void onDialogOptionClicked(DialogClick dialogClick, int iCaller) {
        dialog.dismiss();
    }

    /*calling for listview end reached*/
    @Override
    public void onListEndReached() {
        // Records the list size at the moment the end is reached.
        iPrevLastPosition = arrlstComments.size();
        // Loads the next article page only while paging is active and the extra is Styleville;
        // otherwise it just ends the loading state.
        if(iPageNumber!=-1)
        {
            if(getActivity().getIntent().getExtras().containsKey("commentFor")){
                if(getActivity().getIntent().getExtras().getString("commentFor").equalsIgnoreCase("Styleville"))
                {
                    getCommentList(iPageNumber);
                }
            }
        }else
        {
            dataAdapter.onLoadMoreComplete();
        }
        // Called on every path, so the adapter's load-more state always ends here, even right
        // after a new page request starts.
        dataAdapter.onLoadMoreComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties the shown list on leaving; onResume requests the comments again.
        arrlstComments.clear();
        dataAdapter.notifyDataSetChanged();
    }
}
