// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.reader;

public class ReaderChapter {
    public ChapterMeta meta;
    // url-style parameters of the chapter, e.g. "cid=1&status_code=0"
    public String extra;
    public String params;
}
