// Stand-in for the Baidu navigation SDK (not served by any registry): guide display settings.
package com.baidu.navisdk.adapter;

public class IBNProfessionalNaviSettingManager {
    private boolean showMainAuxiliaryOrBridge;

    IBNProfessionalNaviSettingManager() {
    }

    public void setShowMainAuxiliaryOrBridge(boolean show) {
        showMainAuxiliaryOrBridge = show;
    }
}
