/*
 * Runs the filter panel for incapacity certificates: six yes/no/not-relevant questions and three
 * date ranges (issue date, sick since, sick until). The current answers live in nullable fields,
 * and a DocumentFilter.DocumentType.IncapacityCertificate is built from them each time filter is
 * read. On attach, the slice styles and binds the three CustomDatePickerViews, sets labels from
 * the schema's i18n dictionary, copies any preselected filter into the fields and then redraws
 * every control from those fields. Clicks on the question views write the matching field and move
 * the highlight. Clicks on a range's start or end box open or close that range's picker, and
 * picker callbacks write the start or end field; each date change redraws that range's text boxes
 * and reports to the event listener whether submit should be enabled. reset puts every field back
 * to null and every control back to its neutral look.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutIncapacityCertificateFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

/**
 * The listener passed in may be null; every call on eventListener in this class goes through ?.,
 * so with null the submit-state updates are simply skipped.
 */
class IncapacityCertificateFilterViewSlice(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    filter: DocumentFilter.DocumentType.IncapacityCertificate?,
    eventListener: BaseDocTypeFilterViewSlice.EventListener?
) : BaseDocTypeFilterViewSlice<LayoutIncapacityCertificateFilterBinding>(
    documentType,
    schemeDTO,
    filter,
    eventListener
) {
    @JvmField
    var childAccident: Boolean? = null
    @JvmField
    var doctorAssigned: Boolean? = null
    /**
     * Each date range is held as a start/end pair of Date?; null means that bound is unset. The
     * submit check in updateIssueDates and its siblings only compares a pair when both bounds are
     * set.
     */
    @JvmField
    var endIssueDate: Date? = null
    @JvmField
    var endSickSinceDate: Date? = null
    @JvmField
    var endSickUntilDate: Date? = null
    @JvmField
    var firstCertificate: Boolean? = null
    @JvmField
    var followUpCertificate: Boolean? = null
    @JvmField
    var startIssueDate: Date? = null

    @JvmField
    var startSickSinceDate: Date? = null
    @JvmField
    var startSickUntilDate: Date? = null
    @JvmField
    var supervisionNecessary: Boolean? = null
    @JvmField
    var workAccident: Boolean? = null

    /**
     * Built fresh from the fields on every read, so it always matches the latest clicks and picks.
     * A range whose bounds are both null still yields a DateRange, just with two null ends. The
     * arguments follow the IncapacityCertificate constructor: issue, sick-since and sick-until
     * ranges, then first, follow-up, work accident, doctor assigned, supervision and child
     * accident. That order differs from the order the fields are declared in, so mind it when
     * adding a flag.
     */
    override val filter: DocumentFilter.DocumentType get() = DocumentFilter.DocumentType.IncapacityCertificate(
        documentType.toFilter(),
        DocumentFilter.DateRange(startIssueDate?.toDateTime(), endIssueDate?.toDateTime()),
        DocumentFilter.DateRange(
            startSickSinceDate?.toDateTime(),
            endSickSinceDate?.toDateTime()
        ),
        DocumentFilter.DateRange(
            startSickUntilDate?.toDateTime(),
            endSickUntilDate?.toDateTime()
        ),
        firstCertificate,
        followUpCertificate,
        workAccident,
        doctorAssigned,
        supervisionNecessary,
        childAccident
    )

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutIncapacityCertificateFilterBinding {
        // Inflated with attachToParent false, so this call does not add the returned root to
        // container.
        return LayoutIncapacityCertificateFilterBinding.inflate(
            inflater,
            container,
            false
        )
    }

    /**
     * The order of steps matters. Pickers and labels are set up first, then the preselected filter
     * is copied into the fields, and only then are the controls redrawn from those fields.
     */
    override fun onViewAttached() {
        // The base class's attach work runs before any of this slice's view setup.
        super.onViewAttached()

        with(binding) {
            // getDateBackgroundSelector is called separately for each of the six date boxes rather
            // than one result being shared among them.
            fromIssueDate.background = getDateBackgroundSelector()
            toIssueDate.background = getDateBackgroundSelector()
            fromSickSince.background = getDateBackgroundSelector()
            toSickSince.background = getDateBackgroundSelector()
            fromSickUntil.background = getDateBackgroundSelector()
            toSickUntil.background = getDateBackgroundSelector()
            // Each picker reports picks to its own listener object declared at the end of the
            // class, which routes them into that range's start or end field.
            issueDatePicker.initialize(issueDateListener)
            sickSinceDatePicker.initialize(sickSinceDateListener)
            sickUntilDatePicker.initialize(sickUntilDateListener)
            setLabels(root)

            // When a preselected filter exists, it must be an IncapacityCertificate; any other
            // DocumentType makes the cast throw a ClassCastException here.
            preselectedFilter?.let {
                with(it as DocumentFilter.DocumentType.IncapacityCertificate) {
                    // Each DateRange end is converted back to Date with toSLDate. A missing range
                    // or a missing end leaves the matching field null.
                    startIssueDate = issueDate?.fromDate?.toSLDate()
                    endIssueDate = issueDate?.toDate?.toSLDate()
                    startSickSinceDate = sickSince?.fromDate?.toSLDate()
                    endSickSinceDate = sickSince?.toDate?.toSLDate()
                    startSickUntilDate = sickUntil?.fromDate?.toSLDate()
                    endSickUntilDate = sickUntil?.toDate?.toSLDate()
                    // Inside with(it), the filter's own properties of the same name take
                    // precedence over the slice's. The this@ label is what makes each of these
                    // assignments land on the slice's field rather than reading and writing the
                    // filter.
                    this@IncapacityCertificateFilterViewSlice.firstCertificate = this.firstCertificate
                    this@IncapacityCertificateFilterViewSlice.followUpCertificate = this.followUpCertificate
                    this@IncapacityCertificateFilterViewSlice.workAccident = this.workAccident
                    this@IncapacityCertificateFilterViewSlice.doctorAssigned = this.doctorAssigned
                    this@IncapacityCertificateFilterViewSlice.supervisionNecessary = this.supervisionNecessary
                    this@IncapacityCertificateFilterViewSlice.childAccident = this.childAccident
                }
            }

            // These calls must follow the copy above: they read the fields to highlight exactly
            // one of the three views per question. The toggles then render the date texts, open or
            // close each picker and push a submit state.
            updateFirstCertificateState(root)
            updateFollowUpCertificateState(root)
            updateWorkAccidentState(root)
            updateDoctorAssignedState(root)
            updateSupervisionNecessaryState(root)
            updateChildAccidentState(root)
            // With no start or end box selected, each toggle only hides its picker and refreshes
            // that range's texts and submit state.
            toggleIssueDateSelectionView(root)
            toggleSickSinceDateSelectionView(root)
            toggleSickUntilDateSelectionView(root)
        }
    }

    /**
     * Sets the question views directly to the not-relevant look. This matches what the
     * update*State methods draw for a null field.
     */
    override fun reset() {
        with(binding) {
            tvInitialCertNotRelevant.isSelected = true
            tvInitialCert.isSelected = false
            tvNoInitialCert.isSelected = false

            tvFollowUpCert.isSelected = false
            tvNoFollowUpCert.isSelected = false
            tvFollowUpCertNotRelevant.isSelected = true

            tvWorkAccident.isSelected = false
            tvNoWorkAccident.isSelected = false
            tvWorkAccidentNotRelevant.isSelected = true

            tvDoctorAssigned.isSelected = false
            tvNoDoctorAssigned.isSelected = false
            tvDoctorAssignedNotRelevant.isSelected = true

            tvNecessary.isSelected = false
            tvNoNecessary.isSelected = false
            tvNecessaryNotRelevant.isSelected = true

            tvAccident.isSelected = false
            tvNoAccident.isSelected = false
            tvAccidentNotRelevant.isSelected = true

            // Deselecting every start and end box makes the toggle calls below hide all three
            // pickers.
            issueDateStartLayout.isSelected = false
            issueDateEndLayout.isSelected = false

            sickSinceStartLayout.isSelected = false
            sickSinceEndLayout.isSelected = false

            sickUntilStartLayout.isSelected = false
            sickUntilEndLayout.isSelected = false

            // Nulls every field, so a later read of filter yields empty ranges and null flags.
            startIssueDate = null
            endIssueDate = null
            startSickSinceDate = null
            endSickSinceDate = null
            startSickUntilDate = null
            endSickUntilDate = null
            firstCertificate = null
            followUpCertificate = null
            workAccident = null
            doctorAssigned = null
            supervisionNecessary = null
            childAccident = null

            // Drops whatever each picker still shows as selected, so reopening a picker does not
            // bring back the old marks.
            issueDatePicker.clearSelection()
            sickSinceDatePicker.clearSelection()
            sickUntilDatePicker.clearSelection()

            // These run last, after the fields are null. The text boxes therefore come out empty,
            // and the submit state is reported as enabled through the null branch of each date
            // check.
            toggleIssueDateSelectionView(root)
            toggleSickSinceDateSelectionView(root)
            toggleSickUntilDateSelectionView(root)
        }
    }

    /**
     * Runs the base class's listener setup first, then binds every question view and every
     * start/end box. Each call touches its own views, so their order among themselves does not
     * matter.
     */
    override fun initListeners() {
        super.initListeners()
        with(binding) {
            initFirstCertListeners(root)
            initFollowUpCertListener(root)
            initWorkAccidentListener(root)
            initDoctorAssignedListener(root)
            initSupervisionNecessaryListener(root)
            initChildAccidentListener(root)
            initIssueDateListener(root)
            initSickSinceDateListener(root)
            initSickUntilDateListener(root)
        }
    }

    /**
     * A label is replaced only when the schema's dictionary has an entry for that attribute key; a
     * missing key keeps the layout's own text. Texts go on the sick-since and sick-until headers
     * and on the yes view of each question. The issue-date header and the no and not-relevant
     * views are left as laid out.
     */
    fun setLabels(view: View) {
        with(binding) {
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.SICK_SINCE.key]?.let {
                tvSickSince.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.SICK_UNTIL.key]?.let {
                tvSickUntil.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.FIRST_CERTIFICATE.key]?.let {
                tvInitialCert.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.FOLLOW_UP_CERTIFICATE.key]?.let {
                tvFollowUpCert.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.WORK_ACCIDENT.key]?.let {
                tvWorkAccident.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.DOCTOR_ASSIGNED.key]?.let {
                tvDoctorAssigned.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.SUPERVISION_NECESSARY.key]?.let {
                tvNecessary.text = it
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CHILD_ACCIDENT.key]?.let {
                tvChildAccident.text = it
            }
        }
    }

    /**
     * Shows the issue-date picker while either box is selected and refreshes the texts and submit
     * state. It then positions the picker for the box that is open. Example: start set to day S
     * and end unset with the end box selected gives minimum S and S selected. Nothing set with the
     * start box selected gives no minimum and today selected, through the Date() fallback in
     * updateIssueDatePicker.
     */
    fun toggleIssueDateSelectionView(view: View) {
        with(binding) {
            val openIssueDatePicker = issueDateStartLayout.isSelected
                    || issueDateEndLayout.isSelected
            issueDatePicker.visibility = if (openIssueDatePicker) View.VISIBLE else View.GONE
            updateIssueDates(view)
            when {
                // End box open: the start date becomes the minimum, and the picker shows the end
                // date, or the start date while end is unset. When start is also null, it shows
                // today with no minimum.
                issueDateEndLayout.isSelected -> startIssueDate.let {
                    updateIssueDatePicker(view, it, endIssueDate ?: it)
                }
                // Start box open: there is no minimum, so any start can be picked, and the picker
                // shows the current start or today.
                issueDateStartLayout.isSelected -> updateIssueDatePicker(
                    view,
                    null,
                    startIssueDate
                )
                else -> {
                }
            }
        }
    }

    /**
     * Same flow as toggleIssueDateSelectionView, applied to the sick-since boxes, fields and
     * picker. The local openIssueDatePicker here refers to the sick-since picker.
     */
    fun toggleSickSinceDateSelectionView(view: View) {
        with(binding) {
            val openIssueDatePicker = sickSinceStartLayout.isSelected
                    || sickSinceEndLayout.isSelected
            sickSinceDatePicker.visibility = if (openIssueDatePicker) View.VISIBLE else View.GONE
            updateSickSinceDates(view)
            when {
                sickSinceEndLayout.isSelected -> startSickSinceDate.let {
                    updateSickSinceDatePicker(view, it, endSickSinceDate ?: it)
                }
                sickSinceStartLayout.isSelected -> updateSickSinceDatePicker(
                    view,
                    null,
                    startSickSinceDate
                )
                else -> {
                }
            }
        }
    }

    /**
     * Same flow as toggleIssueDateSelectionView, applied to the sick-until boxes, fields and
     * picker.
     */
    fun toggleSickUntilDateSelectionView(view: View) {
        with(binding) {
            val openIssueDatePicker = sickUntilStartLayout.isSelected
                    || sickUntilEndLayout.isSelected
            sickUntilDatePicker.visibility = if (openIssueDatePicker) View.VISIBLE else View.GONE
            updateSickUntilDates(view)
            when {
                sickUntilEndLayout.isSelected -> startSickUntilDate.let {
                    updateSickUntilDatePicker(view, it, endSickUntilDate ?: it)
                }
                sickUntilStartLayout.isSelected -> updateSickUntilDatePicker(
                    view,
                    null,
                    startSickUntilDate
                )
                else -> {
                }
            }
        }
    }

    /**
     * Tapping one box always deselects the other and flips itself, so at most one box of the pair
     * is selected. Example: start on, tap end → start off, end on, and the picker stays open with
     * start as its minimum. Tap end again → both off and the picker is hidden.
     */
    fun initIssueDateListener(view: View) {
        with(binding) {
            issueDateStartLayout.setOnClickListener {
                issueDateEndLayout.isSelected = false
                issueDateStartLayout.isSelected = !issueDateStartLayout.isSelected
                toggleIssueDateSelectionView(view)
            }
            issueDateEndLayout.setOnClickListener {
                issueDateStartLayout.isSelected = false
                issueDateEndLayout.isSelected = !issueDateEndLayout.isSelected
                toggleIssueDateSelectionView(view)
            }
        }
    }

    /**
     * Same two-box rule as initIssueDateListener, applied to the sick-since pair.
     */
    fun initSickSinceDateListener(view: View) {
        with(binding) {
            sickSinceStartLayout.setOnClickListener {
                sickSinceEndLayout.isSelected = false
                sickSinceStartLayout.isSelected = !sickSinceStartLayout.isSelected
                toggleSickSinceDateSelectionView(view)
            }
            sickSinceEndLayout.setOnClickListener {
                sickSinceStartLayout.isSelected = false
                sickSinceEndLayout.isSelected = !sickSinceEndLayout.isSelected
                toggleSickSinceDateSelectionView(view)
            }
        }
    }

    /**
     * Same two-box rule as initIssueDateListener, applied to the sick-until pair.
     */
    fun initSickUntilDateListener(view: View) {
        with(binding) {
            sickUntilStartLayout.setOnClickListener {
                sickUntilEndLayout.isSelected = false
                sickUntilStartLayout.isSelected = !sickUntilStartLayout.isSelected
                toggleSickUntilDateSelectionView(view)
            }
            sickUntilEndLayout.setOnClickListener {
                sickUntilStartLayout.isSelected = false
                sickUntilEndLayout.isSelected = !sickUntilEndLayout.isSelected
                toggleSickUntilDateSelectionView(view)
            }
        }
    }

    /**
     * Each of the three views writes its value into firstCertificate and selects itself while
     * deselecting the other two. Exactly one view of the group stays highlighted, and tapping the
     * highlighted one again just reapplies the same state.
     */
    fun initFirstCertListeners(view: View) {
        with(binding) {
            tvInitialCertNotRelevant.setOnClickListener {
                firstCertificate = null
                tvInitialCertNotRelevant.isSelected = true
                tvNoInitialCert.isSelected = false
                tvInitialCert.isSelected = false
            }
            tvNoInitialCert.setOnClickListener {
                firstCertificate = false
                tvNoInitialCert.isSelected = true
                tvInitialCert.isSelected = false
                tvInitialCertNotRelevant.isSelected = false
            }
            tvInitialCert.setOnClickListener {
                firstCertificate = true
                tvInitialCert.isSelected = true
                tvNoInitialCert.isSelected = false
                tvInitialCertNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Same three-way pattern as initFirstCertListeners, driving followUpCertificate.
     */
    fun initFollowUpCertListener(view: View) {
        with(binding) {
            tvFollowUpCertNotRelevant.setOnClickListener {
                followUpCertificate = null
                tvFollowUpCertNotRelevant.isSelected = true
                tvNoFollowUpCert.isSelected = false
                tvFollowUpCert.isSelected = false
            }
            tvNoFollowUpCert.setOnClickListener {
                followUpCertificate = false
                tvNoFollowUpCert.isSelected = true
                tvFollowUpCert.isSelected = false
                tvFollowUpCertNotRelevant.isSelected = false
            }
            tvFollowUpCert.setOnClickListener {
                followUpCertificate = true
                tvFollowUpCert.isSelected = true
                tvNoFollowUpCert.isSelected = false
                tvFollowUpCertNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Same three-way pattern, driving workAccident.
     */
    fun initWorkAccidentListener(view: View) {
        with(binding) {
            tvWorkAccidentNotRelevant.setOnClickListener {
                workAccident = null
                tvWorkAccidentNotRelevant.isSelected = true
                tvNoWorkAccident.isSelected = false
                tvWorkAccident.isSelected = false
            }
            tvNoWorkAccident.setOnClickListener {
                workAccident = false
                tvNoWorkAccident.isSelected = true
                tvWorkAccident.isSelected = false
                tvWorkAccidentNotRelevant.isSelected = false
            }
            tvWorkAccident.setOnClickListener {
                workAccident = true
                tvWorkAccident.isSelected = true
                tvNoWorkAccident.isSelected = false
                tvWorkAccidentNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Same three-way pattern, driving doctorAssigned.
     */
    fun initDoctorAssignedListener(view: View) {
        with(binding) {
            tvDoctorAssignedNotRelevant.setOnClickListener {
                doctorAssigned = null
                tvDoctorAssignedNotRelevant.isSelected = true
                tvNoDoctorAssigned.isSelected = false
                tvDoctorAssigned.isSelected = false
            }
            tvNoDoctorAssigned.setOnClickListener {
                doctorAssigned = false
                tvNoDoctorAssigned.isSelected = true
                tvDoctorAssigned.isSelected = false
                tvDoctorAssignedNotRelevant.isSelected = false
            }
            tvDoctorAssigned.setOnClickListener {
                doctorAssigned = true
                tvDoctorAssigned.isSelected = true
                tvNoDoctorAssigned.isSelected = false
                tvDoctorAssignedNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Same three-way pattern, driving supervisionNecessary.
     */
    fun initSupervisionNecessaryListener(view: View) {
        with(binding) {
            tvNecessaryNotRelevant.setOnClickListener {
                supervisionNecessary = null
                tvNecessaryNotRelevant.isSelected = true
                tvNoNecessary.isSelected = false
                tvNecessary.isSelected = false
            }
            tvNoNecessary.setOnClickListener {
                supervisionNecessary = false
                tvNoNecessary.isSelected = true
                tvNecessary.isSelected = false
                tvNecessaryNotRelevant.isSelected = false
            }
            tvNecessary.setOnClickListener {
                supervisionNecessary = true
                tvNecessary.isSelected = true
                tvNoNecessary.isSelected = false
                tvNecessaryNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Same three-way pattern, driving childAccident.
     */
    fun initChildAccidentListener(view: View) {
        with(binding) {
            tvAccidentNotRelevant.setOnClickListener {
                childAccident = null
                tvAccidentNotRelevant.isSelected = true
                tvNoAccident.isSelected = false
                tvAccident.isSelected = false
            }
            tvNoAccident.setOnClickListener {
                childAccident = false
                tvNoAccident.isSelected = true
                tvAccident.isSelected = false
                tvAccidentNotRelevant.isSelected = false
            }
            tvAccident.setOnClickListener {
                childAccident = true
                tvAccident.isSelected = true
                tvNoAccident.isSelected = false
                tvAccidentNotRelevant.isSelected = false
            }
        }
    }

    /**
     * Draws the highlight from the field, the reverse of the click handlers. onViewAttached uses
     * it so a restored value shows as the matching selected view.
     */
    fun updateFirstCertificateState(view: View) {
        with(binding) {
            when (firstCertificate) {
                true -> {
                    tvInitialCert.isSelected = true
                    tvNoInitialCert.isSelected = false
                    tvInitialCertNotRelevant.isSelected = false
                }
                false -> {
                    tvNoInitialCert.isSelected = true
                    tvInitialCert.isSelected = false
                    tvInitialCertNotRelevant.isSelected = false
                }
                null -> {
                    tvInitialCertNotRelevant.isSelected = true
                    tvNoInitialCert.isSelected = false
                    tvInitialCert.isSelected = false
                }
            }
        }
    }

    /**
     * Field-to-view redraw for followUpCertificate, with the same mapping as
     * updateFirstCertificateState.
     */
    fun updateFollowUpCertificateState(view: View) {
        with(binding) {
            when (followUpCertificate) {
                true -> {
                    tvFollowUpCert.isSelected = true
                    tvNoFollowUpCert.isSelected = false
                    tvFollowUpCertNotRelevant.isSelected = false
                }
                false -> {
                    tvNoFollowUpCert.isSelected = true
                    tvFollowUpCert.isSelected = false
                    tvFollowUpCertNotRelevant.isSelected = false
                }
                null -> {
                    tvFollowUpCertNotRelevant.isSelected = true
                    tvNoFollowUpCert.isSelected = false
                    tvFollowUpCert.isSelected = false
                }
            }
        }
    }

    /**
     * Field-to-view redraw for workAccident.
     */
    fun updateWorkAccidentState(view: View) {
        with(binding) {
            when (workAccident) {
                true -> {
                    tvWorkAccident.isSelected = true
                    tvNoWorkAccident.isSelected = false
                    tvWorkAccidentNotRelevant.isSelected = false
                }
                false -> {
                    tvNoWorkAccident.isSelected = true
                    tvWorkAccident.isSelected = false
                    tvWorkAccidentNotRelevant.isSelected = false
                }
                null -> {
                    tvWorkAccidentNotRelevant.isSelected = true
                    tvNoWorkAccident.isSelected = false
                    tvWorkAccident.isSelected = false
                }
            }
        }
    }

    /**
     * Field-to-view redraw for doctorAssigned.
     */
    fun updateDoctorAssignedState(view: View) {
        with(binding) {
            when (doctorAssigned) {
                true -> {
                    tvDoctorAssigned.isSelected = true
                    tvNoDoctorAssigned.isSelected = false
                    tvDoctorAssignedNotRelevant.isSelected = false
                }
                false -> {
                    tvNoDoctorAssigned.isSelected = true
                    tvDoctorAssigned.isSelected = false
                    tvDoctorAssignedNotRelevant.isSelected = false
                }
                null -> {
                    tvDoctorAssignedNotRelevant.isSelected = true
                    tvNoDoctorAssigned.isSelected = false
                    tvDoctorAssigned.isSelected = false
                }
            }
        }
    }

    /**
     * Field-to-view redraw for supervisionNecessary.
     */
    fun updateSupervisionNecessaryState(view: View) {
        with(binding) {
            when (supervisionNecessary) {
                true -> {
                    tvNecessary.isSelected = true
                    tvNoNecessary.isSelected = false
                    tvNecessaryNotRelevant.isSelected = false
                }
                false -> {
                    tvNoNecessary.isSelected = true
                    tvNecessary.isSelected = false
                    tvNecessaryNotRelevant.isSelected = false
                }
                null -> {
                    tvNecessaryNotRelevant.isSelected = true
                    tvNoNecessary.isSelected = false
                    tvNecessary.isSelected = false
                }
            }
        }
    }

    /**
     * Field-to-view redraw for childAccident.
     */
    fun updateChildAccidentState(view: View) {
        with(binding) {
            when (childAccident) {
                true -> {
                    tvAccident.isSelected = true
                    tvNoAccident.isSelected = false
                    tvAccidentNotRelevant.isSelected = false
                }
                false -> {
                    tvNoAccident.isSelected = true
                    tvAccident.isSelected = false
                    tvAccidentNotRelevant.isSelected = false
                }
                null -> {
                    tvAccidentNotRelevant.isSelected = true
                    tvNoAccident.isSelected = false
                    tvAccident.isSelected = false
                }
            }
        }
    }

    /**
     * An unset bound shows as an empty box. Submit is enabled when either bound is null; otherwise
     * the result is what DateUtil.isAhead reports for end against start. Thanks to
     * short-circuiting, the !! is reached only when both are set; for example, start set and end
     * null gives true without calling isAhead. The value sent covers only this range, and each of
     * the three update*Dates methods pushes its own result, so the listener keeps whichever ran
     * last.
     */
    fun updateIssueDates(view: View) {
        binding.fromIssueDate.text = startIssueDate?.let { DateUtil.format(it) } ?: ""
        binding.toIssueDate.text = endIssueDate?.let { DateUtil.format(it) } ?: ""
        val shouldSubmitBeEnabled = startIssueDate == null || endIssueDate == null ||
                DateUtil.isAhead(endIssueDate!!, startIssueDate!!)
        eventListener?.updateSubmitButtonState(shouldSubmitBeEnabled)
    }

    /**
     * Same text and submit logic as updateIssueDates, applied to the sick-since pair.
     */
    fun updateSickSinceDates(view: View) {
        binding.fromSickSince.text = startSickSinceDate?.let { DateUtil.format(it) } ?: ""
        binding.toSickSince.text = endSickSinceDate?.let { DateUtil.format(it) } ?: ""
        val shouldSubmitBeEnabled = startSickSinceDate == null || endSickSinceDate == null ||
                DateUtil.isAhead(
                    endSickSinceDate!!,
                    startSickSinceDate!!
                )
        eventListener?.updateSubmitButtonState(shouldSubmitBeEnabled)
    }

    /**
     * Same text and submit logic as updateIssueDates, applied to the sick-until pair.
     */
    fun updateSickUntilDates(view: View) {
        binding.fromSickUntil.text = startSickUntilDate?.let { DateUtil.format(it) } ?: ""
        binding.toSickUntil.text = endSickUntilDate?.let { DateUtil.format(it) } ?: ""
        val shouldSubmitBeEnabled = startSickUntilDate == null || endSickUntilDate == null ||
                DateUtil.isAhead(
                    endSickUntilDate!!,
                    startSickUntilDate!!
                )
        eventListener?.updateSubmitButtonState(shouldSubmitBeEnabled)
    }

    /**
     * The work is posted on the view's message queue to run after 200 ms. minDate and selectDate
     * are captured now, but startIssueDate and endIssueDate are read when the runnable runs.
     * Steps: set the minimum, select the given date or today, and, if both bounds are set at that
     * moment, select the whole range on top.
     */
    fun updateIssueDatePicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed({
            with(binding.issueDatePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                startIssueDate?.let { startDate ->
                    endIssueDate?.let { endDate ->
                        select(startDate, endDate)
                    }
                }
            }
        }, 200L)
    }

    /**
     * Same delayed positioning as updateIssueDatePicker, applied to the sick-since picker and
     * fields.
     */
    fun updateSickSinceDatePicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed({
            with(binding.sickSinceDatePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                startSickSinceDate?.let { startDate ->
                    endSickSinceDate?.let { endDate ->
                        select(startDate, endDate)
                    }
                }
            }
        }, 200L)
    }

    /**
     * Same delayed positioning as updateIssueDatePicker, applied to the sick-until picker and
     * fields.
     */
    fun updateSickUntilDatePicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed({
            with(binding.sickUntilDatePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                startSickUntilDate?.let { startDate ->
                    endSickUntilDate?.let { endDate ->
                        select(startDate, endDate)
                    }
                }
            }
        }, 200L)
    }

    /**
     * A single pick goes to the end field only while the end box is selected; otherwise, including
     * when neither box is selected, it goes to the start field. Texts and submit state are then
     * refreshed. The picker's minimum is not moved here; that happens only through
     * toggleIssueDateSelectionView.
     */
    @JvmField
    val issueDateListener = object : CustomDatePickerView.SelectionListener {
        override fun onDateSelectionChange(date: Date) {
            with(binding) {
                if (issueDateEndLayout.isSelected) {
                    endIssueDate = date
                } else {
                    startIssueDate = date
                }
                updateIssueDates(root)
            }
        }

        // A range pick sets both bounds at once, whichever box is open, then refreshes texts and
        // submit state.
        override fun onRangeSelection(from: Date, to: Date) {
            with(binding) {
                startIssueDate = from
                endIssueDate = to
                updateIssueDates(root)
            }
        }
    }

    /**
     * Same routing as issueDateListener, writing the sick-since fields and refreshing them through
     * updateSickSinceDates.
     */
    @JvmField
    val sickSinceDateListener = object : CustomDatePickerView.SelectionListener {
        override fun onDateSelectionChange(date: Date) {
            with(binding) {
                if (sickSinceEndLayout.isSelected) {
                    endSickSinceDate = date
                } else {
                    startSickSinceDate = date
                }
                updateSickSinceDates(root)
            }
        }

        override fun onRangeSelection(from: Date, to: Date) {
            with(binding) {
                startSickSinceDate = from
                endSickSinceDate = to
                updateSickSinceDates(root)
            }
        }
    }

    /**
     * Same routing as issueDateListener, writing the sick-until fields and refreshing them through
     * updateSickUntilDates.
     */
    @JvmField
    val sickUntilDateListener = object : CustomDatePickerView.SelectionListener {
        override fun onDateSelectionChange(date: Date) {
            with(binding) {
                if (sickUntilEndLayout.isSelected) {
                    endSickUntilDate = date
                } else {
                    startSickUntilDate = date
                }
                updateSickUntilDates(root)
            }
        }

        override fun onRangeSelection(from: Date, to: Date) {
            with(binding) {
                startSickUntilDate = from
                endSickUntilDate = to
                updateSickUntilDates(root)
            }
        }
    }
}
