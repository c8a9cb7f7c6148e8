// Stand-in for android-maps-utils: com.google.maps.android.clustering.ClusterManager.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items for a map and has its renderer show them on cluster(). The stand-in does not
 * group nearby items: each item is its own marker. Set it as the map's marker click listener so
 * a tap on an item's marker reaches the item click listener.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /**
         * Returns true when the click was consumed.
         */
        boolean onClusterItemClick(T item);
    }

    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    /**
     * The renderer set later holds the map; the manager itself only keeps items.
     */
    public ClusterManager(Context context, GoogleMap map) {
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Shows the current items on the map.
     */
    public void cluster() {
        renderer.onItemsChanged(new ArrayList<>(items));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
    }
}
