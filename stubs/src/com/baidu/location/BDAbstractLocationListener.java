// Stand-in for the Baidu location SDK (not served by any registry): a BDLocationListener base class.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
