// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

public class MultiBuyInfo {
}
