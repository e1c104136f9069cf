package io.dorbenor.core.shared.validation.constraints

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS
)
annotation class Email {
    companion object {
        /**
         * A local part, "@", and a domain whose last label has at least two letters.
         */
        val PATTERN = "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9äöüß-]+(\\.[A-Za-z0-9äöüß-]+)*\\.[A-Za-z]{2,}\$".toRegex()
        val PATTERN_OR_EMPTY = "(^$|$PATTERN)".toRegex()
    }
}
