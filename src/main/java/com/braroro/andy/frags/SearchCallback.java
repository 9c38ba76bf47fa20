package com.braroro.andy.frags;

public interface SearchCallback {
    /**
     * Called with the chosen stop name, or an empty string to clear the search.
     */
    void onSearchSubmit(String stopName);
}
