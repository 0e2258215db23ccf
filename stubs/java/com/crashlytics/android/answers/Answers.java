// Plain stand-in for com.crashlytics.android.answers.Answers (analytics service):
// events are written to the log and kept in memory.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    private final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
        Log.i(TAG, "event: " + event);
    }

    /** Events logged so far (a copy). */
    public synchronized List<CustomEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
