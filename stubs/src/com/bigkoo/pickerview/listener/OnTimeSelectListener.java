// Stand-in for the bigkoo Android-PickerView 4.x library (not served by any registry): date picked callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
