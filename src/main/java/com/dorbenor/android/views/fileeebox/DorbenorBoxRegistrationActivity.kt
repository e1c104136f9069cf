/*
 * Collects an optional name for a box identified by the code passed in the intent, registers it
 * through a background work request, and moves on to the completion screen on success. onCreate
 * requires the code extra, shows either the supplied box number or one from the view model, and
 * then wires the listeners. The finish button runs validateInput and then registerBox, which
 * attaches an observer to the work request's state by id before submitting it. Success triggers a
 * sync and navigateToComplete, and failure shows a toast. getIntent places the code and number
 * extras that onCreate and registerBox read back.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dorbenor.android.core.extension.fromHTML
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityFileeeboxRegistrationBinding
import com.dorbenor.android.utils.helpers.WorkManagerHelper
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.workers.RegisterNewBoxWorker
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel

class DorbenorBoxRegistrationActivity : AppCompatActivity() {

    /**
     * The view model comes from the shared DorbenorBoxViewModelFactory object, and only its
     * getNextBoxNumber is used here.
     */
    val viewModel: BoxDetailViewModel by viewModels(factoryProducer = { DorbenorBoxViewModelFactory })
    lateinit var binding: ActivityFileeeboxRegistrationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing number extra reads as 0, and any value of 0 or less falls back to the view
        // model's next box number below.
        val boxNumber = intent.getIntExtra(PARAMETER_BOX_NUMBER, 0)
        // The code extra is mandatory because registerBox and navigateToComplete read it later, so
        // the activity throws here instead of failing at that point.
        if (!intent.hasExtra(PARAMETER_BOX_CODE)) {
            throw IllegalStateException("Argument PARAMETER_BOX_CODE should be provided!")
        }
        binding = ActivityFileeeboxRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showBoxNumber(if (boxNumber > 0) boxNumber else viewModel.getNextBoxNumber())
        initView()
    }

    fun initView() {
        binding.bottomsheetContainer.apply {
            nameSwitch.setOnClickListener {
                // INVISIBLE keeps the field's space in the layout, and the text is cleared on
                // every toggle, so switching the field off submits an empty name.
                nameField.visibility = if (nameSwitch.isChecked) View.VISIBLE else View.INVISIBLE
                edtName.text.clear()
            }

            btnFinish.setOnClickListener {
                if (validateInput()) {
                    registerBox()
                }
            }
        }
        binding.ivClose.setOnClickListener { finish() }
        prepareDescText()
    }

    fun prepareDescText() {
        val spannableStringBuilder = resources.getString(R.string.box_name_help)
        // With no ". " in the text, lastIndexOf gives -1 and the span starts at 0, covering the
        // whole string. For "Name it. Learn more" it gives 7, so the span runs from index 8,
        // leading space included.
        val spannableString = SpannableString(spannableStringBuilder)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openInfoView()
            }

            // Replaces the default link look, so the span is underlined and drawn in dark_alpha_99
            // instead of the theme's link colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.dark_alpha_99)
            }
        }
        // The last sentence of the help text becomes the link
        spannableString.setSpan(
            clickableSpan,
            spannableStringBuilder.lastIndexOf(". ") + 1,
            spannableStringBuilder.length,
            0
        )
        binding.bottomsheetContainer.tvNameDesc.text = spannableString
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        binding.bottomsheetContainer.tvNameDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    fun validateInput(): Boolean {
        binding.bottomsheetContainer.apply {
            // A name is required only while the name field is shown, and a blank or
            // whitespace-only entry sets the error and stops registration.
            if (nameField.isVisible && edtName.text.isBlank()) {
                nameField.setError(getString(R.string.err_box_name), false)
                return false
            }
            // Clears any error left from an earlier failed attempt before the keyboard is hidden
            // and true is returned.
            nameField.removeError()
        }
        hideSoftKeyboard(this)
        return true
    }

    fun navigateToComplete() {
        val boxFCode = intent.getStringExtra(PARAMETER_BOX_CODE)
        startActivity(
            DorbenorBoxTourCompleteActivity.getIntent(
                this,
                boxFCode
            ).apply {
                // With CLEAR_TOP, if a completion screen already exists in the task, the
                // activities above it are removed instead of another copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        finish()
    }

    fun openInfoView() {
        val browserIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://help.example/knowledgebase/file/24434/box-originals-filing")
            )
        startActivity(browserIntent)
    }

    fun registerBox() {
        showProgress()
        // onCreate has already required this extra to be present.
        val boxFCode = intent.getStringExtra(PARAMETER_BOX_CODE)!!
        val name = binding.bottomsheetContainer.edtName.text.toString()

        val workRequest = RegisterNewBoxWorker.getWorkRequest(boxFCode, name)
        // The observer is bound to this activity's lifecycle, so state changes arrive only while
        // it is started. It is attached before the request is submitted below.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workRequest.id)
            .observe(this) {
                it?.let {
                    // States other than SUCCEEDED and FAILED, such as ENQUEUED or RUNNING, change
                    // nothing, so the progress indicator stays visible through them.
                    when (it.state) {
                        WorkInfo.State.SUCCEEDED -> {
                            runOnUiThread {
                                SyncHelper.requestSync()
                                hideProgress()
                                navigateToComplete()
                                finish()
                            }
                        }
                        WorkInfo.State.FAILED -> {
                            // Error text supplied by the worker is preferred, and without it the
                            // generic registration error string is shown.
                            val message = it.outputData.getString("KEY_REGISTRATION_ERROR_MSG")
                                ?: ResourceHelper.get(R.string.err_box_registration)
                            runOnUiThread {
                                hideProgress()
                                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                            }
                        }
                        else -> {}
                    }
                }
            }
        WorkManagerHelper.submitWork(this, workRequest)
    }

    fun showBoxNumber(boxNumber: Int) {
        binding.bottomsheetContainer.apply {
            // The formatted string is parsed as HTML, while tvNumInfo shows the bare number.
            tvBoxNum.text = getString(R.string.box_register_number, boxNumber).fromHTML()
            tvNumInfo.text = boxNumber.toString()
        }
    }

    fun showProgress() {
        binding.progressRegistering.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressRegistering.visibility = View.GONE
    }

    companion object {
        const val PARAMETER_BOX_NUMBER = "BOX_NUMBER"
        const val PARAMETER_BOX_CODE = "BOX_CODE"

        /**
         * Builds the launch intent with both extras. A number of 0 or below makes the screen ask
         * the view model for the next box number.
         */
        fun getIntent(context: Context, code: String, number: Int): Intent {
            val intent = Intent(context, DorbenorBoxRegistrationActivity::class.java)
            intent.putExtra(PARAMETER_BOX_CODE, code)
            intent.putExtra(PARAMETER_BOX_NUMBER, number)
            return intent
        }
    }
}
