// Stand-in for the bigkoo Android-PickerView 4.x library (not served by any registry): a dialog with the caller's
// layout on top and a NumberPicker of the options below; returnData() reports the current option.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final boolean isDialog;
    private final Dialog dialog;
    private final NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, boolean isDialog, boolean outSideCancelable) {
        this.listener = listener;
        this.isDialog = isDialog;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View chrome = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(chrome, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (customListener != null) {
                customListener.customLayout(chrome);
            }
        }
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        content.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public void setPicker(List<T> optionsItems) {
        int size = optionsItems == null ? 0 : optionsItems.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            // Labels always come from toString() here, while the library uses getPickerViewText()
            // for items that implement IPickerViewData.
            labels[i] = String.valueOf(optionsItems.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    /** Hands the option now shown to the OnOptionsSelectListener. */
    public void returnData() {
        if (listener != null) {
            // There is only one level of options here, so options2 and options3 are always 0 and
            // the view is always null, while the library reports all three wheels and the clicked
            // view.
            listener.onOptionsSelect(picker.getValue(), 0, 0, null);
        }
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (!isDialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
