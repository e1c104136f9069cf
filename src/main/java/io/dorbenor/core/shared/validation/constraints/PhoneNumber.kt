/*
 * Parameterless marker annotation whose companion holds a phone-number regex and a variant of it
 * that also matches the empty string.
 */
package io.dorbenor.core.shared.validation.constraints

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS
)
annotation class PhoneNumber {
    companion object {
        /**
         * The country code is +, + and a space, or 00, followed by one to three digits, optionally
         * in parentheses, so +49 and (0049) both match.
         */
        val PATTERN = ("^((((\\+\\s?)|(00))[0-9]{1,3})|(\\(((\\+\\s?)|(00))[0-9]{1,3}\\)))?" + // Code
            "\\s?(-\\s?)?" +                                                                 // Separator 1
            "((((\\(0\\))|(\\[0\\]))?[ 0-9]+)|(\\([ 0-9]+\\)))?" +                             // Area
            "(\\s?(/|-)?[ 0-9]+(-?[ 0-9]+)*)?$").toRegex()                                   // Rest
        val PATTERN_OR_EMPTY =  "(^$|$PATTERN)".toRegex()
    }
}
