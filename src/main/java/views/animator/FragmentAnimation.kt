package views.animator

import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Slide

/**
 * How a fragment slides in: BOTTOM_TO_TOP comes up from the bottom edge, RIGHT_TO_LEFT in from the
 * end edge. It leaves the same way when it is popped.
 */
class FragmentAnimation(val animationType: AnimationType) {

    enum class AnimationType(val gravity: Int) {
        BOTTOM_TO_TOP(Gravity.BOTTOM),
        RIGHT_TO_LEFT(Gravity.END)
    }

    fun processFragmentTransaction(fragment: Fragment, transaction: FragmentTransaction) {
        fragment.enterTransition = Slide(animationType.gravity)
        fragment.returnTransition = Slide(animationType.gravity)
    }
}
