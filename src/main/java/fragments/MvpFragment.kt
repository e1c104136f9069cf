/*
 * Ties one presenter to the fragment's lifecycle: it is created in onCreate, attached in
 * onViewCreated, detached in onDestroyView and destroyed in onDestroy, so it outlives view
 * recreation.
 */
package fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import presenters.MvpPresenter

import views.MvpView

abstract class MvpFragment<V : MvpView, P : MvpPresenter<V>> : Fragment(), MvpView {
    @Suppress("UNCHECKED_CAST")
    val mvpView: V get() = this as V
    /**
     * Null until onCreate runs.
     */
    var presenter: P? = null
    abstract fun createPresenter(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(mvpView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

}
