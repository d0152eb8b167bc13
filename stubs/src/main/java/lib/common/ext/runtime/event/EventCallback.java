// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.common.ext.runtime.event;

public interface EventCallback {
    void onEvent(Object event);
}
