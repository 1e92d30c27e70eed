/*
 * Toggle button that sets one of the shared App typefaces from the fontType attribute, read
 * through the TypefacedTextView styleable with the same mapping as the other typefaced controls.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;

/**
 * Toggle button whose font comes from the fontType attribute: 1 regular, 2 bold, 3
 * heavy; other values keep the default.
 */
public class TypefacedToggleButton extends ToggleButton {

    public TypefacedToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returns early in the layout editor, skipping attribute reading and App's typeface
        // fields.
        if (isInEditMode()) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        // A missing fontType reads as 0, which matches no case, so the platform font stays.
        int typeface = a.getInt(R.styleable.TypefacedTextView_fontType, 0);
        // Recycled right after the single read, since typeface already holds the value.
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
