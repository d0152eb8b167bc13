// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
// A chapter's load state (obfuscated in the host).
package m.b.a.c.c;

public enum f_2 {
    READY, FAILED_NETWORK_DATA_ERROR
}
