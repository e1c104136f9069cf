/*
 * Base settings fragment that sets up a camera controller and passes the picture sizes of the
 * chosen camera to its presenter. On attach, the hosting activity supplies the settings component,
 * which injects a view model into a wrapper object. When the view is created, the action bar title
 * is set and the controller gets its engine. After EventBus reports the controller ready, its
 * picture sizes go to the presenter. EventBus registration lasts from onStart to onStop, and the
 * controller is destroyed in onDestroy.
 */
package com.dorbenor.android.views.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.commonsware.cwac.cam2.CameraController
import com.commonsware.cwac.cam2.CameraEngine
import com.commonsware.cwac.cam2.CameraSelectionCriteria
import com.commonsware.cwac.cam2.Facing
import com.commonsware.cwac.cam2.FocusMode
import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.settings.CameraConfigViewModel
import com.dorbenor.android.presenters.settings.BaseCameraConfigsFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.ActivityInteractor
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCameraConfigsFragment<V: BaseCameraConfigsFragmentPresenter.View, P: BaseCameraConfigsFragmentPresenter<V>,
        BS: BaseViewState<V>, VB: ViewBinding>
    :BaseFragment<V, P, BS, VB>(),BaseCameraConfigsFragmentPresenter.View {

    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws an
     * uninitialized-property exception.
     */
    lateinit var injectionUtilityWrapper: InjectionUtilityWrapper
    companion object {
        private const val TAG = "BaseCameraConfigsFrag"
    }

    /**
     * Subclasses supply the text that onCreateView puts in the action bar.
     */
    abstract fun getTitle(): String

    override fun onNewViewStateInstance() {
    }

    override fun showProgress() {
    }

     /**
      * Built with the fragment itself, with focus off and camera errors routed to
      * ErrorResultReceiver; it has no engine until onCreateView calls setEngine.
      */
     val cameraController = CameraController(
         FocusMode.OFF,
         ErrorResultReceiver(),
         false,
         false
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activityInteractor?.apply {
            setActionbarTitle(getTitle())
        }
        activityInteractor?.setHomeButtonAsBack(ResourceHelper.getColor(R.color.interaction))
        // Asks for the back camera, but without an exact facing match, so another camera can be
        // picked if no back camera matches.
        val selectionCriteria: CameraSelectionCriteria =
            CameraSelectionCriteria.Builder()
                .facing(Facing.BACK)
                .facingExactMatch(false)
                .build()

        // The engine is built from the hosting activity each time the view is created.
        cameraController.setEngine(
            CameraEngine.buildInstance(activity, true, false),
            selectionCriteria
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTagName(): String = TAG

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails fast when the host cannot provide the settings component, because injection
        // depends on it.
        if(activity !is SettingsComponentProvider) {
            throw IllegalStateException("Activity hosting BaseCameraConfigsFragment should implement SettingsComponentProvider")
        } else {
            injectionUtilityWrapper = InjectionUtilityWrapper()
            activity.provideSettingsComponent().inject(injectionUtilityWrapper)
        }
    }

    // Reports camera errors to Crashlytics
    @SuppressLint("ParcelCreator")
    inner class ErrorResultReceiver: ResultReceiver(Handler(Looper.getMainLooper())) {
        /**
         * The handler is bound to the main looper, so this runs on the main thread; a missing
         * stackTrace entry is reported as an empty string.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            super.onReceiveResult(resultCode, resultData)
            Log.d(TAG, "onReceiveResult() called with: resultCode = [$resultCode], resultData = [$resultData]")
            FirebaseCrashlytics.getInstance().recordException(Exception("An Error Occurred : code $resultCode\n Stacktrace : ${resultData.getString("stackTrace","")}"))
        }
    }

    class InjectionUtilityWrapper {
        @Inject
        lateinit var viewModel: CameraConfigViewModel
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so ready events are delivered only while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the controller when the fragment itself is destroyed, not merely its view.
        cameraController.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraController.ControllerReadyEvent) {
        // EventBus delivers every ready event to every subscriber, so events from other
        // controllers are ignored here.
        if (event.isEventForController(cameraController)) {
            presenter.handlePictureSizes(cameraController.getCurrentCameraDescriptor().getPictureSizes())
        }
    }
}
