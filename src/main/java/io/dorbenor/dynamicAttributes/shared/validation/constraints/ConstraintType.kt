/*
 * Maps each serializable constraint type name to the constraint class it stands for. It also
 * parses type names leniently, so unrecognized input falls back to UNKNOWN rather than throwing.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
enum class ConstraintType(val constraintClass: KClass<out DynamicAttributeConstraint>) {
    ASSERT_TRUE(DynAttrAssertTrue::class),
    ASSERT_FALSE(DynAttrAssertFalse::class),
    MAX(DynAttrMax::class),
    MIN(DynAttrMin::class),
    NO_NULL_ELEMENTS(DynAttrNoNullElements::class),
    NOT_NULL(DynAttrNotNull::class),
    ONLY_UNIQUE_OBJECTS(DynAttrOnlyUniqueObjects::class),
    SIZE(DynAttrSize::class),
    IBAN(DynAttrIban::class),
    FORBIDDEN_WEEKDAYS(DynAttrForbiddenWeekdays::class),
    RELATIVE_DATE_MIN(DynAttrRelativeDateMin::class),
    RELATIVE_DATE_MAX(DynAttrRelativeDateMax::class),
    PATTERN(DynAttrPattern::class),
    VALID_VALUES(DynAttrValidValues::class),
    LOGIC(DynAttrLogicConstraint::class),
    TABLE(DynAttrTableConstraint::class),
    EXTERNAL(DynAttrExternalConstraint::class),
    LOGIC_COMPARE(DynAttrLogicCompare::class),
    LOGIC_RANGE(DynAttrLogicRange::class),
    UNKNOWN(DynamicAttributeDummyConstraint::class);

    companion object {
        /**
         * Null returns UNKNOWN; otherwise the string must match an entry name exactly, case
         * included, so "MAX" gives MAX while "max" gives UNKNOWN.
         */
        fun fromString(typeString: String?): ConstraintType {
            if (typeString == null) {
                return UNKNOWN
            }

            return try {
                valueOf(typeString)
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
