/*
 * Runs a paged tour in a ViewPager. Skip and done taps and page changes go to the presenter, which
 * calls back to set which of the two buttons is visible or to dismiss the activity. The presenter
 * is built from the document id that newInstance puts in the arguments. Pages of
 * BeAHeroTourAdapter report info taps through EventListener. The fragment answers each tap with a
 * MaterialDialog whose message may hold clickable phrases that open WebViewActivity.
 */
package com.dorbenor.android.views.analysisimprovement

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.analysisimprovement.BeAHeroTourFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentBeAHeroTourBinding
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.android.views.web.WebViewActivity

class BeAHeroTourFragment : BaseFragment<BeAHeroTourFragmentPresenter.View,
        BeAHeroTourFragmentPresenter, BaseViewState<BeAHeroTourFragmentPresenter.View>, FragmentBeAHeroTourBinding>(),
        BeAHeroTourFragmentPresenter.View, BeAHeroTourAdapter.EventListener {

    companion object {
        /**
         * Stores the id under the same key that createPresenter reads, so a fragment built without
         * this factory fails when its presenter is created.
         */
        fun newInstance(documentId: String): BeAHeroTourFragment {
            val fragment = BeAHeroTourFragment()
            val args = Bundle()
            args.putString("PARAM_DOCUMENT_ID", documentId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): BeAHeroTourFragmentPresenter {
        // requireArguments throws when no bundle was set. A bundle without the key throws
        // IllegalArgumentException, and a key mapped to null fails at the !! below.
        val args = requireArguments()
        if (args.containsKey("PARAM_DOCUMENT_ID")) {
            return BeAHeroTourFragmentPresenter(args.getString("PARAM_DOCUMENT_ID")!!)
        } else {
            throw java.lang.IllegalArgumentException("PARAM_DOCUMENT_ID should be provided!")
        }
    }

    override fun createViewState() = BaseViewState<BeAHeroTourFragmentPresenter.View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showProgress() {}

    override fun onNewViewStateInstance() {}

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
            FragmentBeAHeroTourBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Back always closes the whole activity instead of paging back through the tour, and returning
     * true marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        activityInteractor.dismissActivity()
        return true
    }

    fun initView() {
        with(binding) {
            // Set On click listeners
            txtSkip.setOnClickListener {
                presenter.onSkipClick()
            }

            txtDone.setOnClickListener {
                presenter.onDoneClick()
            }

            // Starting state before any page is selected: skip shown, done hidden. After this, the
            // presenter flips them from onPageSelected.
            updateDoneButtonVisibility(false)
            updateSkipButtonVisibility(true)

            // Set adapter to the view pager
            viewpager.adapter = BeAHeroTourAdapter(requireContext(), this@BeAHeroTourFragment)

            viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) { }
                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) { }

                override fun onPageSelected(p0: Int) {
                    // Passes the selected index and the page total, which falls back to 0 while no
                    // adapter is set, so the presenter can tell where the user is in the tour.
                    presenter.onPageSelected(p0, viewpager.adapter?.count ?: 0)
                }
            })

            // Binds the indicator to the same pager after the adapter is set, so its dots follow
            // the pages above.
            pageIndicator.setViewPager(viewpager)
        }
    }

    override fun dismiss() {
        activityInteractor.dismissActivity()
    }

    override fun updateSkipButtonVisibility(visible: Boolean) {
        with(binding) {
            // GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
            txtSkip.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun updateDoneButtonVisibility(visible: Boolean) {
        with(binding) {
            txtDone.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun getTagName(): String {
        return "BeAHeroTourFragment"
    }

    //BeAHeroTourAdapter.EventListener
    override fun onImproveAnalysisInfoClick() {
        val moreInfo = ResourceHelper.get(R.string.more_information_text)
        val detailText = ResourceHelper.get(R.string.check_why_analysis_was_wrong_detail)
        // detailText is a format string whose placeholder receives moreInfo. The link is then
        // placed by searching the formatted result for that phrase.
        val noteDetail = String.format(detailText, moreInfo)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebURL(ResourceHelper.get(R.string.be_a_hero_more_info_url), moreInfo, false)
            }
        }

        val spannableText = SpannableString(noteDetail)
        // Uses the first occurrence of the phrase. If the phrase is missing, indexOf gives -1 and
        // setSpan throws. If it also appears earlier in the detail text, the link lands on that
        // earlier copy.
        spannableText.setSpan(clickableSpan, spannableText.indexOf(moreInfo),
                spannableText.indexOf(moreInfo) + moreInfo.length, 0)

        // Shows no dialog when the fragment is no longer attached to an activity.
        activity?.let {
            MaterialDialog(it).show {
                title(R.string.improve_our_analysis)
                message(null, spannableText) {
                    // Without LinkMovementMethod the message view would not route taps to the
                    // ClickableSpan, so the phrase would not open anything.
                    messageTextView.movementMethod = LinkMovementMethod.getInstance()
                }
                positiveButton(R.string.got_it)

                onShow {
                    // Recolors the negative action button once the dialog's buttons exist, which
                    // is why it runs in onShow rather than while the dialog is being built.
                    it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                }
            }
        }
    }

    /**
     * Plain-text dialog with no links, styled like the other two info dialogs.
     */
    override fun onBonusDocumentInfoClick() {
        activity?.let {
            MaterialDialog(it).show {
                title(R.string.what_are_bonus_documents)
                message(R.string.what_are_bonus_documents_detail)
                positiveButton(R.string.got_it)

                onShow {
                    it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                }
            }
        }
    }

    override fun onSecurityInfoClick() {
        val supportForum = ResourceHelper.get(R.string.support_forum)
        val termsOfService = ResourceHelper.get(R.string.terms_of_service)
        val privacyPolicy = ResourceHelper.get(R.string.privacy_policy)

        val detailText = ResourceHelper.get(R.string.document_analysis_and_privacy)
        // Fills three placeholders in order: forum, terms, then privacy. Each phrase is later
        // found in the result by its first occurrence, just as in onImproveAnalysisInfoClick.
        val noteDetail = String.format(detailText, supportForum, termsOfService, privacyPolicy)

        val supportForumSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // The forum address is built by appending the help path to Constants.BASE_URL. It
                // is the only link opened with isAuthRequired set to true.
                openWebURL("${Constants.BASE_URL}${ResourceHelper.get(R.string.help_url)}", supportForum, true)
            }
        }
        val termsOfServiceSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebURL(ResourceHelper.get(R.string.terms_of_service_url), termsOfService, false)
            }
        }
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openWebURL(ResourceHelper.get(R.string.privacy_policy_url), privacyPolicy, false)
            }
        }

        val spannableText = SpannableString(noteDetail)

        // Each of the three spans is searched for separately. If one phrase contains another, both
        // spans can cover the same characters.
        spannableText.setSpan(supportForumSpan, spannableText.indexOf(supportForum),
                spannableText.indexOf(supportForum) + supportForum.length, 0)

        spannableText.setSpan(termsOfServiceSpan, spannableText.indexOf(termsOfService),
                spannableText.indexOf(termsOfService) + termsOfService.length, 0)

        spannableText.setSpan(privacyPolicySpan, spannableText.indexOf(privacyPolicy),
                spannableText.indexOf(privacyPolicy) + privacyPolicy.length, 0)


        activity?.let {
            MaterialDialog(it).show {
                title(R.string.security)
                message(null, spannableText) {
                    messageTextView.movementMethod = LinkMovementMethod.getInstance()
                }
                positiveButton(R.string.got_it)

                onShow {
                    it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                }
            }
        }
    }

    /**
     * Builds the WebViewActivity intent from the URL, the auth flag and the tapped phrase, which
     * is passed as the title.
     */
    fun openWebURL(url: String, title: String, isAuthRequired: Boolean) {
        startActivity(WebViewActivity.getIntent(requireContext(), url, isAuthRequired, title))
    }

}
