/*
 * These are the events passed to ReaderEventListener.onEvent.
 */
package reader.dispatch.event;

public enum ReaderEvent {
    UBC_EVENT_START_READING,
    EVENT_LOG_READING_TIME
}
