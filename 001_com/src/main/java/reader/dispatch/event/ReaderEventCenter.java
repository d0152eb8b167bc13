/*
 * One shared sInstance holds the listener, and volatile lets other threads see it when it is
 * replaced.
 */
package reader.dispatch.event;

/**
 * Where the reader reports its events; the host sets the listener.
 */
public final class ReaderEventCenter {
    public static final ReaderEventCenter sInstance = new ReaderEventCenter();

    public volatile ReaderEventListener listener;
}
