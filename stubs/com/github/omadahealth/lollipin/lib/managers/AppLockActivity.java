// Stand-in for Lollipin's AppLockActivity (com.github.omadahealth.lollipin), which no registry
// serves: the PIN screen. By its "type" extra it sets a new PIN (entered twice), removes the PIN,
// changes it (old one first) or unlocks the app; it reports each wrong or right entry with the
// number of attempts so far.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public abstract class AppLockActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int CHANGE_PIN = 2;
    public static final int CONFIRM_PIN = 3;
    public static final int UNLOCK_PIN = 4;
    public static final int PIN_LENGTH = 4;

    protected int mType = UNLOCK_PIN;
    protected int mAttempts = 0;
    protected TextView mStepTextView;
    protected TextView mForgotTextView;
    protected EditText mPinEditText;
    private String newPin;

    /**
     * This stub builds its screen in code, with a plain number field rather than Lollipin's own
     * layout and keypad, and it offers no fingerprint entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(EXTRA_TYPE, UNLOCK_PIN);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        AppLockImpl lock = LockManager.getInstance().getAppLock();
        if (lock != null && lock.getLogoId() != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(lock.getLogoId());
            root.addView(logo);
        }
        mStepTextView = new TextView(this);
        mPinEditText = new EditText(this);
        mPinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mPinEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        mPinEditText.setGravity(Gravity.CENTER);
        mPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH) onPinEntered(s.toString());
            }
        });
        mForgotTextView = new TextView(this);
        mForgotTextView.setText("Forgot your PIN?");
        mForgotTextView.setOnClickListener(v -> showForgotDialog());
        root.addView(mStepTextView);
        root.addView(mPinEditText);
        root.addView(mForgotTextView);
        setContentView(root);
        showStep();
    }

    private void showStep() {
        mPinEditText.setText("");
        switch (mType) {
            case ENABLE_PINLOCK:
                mStepTextView.setText("Enter a new PIN");
                break;
            case CONFIRM_PIN:
                mStepTextView.setText("Confirm your PIN");
                break;
            default:
                mStepTextView.setText("Enter your PIN");
        }
    }

    private void onPinEntered(String pin) {
        AppLockImpl lock = LockManager.getInstance().getAppLock();
        switch (mType) {
            case ENABLE_PINLOCK:
                newPin = pin;
                mType = CONFIRM_PIN;
                showStep();
                break;
            case CONFIRM_PIN:
                if (pin.equals(newPin)) {
                    lock.setPasscode(pin);
                    lock.setLastActiveMillis();
                    succeed();
                } else {
                    newPin = null;
                    mType = ENABLE_PINLOCK;
                    fail();
                }
                break;
            case DISABLE_PINLOCK:
                if (lock.checkPasscode(pin)) {
                    lock.setPasscode(null);
                    succeed();
                } else {
                    fail();
                }
                break;
            case CHANGE_PIN:
                if (lock.checkPasscode(pin)) {
                    mType = ENABLE_PINLOCK;
                    showStep();
                } else {
                    fail();
                }
                break;
            default:
                if (lock.checkPasscode(pin)) {
                    lock.setLastActiveMillis();
                    succeed();
                } else {
                    fail();
                }
        }
    }

    private void succeed() {
        setResult(Activity.RESULT_OK);
        onPinSuccess(mAttempts);
        finish();
    }

    private void fail() {
        mAttempts++;
        showStep();
        onPinFailure(mAttempts);
    }

    /** The entry types that back may leave; unlocking can't be left that way. */
    public List<Integer> getBackableTypes() {
        // No back handling is added in this stub, so nothing here reads this list and back leaves
        // the screen at any step; Lollipin's activity checks the list when back is pressed.
        return Arrays.asList(ENABLE_PINLOCK, DISABLE_PINLOCK, CHANGE_PIN, CONFIRM_PIN);
    }

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);
}
