package reader.dispatch;

/**
 * A book as the host hands it to the reader.
 */
public class BookInfo {
}
