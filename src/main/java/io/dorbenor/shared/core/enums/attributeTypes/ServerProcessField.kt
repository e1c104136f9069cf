/*
 * Lists process fields for storage queries, each holding only a server path. Most paths come from
 * a property reference's name, so renaming that property renames the path.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.process.AutomationProcess
import io.dorbenor.shared.process.ServerProcess
import io.dorbenor.shared.process.TaxExportProcess
import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable
import kotlin.reflect.KProperty1

@Serializable
enum class ServerProcessField(override val serverPath: String) : EntityField {
    Dismissed(ServerProcess::dismissed),
    Type("type"),
    Status(ServerProcess::status),

    Automation(AutomationProcess::automation),
    Automation_Event(AutomationProcess::event),

    TaxExport_AccountId(TaxExportProcess::accountId);

    /**
     * Keeps only the property name, so TaxExport_AccountId gets the path "accountId".
     */
    constructor(field: KProperty1<out ServerProcess, Any?>) : this(field.name)
}
