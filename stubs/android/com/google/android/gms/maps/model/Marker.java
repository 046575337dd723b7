package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker, whose real class needs Google Play services' map renderer:
 * a title, a snippet and whether its info window is shown.
 */
public final class Marker {

    private final String title;
    private final String snippet;
    private boolean infoWindowShown;

    public Marker(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Here showInfoWindow only sets a flag, which nothing in this stub clears; in the Maps SDK it
     * draws the window on the map.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
