/*
 * Declares the schema for recording tax-export results on a document. Each typed value attribute
 * is built through the DynamicValueType builder with a key and an AttributeValueType. The value
 * attributes are grouped into one composition, and that composition is wrapped in a list type, so
 * a document can hold several export records. Properties are initialised in declaration order, so
 * the composition and the list can only reference types declared above them.
 */
package io.dorbenor.dynamicAttributes.shared.document.taxesExport

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType.BOOLEAN
import io.dorbenor.shared.domain.common.AttributeValueType.DATE_TIME
import io.dorbenor.shared.domain.common.AttributeValueType.ENUMERATION
import io.dorbenor.shared.domain.common.AttributeValueType.TEXT
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.http.taxes.ExportError

/**
 * As a Kotlin object, every type here is built once, on first access, and shared by all callers.
 */
object DocumentExportInformationTypeContainer {

    val foreignAccountId: DynamicValueType<String> = DynamicValueType.create("foreignAccountId").ofValueType(TEXT).build<String>()

    val foreignAccountName: DynamicValueType<String> = DynamicValueType.create("foreignAccountName").ofValueType(TEXT).build<String>()

    val accountId: DynamicValueType<String> = DynamicValueType.create("accountName").ofValueType(TEXT).build<String>()

    val accountName: DynamicValueType<String> = DynamicValueType.create("accountId").ofValueType(TEXT).build<String>()

    val remoteAccountId: DynamicValueType<String> = DynamicValueType.create("remoteAccountId").ofValueType(TEXT).build<String>()

    /**
     * ENUMERATION storage paired with the TaxService type parameter means the stored value is one
     * of that enum's constants.
     */
    val remoteService: DynamicValueType<TaxService> = DynamicValueType.create("remoteService").ofValueType(ENUMERATION).build<TaxService>()

    val remoteId: DynamicValueType<String> = DynamicValueType.create("remoteId").ofValueType(TEXT).build<String>()

    /**
     * Stored as a klock DateTime under the DATE_TIME value type.
     */
    val exportDate: DynamicValueType<DateTime> = DynamicValueType.create("exportDate").ofValueType(DATE_TIME).build<DateTime>()

    val remoteUrl: DynamicValueType<String> = DynamicValueType.create("remoteUrl").ofValueType(TEXT).build<String>()

    val successful: DynamicValueType<Boolean> = DynamicValueType.create("successful").ofValueType(BOOLEAN).build<Boolean>()

    val remoteCategoryId: DynamicValueType<String> = DynamicValueType.create("remoteCategoryId").ofValueType(TEXT).build<String>()

    val categoryName: DynamicValueType<String> = DynamicValueType.create("categoryName").ofValueType(TEXT).build<String>()

    /**
     * Typed with ExportError through ENUMERATION, like remoteService.
     */
    val errorType: DynamicValueType<ExportError> = DynamicValueType.create("errorType").ofValueType(ENUMERATION).build<ExportError>()

    /**
     * Groups eleven of the value types above under the key "taxes-export". accountId and
     * accountName are not among them, so they are not part of a record built from this
     * composition.
     */
    val exportContainerType: DynamicCompositionType<ComposedAttribute> = DynamicCompositionType.create("taxes-export")
        .composedOf(
            foreignAccountId,
            foreignAccountName,
            remoteAccountId,
            remoteService,
            remoteId,
            exportDate,
            remoteUrl,
            successful,
            remoteCategoryId,
            categoryName,
            errorType
        )
        .build<ComposedAttribute>()

    /**
     * Wraps the composition in a list type under the same key "taxes-export", so one attribute
     * holds a sequence of export records.
     */
    val taxesExportType: DynamicListType<ComposedAttribute> = DynamicValueType.create("taxes-export").ofDynamicListType(exportContainerType).build<ComposedAttribute>()
}
