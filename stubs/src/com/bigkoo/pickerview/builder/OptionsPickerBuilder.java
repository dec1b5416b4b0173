// Stand-in for the bigkoo Android-PickerView 4.x library (not served by any registry): collects the settings of an
// options picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener customListener;
    private boolean dialog;
    private boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The layout holds the caller's own chrome (buttons); the option list is shown under it. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        // The library instead uses this layout as the whole picker, so it must hold the option
        // wheels itself.
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    /** true: centred dialog; false: panel along the bottom of the screen. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.dialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, layoutRes, customListener, dialog, outSideCancelable);
    }
}
