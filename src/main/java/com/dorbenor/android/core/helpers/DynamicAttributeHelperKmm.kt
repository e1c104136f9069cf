/*
 * Sets up dynamic attribute schemas in a Realm database. initSchemas starts one background job
 * through launchDefault. That job first replaces the stored static foreign-account types, then
 * logs how many type schemes the local schema repository holds. Each step returns early if its
 * repository reports the realm as invalid. canBeSingleLine is a separate check on a type's kind
 * and display hints.
 */
package com.dorbenor.android.core.helpers

import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes.ForeignAccountSchema
import io.realm.kotlin.TypedRealm

object DynamicAttributeHelperKmm {
    fun initSchemas(realm: TypedRealm = RealmHelper.realm) {
        log("DynamicAttributeHelper: initSchemas")
        // initSchemas returns before this block finishes. Inside the block, the static types are
        // written before the local schemes are counted.
        launchDefault {
            initStaticSchemas(realm = realm)
            initByLocalSchemas(realm = realm)
        }
    }

    fun initByLocalSchemas(realm: TypedRealm) {
        SchemaRepository(realm).apply {
            if (!isRealmValid()) return
            log("DynamicAttributeHelper: initByLocalSchemas: schemes available = ${getAllTypeSchemes().size}")
        }
    }

    /**
     * Every value type qualifies. A composition type qualifies only if its display hints include
     * "AMOUNT".
     */
    fun canBeSingleLine(dynamicType: DynamicType<*>): Boolean {
        return (dynamicType is DynamicValueType<*> ||
                (dynamicType is DynamicCompositionType<*> && dynamicType.displayHints.contains("AMOUNT")))
    }


    fun initStaticSchemas(realm: TypedRealm) {
        AttributeRepository(realm).run {
            if (!isRealmValid()) {
                return
            }

            // Replace the stored static types with the current definitions
            ForeignAccountSchema.composingTypes.forEach { newType ->
                delete(newType.key)
                // Because the key is deleted first, an older entry with the same key does not
                // survive. The second argument is passed as null.
                addOrUpdate(newType, null)
            }
        }
    }
}
