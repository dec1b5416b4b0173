// Stand-in for the bigkoo Android-PickerView 4.x library (not served by any registry): option picked callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
