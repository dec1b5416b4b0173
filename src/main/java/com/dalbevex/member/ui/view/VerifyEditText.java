/*
 * Configures an EditText in its constructor with a numeric keyboard and a length cap, then watches
 * its text. The listener set through setInputCompleteListener is its only output.
 */
package com.dalbevex.member.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A digits-only field for a 6-digit SMS code. When the sixth digit is typed, the listener gets the
 * whole code.
 */
public class VerifyEditText extends EditText {

    /**
     * Receives the field itself and its text once the text reaches full length.
     */
    public interface inputCompleteListener {
        void inputComplete(VerifyEditText verifyEditText, String content);
    }

    private static final int CODE_LENGTH = 6;
    private inputCompleteListener listener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set before, such as a maxLength from XML, so CODE_LENGTH
        // is the only cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters. That includes setText
                // with a six-digit string and replacing one digit of a full code, so the listener
                // may run more than once for one code. With no listener set, nothing happens.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.inputComplete(VerifyEditText.this, s.toString());
                }
            }
        });
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.listener = listener;
    }
}
