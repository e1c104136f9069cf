/*
 * Tag DTOs synced into a Realm in a temporary folder are read back through RealmDAO, either
 * directly or wrapped in StorageService, by id list and by query criteria. Each result is resolved
 * with runBlocking and execute. The Realm is opened before each test and closed after it, inside
 * the folder rule.
 */
package io.dorbenor.shared.storage

import android.app.Application
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.RealmDAO
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.soywiz.klock.DateTime
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.core.enums.attributeTypes.TagField
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.not
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.types.RealmInstant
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
    /**
     * The annotation targets the getter so JUnit can find the rule; each test gets a new empty
     * folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var realm: Realm

    @Before
    fun open() {
        // Each test gets its own Realm file with the app's full schema.
        realm = Realm.open(RealmConfiguration.Builder(RealmHelper.schemaTables).directory(folder.root.path).build())
    }

    /**
     * Closes the Realm before the rule removes its folder.
     */
    @After
    fun close() = realm.close()

    @Test
    fun getAllGivesOnlyTheAskedIds() {
        val bills = TagApiDTO(name = "Bills")
        TagRepository(realm).sync(bills)
        TagRepository(realm).sync(TagApiDTO(name = "Paid"))
        // The DAO reaches the Realm through a lambda.
        val tags = StorageService(RealmDAO(TagApiDTO::class) { realm })

        // Two tags are stored, and asking for one id returns only that tag.
        assertEquals(listOf("Bills"), runBlocking { tags.getAll(listOf(bills.id)).execute() }.map { it.name })
        // An empty id list gives an empty result, not every tag.
        assertEquals(emptyList<String>(), runBlocking { tags.getAll(emptyList()).execute() }.map { it.name })
    }

    @Test
    fun inCriterionMatchesNumbersBooleansAndTimestamps() {
        // Bills gets count 2 and a modified time of 1_600_000_000_250 ms since the epoch; Paid
        // gets count 5 and no modified time.
        TagRepository(realm).sync(TagApiDTO(name = "Bills", documentCounter = 2).apply { modified = DateTime.fromUnix(1_600_000_000_250) })
        TagRepository(realm).sync(TagApiDTO(name = "Paid", documentCounter = 5))
        val tags = RealmDAO(TagApiDTO::class) { realm }
        fun names(criterion: QueryCriterion) =
            runBlocking { tags.doFilter(null, null, listOf(criterion), listOf()).execute() }.map { it.name }.toSet()

        // 2 is in the list and 5 is not, so only Bills matches.
        assertEquals(setOf("Bills"), names(QueryCriterion.isIn(TagField.COUNT, listOf(1, 2))))
        // Neither tag is deleted, so both match false.
        assertEquals(setOf("Bills", "Paid"), names(QueryCriterion.isIn(EntityObjectField.DELETED, listOf(false))))
        // 1_600_000_000 s plus 250_000_000 ns is the same moment as the 1_600_000_000_250 ms set
        // on Bills, so the match holds to the millisecond.
        assertEquals(setOf("Bills"), names(QueryCriterion.isIn(EntityObjectField.MODIFIED, listOf(RealmInstant.from(1_600_000_000, 250_000_000)))))
    }

    @Test
    fun hasNoneKeepsWhatHasAnyLeaves() {
        TagRepository(realm).sync(TagApiDTO(name = "Bills"))
        TagRepository(realm).sync(TagApiDTO(name = "Paid"))
        val tags = RealmDAO(TagApiDTO::class) { realm }
        fun names(criterion: QueryCriterion) =
            runBlocking { tags.doFilter(null, null, listOf(criterion), listOf()).execute() }.map { it.name }
        // HAS_ANY with "Bill" matches the name "Bills", so it matches on part of a name.
        val hasBill = QueryCriterion.of(TagField.NAME, Operator.HAS_ANY, listOf("Bill"))

        assertEquals(listOf("Bills"), names(hasBill))
        // The inverted criterion gives the complement, Paid.
        assertEquals(listOf("Paid"), names(hasBill.not()))
    }
}
