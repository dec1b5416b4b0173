/*
 * A dialog built entirely in its constructor from the caller's view, with separate flags for
 * cancelling by the back key and by a touch outside.
 */
package com.dalbevex.member.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the given view full width at the bottom of the screen.
 */
public class ButtomDialogView extends Dialog {

    public ButtomDialogView(Context context, View content, boolean cancelable, boolean outsideCancelable) {
        super(context);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(outsideCancelable);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame, so only the content's
            // own background shows across the full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
