/*
 * Shows a policy or terms text in a screen with a black-and-white toolbar and an up arrow. The
 * text and optional title travel as intent extras written by getIntent and read back in onCreate.
 * The text extra is required, while a missing title falls back to a string resource.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.DorbenorToolbar
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutPrivacyPolicyBinding
import com.dorbenor.android.utils.extensions.applyColors
import com.dorbenor.shared.clients.data.model.company.Company

class PrivacyPolicyActivity : AppCompatActivity() {
    lateinit var binding: LayoutPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(findViewById<DorbenorToolbar>(R.id.toolbar)) {
            setSupportActionBar(this)
            supportActionBar?.also { actionBar ->
                actionBar.setDisplayShowTitleEnabled(true)

                this.applyColors(Color.BLACK, Color.WHITE)
                actionBar.applyColors(Color.BLACK)

                // Bundle.getString returns the default both when the key is absent and when it
                // maps to null, so getIntent(ctx, null, terms, c) still shows the
                // privacy_policy_dorbenor string.
                actionBar.title = intent.extras!!.getString(
                    PARAM_TITLE,
                    this@PrivacyPolicyActivity.getString(R.string.privacy_policy_dorbenor)
                )
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Both the extras and the terms extra are required here, so an intent not built through
        // getIntent fails with a NullPointerException at startup.
        intent.extras!!
            .getString(PARAM_TERMS_TEXT)!!
            .also { termsText ->

                binding.termsText.setBrandedText(termsText)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves the same as the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_TERMS_TEXT = "PARAM_TERMS_TEXT"

        /**
         * This is the intended way to start the screen, since it writes both extras under the
         * private keys that onCreate reads.
         */
        fun getIntent(context: Context, title: String?, terms: String, company: Company?) =
            Intent(context, PrivacyPolicyActivity::class.java).apply {
                putExtra(PARAM_TITLE, title)
                putExtra(PARAM_TERMS_TEXT, terms)
            }
    }
}
