package com.norvario.kintouch.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each cluster item as one marker on the map. Subclasses style a marker in
 * onBeforeClusterItemRendered before it is added.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final Map<Marker, T> markerItems = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /**
     * Old markers are removed first. After GoogleMap.clear() they are already gone, and removing
     * them again does nothing.
     */
    @Override
    public void onItemsChanged(List<T> items) {
        for (Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        markerItems.clear();
        for (T item : items) {
            MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, markerOptions);
            markerItems.put(map.addMarker(markerOptions), item);
        }
    }

    @Override
    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    /**
     * Called for each item before its marker is added. The default keeps the map's default
     * marker.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
