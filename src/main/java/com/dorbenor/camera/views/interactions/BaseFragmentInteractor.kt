package com.dorbenor.camera.views.interactions

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import fragments.BaseFragment
import models.CapturedDoc
import views.animator.FragmentAnimation

interface BaseFragmentInteractor: ActivityEventListener, LifecycleOwner {

    /**
     * These defaults leave backStackName and animationBuilder null, and they do nothing when
     * activityInteractor is null.
     */
    fun navigateTo(fragment: BaseFragment<*, *>) {
        activityInteractor?.navigateTo(fragment)
    }

    fun navigateForResult(fragment: BaseFragment<*, *>) {
        activityInteractor?.navigateForResult(fragment)
    }

    fun navigateTo(activityIntent: Intent) {
        activityInteractor?.navigateTo(activityIntent)
    }

    fun popBackStack() {
        // When nothing was popped the activity is dismissed, so going back from the first screen
        // closes it. When activityInteractor is null, neither call runs.
        if (activityInteractor?.popBackStack() != true) activityInteractor?.dismissActivity()
    }

    /**
     * When this is null, every navigation helper above is a no-op.
     */
    val activityInteractor: ActivityInteractor?

    data class BoxInfo(
        val fbCode: String,
        val name: String,
        val number: Int,
        val fbId: String?,
        val isRegistered: Boolean
    )

    interface QrCodeListener {
        fun openBox(boxInfo: BoxInfo)
        fun setupBox(code: String)
        fun selectBox(boxInfo: BoxInfo)
        fun openLink(hyperlink: String)
        fun autoProcessLink(hyperlink: String): Boolean
        fun getBoxInfo(boxCode: String): BoxInfo
    }

    interface ActivityInteractor {
        /**
         * Navigates to the given [fragment], with an optional [backStackName] to be added to the back stack,
         * and an optional [animationBuilder] to define the transition animations.
         */
        fun navigateTo(fragment: BaseFragment<*, *>, backStackName: String? = null, animationBuilder: FragmentAnimation? = null)

        /**
         * Navigates to the given [fragment] and waits for a result.
         * Optionally, it can accept an additional backStackName and animationBuilder.
         */
        fun navigateForResult(fragment: BaseFragment<*, *>, backStackName: String? = null, animationBuilder: FragmentAnimation? = null)

        /**
         * Navigates using the provided [activityIntent].
         */
        fun navigateTo(activityIntent: Intent)

        /**
         * Pops the back stack, returning to the previous fragment.
         * Returns `true` if the pop was successful, otherwise `false`.
         */
        fun popBackStack(): Boolean

        /**
         * Compresses a single document.
         */
        fun compressDocument(document: CapturedDoc)

        /**
         * Saves a list of captured documents.
         */
        fun saveDocument(document: List<CapturedDoc>)

        /**
         * Handles a click event on a "box" component.
         */
        fun onBoxClick()

        /**
         * Notifies when the flash mode changes.
         */
        fun flashModeChanged(resource: Int)

        /**
         * Dismisses the current activity, closing it entirely.
         */
        fun dismissActivity()
    }

    fun getTagName(): String {
        // The runtime class is used, so each implementing class gets its own tag.
        return this::class.java.simpleName
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
