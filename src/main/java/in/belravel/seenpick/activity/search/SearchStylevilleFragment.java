/*
 * Lets the user pick one of three article types and type search text, then sends both to
 * StylevilleController as a SearchArticle. Tapping an option resets all three options to plain and
 * highlights the tapped one, so the last tap decides the type. The apply button sends the request
 * only when the text is non-empty. A Boolean true completion closes the host activity, while list
 * results and failures are ignored.
 */
package in.belravel.seenpick.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.belravel.entity.SearchArticle;
import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.controller.StylevilleController;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.Utilities;

import java.util.ArrayList;

public class SearchStylevilleFragment extends Fragment implements View.OnClickListener, onCompletionListener {
    Utilities utilities;
    View rootView;
    LinearLayout listicleContainer,whoareyouContainer,fashionConfessionContainer;
    TextView listicleIcon,listiclesLabel,whoareyouIcon,whoareyouLabel,fashionConfessionIcon,fashionConfessionLabel;
    /**
     * Stays empty until an option is tapped, so applying without choosing one sends "" as the
     * article type.
     */
    String selectedArticleType="";
    TextView xtxtvwApply;
    TextView searchTextTV;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_styleville_search, container, false);
        utilities = new Utilities(getActivity());
        // Fonts are applied to the whole inflated tree before init() looks up the views.
        Utilities.overrideFonts(getActivity(), rootView);

        init();
        return rootView;
    }

    /**
     * Must run after rootView is inflated. Only the three containers and the apply text get click
     * listeners, so taps on the inner icons and labels count only if they pass through to their
     * container.
     */
    private void init() {

        listicleContainer = (LinearLayout) rootView.findViewById(R.id.listicleContainer);
        whoareyouContainer = (LinearLayout) rootView.findViewById(R.id.whoareyouContainer);
        fashionConfessionContainer = (LinearLayout) rootView.findViewById(R.id.fashionConfessionContainer);
        searchTextTV = (TextView) rootView.findViewById(R.id.searchTextTV);
        listicleIcon = (TextView) rootView.findViewById(R.id.listicleIcon);
        listiclesLabel = (TextView) rootView.findViewById(R.id.listiclesLabel);
        whoareyouIcon = (TextView) rootView.findViewById(R.id.whoareyouIcon);
        whoareyouLabel = (TextView) rootView.findViewById(R.id.whoareyouLabel);
        fashionConfessionIcon = (TextView) rootView.findViewById(R.id.fashionConfessionIcon);
        fashionConfessionLabel = (TextView) rootView.findViewById(R.id.fashionConfessionLabel);

        xtxtvwApply = (TextView) rootView.findViewById(R.id.xtxtvwApply);


        listicleContainer.setOnClickListener(this);
        xtxtvwApply.setOnClickListener(this);
        whoareyouContainer.setOnClickListener(this);
        fashionConfessionContainer.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Shows the tapped option as selected with a cyan background and white icon and label;
        // its genre is the article type searched. The other options go back to plain.
        if(v==listicleContainer || v==whoareyouContainer || v==fashionConfessionContainer){
            // setBackgroundResource(0) removes the background. This reset runs only for option
            // taps, so tapping apply keeps the current highlight.
            for (View option : new View[]{listicleContainer, whoareyouContainer, fashionConfessionContainer}) {
                option.setBackgroundResource(0);
            }
            for (TextView text : new TextView[]{listicleIcon, listiclesLabel, whoareyouIcon, whoareyouLabel, fashionConfessionIcon, fashionConfessionLabel}) {
                text.setTextColor(getActivity().getResources().getColor(R.color.color_black));
            }
        }
        if(v==listicleContainer){
            selectedArticleType="Listicles";
            listicleContainer.setBackgroundResource(R.drawable.rounded_rectangle_cyan);
            listicleContainer.requestLayout();
            listicleIcon.setTextColor(getActivity().getResources().getColor(R.color.color_white));
            listicleIcon.requestLayout();
            listiclesLabel.setTextColor(getActivity().getResources().getColor(R.color.color_white));
            listiclesLabel.requestLayout();

        }else if(v==whoareyouContainer){
            selectedArticleType="Who are you Today";
            whoareyouContainer.setBackgroundResource(R.drawable.rounded_rectangle_cyan);
            whoareyouIcon.setTextColor(getActivity().getResources().getColor(R.color.color_white));
            whoareyouLabel.setTextColor(getActivity().getResources().getColor(R.color.color_white));

        }else if(v==fashionConfessionContainer){
            selectedArticleType="Fashion Confession";
            fashionConfessionContainer.setBackgroundResource(R.drawable.rounded_rectangle_cyan);
            fashionConfessionIcon.setTextColor(getActivity().getResources().getColor(R.color.color_white));
            fashionConfessionLabel.setTextColor(getActivity().getResources().getColor(R.color.color_white));

        }else if(v==xtxtvwApply){
            try {
                SearchArticle searchArticle=new SearchArticle();
                // When the search text is empty, nothing is sent and the screen stays as it is.
                if(searchTextTV.getText()!=null && searchTextTV.getText().length()>0){
                    searchArticle.setArticleType(selectedArticleType);
                    searchArticle.setTitle(searchTextTV.getText().toString());
                    // This fragment implements onCompletionListener and is handed to the
                    // controller; of its callbacks, only onCompletion(Object) acts on a result.
                    StylevilleController controller = new StylevilleController(getActivity(), this, this);
                    controller.getFilteredArticleList(searchArticle,-1);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCompletion(ArrayList<?> arrlstData) {

    }

    @Override
    public void onCompletion(Object object) {
        // Only a Boolean true closes the screen. getActivity() returns null once the fragment is
        // detached, so a result arriving after that is dropped.
        if(object instanceof Boolean){
            if((Boolean)object!=null && (Boolean)object && getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCompletionFailed(Object vollyError) {

    }
}
