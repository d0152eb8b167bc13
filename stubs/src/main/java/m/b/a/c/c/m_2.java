// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A chapter's info (obfuscated in the host): a_4 is its id.
package m.b.a.c.c;

public class m_2 {
    public String a_4;
}
