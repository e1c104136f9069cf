/*
 * Shows the user's personal email address in settings and offers actions on it. The fragment gets
 * its view model from the host activity's settings component and passes it to the presenter it
 * creates. The presenter then drives the screen through the View callbacks implemented here:
 * showEmail, the progress bar and notifyError. Taps go to the presenter first. A tap on the
 * address comes back as showEmailActions, which opens a dialog, and a tap on the info suffix comes
 * back as showInfoUrl, which opens a web page.
 */
package com.dorbenor.android.views.settings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.settings.AccountInfoViewModel
import com.dorbenor.android.presenters.settings.DorbenorEmailFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentDorbenorEmailBinding
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.android.views.web.WebViewActivity

import javax.inject.Inject

class DorbenorEmailFragment :
  BaseFragment<DorbenorEmailFragmentPresenter.View, DorbenorEmailFragmentPresenter, BaseViewState<DorbenorEmailFragmentPresenter.View>,
    FragmentDorbenorEmailBinding>(), DorbenorEmailFragmentPresenter.View {
  companion object

  @Inject
  lateinit var viewModel: AccountInfoViewModel

  /**
   * Uses the view's current text as a format string, fills it with textToSpan, and makes the text
   * clickable from the first case-insensitive match of textToSpan to the end. For example, "Learn
   * more %s" with "here" gives "Learn more here": the match starts at 11 and the length is 15, so
   * the span covers 11 until 15.
   */
  fun setSpannableSuffix(
    source: TextView,
    textToSpan: String,
    highlight: Boolean,
    clickAction: () -> Unit,
  ) {
    val text = source.text.toString().format(textToSpan)
    source.text = text

    val spannableText: Spannable = SpannableString.valueOf(source.text)
    // The clickable part runs from the inserted text up to the end of the text
    val range = source.text.indexOf(textToSpan, ignoreCase = true).toUInt()..source.text.length.toUInt()

    val clickableSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        clickAction()
      }

      // The span is always underlined and drawn in the link colour, and it is bold only when
      // highlight is true.
      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.color = ResourceHelper.getColor(R.color.link_color)
        if (highlight) {
          ds.typeface = Typeface.DEFAULT_BOLD
        }
      }
    }

    // With SPAN_INCLUSIVE_EXCLUSIVE the end index is exclusive, so passing the text length still
    // includes the last character.
    spannableText.setSpan(clickableSpan, range.first.toInt(), range.last.toInt(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // Without LinkMovementMethod, touches never reach the ClickableSpan and its onClick never
    // runs.
    source.movementMethod = LinkMovementMethod.getInstance()
    source.text = spannableText
  }

  /**
   * Injection is skipped when viewModel is already set. A host that does not implement
   * SettingsComponentProvider makes error throw an IllegalStateException. createPresenter reads
   * the lateinit viewModel, so injection must come before the presenter is created.
   */
  override fun onAttach(context: Context) {
    if (context is SettingsComponentProvider) {
      if (!(::viewModel.isInitialized)) {
        context.provideSettingsComponent().inject(this)
      }
    } else {
      error("Activity hosting DorbenorEmailFragment should implement SettingsComponentProvider")
    }
    super.onAttach(context)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    activityInteractor.setActionbarTitle(getString(R.string.personal_dorbenor_email))
    activityInteractor.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
  }

  override fun createPresenter() = DorbenorEmailFragmentPresenter(viewModel)

  override fun createViewState() = BaseViewState<DorbenorEmailFragmentPresenter.View>()

  override fun onNewViewStateInstance() {
    // Nothing to do
  }

  override fun getViewBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): FragmentDorbenorEmailBinding = FragmentDorbenorEmailBinding.inflate(inflater, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupListeners()
  }

  /**
   * The email tap and the clickable info suffix each report only to the presenter, which decides
   * what to show next.
   */
  fun setupListeners() {
    with(binding.dorbenorEmail) {
      setOnClickListener {
        presenter.onEmailClicked()
      }
    }

    with(binding.featureDesc) {
      setSpannableSuffix(this, getString(R.string.dorbenor_email_info_suffix), false) {
        presenter.emailInfoClicked()
      }
    }
  }

  override fun showEmail(dorbenorEmail: String) {
    with(binding) {
      this.dorbenorEmail.text = dorbenorEmail
    }
  }

  override fun showEmailActions() {
    // The address is read back from the text view, so the dialog gets whatever showEmail last
    // displayed.
    val dialog = EmailActionsDialog.newInstance(binding.dorbenorEmail.text.toString())
    dialog.show(requireActivity().supportFragmentManager, "EmailActionsDialog")
  }

  override fun showInfoUrl() {
    startActivity(
      WebViewActivity.getIntent(
        context = requireContext(),
        url = "https://support.example/portal/knowledgebase/file/19646/personal-email-address",
        actionBarBgColor = -1,
        actionBarTxtColor = ResourceHelper.getColor(R.color.dark_alpha_87),
        decorColor = ResourceHelper.getColor(R.color.interaction)
      )
    )
  }

  override fun hideProgress() {
    with(binding) {
      progressBar.visibility = View.GONE
    }
  }

  override fun showProgress() {
    with(binding) {
      progressBar.visibility = View.VISIBLE
    }
  }

  override fun notifyError(message: String?) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
  }

  override fun getTagName() = "DorbenorEmailFragment"
}
