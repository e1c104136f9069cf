/*
 * Declares an empty class with no members, state or behaviour.
 */
package io.dorbenor.shared.logic.execution

class LogicService
