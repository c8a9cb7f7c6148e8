// Stand-in for android-maps-utils: com.google.maps.android.clustering.view.ClusterRenderer.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

/**
 * Shows a ClusterManager's items on its map. The stand-in does not group items, so a renderer
 * gets the items themselves.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    /**
     * Replaces what was shown with the given items.
     */
    void onItemsChanged(List<T> items);

    /**
     * The item a marker shows, or null when the marker is not one of this renderer's.
     */
    T getClusterItem(Marker marker);
}
