/*
 * View action that shows the animated gray splash screen and hands the deep link to the presenter.
 * After SPLASH_DURATION_SECONDS it starts the branding fetch on the main thread, through a
 * FetchBrandingAfterDelay wrapped in a FunctionConsumer.
 */
package com.dorbenor.android.presenters

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

internal class ShowGrayScreenAction<V : MvpView>: MvpBasePresenter.ViewAction<V> {
    var deeplinkUrl: String? = null
    /**
     * Must be assigned before run is called, because run reads it.
     */
    lateinit var presenter: SplashActivityPresenter

    override fun run(view: V) {
        (view as SplashActivityPresenter.View).showInitialGrayScreenAnimated()
        presenter.deepLink = deeplinkUrl
        presenter.saveDeepLink(deeplinkUrl)
        Single.timer(presenter.SPLASH_DURATION_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(FetchBrandingAfterDelay(presenter)))
    }
}
