/*
 * Creates a presenter in onCreate and attaches the activity as its view, then detaches and
 * destroys it in onDestroy before the activity's own teardown.
 */
package activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import presenters.MvpPresenter
import views.MvpView

abstract class MvpActivity<V : MvpView, P : MvpPresenter<V>> : AppCompatActivity(),
    MvpView {

    abstract fun createPresenter(): P?

    var presenter: P? = null
        private set
    /**
     * The cast is unchecked, so a subclass must itself implement V.
     */
    val mvpView: V
        get() = this as V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        presenter?.attachView(mvpView)
    }

    override fun onDestroy() {
        presenter?.detachView()
        presenter?.destroy()
        super.onDestroy()
    }

}
