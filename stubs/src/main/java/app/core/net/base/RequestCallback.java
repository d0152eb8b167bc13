// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.net.base;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed();
}
