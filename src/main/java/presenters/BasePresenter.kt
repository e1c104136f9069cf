package presenters

import androidx.lifecycle.LifecycleOwner
import views.MvpView

/**
 * Holds the attached view and hands it to [viewInteraction]; the lifecycle hooks do nothing unless
 * a presenter overrides them.
 */
open class BasePresenter<V : MvpView> : MvpPresenter<V> {

    private var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun destroy() {
        view = null
    }

    /**
     * Runs [action] with the attached view; without one it does nothing.
     */
    fun viewInteraction(action: (V) -> Unit) {
        view?.let(action)
    }

    open fun onViewCreated() {}

    open fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {}

    open fun onViewResumed() {}

    open fun onViewPaused() {}
}
