// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package lib.novel.core.business.pay.record;

import java.util.HashMap;
import java.util.Map;

public class ChapterRecordStore {
    private static final ChapterRecordStore INSTANCE = new ChapterRecordStore();
    private final Map<Long, String> records = new HashMap<>();

    public static ChapterRecordStore getInstance() {
        return INSTANCE;
    }

    // the auto-buy status ("1" or "0") the chapter was bought with
    public synchronized void saveBuyRecord(long chapterId, String autoBuy) {
        records.put(chapterId, autoBuy);
    }
}
