package in.belravel.seenpick.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.belravel.seenpick.R;

/**
 * The views of a location header row (layout location_name_image).
 */
public class LocationNameAndImageHolder extends RecyclerView.ViewHolder {

    private final TextView tvLocationName;
    private final ImageView ivLocationImage;

    public LocationNameAndImageHolder(View itemView, Context context) {
        super(itemView);
        tvLocationName = (TextView) itemView.findViewById(R.id.tvLocationName);
        ivLocationImage = (ImageView) itemView.findViewById(R.id.ivLocationImage);
    }

    public TextView getTvLocationName() {
        return tvLocationName;
    }

    public ImageView getIvLocationImage() {
        return ivLocationImage;
    }
}
