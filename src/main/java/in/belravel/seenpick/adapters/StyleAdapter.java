/*
 * Presents styles as checkable image rows and tracks the ticked ones in a separate selection list,
 * which callers read back through getStyleList. Binding restores each checkbox from that list, so
 * checks survive row recycling. A listener attached after the restore keeps the list in step with
 * the user's changes.
 */
package in.belravel.seenpick.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.belravel.seenpick.R;
import in.belravel.seenpick.customviews.SnpSimpleTextView;
import in.belravel.seenpick.model.StyleResponseModel;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<StyleResponseModel.Styles> stylesArrayList = new ArrayList<>();

    /**
     * Selection state lives here rather than in the views. Membership uses contains and remove, so
     * it depends on how Styles defines equals.
     */
    private ArrayList<StyleResponseModel.Styles> selectedStyleArrayList = new ArrayList<>();

    public StyleAdapter(Context context, ArrayList<StyleResponseModel.Styles> stylesArrayList) {
        this.context = context;
        this.stylesArrayList = stylesArrayList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewStyle = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_customize_style, null);
        return new CustomiseStyleHolder(viewStyle);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStyle((CustomiseStyleHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return stylesArrayList.size();
    }

    private void bindStyle(CustomiseStyleHolder holder, final int position) {
        holder.tvStyle.setText(stylesArrayList.get(position).getName());
        // Clearing the old listener first stops setChecked from firing the listener left from this
        // holder's previous position, which would add or remove the wrong style.
        holder.cbStyle.setOnCheckedChangeListener(null);
        holder.cbStyle.setChecked(selectedStyleArrayList.contains(stylesArrayList.get(position)));

        holder.cbStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only on a real change, so a style is added once per check and
                // removed on uncheck.
                if (isChecked)
                    selectedStyleArrayList.add(stylesArrayList.get(position));
                else
                    selectedStyleArrayList.remove(stylesArrayList.get(position));
            }
        });
        // The image is resized to a square of this dimension and scaled to fit inside it, keeping
        // its aspect ratio.
        int size=(int)context.getResources().getDimension(R.dimen.image_size_max_customise);
        Picasso.with(context).load(stylesArrayList.get(position).getImage()).resize(size,size).centerInside().placeholder(R.drawable.lazy_loader_gif).into(holder.ivStyleImage);


    }

    /**
     * Returns the live selection list itself, not a copy, so later ticks show up in it and any
     * changes the caller makes affect the adapter.
     */
    public ArrayList<StyleResponseModel.Styles> getStyleList()
    {
        return selectedStyleArrayList;
    }

    public class CustomiseStyleHolder extends RecyclerView.ViewHolder {
        public CheckBox cbStyle;
        private ImageView ivStyleImage;
        private SnpSimpleTextView tvStyle;

        public CustomiseStyleHolder(View itemView) {
            super(itemView);
            cbStyle = (CheckBox) itemView.findViewById(R.id.cbStyle);
            ivStyleImage = (ImageView)itemView.findViewById(R.id.ivStyleImage);
            tvStyle = (SnpSimpleTextView) itemView.findViewById(R.id.tvStyleName);
        }
    }



}
