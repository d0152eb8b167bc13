// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A page's paint state (obfuscated in the host).
package m.b.a.c.a;

public enum v {
    Ready
}
