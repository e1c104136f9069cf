/*
 * Makes ExoPlayer loads stop retrying after an HTTP 403 response or a FileNotFoundException, and
 * leaves every other error to the default policy's retry delay.
 */
package com.dorbenor.android.views.communication.linkpreview;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class DorbenorLoadErrorHandlingPolicy extends DefaultLoadErrorHandlingPolicy {
	@Override
	public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {

		// no retry delay if error code is 403
		if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
			int code = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
			if (code==403) {
				// C.TIME_UNSET tells the loader not to retry, so the error surfaces at once; other
				// response codes, such as 404 or 500, fall through to the default delay.
				return C.TIME_UNSET;
			}
        }

		// no retry delay if file not found
	    if (exception instanceof FileNotFoundException) {
		    return C.TIME_UNSET;
	    }

		// default behavior
	    return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
    }
}
