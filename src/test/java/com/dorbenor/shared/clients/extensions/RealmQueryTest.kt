package com.dorbenor.shared.clients.extensions

import android.app.Application
import io.dorbenor.shared.core.enums.attributeTypes.ContactField
import io.dorbenor.shared.storage.query.QueryCriterion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dorbenor.shared.clients.extensions.apply as queryString

/** Query criteria written as the Realm query strings that filter the stored objects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmQueryTest {
    @Test
    fun inCriterionFiltersTheStoredField() {
        // ContactField.PUBLIC_ID is "publicId" where it is stored and "id" only in the API
        val criterion = QueryCriterion.isIn(ContactField.PUBLIC_ID, listOf("p1", "p2"))
        assertEquals("(publicId == 'p1' OR publicId == 'p2')", queryString(emptyMap(), criterion))
    }
}
