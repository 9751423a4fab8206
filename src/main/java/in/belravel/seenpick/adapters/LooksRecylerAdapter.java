/*
 * Shows a row of product images in a RecyclerView, one image per entry of the caller's list.
 * onCreateViewHolder inflates custom_looks_items, CustomHolder looks up its ImageView once, and
 * onBindViewHolder has Picasso load that position's product image URL into it. The adapter keeps
 * the caller's list reference as given.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.belravel.entity.ProductDetailsDao;
import in.belravel.seenpick.R;

import java.util.ArrayList;

public class LooksRecylerAdapter extends RecyclerView.Adapter<LooksRecylerAdapter.CustomHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<ProductDetailsDao> looksProduct;

    public LooksRecylerAdapter(Context context, ArrayList<ProductDetailsDao> looksProduct) {
        this.context = context;
        this.looksProduct = looksProduct;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. Its size is the row count, with no extra header or footer
        // rows.
        return looksProduct.size();
    }

    @Override
    public void onBindViewHolder(CustomHolder customHolder, int i) {
        // Picasso ties each load to the target ImageView, so rebinding a recycled holder replaces
        // the request it had before.
        Picasso.with(context).load(looksProduct.get(i).getProductImageUrl()).into(customHolder.prodcutImage);
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.custom_looks_items, viewGroup, false);
        CustomHolder myHolder = new CustomHolder(v);
        return myHolder;
    }


    class CustomHolder extends RecyclerView.ViewHolder {
        ImageView prodcutImage;

        public CustomHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so binding only sets the image.
            prodcutImage = (ImageView) itemView.findViewById(R.id.looksImgView);
        }
    }

}
