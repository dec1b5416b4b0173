// Stand-in for the Baidu navigation SDK (not served by any registry): voice output; nothing is
// spoken, the listener and handler are only kept.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;

public class IBNTTSManager {
    public interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }

    private String appId;
    private IOnTTSPlayStateChangedListener listener;
    private Handler handler;

    IBNTTSManager() {
    }

    public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        this.appId = appId;
    }

    public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOnTTSStateChangedHandler(Handler handler) {
        this.handler = handler;
    }
}
