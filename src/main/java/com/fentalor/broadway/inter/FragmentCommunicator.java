/*
 * Callback for sending a page index, or an optional search query, into a fragment.
 */
package com.fentalor.broadway.inter;

public interface FragmentCommunicator {
    public void passDataToFragment(int index, int loadLastViewIndex);
    public void passDataToFragmentSearch();
    public void passDataToFragmentSearch(String searchQueryString);
}
