// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// Where a paragraph group starts (obfuscated in the host).
package m.b.a.c.c;

import m.b.a.c.a.i_2;

public class g_2 {
    public final m.b.a.b.h.c_2 content;
    public final int chapterIndex;
    public final i_2 start;

    public g_2(m.b.a.b.h.c_2 content, int chapterIndex, i_2 start) {
        this.content = content;
        this.chapterIndex = chapterIndex;
        this.start = start;
    }
}
