package in.belravel.slidinguppanel;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two children: the main content, and a panel below it of which only the top strip shows
 * while collapsed. Dragging the drag view (the whole panel unless one is set) slides the panel up
 * over the content to its full height and back.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private static final int COLLAPSED_PANEL_HEIGHT_DP = 68;

    /**
     * Told how far the panel has slid (0 collapsed, 1 expanded) and when it comes to rest.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private final int panelHeight;
    private final ViewDragHelper dragHelper;
    private View dragView;
    private boolean dragViewTouchEvents;
    private boolean touchOnDragView;
    private PanelSlideListener panelSlideListener;
    private float slideOffset;
    private int slideRange;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = Math.round(COLLAPSED_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /**
     * With true, touches on the drag view reach its children until they turn into a drag.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private int collapsedTop() {
        return getMeasuredHeight() - panelHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        View panel = getPanel();
        int panelSpecHeight = panel.getLayoutParams().height;
        int panelHeightSpec = panelSpecHeight == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : panelSpecHeight == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(panelSpecHeight, MeasureSpec.EXACTLY);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelHeightSpec);
        slideRange = Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        View panel = getPanel();
        int top = collapsedTop() - Math.round(slideOffset * slideRange);
        panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }

    private boolean isOnDragView(MotionEvent ev) {
        View target = dragView != null ? dragView : getPanel();
        int[] own = new int[2];
        int[] view = new int[2];
        getLocationOnScreen(own);
        target.getLocationOnScreen(view);
        float x = own[0] + ev.getX();
        float y = own[1] + ev.getY();
        return x >= view[0] && x < view[0] + target.getWidth() && y >= view[1] && y < view[1] + target.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            dragHelper.cancel();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnDragView = isOnDragView(ev);
        }
        if (!touchOnDragView) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || !dragViewTouchEvents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !touchOnDragView) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getPanel() && touchOnDragView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(collapsedTop() - slideRange, Math.min(top, collapsedTop()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            slideOffset = slideRange == 0 ? 0 : (collapsedTop() - top) / (float) slideRange;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, slideOffset);
            }
        }

        /**
         * An upward fling, or a release past half way, expands the panel.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), expand ? collapsedTop() - slideRange : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || panelSlideListener == null) {
                return;
            }
            if (slideOffset >= 1) {
                panelSlideListener.onPanelExpanded(getPanel());
            } else if (slideOffset <= 0) {
                panelSlideListener.onPanelCollapsed(getPanel());
            }
        }
    }
}
