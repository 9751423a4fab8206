/*
 * Lists comments with a user name, relative time, text, profile picture and either a star rating
 * or an emoticon, followed by one load-more footer row. The footer always takes the last position.
 * Binding it shows its progress bar and asks listEndListener for the next page, and
 * onLoadMoreComplete hides that bar once the caller has appended data. callType is fixed at
 * construction. Each CustomHolder uses it to choose between the rating bar and the emoticon view,
 * and onBindViewHolder uses it to decide whether to set an emoticon.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.belravel.entity.Commentdao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.RelativeTimeTextView;
import in.belravel.utils.Utilities;
import in.belravel.utils.helper.CallType;

import java.util.ArrayList;
import java.util.Calendar;

/*
Comments and rating list
 */
public class ShopCommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds the most recently created footer holder so onLoadMoreComplete can reach its progress
     * bar. If RecyclerView creates another footer holder, this reference moves to the new one.
     */
    FooterViewHolder myFooterHolder;
    Context context;
    LayoutInflater inflater;
    ArrayList<Commentdao> arrlstData;
    RecyclerItemClick itemClick;
    CallType callType;
    Utilities utilities;

    ListEndListener listEndListener;

    //Constructor
    public ShopCommentsListAdapter(Context context, ArrayList<Commentdao> arrlstData, RecyclerItemClick itemClick, CallType callType, ListEndListener listEndListener) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClick = itemClick;
        this.arrlstData = arrlstData;
        this.callType = callType;
        this.utilities = new Utilities(this.context);
        this.listEndListener=listEndListener;
    }
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    @Override
    public int getItemCount() {
        // Adds one slot for the footer. For example, 10 comments give a count of 11 with the
        // footer at position 10, and an empty list still gives a count of 1.
        return arrlstData.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if(viewType == TYPE_ITEM){
            View view = inflater.inflate(R.layout.custom_comment_list_item,parent,false);
            holder = new CustomHolder(view);
        }

        else if(viewType == TYPE_FOOTER){
            View v= inflater.inflate(R.layout.load_more_footer,parent,false);
            myFooterHolder =  new FooterViewHolder(v);
            holder = myFooterHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception raised while binding, such as from date parsing or the emoticon lookup, is
        // printed and swallowed, leaving that row partly filled.
        try {
            // With no comments, neither a row nor the footer is bound, so an empty list never
            // triggers onListEndReached.
            if (arrlstData.size() > 0) {
                if (holder instanceof CustomHolder) {

                    CustomHolder customHolder = (CustomHolder) holder;

                    Commentdao data = arrlstData.get(position);

                    // Prefixing with an empty string turns a null name into the text "null"
                    // instead of passing null to setText.
                    customHolder.txtvwUserName.setText("" + data.getFirstName());

                // Comment dates are UTC; shift by the local zone offset to get the true instant
                Calendar cal = utilities.stringToCalendar(data.getCommentDate().trim().replaceAll("T"," "), "yyyy-MM-dd HH:mm:ss");
                // The shift is the sum of the zone and daylight offsets. At UTC+5:30 with no
                // daylight saving that sum is 19800000 ms, so a parsed 10:00 moves to 15:30.
                cal.add(Calendar.MILLISECOND, cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));

                customHolder.txtvwDuration.setReferenceTime(cal.getTimeInMillis(), context);

                    customHolder.txtvwDescription.setText("" + data.getComment());
                    customHolder.rtngBar.setRating(data.getAverageRating());


                    String productImageUrl = data.getProfilePic();
                    // A null or blank URL loads nothing. A value containing "http" loads as given,
                    // and any other value is treated as a file name under a fixed image host
                    // prefix.
                    if (productImageUrl != null && !productImageUrl.trim().equalsIgnoreCase("")) {
                        if (productImageUrl.contains("http"))
                            Glide.with(context).load(productImageUrl).placeholder(R.drawable.lazy_loader_gif).into(customHolder.profilePicImgVw1);
                        else
                            Glide.with(context).load("http://media-store.example/images/" + productImageUrl).placeholder(R.drawable.lazy_loader_gif).into(customHolder.profilePicImgVw1);
                    }

                    if (callType == CallType.EMOTICONS) {
                        String[] emoticons = context.getResources().getStringArray(R.array.emoticons_icons);

                        // The cast truncates the average rating to pick an emoticon; for example,
                        // 3.8 selects emoticons[3].
                        int iSmiley = (int) data.getAverageRating();
                        customHolder.emoticonTV.setText("" + emoticons[iSmiley]);
                        Utilities.setFontIcon(customHolder.emoticonTV);

                    }
                }
                else if(holder instanceof FooterViewHolder){
                    FooterViewHolder holder1 = ((FooterViewHolder)holder);
                    ((FooterViewHolder) holder).load_more_progressBar.setVisibility(View.VISIBLE);
                    // The footer is bound as it scrolls into view, and that binding is what
                    // requests the next page.
                    if(listEndListener!=null)
                        listEndListener.onListEndReached();

                }

            }
        }
        catch (Exception e){ e.printStackTrace(); }

    }

    /**
     * Hides the footer spinner. It does nothing when no footer holder, or no progress bar in it,
     * exists yet.
     */
    public void onLoadMoreComplete()
    {
        if(myFooterHolder!=null && myFooterHolder.load_more_progressBar!=null)
        {
            myFooterHolder.load_more_progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (isPositionFooter(position)) ? TYPE_FOOTER : TYPE_ITEM;

    }
    /**
     * The footer is whichever position is last, so it moves down as comments are appended.
     */
    private boolean isPositionFooter (int position)
    {
        return position == getItemCount()-1;
    }


    class CustomHolder extends RecyclerView.ViewHolder{
        TextView txtvwUserName;
        RelativeTimeTextView txtvwDuration;
        TextView txtvwDescription;
        CircularImageView profilePicImgVw1;
        TextView emoticonTV;
        RatingBar rtngBar;

        public CustomHolder(View itemView) {
            super(itemView);
            txtvwUserName = (TextView) itemView.findViewById(R.id.xtxtvwUserName);
            txtvwDuration = (RelativeTimeTextView) itemView.findViewById(R.id.xtxtvwCommentDuration);
            txtvwDescription = (TextView) itemView.findViewById(R.id.xtxtvwComment);
            profilePicImgVw1 = (CircularImageView) itemView.findViewById(R.id.profilePicImgVw1);
            emoticonTV = (TextView) itemView.findViewById(R.id.emoticonTV);
            rtngBar = (RatingBar) itemView.findViewById(R.id.xrtngBar);

            // Sets visibility once per holder from callType. PRODUCT hides both views, EMOTICONS
            // shows only the emoticon, and any other value shows only the rating bar.
            switch (callType){
                default:
                    rtngBar.setVisibility(View.VISIBLE);
                    emoticonTV.setVisibility(View.GONE);
                    break;

                case PRODUCT:
                    rtngBar.setVisibility(View.GONE);
                    emoticonTV.setVisibility(View.GONE);
                    break;

                case EMOTICONS:
                    rtngBar.setVisibility(View.GONE);
                    emoticonTV.setVisibility(View.VISIBLE);
                    break;
            }

            Utilities.setFontBook(txtvwUserName);
            Utilities.setFontLight(txtvwDuration);
            Utilities.setFontLight(txtvwDescription);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer holders get no click listener, so only comment rows report clicks.
                    itemClick.onListItemClicked(itemView, getPosition());
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar load_more_progressBar;
        public FooterViewHolder(View view)
        {
            super(view);
            load_more_progressBar = (ProgressBar) view.findViewById(R.id.load_more_progressBar);
        }
    }



}
