package reader.dispatch;

/**
 * How the host wants a reader view laid out.
 */
public class ReaderViewParams {
}
