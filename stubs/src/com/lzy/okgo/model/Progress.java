// Stand-in for OkGo 3's transfer Progress (not served by any registry), as used by OkServer downloads.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public float fraction;
    public long currentSize;
    public long totalSize = -1;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", exception=" + exception + "}";
    }
}
