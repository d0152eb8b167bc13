/*
 * Receives chapter page building results: the page list, or an error message.
 */
package reader.events;

import java.util.List;

import m.b.a.c.a.w;

public abstract interface PageBuildCallback {

    void onError(String msg);

    void onSuccess(List<w> datas);
}
