package reader.dispatch;

/**
 * The reader's state as the host reads it.
 */
public class ReaderState {
}
