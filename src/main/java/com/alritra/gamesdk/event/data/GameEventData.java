/*
 * Holds event payloads; ActivityResult packs the three arguments of an activity result, with data
 * possibly null, into one object.
 */
package com.alritra.gamesdk.event.data;

import android.content.Intent;

public class GameEventData {

    public static class ActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
