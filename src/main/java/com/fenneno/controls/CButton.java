/*
 * A thin subclass of AppCompatButton: each of its three constructors passes its arguments
 * unchanged to the superclass, so it adds no state or behaviour of its own.
 */
package com.fenneno.controls;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CButton extends AppCompatButton {

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
