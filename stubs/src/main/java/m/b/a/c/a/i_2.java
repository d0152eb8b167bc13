// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A text cursor (obfuscated in the host): a paragraph position within a chapter of count paragraphs.
package m.b.a.c.a;

public class i_2 {
    public int paragraph;
    public int count;

    // moves to the other cursor's position
    public void n(i_2 other) {
        paragraph = other.paragraph;
        count = other.count;
    }

    // at the end of the text
    public boolean p() {
        return paragraph >= count;
    }

    // at the start of the text
    public boolean r() {
        return paragraph == 0;
    }
}
