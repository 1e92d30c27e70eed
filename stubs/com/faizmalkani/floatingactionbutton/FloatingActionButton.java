// Stand-in for the FloatingActionButton library view, which no registry serves here: a button that
// hides and shows without the slide animation.
package com.faizmalkani.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    private boolean hidden = false;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(boolean hide) {
        hidden = hide;
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public boolean isHidden() {
        return hidden;
    }
}
