/*
 * The field is typed Object, so readers must cast it; volatile publishes it across threads.
 */
package reader.dispatch.listener;

/**
 * The reader application of this process, set by the reader when it starts.
 */
public final class ReaderAppHolder {
    public static volatile Object application;
}
