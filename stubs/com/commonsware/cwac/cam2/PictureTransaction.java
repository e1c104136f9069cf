// Stand-in for the camera library's picture request (the camera device can't be had here): where
// a picture should also be written.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.net.Uri;

public class PictureTransaction {
    private final Context context;
    private final Uri output;

    private PictureTransaction(Context context, Uri output) {
        this.context = context;
        this.output = output;
    }

    /**
     * Null when the picture is only handed to the app.
     */
    public Uri getOutput() {
        return output;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private Context context;
        private Uri output;

        public Builder toUri(Context context, Uri output, boolean updateMediaStore,
                             boolean skipOrientationNormalization) {
            this.context = context;
            this.output = output;
            return this;
        }

        public PictureTransaction build() {
            return new PictureTransaction(context, output);
        }
    }
}
