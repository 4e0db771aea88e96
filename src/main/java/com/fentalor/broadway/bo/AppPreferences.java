/*
 * Declares an empty preferences type with no fields or behaviour.
 */
package com.fentalor.broadway.bo;

public class AppPreferences {
}
