// Stand-in for the bigkoo Android-PickerView 4.x library (not served by any registry): receives the caller's
// inflated picker layout so it can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
