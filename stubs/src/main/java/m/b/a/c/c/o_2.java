// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The book model (obfuscated in the host): e holds its chapters.
package m.b.a.c.c;

import java.util.ArrayList;
import java.util.List;

import m.b.a.c.a.i_2;

public class o_2 {
    public final List<m_2> e = new ArrayList<>();

    public f_2 y(int chapterIndex) {
        return chapterIndex >= 0 && chapterIndex < e.size() ? f_2.READY : f_2.FAILED_NETWORK_DATA_ERROR;
    }

    // a chapter's cursor at the given position
    public i_2 i(int chapterIndex, i_2 position) {
        if (y(chapterIndex) != f_2.READY) return null;
        i_2 cursor = new i_2();
        cursor.n(position);
        return cursor;
    }

    // a cursor's position within its chapter
    public int g(int chapterIndex, i_2 cursor) {
        return cursor.paragraph;
    }

    public static i_2 w(int paragraph, int element, int charIndex) {
        i_2 cursor = new i_2();
        cursor.paragraph = paragraph;
        return cursor;
    }
}
