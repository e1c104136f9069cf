/*
 * Base for MVP presenters that tracks two kinds of background work: disposables in
 * compositeDisposable, cleared by removeSubscriptions and on destroy, and coroutine jobs in
 * bindingJobList, cancelled when the view stops. Subclasses override the empty lifecycle hooks.
 * viewInteraction runs view calls only while a view is attached.
 */
package com.dorbenor.android.presenters

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.utils.DorbenorCompositeDisposable
import com.dorbenor.shared.clients.core.RealmHelper
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.realm.kotlin.Realm
import kotlinx.coroutines.Job

abstract class BasePresenter<V : MvpView>: MvpBasePresenter<V>() {

    var compositeDisposable: DorbenorCompositeDisposable = DorbenorCompositeDisposable()
    var bindingJobList: MutableList<Job> = mutableListOf()

    open fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {}

    /**
     * setupComponents runs inside this constructor, so subclass overrides run before that
     * subclass's own property initializers.
     */
    init {
        setupComponents()
    }

    open fun setupComponents() {}

    open fun onViewCreated() {}

    open fun onViewResumed() {}

    open fun onViewPaused() {}

    open fun onViewStopped() {
        bindingJobList.map { job -> job.cancel() }
    }

    fun removeSubscriptions() {
        compositeDisposable.clear()
        onSubscriptionsRemoved()
    }

    open fun onSubscriptionsRemoved() {}

    override fun destroy() {
        removeSubscriptions()
    }

    /**
     * Reads RealmHelper.realm on every access rather than keeping its own copy.
     */
    val kRealm: Realm
        get() = RealmHelper.realm

    /**
     * Runs [body] on the attached view, with the view as receiver; nothing happens without one.
     */
    fun viewInteraction(body: V.() -> Unit) {
        ifViewAttached { vw -> vw.body() }
    }
}
