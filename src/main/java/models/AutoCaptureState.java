/*
 * Four auto-capture states, declared in this order: None, CountdownStart, ReadyToTrigger,
 * Triggered.
 */
package models;

public enum AutoCaptureState {

    None,
    CountdownStart,
    ReadyToTrigger,
    Triggered;

}
