/*
 * Has no members, so code can use it only as a type.
 */
package reader.dispatch.listener;

public interface InfoCallback {
}
