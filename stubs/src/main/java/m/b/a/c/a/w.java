// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A text page (obfuscated in the host): start cursor a, end cursor b, chapter f, position g, paint state h.
package m.b.a.c.a;

public class w {
    public final i_2 a = new i_2();
    public final i_2 b = new i_2();
    public int f;
    public int g;
    public v h;
}
