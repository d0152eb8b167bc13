/*
 * bookId starts as a non-null string until something assigns it.
 */
package reader.dispatch;

/**
 * The book open in the reader.
 */
public class ReaderBook {
    public String bookId = "";
}
