// A small stand-in for Answers (members the app calls only): each custom event is written to
// logcat under the tag "Answers" with its attributes, e.g. "ListItemClick {name=...}".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }
}
