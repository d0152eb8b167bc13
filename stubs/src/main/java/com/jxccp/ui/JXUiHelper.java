// Stand-in for the JiaXin customer-service IM SDK, which can't be had here: only the members this
// app calls.
package com.jxccp.ui;

public class JXUiHelper {
    private static final JXUiHelper INSTANCE = new JXUiHelper();

    public static JXUiHelper getInstance() {
        return INSTANCE;
    }

    public void setUseCommonQuestion(boolean use) {
    }
}
