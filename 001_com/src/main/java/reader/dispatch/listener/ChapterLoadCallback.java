/*
 * An empty interface: implementers gain this type and no methods.
 */
package reader.dispatch.listener;

public interface ChapterLoadCallback {
}
