/*
 * Callback through which a fragment hands a string to its hosting activity.
 */
package com.fentalor.broadway.inter;

public interface ActivityCommunicator {
    public void passDataToActivity(String someValue);
}
