package com.dorbenor.android.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorbenor.android.views.TaggedFragment

fun FragmentManager.getFragmentOnTop(): Fragment? {
    var fragmentToReturn: Fragment? = null
    if (this.fragments.isNotEmpty()) {
        // Scans from the last added fragment down. It returns the most recent visible one, or null
        // if none is visible.
        for (i in fragments.size - 1 downTo 0) {
            if (this.fragments[i] != null && this.fragments[i].isVisible) {
                fragmentToReturn = this.fragments[i]
                break
            }
        }
    }

    return fragmentToReturn
}

/**
 * The tag a fragment is added under when the caller names none: its own tag name (a TaggedFragment's), else
 * its class's simple name, under which the activities look their fragments up
 * (findFragmentByTag("SelectDocumentsFragment"), findFragmentByTag("DocumentDetailFrg")).
 */
val Fragment.name: String
    get() = (this as? TaggedFragment)?.getTagName() ?: javaClass.simpleName
