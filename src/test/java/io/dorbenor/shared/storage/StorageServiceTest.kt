package io.dorbenor.shared.storage

import android.app.Application
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.RealmDAO
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The shared code's storage over the app's Realm, as the sync hooks read stored objects by id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageServiceTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var realm: Realm

    @Before
    fun open() {
        realm = Realm.open(RealmConfiguration.Builder(RealmHelper.schemaTables).directory(folder.root.path).build())
    }

    @After
    fun close() = realm.close()

    @Test
    fun getAllGivesOnlyTheAskedIds() {
        val bills = TagApiDTO(name = "Bills")
        TagRepository(realm).sync(bills)
        TagRepository(realm).sync(TagApiDTO(name = "Paid"))
        val tags = StorageService(RealmDAO(TagApiDTO::class) { realm })

        assertEquals(listOf("Bills"), runBlocking { tags.getAll(listOf(bills.id)).execute() }.map { it.name })
        assertEquals(emptyList<String>(), runBlocking { tags.getAll(emptyList()).execute() }.map { it.name })
    }
}
