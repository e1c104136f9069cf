/*
 * Displays a main company logo and an optional smaller team logo inside a RelativeLayout, which
 * inflates its own content when it is constructed. The load, loadCompany and loadStatic entry
 * points fill the main logo first, then either fill the team slot or hide its container, so a null
 * team input clears any earlier team logo. Logos come from LogoDescriptor or Company objects
 * through the render extensions with an auth token, or from a Drawable or StaticLogo, which force
 * the image visible and hide the initials text. Every lookup goes through findViewById on the
 * inflated layout.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutLogoRectBinding
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.extensions.renderById
import com.dorbenor.android.utils.extensions.renderInitialsLogo
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.ui.StaticLogo

open class LogoImageView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Bundles the inputs for load(Params). A null teamCompany hides the team slot, and
     * showOwnInitials reaches only the main logo, because the team call in load(Params) takes no
     * such flag.
     */
    class Params(
        val userCompany: LogoDescriptor,
        val teamCompany: LogoDescriptor?,
        val authToken: String,
        val showOwnInitials: Boolean = true
    )

    fun load(params: Params) {
        loadCompanyIcon(params.authToken, params.userCompany, params.showOwnInitials)
        loadTeamIcon(params.authToken, params.teamCompany)
    }

    /**
     * Unlike load(Params), this passes showOwnInitials to the team logo as well. It is open, so
     * subclasses may replace how both logos are filled.
     */
    open fun load(authToken: String, company: Company, teamCompany: Company?, showOwnInitials: Boolean = true) {
        loadCompanyIcon(authToken, company, showOwnInitials)
        loadTeamIcon(authToken, teamCompany, showOwnInitials)
    }

    fun loadCompany(drawable: Drawable) {
        this.loadCompanyIcon(drawable)
        this.loadTeamIcon(null)
    }

    /**
     * Same as loadCompany(drawable), but it also recolors the card behind the main logo. The
     * logo_container view must exist and be a CardView, or the cast throws.
     */
    fun loadCompany(drawable: Drawable, backgroundColor: Int) {
        this.loadCompanyIcon(drawable)
        (this.findViewById(R.id.logo_container) as CardView).setCardBackgroundColor(backgroundColor)
        this.loadTeamIcon(null)
    }

    /**
     * Changes only the team slot and leaves the main logo untouched.
     */
    fun loadTeam(drawable: Drawable) {
        this.loadTeamIcon(drawable)
    }

    fun loadStatic(staticLogo: StaticLogo) {
        this.loadCompanyIcon(staticLogo)
        this.loadTeamIcon(null)
    }

    /**
     * Assigned from init through setViewBinding. An override that does not assign it leaves it
     * uninitialized, and reading it would then throw.
     */
    lateinit var binding: ViewBinding

    /**
     * Runs in the base constructor. An overriding setViewBinding therefore executes before the
     * subclass's own property initializers and must not rely on them.
     */
    init {
        setViewBinding(context)
    }

    /**
     * Two-argument form used when the view is inflated from XML. Passing 0 means no default style
     * attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}

    open fun setViewBinding(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // Attaching to this view (true) places the layout's views inside the RelativeLayout. That
        // is what lets the later findViewById calls on this view find company_logo and the team
        // views.
        binding = LayoutLogoRectBinding.inflate(layoutInflater, this, true)
    }

    fun loadCompanyIcon(authToken: String, companyLogo: LogoDescriptor, showOwnInitials: Boolean) {
        val iconView: ImageView = findViewById(R.id.company_logo)
        val companyNameTextView: TextView = findViewById(R.id.company_initials_txt)
        when {
            // Without a company id there is no logo to load, only the initials can be shown
            companyLogo.companyId.isEmpty() -> {
                renderInitialsLogo(iconView, companyNameTextView, companyLogo.initials)
            }
            else -> {
                // The render extension receives both the image and initials views plus the token,
                // and showOwnInitials is passed through unchanged.
                companyLogo.render(iconView, companyNameTextView, authToken, false, null, showOwnInitials)
            }
        }
    }

    fun loadCompanyIcon(authToken: String, company: Company, showOwnInitials: Boolean) {
        findViewById<ImageView>(R.id.company_logo).let { iconView ->
            val companyNameTextView: TextView = findViewById(R.id.company_initials_txt)
            company.render(iconView, companyNameTextView, authToken, false, showOwnInitials = showOwnInitials)
        }
    }

    fun loadTeamIcon(authToken: String, companyLogo: LogoDescriptor?) {
        // Nullable lookup: if the inflated layout has no team_logo_container, the whole call does
        // nothing instead of failing.
        findViewById<ViewGroup?>(R.id.team_logo_container)?.let { layout ->
            if (companyLogo == null) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.team_icon).let { iconView ->
                    val teamNameTextView: TextView = findViewById(R.id.team_initials_txt)
                    // This team render call omits showOwnInitials, unlike the main logo call and
                    // the Company overload below.
                    companyLogo.render(iconView, teamNameTextView, authToken, false)
                }
            }
        }
    }

    fun loadTeamIcon(authToken: String, company: Company?, showOwnInitials: Boolean) {
        findViewById<ViewGroup?>(R.id.team_logo_container)?.let { layout ->
            if (company == null) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.team_icon).let { iconView ->
                    val teamNameTextView: TextView = findViewById(R.id.team_initials_txt)
                    company.render(iconView, teamNameTextView, authToken, false, showOwnInitials = showOwnInitials)
                }
            }
        }
    }

    /**
     * Shows a ready drawable directly, with no loading step. The image is forced visible and the
     * initials text hidden, even if an earlier call left them the other way round.
     */
    fun loadCompanyIcon(drawable: Drawable) {
        val iconView: ImageView = findViewById(R.id.company_logo)
        val companyNameTextView: TextView = findViewById(R.id.company_initials_txt)
        iconView.setImageDrawable(drawable)
        companyNameTextView.visibility = View.GONE
        iconView.visibility = View.VISIBLE
    }

    fun loadCompanyIcon(staticLogo: StaticLogo) {
        val iconView: ImageView = findViewById(R.id.company_logo)
        val companyNameTextView: TextView = findViewById(R.id.company_initials_txt)
        // Only the image view is handed to renderById. The visibility is then forced the same way
        // as in loadCompanyIcon(drawable).
        staticLogo.renderById(iconView)
        companyNameTextView.visibility = View.GONE
        iconView.visibility = View.VISIBLE
    }

    fun loadTeamIcon(drawable: Drawable?) {
        // Unlike the other team overloads, this lookup has no null check, so team_logo_container
        // must be present when this overload is used.
        findViewById<View>(R.id.team_logo_container).let { layout ->
            if (drawable == null) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE

                val iconView: ImageView = findViewById(R.id.team_icon)
                val teamNameTextView: TextView = findViewById(R.id.team_initials_txt)
                iconView.setImageDrawable(drawable)
                teamNameTextView.visibility = View.GONE
                iconView.visibility = View.VISIBLE
            }
        }
    }

}
