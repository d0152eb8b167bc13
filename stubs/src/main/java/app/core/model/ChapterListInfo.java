// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package app.core.model;

import java.util.List;

// the chapters a count would buy, and what they cost together
public class ChapterListInfo {
    public List<String> cids;
    public int price;
}
