/*
 * Shows the shared spaces screen through a root SharedSpacesFragment whose variant is chosen once
 * from the launching Intent. The activity finishes itself after any navigation that the base class
 * handles.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.presenters.documents.SharedSpaceActivityPresenter
import com.dorbenor.android.simpleimport.databinding.ActivitySharedSpacesBinding
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor

/**
 * Entrance page to Share Spaces, contains: list of all share spaces, or, share spaces of a particular company
 *
 * To navigate to viewing a particular company's share spaces:
 * ```
 * Intent(this, SharedSpacesActivity::class.java).apply {
 *     putExtra("PARAMETER_COMPANY_ID", fcid)
 *     putExtra("PARAMETER_COMPANY_NAME", companyName)
 * }
 * ```
 */
class SharedSpacesActivity : BaseActivityInteractor<SharedSpaceActivityPresenter>() {

    private lateinit var binding: ActivitySharedSpacesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySharedSpacesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestUpButton()
    }

    override fun hasFragments(): Boolean = true

    /**
     * Decided once, on first access. No intent gives the general list, and a PARAMETER_COMPANY_ID
     * extra gives the company list with its name, which may be null. Otherwise the shortcut flag
     * is true only when the action is ACTION_SHORTCUT.
     */
    val sharedSpacesFragment: SharedSpacesFragment by lazy {
        if(intent == null){
            SharedSpacesFragment.newInstance(false)
        }
        else if(intent.getStringExtra("PARAMETER_COMPANY_ID") != null){
            SharedSpacesFragment.newInstanceForCompany(
                companyId = intent.getStringExtra("PARAMETER_COMPANY_ID"),
                companyName = intent.getStringExtra("PARAMETER_COMPANY_NAME"),
                false)
        }
        else{
            SharedSpacesFragment.newInstance(intent?.action == "ACTION_SHORTCUT")
        }
    }

    override fun createPresenter(): SharedSpaceActivityPresenter {
        return SharedSpaceActivityPresenter(lifecycleScope)
    }

    override fun getRootFragment(): BaseFragmentInteractor<*, *> = sharedSpacesFragment

    override fun onNavigating(intent: Intent): Boolean {
        // As in the selection activity, navigation handled by the base class finishes this
        // activity and returns true.
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

}
