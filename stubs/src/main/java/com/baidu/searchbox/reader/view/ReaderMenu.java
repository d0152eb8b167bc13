// Stand-in for the host novel-reader SDK, which can't be had here: only the members this slice calls.
package com.baidu.searchbox.reader.view;

public class ReaderMenu {
}
