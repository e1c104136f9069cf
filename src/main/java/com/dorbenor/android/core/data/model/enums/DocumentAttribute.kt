/*
 * Plain list of document attribute identifiers with no values; code that uses when on this enum
 * must cover every constant, and ordinals follow declaration order.
 */
package com.dorbenor.android.core.data.model.enums

enum class DocumentAttribute {
   Title,
   Sender,
   SelectSender,
   SelectReceiver,
   IssueDate,
   Reminder,
   DorbenorBox,
   DynamicAttributes,
   Tags,
   AddNewSender,
   AddNewReceiver,
   EditAddress,
   IsShared,
   IsSecured,
   DocumentType,
   Note,
   Expiry,
   ImproveAnalysis,
   AnalyseAgain,
   RevisionProof,
   DorbenorPay,
   DorbenorPayQR,
   TaxExport,
}
