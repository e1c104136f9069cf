/*
 * Runs the document list's data layer against a Realm that is opened fresh in a temporary folder
 * for each test. Tags and documents go in through the repositories' sync calls and come back
 * through getAll or filter, ordered by the SortCriteria passed. Other tests drive the filter
 * presenters and the team-member search on the same Realm, collecting what their flows emit after
 * the main looper is idled, and check the ticket date-range filter on documents kept only in
 * memory. Each test relies on open running before it and close after it, so no test sees another's
 * data.
 */
package com.dorbenor.shared.clients.data.repository.document

import android.app.Application
import android.os.Looper
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase_Factory
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.TagFilter
import com.dorbenor.shared.clients.data.model.document.filters.TypeFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import com.dorbenor.shared.clients.extensions.applyFilter
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.documents.filters.DateFilterPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.filters.ExpiryFilterPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.filters.VoucherTypeFilterPresenter
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Timespan
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.TimespanSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.evaluate
import io.dorbenor.shared.storage.query.not
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
    /**
     * The annotation targets the getter because JUnit finds rules through public fields or
     * methods, and a Kotlin property's backing field is private; the rule wraps each test,
     * including open and close, with a new empty folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set only in open, so reading it outside a test throws.
     */
    private lateinit var realm: Realm

    @Before
    fun open() {
        // Every class in RealmHelper.schemaTables is in the schema, and the file lives in this
        // test's folder, so repositories built on it write to a store that no other test shares.
        realm = Realm.open(RealmConfiguration.Builder(RealmHelper.schemaTables).directory(folder.root.path).build())
    }

    /**
     * Runs inside the folder rule, so the Realm is closed before its folder is removed.
     */
    @After
    fun close() = realm.close()

    @Test
    fun taggedDocumentsComeBackNewestFirst() {
        // The tags are synced before the documents that carry their ids.
        val bills = TagApiDTO(name = "Bills")
        val paid = TagApiDTO(name = "Paid")
        TagRepository(realm).sync(bills)
        TagRepository(realm).sync(paid)
        val documents = DocumentRepository(realm, null, null)
        // Builds a DTO with the given tags' ids, sets its title and issue date, and syncs it into
        // Realm.
        fun synced(title: String, issued: Date, vararg tags: TagApiDTO) =
            documents.sync(DocumentApiDTO(tagIds = tags.map { it.id }).apply {
                this.title = title
                issueDate = issued
            })
        // The documents go in out of date order (January with both tags, an untagged June photo,
        // March with Bills), so the expected order can only come from the sort.
        synced("Rent January", Date(2024, 1, 5), bills, paid)
        synced("Holiday photo", Date(2024, 6, 1))
        synced("Rent March", Date(2024, 3, 5), bills)
        // Filters with an AllOf tag filter over the given tags, sorts by issue date with the
        // newest first, and keeps only the titles.
        fun allOf(vararg tags: TagApiDTO) = documents.getAll(
            listOf(DocumentFilter.Tag.AllOf(tags.map { TagFilter(it.id, it.name, null) })),
            SortCriteria(DocumentSortType.IssueDate, SortingOrder.Descending)
        ).map { it.title }

        // Bills alone matches both rents, and 5 March sorts ahead of 5 January; the photo has no
        // tags and drops out.
        assertEquals(listOf("Rent March", "Rent January"), allOf(bills))
        // AllOf needs every listed tag, and only the January rent has both Bills and Paid.
        assertEquals(listOf("Rent January"), allOf(bills, paid))
    }

    @Test
    fun invertedTagCriterionKeepsTheDocumentsWithoutTheTag() {
        val bills = TagApiDTO(name = "Bills")
        val paid = TagApiDTO(name = "Paid")
        TagRepository(realm).sync(bills)
        TagRepository(realm).sync(paid)
        val documents = DocumentRepository(realm, null, null)
        // Three documents: one with both tags, one with Paid only, and one with no tags.
        documents.sync(DocumentApiDTO(tagIds = listOf(bills.id, paid.id)).apply { title = "Rent January" })
        documents.sync(DocumentApiDTO(tagIds = listOf(paid.id)).apply { title = "Receipt" })
        documents.sync(DocumentApiDTO(tagIds = listOf()).apply { title = "Holiday photo" })
        // the document's tag ids by the name Document.ATTRIBUTE_MAP takes to tags.fId
        val tagIds = object : EntityField { override val serverPath = "tagIds" }
        // not() turns the criterion round, so a document matches when its tag ids do not hold the
        // Bills id.
        val withoutBills = QueryCriterion.equal(tagIds, bills.id).not()
        // Sorting by title gives the assertion a fixed order.
        val byTitle = SortCriteria(DocumentSortType.Alphabetically, SortingOrder.Ascending)

        // The Realm query returns all three documents; filter drops the one tagged Bills and
        // orders the other two by title.
        assertEquals(listOf("Holiday photo", "Receipt"),
            documents.filter(realm.query(Document::class).find(), withoutBills, byTitle).map { it.title })
        // The same operator applied straight to tag-id lists: a list holding Bills fails and a
        // list with only Paid passes, so equal against a list value tests whether the list holds
        // the value.
        assertFalse(withoutBills.operator.evaluate(listOf(bills.id, paid.id), withoutBills.value))
        assertTrue(withoutBills.operator.evaluate(listOf(paid.id), withoutBills.value))
    }

    @Test
    fun localDocumentCountUseCaseComesFromItsFactory() {
        val documents = DocumentRepository(realm, null, null)
        // The factory takes the repository through a lambda; with nothing stored, the count it
        // reports is 0.
        assertEquals(0L, GetLocalDocumentCountUseCase_Factory.create { documents }.get().getLocalDocCount())
    }

    @Test
    fun voucherTypeFilterReportsThatNoTaxAccountIsFound() {
        // The use case reads tax accounts from a ForeignAccountRepository on the empty Realm.
        val presenter = VoucherTypeFilterPresenter(FetchTaxAccountsUseCase(ForeignAccountRepository(realm)))
        val states = mutableListOf<VoucherTypeFilterPresenter.TaxAccountsState>()
        // The collector runs on the presenter's scope and only gets going once the main looper is
        // idled.
        presenter.scope.launch { presenter.fetchAccountsState.collect { states.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        // Destroying the presenter ends the collection, so the list can't change while the
        // assertion runs.
        presenter.destroy()
        // With no tax account stored, the only state that arrives is ShowServiceNotFoundError.
        assertEquals(listOf(VoucherTypeFilterPresenter.TaxAccountsState.ShowServiceNotFoundError), states)
    }

    @Test
    fun filterPresentersSubmitTheChosenFilter() {
        val voucher = VoucherTypeFilterPresenter(FetchTaxAccountsUseCase(ForeignAccountRepository(realm)))
        val date = DateFilterPresenter()
        val expiry = ExpiryFilterPresenter()
        val submitted = mutableListOf<Any>()
        // All three collectors are started and the looper idled before any submit, so each one is
        // subscribed when its presenter emits.
        voucher.scope.launch { voucher.screenState.collect { submitted.add(it) } }
        date.scope.launch { date.screenState.collect { submitted.add(it) } }
        expiry.scope.launch { expiry.screenState.collect { submitted.add(it) } }
        shadowOf(Looper.getMainLooper()).idle()
        val issued = DocumentFilter.Date.IssueDate(DateTime(2024, 1, 1), DateTime(2024, 1, 31))
        // The chosen filters are set on the presenters, and onSubmit is expected to send each one
        // back as ShowFilter.
        voucher.filter = DocumentFilter.VoucherType.NotAllocated
        date.dateFilter = issued
        expiry.expiryFilter = DocumentFilter.ExpiryDate.NoExpiration
        voucher.onSubmit()
        date.onSubmit()
        expiry.onSubmit()
        // Idling again delivers the states that the submits emitted.
        shadowOf(Looper.getMainLooper()).idle()
        listOf(voucher, date, expiry).forEach { it.destroy() }
        // One ShowFilter per presenter, in submit order, and nothing from before the submits.
        assertEquals(
            listOf(
                VoucherTypeFilterPresenter.ViewState.ShowFilter(DocumentFilter.VoucherType.NotAllocated),
                DateFilterPresenter.ViewState.ShowFilter(issued),
                ExpiryFilterPresenter.ViewState.ShowFilter(DocumentFilter.ExpiryDate.NoExpiration)
            ),
            submitted
        )
    }

    @Test
    fun ticketDateRangeWithOneBoundKeepsTheTicketsOnItsSide() {
        // Builds an unstored Document with an event timespan attribute whose START and END are the
        // given dates.
        fun ticket(title: String, start: Date, end: Date) = Document().apply {
            this.title = title
            attributes!![DocumentAttributes.TypeSpecificDynamicProperties.EVENT_TIMESPAN] =
                Timespan(BaseComposedAttribute().apply {
                    this[TimespanSchema.START] = start
                    this[TimespanSchema.END] = end
                })
        }
        // One ticket runs from 10 to 12 January and the other from 10 to 12 March.
        val tickets = listOf(ticket("January", Date(2024, 1, 10), Date(2024, 1, 12)), ticket("March", Date(2024, 3, 10), Date(2024, 3, 12)))
        // Applies a Ticket type filter with the given date range to the in-memory list, where
        // either bound may be null.
        fun within(from: DateTime?, to: DateTime?) =
            DocumentFilter.DocumentType.Ticket(TypeFilter("ticket", null), dateRange = DocumentFilter.DateRange(from, to))
                .applyFilter(tickets).map { it.title }

        // A range from 1 February with no end keeps only the March ticket.
        assertEquals(listOf("March"), within(DateTime(2024, 2, 1), null))
        // A range up to 1 February with no start keeps only the January ticket.
        assertEquals(listOf("January"), within(null, DateTime(2024, 2, 1)))
        // 1 January to 1 February holds January's 10 to 12 and leaves out March.
        assertEquals(listOf("January"), within(DateTime(2024, 1, 1), DateTime(2024, 2, 1)))
    }

    @Test
    fun teamMemberSearchWorksBeforeTheMemberListIsFetched() {
        // Two companies in the same team are written directly, with no member list fetched first.
        realm.writeBlocking {
            copyToRealm(Company().apply { companyName = "Omar"; teamId = "team" })
            copyToRealm(Company().apply { companyName = "Hana"; teamId = "team" })
        }
        val useCase = FetchAllTeamMembersUseCase(CompanyRepository(realm))
        // The lowercase "om" finds "Omar", so the search ignores case, and "Hana" does not match.
        runBlocking { useCase.searchOffline("om", "team") }
        // cleanUp runs before the result is read, while the replay cache still holds the search
        // result.
        useCase.cleanUp()
        // single fails unless exactly one result is held, and the cast fails if that result is not
        // a LoadedSearch.
        val found = useCase.result.replayCache.single() as FetchAllTeamMembersUseCase.Result.LoadedSearch
        assertEquals(listOf("Omar"), found.companies.map { it.companyName })
    }
}
