/*
 * Draws its drawable through its own Matrix and tracks zoom relative to the fitted size, where 1
 * is fitImage's whole-image fit. Every touch goes to both detectors: a pinch calls zoomBy, a
 * double tap switches between fit and DOUBLE_TAP_ZOOM, and a one-finger move pans a zoomed image.
 * After each zoom or pan, keepImageInView centres or clamps the image. A new drawable or a new
 * view size resets it to fit.
 */
package in.belravel.seenpick.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/*******************************************
 * Image view that shows the whole image and
 * zooms on pinch or double tap; a zoomed
 * image is moved by dragging
 *******************************************/

public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * This one matrix is changed in place and passed to setImageMatrix after each change.
     */
    private final Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * The zoom is relative to the fitted scale and is kept between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * lastX and lastY hold the last pointer position, from which pan distances are taken.
     */
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeComponent(context);
    }

    private void initializeComponent(Context context) {
        // MATRIX makes the view draw with imageMatrix instead of applying its own scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns the image to fit; otherwise the image zooms in around
                // the tapped point.
                if (zoom > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Shows the whole image, centred, at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // zoom is reset even on the early return, so a later drawable or size change starts from
        // fit.
        zoom = 1f;
        // Before layout the width is 0; onSizeChanged calls fitImage again once the size is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // CENTER scales evenly and centres: a 200x100 image in a 400x400 view becomes 400x200,
        // placed 100 px from the top.
        imageMatrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: with zoom 3 and factor 2, the result 6 is clamped to 4, so the matrix scales by
        // 4/3.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // The matrix already holds the current zoom, so it is scaled only by the ratio between the
        // new and the old zoom.
        imageMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        keepImageInView();
    }

    /**
     * An image smaller than the view stays centred; a larger one leaves no gap at its edges.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect turns the image bounds into the current on-screen bounds.
        imageMatrix.mapRect(image);
        imageMatrix.postTranslate(shift(image.left, image.right, getWidth()), shift(image.top, image.bottom, getHeight()));
        setImageMatrix(imageMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Example: an image 300 px wide with its left edge at 20, in a 400 px view, shifts by
            // 50 − 20 = 30, so its left edge lands at 50.
            return (size - (end - start)) / 2 - start;
        }
        // A left edge at 20 shifts by −20, and a right edge at 380 in a 400 px view shifts by +20.
        // Otherwise the edges lie outside the view, and the image is not shifted.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The image moves only for one pointer, outside a pinch, and only while zoomed.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepImageInView();
                }
                // The position is updated even when nothing moves, so the next drag does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The reference switches to pointer 1 when pointer 0 lifts, and to pointer 0
                // otherwise, so the pan does not jump to the finger that left.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
