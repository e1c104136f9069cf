package presenters

import views.MvpView

/**
 * A presenter that a view attaches to while it is shown and detaches from when it goes; destroy
 * ends it for good.
 */
interface MvpPresenter<V : MvpView> {
    fun attachView(view: V)

    fun detachView()

    fun destroy()
}
