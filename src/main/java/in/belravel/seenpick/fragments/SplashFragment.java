/*
 * Builds the splash screen view from the fragment_splash layout. When an argument bundle is
 * supplied, it fills the background image and message text from that bundle.
 */
package in.belravel.seenpick.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.belravel.seenpick.R;
import in.belravel.seenpick.customviews.SnpSimpleTextView;

public class SplashFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the container.
        final View view = inflater.inflate(R.layout.fragment_splash, null);

        ImageView ivBackgroundImage = (ImageView) view.findViewById(R.id.ivBackgroundImage);
        SnpSimpleTextView tvMessage = (SnpSimpleTextView) view.findViewById(R.id.tvMessage);

        // Without arguments, the view keeps whatever image and text the layout declares. With
        // arguments, a missing "splash_screen_image" key reads as 0 and a missing
        // "splash_screen_text" key reads as null.
        if (getArguments() != null) {
            int imageId = getArguments().getInt("splash_screen_image");
            String message = getArguments().getString("splash_screen_text");
            ivBackgroundImage.setImageResource(imageId);
            tvMessage.setText(message);
        }

        return view;
    }
}
