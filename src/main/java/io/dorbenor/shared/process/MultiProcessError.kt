/*
 * Models a process error as a name tied to its subclass, written as class simple name, colon and
 * name, and read back by dispatching on the class part.
 */
package io.dorbenor.shared.process

import io.dorbenor.shared.serialization.serializer.MultiProcessErrorSerializer
import kotlinx.serialization.Serializable

@Serializable(MultiProcessErrorSerializer::class)
 abstract class MultiProcessError(val name : String) : java.io.Serializable {
    open fun getSerializedString(): String
    {
        return this::class.simpleName + ":" + name
    }
     companion object {
         fun fromString(serializedString : String) : MultiProcessError {
             val split = serializedString.split(":")
             // A string with no colon splits into one part and is rejected.
             if(split.size < 2)
                 throw IllegalArgumentException("$serializedString cannot be loaded into Error")

            // For example, TaxExportMultiProcessError:ALREADY_EXPORTED routes ALREADY_EXPORTED to
            // that class's lookup; an unrecognised class part gives UNKNOWN instead of throwing.
            return when(split[0]) {
                 DefaultMultiProcessError::class.simpleName -> DefaultMultiProcessError.fromName(split[1])
                 TaxExportMultiProcessError::class.simpleName -> TaxExportMultiProcessError.fromName(split[1])
                 MultiEditError::class.simpleName -> MultiEditError.fromName(split[1])
                 MissingReferenceError::class.simpleName -> MissingReferenceError.fromSerialized(
                     split[1],
                     split[2]
                 )
                 else -> DefaultMultiProcessError.UNKNOWN
             }
         }
     }

     override fun equals(other: Any?): Boolean {
         if (this === other) return true
         // Requires the same runtime class, so equal names across subclasses stay unequal.
         if (other == null || this::class.java != other::class.java) return false
         other as MultiProcessError
         return name == other.name
    }

    /**
     * The name alone is enough here, because equal errors always share a name.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }
}
