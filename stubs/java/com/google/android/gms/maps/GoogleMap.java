// Stand-in for Google Maps v2 (com.google.android.gms.maps): a map renderer, not rebuilt. It keeps
// the markers and the camera, draws each marker as a dot on a plain background at its Mercator
// place around the camera, and hands a tapped marker to the marker-click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps SDK, which renders map tiles and pans and zooms under gestures, this map reacts
 * only to a finger lifting. It picks the nearest marker within 24 dp of that point and, when no
 * listener handled it, recentres on the marker at once without opening an info window.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float TILE_DP = 256f;
    private static final float MARKER_RADIUS_DP = 8f;
    private static final float TAP_SLOP_DP = 24f;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition.Builder().build();
    private OnMarkerClickListener markerClickListener;
    private MapView view;

    public interface OnMarkerClickListener {
        /**
         * Returns true when the listener handled the click; otherwise the camera moves to the
         * marker.
         */
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap() {
    }

    /**
     * The stand-in draws one plain kind of map.
     */
    public void setMapType(int mapType) {
    }

    /**
     * The stand-in has no position of its own to show.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Jumps straight to the new position, while the Maps SDK moves the camera there over time.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        redraw();
    }

    View createView(Context context) {
        view = new MapView(context);
        return view;
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Web Mercator pixel coordinates of a point at the camera's zoom.
     */
    private static PointF project(LatLng point, float zoom, float density) {
        double scale = TILE_DP * density * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        double x = (point.longitude + 180) / 360 * scale;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new PointF((float) x, (float) y);
    }

    private final class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(12 * density);
            setBackgroundColor(Color.rgb(232, 228, 216));
        }

        private PointF place(Marker marker) {
            PointF centre = project(camera.target, camera.zoom, density);
            PointF point = project(marker.getOptions().getPosition(), camera.zoom, density);
            float radius = MARKER_RADIUS_DP * density;
            return new PointF(point.x - centre.x + getWidth() / 2f,
                    point.y - centre.y + getHeight() / 2f - (marker.getOptions().getAnchorV() - 0.5f) * 2 * radius);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float radius = MARKER_RADIUS_DP * density;
            for (Marker marker : markers) {
                if (marker.getOptions().getPosition() == null) {
                    continue;
                }
                PointF point = place(marker);
                paint.setColor(marker.getOptions().getColor());
                canvas.drawCircle(point.x, point.y, radius, paint);
                // Titles are drawn beside every dot, whereas the Maps SDK shows a title only in
                // the info window of a tapped marker.
                if (marker.getOptions().getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getOptions().getTitle(), point.x + radius * 1.5f, point.y, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Marker tapped = null;
                float nearest = TAP_SLOP_DP * density;
                for (Marker marker : markers) {
                    if (marker.getOptions().getPosition() == null) {
                        continue;
                    }
                    PointF point = place(marker);
                    float distance = (float) Math.hypot(point.x - event.getX(), point.y - event.getY());
                    if (distance <= nearest) {
                        nearest = distance;
                        tapped = marker;
                    }
                }
                if (tapped != null && (markerClickListener == null || !markerClickListener.onMarkerClick(tapped))) {
                    camera = new CameraPosition(tapped.getOptions().getPosition(), camera.zoom);
                    invalidate();
                }
            }
            return true;
        }
    }
}
