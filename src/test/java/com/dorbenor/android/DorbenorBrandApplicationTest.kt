package com.dorbenor.android

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.document.Tag
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's application starts as on a phone, and the dashboard gets its presenter and view model from
 * the application's Dagger component and Kodein container: a tag added through the presenter lands in the
 * Realm that the application opened.
 */
@RunWith(AppStartRunner::class)
class DorbenorBrandApplicationTest {
    @Test
    fun dashboardPresenterAddsATagThroughItsViewModel() {
        val app = RuntimeEnvironment.getApplication() as DorbenorBrandApplication
        AccountManager.get(app).addAccountExplicitly(Account("alice@example.com", app.getString(R.string.accountTypeName)), null, null)

        val activity = Robolectric.buildActivity(DashboardRootActivity::class.java).get()
        activity.initDependencies()
        activity.createPresenter().performAddTag("Taxes", "#2E7D32")

        var tags = 0L
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            tags = RealmHelper.realm.query<Tag>("name == $0", "Taxes").count().find()
            if (tags > 0) break
            Thread.sleep(100)
        }
        assertEquals(1L, tags)
    }
}
