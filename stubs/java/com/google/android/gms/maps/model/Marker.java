// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Marker.
package com.google.android.gms.maps.model;

/**
 * A marker on a map. Markers compare by identity, so they can key a map of their items.
 */
public final class Marker {
    private final LatLng position;
    private final Runnable remover;

    /**
     * remover takes the marker off the map that added it.
     */
    public Marker(LatLng position, Runnable remover) {
        this.position = position;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Does nothing if the marker was already removed, for example by GoogleMap.clear().
     */
    public void remove() {
        remover.run();
    }
}
