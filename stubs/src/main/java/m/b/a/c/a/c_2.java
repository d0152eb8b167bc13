// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The text view (obfuscated in the host): lays out pages of the chapter content it is given.
package m.b.a.c.a;

public class c_2 {
    public static final int PARAGRAPHS_PER_PAGE = 8;
    public m.b.a.b.h.c_2 content;

    public void i(m.b.a.b.h.c_2 content) {
        this.content = content;
    }

    // prepares a page: its end starts at its start
    public void V0(w page) {
        page.b.n(page.a);
    }

    // fills the page from start, leaving end after the last paragraph that fits
    public void t0(w page, i_2 start, i_2 end) {
        end.count = start.count = content.paragraphs;
        end.paragraph = Math.min(start.paragraph + PARAGRAPHS_PER_PAGE, content.paragraphs);
    }
}
