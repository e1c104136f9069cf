package io.dorbenor.shared.domain.dtos.communication.tasks

/**
 * Marks following entities as identifiable.
 */
interface HasIdentifier {
    /**
     * Declared var, so implementers must allow the identifier to be reassigned.
     */
    var identifier: String?
}
