// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package reader.app;

import m.b.a.c.a.c_2;

public class ReaderApplication extends m.b.a.b.j.b {
    private final c_2 textView = new c_2();

    public c_2 getTextView() {
        return textView;
    }
}
