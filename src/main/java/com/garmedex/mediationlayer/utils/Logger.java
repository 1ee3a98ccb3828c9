/*
 * Process-wide logger held in a single enum constant. d writes to logcat only while logging is
 * enabled, whereas D always writes. Both forward the joined text to the listener when one is set.
 */
package com.garmedex.mediationlayer.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum Logger {
    INSTANCE;

    private static final String TAG = "GarmeDexMediation";

    private boolean logging = false;
    private LoggerDelegate listener;

    public boolean isLogging() {
        return logging;
    }

    public void setLogging(boolean logging) {
        if (logging) {
            // The version line is written every time logging is switched on, even if it was
            // already on.
            Log.d(TAG, "GarmeDexMediation version 2.9.2/209002");
        }
        this.logging = logging;
    }

    public void d(final Object... messages) {
        if (logging) {
            final String result = makeString(messages);
            Log.d(TAG, result);
            if (listener != null) {
                listener.d(result);
            }
        }
    }

    /**
     * Unlike d, this ignores the logging flag, so the message is always written and forwarded.
     */
    public void D(final Object... messages) {
        final String result = makeString(messages);
        Log.d(TAG, result);
        if (listener != null) {
            listener.d(result);
        }
    }

    @NonNull
    private String makeString(Object[] messages) {
        // Example: ("Loaded", "", 3) gives "Loaded 3". A blank element adds only its own text, a
        // non-blank one also adds a space, and the trailing space is trimmed at the end.
        final StringBuilder sb = new StringBuilder();
        for (Object o : messages) {
            sb.append(o);
            if (o != null && !o.toString().trim().isEmpty()) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    public void setListener(@Nullable final LoggerDelegate listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface LoggerDelegate {

        void d(@Nullable String message);
    }
}
