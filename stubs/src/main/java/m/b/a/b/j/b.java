// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// The reader application (obfuscated in the host): c is its layout engine.
package m.b.a.b.j;

public class b {
    public m.b.a.c.a.e_2 c = new m.b.a.c.a.e_2();
}
