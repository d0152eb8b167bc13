/*
 * Receives each ReaderEvent together with a value string and an extra string.
 */
package reader.dispatch.event;

public interface ReaderEventListener {
    void onEvent(ReaderEvent event, String value, String extra);
}
