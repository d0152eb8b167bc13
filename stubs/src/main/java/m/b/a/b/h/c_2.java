// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A chapter's content (obfuscated in the host).
package m.b.a.b.h;

public class c_2 {
    public int paragraphs;
}
