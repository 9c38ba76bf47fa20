package com.braroro.andy.frags;

public interface SearchCallback {
    /**
     * Called with the chosen stop name, or an empty string to clear the search.
     */
    void onSearchSubmit(String stopName);

    /**
     * Go: show the chosen stop, given as its "name - id" suggestion, with its position in the list.
     */
    void onGotoLocation(String stop, int index);

    /**
     * Find me: centre on the current location.
     */
    void onGotoFindLocation();
}
