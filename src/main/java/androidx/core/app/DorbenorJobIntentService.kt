package androidx.core.app

import androidx.annotation.VisibleForTesting

abstract class DorbenorJobIntentService : JobIntentService() {
    /**
     * Returns no work item when dequeuing throws a [SecurityException].
     */
    @Suppress("EXPOSED_FUNCTION_RETURN_TYPE") // Kotlin makes the override protected; the type is package-private
    override fun dequeueWork(): GenericWorkItem? {
        // Delegates to the internal wrapper so tests exercise the same logic.
        return this.dequeueWorkCoreRelease()
    }

    /** @suppress Only use internally to facilitate testing.
     */
    @VisibleForTesting
    internal fun dequeueWorkCoreRelease():GenericWorkItem? {
        return try {
            super.dequeueWork()
        } catch (e: SecurityException) {
            // A null result counts as no more work, so processing ends instead of crashing.
            null
        }
    }

    /**
     * Stops the work that is currently being processed.
     */
    fun clearJob(){
        this.doStopCurrentWork()
    }
}
