/*
 * Plays two-stage animations on a TextView badge. upAndExpandSlide lifts the view 55 px and, when
 * that lift ends, gives it the circle_black background and color_black text and scales it to 5
 * times its width and half its height. downAndShrinkSlide scales it back to 1 and, when that ends,
 * restores the circle background and color_orange text and slides it back to its resting position,
 * undoing the first call. Every stage lasts twice the 300 ms base, so 600 ms.
 */
package in.belravel.seenpick.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import in.belravel.animationmanager.R;

public class CartAnimation {
    Context context;
    /**
     * Multiplier on the base duration. The constructor reads it only once, so later changes would
     * not affect animationDuration.
     */
    private long sAnimatorScale = 1L;
    long animationDuration;
    /** Base duration of the animations, scaled by sAnimatorScale. */
    private static final long BASE_DURATION = 300L;
    private static final AccelerateInterpolator sAccelerator = new AccelerateInterpolator();
    private static final DecelerateInterpolator sDecelerator = new DecelerateInterpolator();

    public CartAnimation(Context mContext) {
        context = mContext;
        // 300 ms times a scale of 1 gives 300 ms; each animator uses twice this.
        animationDuration = BASE_DURATION * sAnimatorScale;
    }

    public void upAndExpandSlide(final View view) {
        // Translation is in pixels and absolute, so repeated calls keep the view at -55 rather
        // than lifting it further.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -55);
        ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhTY);
        upAnim.setInterpolator(sAccelerator);
        upAnim.setDuration(animationDuration * 2);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(upAnim);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The expand stage is started from the end callback, so it begins only after the
                // lift has finished.
                expandItem(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    private void expandItem(View view) {
        view.setBackgroundResource(R.drawable.circle_black);
        // The view must be a TextView; any other view throws ClassCastException at this cast.
        TextView txtvw = (TextView) view;
        txtvw.setTextColor(context.getResources().getColor(R.color.color_black));
        // Scale targets are absolute, so the view ends at 5 by 0.5 wherever it started.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 5);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f);
        ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhSX, pvhSY);
        upAnim.setInterpolator(sAccelerator);
        upAnim.setDuration(animationDuration * 2);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(upAnim);
        set.start();
    }

    public void downAndShrinkSlide(final View view) {
        // Targets of 1 on both axes undo expandItem's 5 and 0.5 whatever scale the view has when
        // this starts.
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
        ObjectAnimator downAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhSX, pvhSY);
        downAnim.setInterpolator(sDecelerator);
        downAnim.setDuration(animationDuration * 2);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(downAnim);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                downSlide(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    private void downSlide(View view) {
        view.setBackgroundResource(R.drawable.circle);
        TextView txtvw = (TextView) view;
        txtvw.setTextColor( context.getResources().getColor(R.color.color_orange));
        // Returning translation to 0 cancels the -55 px lift made by upAndExpandSlide.
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
        ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhTY);
        upAnim.setInterpolator(sAccelerator);
        upAnim.setDuration(animationDuration * 2);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(upAnim);
        set.start();
    }
}
