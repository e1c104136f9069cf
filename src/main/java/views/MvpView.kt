/*
 * Defines a lifecycle-aware view contract that shows a message by string resource.
 */
package views

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

interface MvpView : LifecycleOwner {
    fun showMessage(@StringRes messageId: Int)
}
