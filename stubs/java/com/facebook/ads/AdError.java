/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not here: only the
 * members that the Facebook providers call. Loads are answered on the main looper; a placement id
 * that starts with "NO_FILL" fails with "No fill", any other loads.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
