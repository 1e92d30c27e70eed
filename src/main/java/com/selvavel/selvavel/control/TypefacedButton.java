/*
 * Button base that applies one of the shared App typefaces chosen by the fontType layout
 * attribute, read through the TypefacedTextView styleable. PurchaseButton and RepeatButton extend
 * it and inherit the font handling.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;

/**
 * Font comes from the fontType attribute: 1 regular, 2 bold, 3 heavy; 0 or any
 * other value keeps the default.
 */
public class TypefacedButton extends Button {
    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returns early in the layout editor, skipping attribute reading and App's typeface
        // fields.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        // With no fontType set, getInt returns 0, which matches no case and leaves the platform
        // font.
        int typeface = a.getInt(R.styleable.TypefacedTextView_fontType, 0);
        // The value is already copied into typeface, so the TypedArray can be recycled right after
        // this single read.
        a.recycle();

        switch (typeface) {
            case 1:
                setTypeface(App.typefaceRegular);
                break;
            case 2:
                setTypeface(App.typefaceBold);
                break;
            case 3:
                setTypeface(App.typefaceHeavy);
                break;
        }
    }
}
