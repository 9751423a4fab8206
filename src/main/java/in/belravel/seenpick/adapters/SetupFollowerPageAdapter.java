/*
 * Binds follower suggestions into RecyclerView cards that show a name and four preview images, and
 * forwards taps through RecyclerItemClick with the tapped position. Each SetupFollowers item
 * carries its images as strings holding drawable resource ids. onBindViewHolder parses these
 * strings and sets them as view backgrounds. The adapter reads the caller's list directly, so its
 * size is the item count.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.belravel.entity.SetupFollowers;
import in.belravel.seenpick.R;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class SetupFollowerPageAdapter extends RecyclerView.Adapter<SetupFollowerPageAdapter.CustomHolder>{
    Context context;
    LayoutInflater inflater;
    ArrayList<SetupFollowers> arrlstData;
    private RecyclerItemClick itemClickListener;

    //Constructor
    public SetupFollowerPageAdapter(Context context, ArrayList<SetupFollowers> arrlstData, RecyclerItemClick listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrlstData = arrlstData;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return arrlstData.size();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_follower_item,parent,false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {
        SetupFollowers data = arrlstData.get(position);

        holder.txtvwTitle.setText(data.getName());
        // Each image path must be a decimal drawable id string. A non-numeric entry throws
        // NumberFormatException, and a list with fewer than four entries throws
        // IndexOutOfBoundsException. The cast means every element must be a String at runtime.
        holder.imgvwItem1.setBackgroundResource(Integer.parseInt((String) data.getArrlstImagePaths().get(0)));
        holder.imgvwItem2.setBackgroundResource(Integer.parseInt((String) data.getArrlstImagePaths().get(1)));
        holder.imgvwItem3.setBackgroundResource(Integer.parseInt((String) data.getArrlstImagePaths().get(2)));
        holder.imgvwItem4.setBackgroundResource(Integer.parseInt((String) data.getArrlstImagePaths().get(3)));
    }

    /**
     * An inner class, so the click listener can reach itemClickListener. The four image views map
     * in order to indices 0 to 3 of the image path list.
     */
    class CustomHolder extends RecyclerView.ViewHolder{
        TextView txtvwTitle;
        ImageView imgvwItem1;
        ImageView imgvwItem2;
        ImageView imgvwItem3;
        ImageView imgvwItem4;

        public CustomHolder(View itemView) {
            super(itemView);

            txtvwTitle = (TextView) itemView.findViewById(R.id.xtxtvwName);
            imgvwItem1 = (ImageView) itemView.findViewById(R.id.ximgvwItem1);
            imgvwItem2 = (ImageView) itemView.findViewById(R.id.ximgvwItem2);
            imgvwItem3 = (ImageView) itemView.findViewById(R.id.ximgvwItem3);
            imgvwItem4 = (ImageView) itemView.findViewById(R.id.ximgvwItem4);

            Utilities.setFontIcon(imgvwItem1);
            Utilities.setFontIcon(imgvwItem2);
            Utilities.setFontIcon(imgvwItem3);
            Utilities.setFontIcon(imgvwItem4);
            Utilities.setFontLight(txtvwTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clicked root view and the holder's current position.
                    itemClickListener.onListItemClicked(itemView,getPosition());
                }
            });
        }
    }


}
