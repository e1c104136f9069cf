/*
 * Top-level Android UI helpers: a main-thread check, showing and hiding the soft keyboard through
 * InputMethodManager, dp-to-pixel conversion, megabyte formatting, dialog builders, the top
 * activity of the app's task and a running-sum array. The extension functions marked @JvmName only
 * forward to the plain functions, and the distinct JVM names keep them from clashing with the
 * same-signature static methods seen from Java. The overloads without a Context depend on
 * DorbenorCore.appContext being available.
 */
package com.dorbenor.android.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.camera.R
import com.dorbenor.android.core.DorbenorCore
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlin.math.round


/**
 * myLooper() is null on a thread without a looper, so such threads also report false.
 */
fun runningOnUiThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

/**
 * Does nothing unless the view currently holds focus.
 */
fun hideSoftKeyboardIfFocused(view: View) {
    if (view.hasFocus()) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Focus is requested first; a missing input method service skips the hide but focus is still moved
 * to the view.
 */
fun hideSoftKeyboard(view: View) {
    val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    view.requestFocus()
    inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideSoftKeyboardOf") fun View.hideSoftKeyboard() = hideSoftKeyboard(this)

@JvmName("hideSoftKeyboardOf") fun Activity.hideSoftKeyboard() = hideSoftKeyboard(this)

fun hideSoftKeyboard(activity: Activity) {
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the window token of whichever view has focus; with no focused view nothing is hidden.
    if (activity.currentFocus != null) {
        inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }
}

/**
 * Shows the keyboard only for a view that already has focus; the context argument only supplies
 * the service.
 */
fun showSoftKeyboard(context: Context, view: View){
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (view.hasFocus()) {
        imm?.showSoftInput(view, 0)
    }
}

/**
 * applyDimension multiplies by the display density, e.g. 16dp at density 2.0 gives 32f.
 */
fun getPxForDp(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

/**
 * Uses the app-wide context's display metrics, not those of any particular activity.
 */
fun getPxForDp(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DorbenorCore.appContext.resources.displayMetrics)
}

/**
 * toInt truncates, so 7dp at density 1.5 (10.5f) becomes 10.
 */
fun getIntPxForDp(dp: Float): Int {
    return getPxForDp(dp).toInt()
}

fun getIntPxForDp(context: Context, dp: Float): Int {
    return getPxForDp(context, dp).toInt()
}

@JvmName("getPxForDpOf")
fun Float.getPxForDp(): Float = getPxForDp(this)

@JvmName("getIntPxForDpOf")
fun Float.getIntPxForDp(): Int = getIntPxForDp(this)


// Size in megabytes, rounded to one decimal place
fun getFormattedSizeMb(bytes: Long): Float {
    // Divides by 1024 twice, then rounds tenths with ties to even, e.g. 1,572,864 bytes gives 1.5
    // and 1,100,000 bytes (about 1.049) gives 1.0.
    return (round(bytes / 1024.0 / 1024.0 * 10) / 10).toFloat()
}


fun getMaterialDialog(
    context: Context,
    title: String? = null,
    content: String? = null,
    negativeText: String? = null,
    positiveText: String? = null,
    negativeClick: ((dialog: MaterialDialog) -> Unit)? = null,
    positiveClick: ((dialog: MaterialDialog) -> Unit)? = null,
    iconRes: Int? = null
): MaterialDialog {
    return MaterialDialog(context)
        .title(text = title)
        .message(text = content)
        .apply {
            // Each optional argument is applied only when it is non-null, so omitted arguments
            // leave that button or icon unset.
            negativeText?.let { this.negativeButton(text = it) }
            negativeClick?.let { this.negativeButton(click = it) }
            positiveClick?.let { this.positiveButton(click = it) }
            positiveText?.let { this.positiveButton(text = it) }
            iconRes?.let { this.icon(res = it) }
        }
}

/**
 * On M and later this reads the app's own task list; before M it takes the first of up to ten
 * running tasks. It returns null when there is no task or no top activity.
 */
fun getTopActivityNameInStack(context: Context): String? {

    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val appTasks = activityManager.appTasks
        if (appTasks.size > 0) {
            appTasks[0].taskInfo.topActivity?.let { return it.className }
        }
    } else {
        val runningTasks = activityManager.getRunningTasks(10)
        if (runningTasks.size > 0) {
            runningTasks[0].topActivity?.let { return it.className }
        }
    }

    return null
}

/**
 * Builds exclusive prefix sums with the total appended, e.g. [2, 3, 5] gives [0, 2, 5, 10]; an
 * empty array gives [0].
 */
fun calculateAccumulatedArray(array: FloatArray): FloatArray {

    val result = FloatArray(array.size + 1)
    var acc = 0f
    for (i in array.indices) {
        result[i] = acc
        acc += array[i]
    }
    result[array.size] = acc

    return result
}

/**
 * The positive button runs onUnlocked before dismissing; cancel, back or an outside tap dismiss
 * without calling it.
 */
fun showUnlockConfirmationDialog(context: Context, onUnlocked: () -> Unit) {
    MaterialAlertDialogBuilder(context, com.dorbenor.android.simpleimport.R.style.AlertDialogMaterialTheme)
        .setTitle(com.dorbenor.android.simpleimport.R.string.unlock_confirmation_title)
        .setMessage(com.dorbenor.android.simpleimport.R.string.unlock_confirmation)
        .setPositiveButton(com.dorbenor.android.simpleimport.R.string.unlock_button_text) { dialog, _ ->
            onUnlocked.invoke()
            dialog.dismiss()
        }
        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .setCancelable(true)
        .show()
}

@JvmName("intPxForDpOf") fun Int.getIntPxForDp(): Int = getIntPxForDp(this.toFloat())
