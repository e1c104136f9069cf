package com.dorbenor.shared.clients.data.repository.document

import android.app.Application
import android.os.Looper
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase_Factory
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.TagFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.documents.filters.VoucherTypeFilterPresenter
import com.soywiz.klock.Date
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The document list: documents stored from synced DTOs come back through the list's query,
 * filtered by tag and sorted by issue date, newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentListRealmTest {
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
    fun taggedDocumentsComeBackNewestFirst() {
        val bills = TagApiDTO(name = "Bills")
        val paid = TagApiDTO(name = "Paid")
        TagRepository(realm).sync(bills)
        TagRepository(realm).sync(paid)
        val documents = DocumentRepository(realm, null, null)
        fun synced(title: String, issued: Date, vararg tags: TagApiDTO) =
            documents.sync(DocumentApiDTO(tagIds = tags.map { it.id }).apply {
                this.title = title
                issueDate = issued
            })
        synced("Rent January", Date(2024, 1, 5), bills, paid)
        synced("Holiday photo", Date(2024, 6, 1))
        synced("Rent March", Date(2024, 3, 5), bills)
        fun allOf(vararg tags: TagApiDTO) = documents.getAll(
            listOf(DocumentFilter.Tag.AllOf(tags.map { TagFilter(it.id, it.name, null) })),
            SortCriteria(DocumentSortType.IssueDate, SortingOrder.Descending)
        ).map { it.title }

        assertEquals(listOf("Rent March", "Rent January"), allOf(bills))
        assertEquals(listOf("Rent January"), allOf(bills, paid))
    }

    @Test
    fun localDocumentCountUseCaseComesFromItsFactory() {
        val documents = DocumentRepository(realm, null, null)
        assertEquals(0L, GetLocalDocumentCountUseCase_Factory.create { documents }.get().getLocalDocCount())
    }

    @Test
    fun voucherTypeFilterReportsThatNoTaxAccountIsFound() {
        val presenter = VoucherTypeFilterPresenter(FetchTaxAccountsUseCase(ForeignAccountRepository(realm)))
        val states = mutableListOf<VoucherTypeFilterPresenter.TaxAccountsState>()
        presenter.scope.launch { presenter.fetchAccountsState.collect { states.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        presenter.destroy()
        assertEquals(listOf(VoucherTypeFilterPresenter.TaxAccountsState.ShowServiceNotFoundError), states)
    }
}
