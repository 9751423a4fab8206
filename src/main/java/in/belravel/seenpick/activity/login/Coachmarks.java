/*
 * Shows six coach-mark images in a ViewPager with a circle page indicator, then moves on to
 * MobileVerification once the user reaches the last page. Reaching the last page, either by
 * selecting it or by resuming on it, posts a one-second delayed launch through a shared Handler.
 * onPause removes the pending launch, so leaving before the delay ends cancels it, and coming back
 * on the last page schedules it again.
 */
package in.belravel.seenpick.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import in.belravel.seenpick.R;
import in.belravel.seenpick.activity.products.CirclePageIndicator;
import in.belravel.seenpick.adapters.CoachMarksAdapter;

import java.util.ArrayList;

public class Coachmarks  extends Activity{
	ViewPager viewPager ;
	CirclePageIndicator pageIndicator;
	ArrayList<Integer> arrlstData = new ArrayList<Integer>();
	CoachMarksAdapter imagesSlideAdapter;
	private final Handler handler = new Handler();
	/**
	 * Finishing this activity keeps Back from returning to the coach marks, and NO_HISTORY keeps
	 * the verification screen out of the back stack once the user leaves it.
	 */
	private final Runnable startVerification = new Runnable() {
		@Override
		public void run() {
			
			Intent i = new Intent(Coachmarks.this,MobileVerification.class);
			i.setFlags(i.getFlags()|Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if (viewPager.getCurrentItem()==arrlstData.size()-1) {
			// Removing the pending launch first keeps at most one launch queued when both onResume
			// and page selection schedule it.
			handler.removeCallbacks(startVerification);
			handler.postDelayed(startVerification, 1000);
		}
	}
	
	@Override
	protected void onPause() {
		handler.removeCallbacks(startVerification);
		super.onPause();
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachmarks);
		 // Views must be found before initData uses them, and the images must be added before the
		 // adapter is built, so this order matters.
		 setupViews();
		 initImagesArray();
		 initData();
	}

    private void initImagesArray() {
    	int[] tempImages = {R.drawable.coach01,R.drawable.coach02,R.drawable.coach03,R.drawable.coach04,R.drawable.coach05,R.drawable.coach06};
    	for (int i = 0; i < tempImages.length; i++) {
    		arrlstData.add(tempImages[i]);
		}
	}

    private void initData() {
        CoachMarksAdapter imagesSlideAdapter = new CoachMarksAdapter(Coachmarks.this,arrlstData);
        viewPager.setAdapter(imagesSlideAdapter);
        viewPager.setCurrentItem(0);
        pageIndicator.setViewPager(viewPager,0);
        
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			
			@Override
			public void onPageSelected(int position) {
				
				// With six images, size()-1 is 5, so only the sixth page triggers the launch.
				if (position==arrlstData.size()-1) {
					
					handler.removeCallbacks(startVerification);
					handler.postDelayed(startVerification, 1000);
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
    }

	private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.productsViewPager);
        pageIndicator=(CirclePageIndicator)findViewById(R.id.indicator);

    }
	
	
	
}
