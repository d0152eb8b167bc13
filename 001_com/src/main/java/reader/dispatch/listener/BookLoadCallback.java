/*
 * Declares no methods, so it serves only as a type.
 */
package reader.dispatch.listener;

public interface BookLoadCallback {
}
