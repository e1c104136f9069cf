/*
 * Shows the user's address and optional phone number and turns taps on them into dial and map
 * intents. A lazily built Dagger component injects AddressActivityViewModel in initDependencies,
 * and createPresenter hands it to the presenter, so injection must finish before the presenter is
 * created. The presenter calls back into showAccount, call and goToAddress. Editing opens
 * AddressActivity from the menu, or once automatically when the screen is started through
 * getIntentForEdit.
 */
package com.dorbenor.android.views.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.settings.DaggerSettingsComponent
import com.dorbenor.android.modules.settings.SettingsModule
import com.dorbenor.android.presentation.settings.AddressActivityViewModel
import com.dorbenor.android.presenters.settings.MyContactDetailsActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityMyContactBinding
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import javax.inject.Inject

/**
 * Shows the user personal and contact details
 */

class MyContactDetailsActivity :
    BaseActivity<MyContactDetailsActivityPresenter.View, MyContactDetailsActivityPresenter, BaseViewState<MyContactDetailsActivityPresenter.View>>(),
    MyContactDetailsActivityPresenter.View {

    /**
     * Reading this before component.inject runs throws UninitializedPropertyAccessException, and
     * createPresenter reads it.
     */
    @Inject
    lateinit var viewModel: AddressActivityViewModel
    override fun createPresenter(): MyContactDetailsActivityPresenter =
        MyContactDetailsActivityPresenter(viewModel)

    override fun hasFragments(): Boolean = false
    override fun onNewViewStateInstance() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setToolbarColor and the listeners below read binding, so it must be inflated first.
        binding = ActivityMyContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbarColor()

        // on Click: dial phone number
        binding.layoutMyContactDetails.callLayout.setOnClickListener { presenter.onPhoneNumberClicked() }

        // on Click: open map
        binding.layoutMyContactDetails.txtAddress.setOnClickListener { presenter.onAddressClicked() }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // check if it has PARAM_LAUNCH_EDIT in the intent.
        // if so launch edit my-contact details
        if (savedInstanceState == null && intent.getBooleanExtra(PARAM_LAUNCH_EDIT, false)) editAddress()
    }

    override fun initDependencies() {
        super.initDependencies()
        // The first access builds the lazy component defined at the bottom of the class.
        component.inject(this)
    }
    /**
     * Assigned in onCreate; any access before that throws.
     */
    lateinit var binding: ActivityMyContactBinding

    /** This will set the collapsingToolbar styling based on collapsed/expanded states */
    private fun setToolbarColor() {

        binding.collapsingToolbar.setExpandedTitleColor(
            resources.getColor(R.color.colorPrimary)
        )
        binding.collapsingToolbar.setCollapsedTitleTextColor(
            resources.getColor(R.color.white)
        )
    }

    override fun showProgress() {}

    override fun showAccount(address: String, phoneNumber: String?) {
        // In case phoneNumber is found, Show the number along with Address and
        // make both item and separator visible.
        // hide both views in case of no phoneNumber using GONE
        binding.layoutMyContactDetails.run {
            txtAddress.text = address
            // if phoneNumber is not present then hide it, else replace
            if (phoneNumber.isNullOrBlank()) {
                callLayout.visibility = View.GONE
                separator1.visibility = View.GONE
            } else {
                txtPhoneNo.text = phoneNumber
                callLayout.visibility = View.VISIBLE
                separator1.visibility = View.VISIBLE
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_contact_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button behaves the same as the system back action.
                onBackPressed()
                return true
            }
            R.id.menu_edit -> {
                editAddress()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun editAddress() {
        startActivity(Intent(this, AddressActivity::class.java))
    }

    override fun createViewState(): BaseViewState<MyContactDetailsActivityPresenter.View> =
        BaseViewState()

    override fun call(phoneNumber: String) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        navigateTo(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }

    override fun goToAddress(address: String) {

        // get map for given address
        val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(address)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Limiting the intent to one package means that if that app is missing, startActivity
        // throws and the tap does nothing.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            startActivity(mapIntent)
        } catch (ane: ActivityNotFoundException) {
            // swallow the error
        }
    }
    companion object {
        /**
         * Both factories set this flag explicitly; onPostCreate reads it with a default of false,
         * so an intent without the extra opens in view mode.
         */
        private const val PARAM_LAUNCH_EDIT = "PARAM_LAUNCH_EDIT"
        fun getIntent(context: Context) =
            Intent(context, MyContactDetailsActivity::class.java).apply {
                putExtra(PARAM_LAUNCH_EDIT, false)
            }
        fun getIntentForEdit(context: Context) =
            Intent(context, MyContactDetailsActivity::class.java).apply {
                putExtra(PARAM_LAUNCH_EDIT, true)
            }
    }

    /**
     * Lazy so the component is built on first use inside initDependencies;
     * SettingsModule.ViewModel receives this activity.
     */
    private val component by lazy {
        DaggerSettingsComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.getInstance().component)
            .viewModel(SettingsModule.ViewModel(this))
            .build()
    }
}
