/*
 * Gives the companion a typed reference to Document's nullable BoxInfo dorbenorBoxInfo property.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import kotlin.reflect.KProperty1

val Document.Companion.dorbenorBoxInfo: KProperty1<Document, BoxInfo?>
    inline get() = Document::dorbenorBoxInfo
