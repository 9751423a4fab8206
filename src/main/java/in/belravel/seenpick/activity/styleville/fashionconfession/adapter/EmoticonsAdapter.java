/*
 * Adapts a caller-supplied list of Commentdao entries to a RecyclerView, inflating the same
 * comment-row layout for every view type. The item count is read from the caller's list, so the
 * caller owns the data and must notify the adapter after changing it.
 */
package in.belravel.seenpick.activity.styleville.fashionconfession.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.belravel.entity.Commentdao;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.ListEndListener;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class EmoticonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the reference is stored, so changes the caller makes to this list show up in
     * getItemCount.
     */
    ArrayList<Commentdao> arrlstData;
    LayoutInflater inflater;
    Context context;
    RecyclerItemClick itemClick;
    Utilities utilities;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    ListEndListener listEndListener;
    public EmoticonsAdapter(Context context, ArrayList<Commentdao> arrlstData, RecyclerItemClick itemClick, ListEndListener listEndListener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClick = itemClick;
        this.arrlstData = arrlstData;
        utilities = new Utilities(context);
        this.listEndListener = listEndListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_comment_list_item, parent, false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return arrlstData.size();
    }

    class CustomHolder extends RecyclerView.ViewHolder {

        public CustomHolder(final View itemView) {
            super(itemView);
        }

    }
}
