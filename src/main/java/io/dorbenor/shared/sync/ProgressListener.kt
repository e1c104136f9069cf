/*
 * Suspending callbacks for the start of a sync, its progress updates and its outcome, which
 * carries an optional next last-modified time.
 */
package io.dorbenor.shared.sync

import com.soywiz.klock.DateTime

public interface ProgressListener {

    public suspend fun start()
    public suspend fun update(progress: Progress)
    public suspend fun finished(successful: Boolean, nextLastModified: DateTime?)

}
