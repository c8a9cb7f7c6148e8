// Stand-in for Google Play services maps: com.google.android.gms.maps.MapView.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

/**
 * A view showing its GoogleMap: a plain land-coloured area with the markers drawn at their
 * positions. A drag pans the camera (when scroll gestures are on) and idles it on release; a tap
 * on a marker goes to the map's marker click listener. The camera is kept in the saved state.
 */
public class MapView extends FrameLayout {
    private static final int MAP_COLOR = Color.rgb(232, 229, 216);
    private static final String STATE_LATITUDE = "camera_latitude";
    private static final String STATE_LONGITUDE = "camera_longitude";
    private static final String STATE_ZOOM = "camera_zoom";

    private final GoogleMap googleMap;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        googleMap = new GoogleMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The map is ready as soon as the view exists, so the callback runs at once.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            googleMap.setCamera(new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE)), savedInstanceState.getFloat(STATE_ZOOM));
            googleMap.notifyCameraIdle();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(STATE_LATITUDE, googleMap.target.latitude);
        outState.putDouble(STATE_LONGITUDE, googleMap.target.longitude);
        outState.putFloat(STATE_ZOOM, googleMap.zoom);
    }

    /**
     * Nothing renders between frames, so there is nothing to resume.
     */
    public void onResume() {
    }

    /**
     * Nothing renders between frames, so there is nothing to pause.
     */
    public void onPause() {
    }

    /**
     * The map holds no cache to trim.
     */
    public void onLowMemory() {
    }

    public void onDestroy() {
        googleMap.destroy();
    }

    /**
     * A new size shows a new area, which the map reports as a settled camera.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            googleMap.notifyCameraIdle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(MAP_COLOR);
        googleMap.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && googleMap.getUiSettings().scrollGesturesEnabled
                        && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Dragging the map right shows what lies to the left, so the camera moves
                    // against the finger.
                    googleMap.scrollBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    googleMap.notifyCameraIdle();
                } else {
                    googleMap.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
