// Stand-in for the Baidu navigation SDK (not served by any registry): engine init; there is no
// engine, so init reports start and success right away.
package com.baidu.navisdk.adapter;

import android.content.Context;

public class IBaiduNaviManager {
    public interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }

    private boolean inited;

    IBaiduNaviManager() {
    }

    public boolean isInited() {
        return inited;
    }

    public void init(Context context, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
        // onAuthResult is never called here, while the SDK reports its key check through it.
        listener.initStart();
        inited = true;
        listener.initSuccess();
    }
}
