// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The layout engine (obfuscated in the host): finds where a page's paragraph group starts.
package m.b.a.c.a;

import m.b.a.c.c.g_2;

public class e_2 {
    public g_2 f(m.b.a.b.h.c_2 content, w page) {
        return content != null && page.a.paragraph < content.paragraphs ? new g_2(content, page.f, page.a) : null;
    }
}
