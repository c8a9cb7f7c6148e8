// Stand-in for Google Play services maps: com.google.android.gms.maps.GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map behind a MapView: a Web Mercator camera (target and zoom) over the view, and the
 * markers on it. Padding shrinks the area the camera centres on and the visible region covers.
 * Every camera move is followed by one camera-idle call on the main thread, after the current
 * message (an animated move, after its animation), as the real map reports it once the move has
 * settled.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        /**
         * Returns true when the click was consumed.
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * The whole world is 256 dp wide at zoom 0, and twice as wide at each next level.
     */
    private static final double WORLD_SIZE_DP = 256;
    private static final float DEFAULT_MARKER_RADIUS_DP = 8;
    private static final long ANIMATION_MILLIS = 500;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private final Runnable cameraIdleRunnable = new Runnable() {
        @Override
        public void run() {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        }
    };

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        markerPaint.setColor(Color.RED);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        mapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * The stand-in map draws no location dot, so there is nothing to switch.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Corners of the padded area at the current camera. Before the view is laid out the area is
     * empty and all corners are the camera target.
     */
    public Projection getProjection() {
        float left = paddingLeft;
        float top = paddingTop;
        float right = Math.max(left, mapView.getWidth() - paddingRight);
        float bottom = Math.max(top, mapView.getHeight() - paddingBottom);
        LatLng nearLeft = fromScreen(left, bottom);
        LatLng nearRight = fromScreen(right, bottom);
        LatLng farLeft = fromScreen(left, top);
        LatLng farRight = fromScreen(right, top);
        return new Projection(new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight)));
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target, update.zoom);
        notifyCameraIdle();
    }

    /**
     * The real map glides to the new camera and idles once it arrives. The stand-in draws no
     * glide: the camera lands at once and idles when the glide's time has passed.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.target, update.zoom);
        handler.removeCallbacks(cameraIdleRunnable);
        handler.postDelayed(cameraIdleRunnable, ANIMATION_MILLIS);
    }

    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        // The marker's remover needs the marker, which exists only once it is built.
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options.getPosition(), new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                mapView.invalidate();
            }
        });
        markers.put(added[0], options);
        mapView.invalidate();
        return added[0];
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        mapView.invalidate();
    }

    void notifyCameraIdle() {
        handler.removeCallbacks(cameraIdleRunnable);
        handler.post(cameraIdleRunnable);
    }

    /**
     * Moves the camera by a drag of dx, dy pixels.
     */
    void scrollBy(float dx, float dy) {
        setCamera(fromScreen(centerX() + dx, centerY() + dy), zoom);
    }

    /**
     * Hands a tap on a marker to the click listener. The marker drawn last is on top, so it is
     * hit first.
     */
    boolean onTap(float x, float y) {
        List<Map.Entry<Marker, MarkerOptions>> entries = new ArrayList<>(markers.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (markerRect(entries.get(i).getValue()).contains(x, y)) {
                return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(entries.get(i).getKey());
            }
        }
        return false;
    }

    void draw(Canvas canvas) {
        float radius = DEFAULT_MARKER_RADIUS_DP * density();
        for (MarkerOptions options : markers.values()) {
            RectF rect = markerRect(options);
            Bitmap bitmap = bitmapOf(options);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            } else {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, markerPaint);
            }
        }
    }

    void destroy() {
        handler.removeCallbacks(cameraIdleRunnable);
        clear();
    }

    /**
     * A marker's image stands on its position: centred horizontally, with its bottom edge there.
     */
    private RectF markerRect(MarkerOptions options) {
        Bitmap bitmap = bitmapOf(options);
        float width = bitmap != null ? bitmap.getWidth() : 2 * DEFAULT_MARKER_RADIUS_DP * density();
        float height = bitmap != null ? bitmap.getHeight() : 2 * DEFAULT_MARKER_RADIUS_DP * density();
        LatLng position = options.getPosition();
        float x = (float) (worldX(position.longitude) - worldX(target.longitude)) + centerX();
        float y = (float) (worldY(position.latitude) - worldY(target.latitude)) + centerY();
        return new RectF(x - width / 2, y - height, x + width / 2, y);
    }

    private static Bitmap bitmapOf(MarkerOptions options) {
        BitmapDescriptor icon = options.getIcon();
        return icon != null ? icon.getBitmap() : null;
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double worldX = Math.max(0, Math.min(size, worldX(target.longitude) + x - centerX()));
        double worldY = Math.max(0, Math.min(size, worldY(target.latitude) + y - centerY()));
        double longitude = worldX / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, longitude);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    /**
     * Mercator y, 0 at the top of the world. Latitudes past about 85 degrees are clamped to the
     * world's edge.
     */
    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return Math.max(0, Math.min(1, y)) * worldSize();
    }

    private double worldSize() {
        return WORLD_SIZE_DP * Math.pow(2, zoom) * density();
    }

    private float centerX() {
        return (paddingLeft + mapView.getWidth() - paddingRight) / 2f;
    }

    private float centerY() {
        return (paddingTop + mapView.getHeight() - paddingBottom) / 2f;
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }
}
