/*
 * Shows similar products as image tiles in a RecyclerView, loading each tile's picture through
 * Picasso and reporting taps back to the caller through RecyclerItemClick. The list passed to the
 * constructor is kept by reference, so getItemCount and binding follow whatever that list holds.
 * Tile size comes from the display details of the shared DataManager instance fetched in the
 * constructor, and each holder applies it once when it is created.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.datamanager.DataManager;
import in.belravel.seenpick.interfaces.RecyclerItemClick;
import in.belravel.seenpick.model.SimilarProductModel;

import java.util.ArrayList;
import java.util.List;

public class RelatedProductsAdapter extends RecyclerView.Adapter<RelatedProductsAdapter.CustomHolder>{

    DataManager dataManager;
    LayoutInflater inflater;
    Context context;
    RecyclerItemClick itemClick;

    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly.
     */
    List<SimilarProductModel.ReturnObjectModel> arrlstData = new ArrayList<>();
    public RelatedProductsAdapter(Context context, List<SimilarProductModel.ReturnObjectModel> arrlstData, RecyclerItemClick itemClick){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClick = itemClick;
        this.arrlstData = arrlstData;
        dataManager= DataManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return arrlstData.size();
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_products_images,parent,false);
        CustomHolder myHolder = new CustomHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(CustomHolder holder, int position) {

        SimilarProductModel.ReturnObjectModel data = arrlstData.get(position);

        // The thumbnail URL is preferred, and the full product image loads only when the thumbnail
        // is null or empty. The same loader drawable serves as both placeholder and error image,
        // so a failed load looks the same as one still in progress.
        if(!TextUtils.isEmpty(data.getProductThumbnail())) {
            Picasso.with(context).load(data.getProductThumbnail()).placeholder(R.drawable.lazy_loader_gif).error(R.drawable.lazy_loader_gif).into(holder.imgvwPicture);
        }

        else{
            Picasso.with(context).load(data.getProductImage()).placeholder(R.drawable.lazy_loader_gif).error(R.drawable.lazy_loader_gif).into(holder.imgvwPicture);
        }

    }

    /**
     * Non-static, so the holder can reach dataManager and itemClick of the enclosing adapter.
     */
    class CustomHolder extends RecyclerView.ViewHolder{

        ImageView imgvwPicture;
        public CustomHolder(View itemView) {
            super(itemView);
          imgvwPicture = (ImageView) itemView.findViewById(R.id.image_display);
          // Each tile is sized once per holder to 40% of the device height and width; for example,
          // a 1080x1920 display gives 432x768 px. requestLayout then applies the changed params.
          imgvwPicture.getLayoutParams().height = (int) (dataManager.getDisplayDetails().getDeviceHeight()*0.40);
            imgvwPicture.getLayoutParams().width = (int) (dataManager.getDisplayDetails().getDeviceWidth()*0.40);
            imgvwPicture.requestLayout();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps that arrive while the holder has no adapter position, such as
                    // during removal.
                    if (getPosition() != RecyclerView.NO_POSITION)
                        itemClick.onListItemClicked(itemView,getPosition());
                }
            });
        }
    }
}
