// Stand-in for the Baidu navigation SDK (not served by any registry): only the day/night mode type.
package com.baidu.navisdk.adapter;

public interface IBNaviListener {
    enum DayNightMode { DAY, NIGHT }
}
