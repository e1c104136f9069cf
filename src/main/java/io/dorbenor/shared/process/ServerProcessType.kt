/*
 * Ties each kind of server process to its concrete ServerProcess class, so that class can be
 * looked up from the enum value.
 */
package io.dorbenor.shared.process

import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
enum class ServerProcessType(val clazz: KClass<out ServerProcess>) {
    Automation(AutomationProcess::class),
    TaxExport(TaxExportProcess::class),
    DocumentEdit(DocumentEditProcess::class),
    ExportDocumentMetaData(ExportDocumentMetaDataProcess::class),
    DownloadAll(DownloadAllProcess::class)
}
