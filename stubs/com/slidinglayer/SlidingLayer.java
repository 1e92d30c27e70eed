// Stand-in for the SlidingLayer library view, which no registry serves here: a frame that is shown
// when opened and gone when closed, without the slide animation.
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    private boolean opened = false;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Taps on the layer's empty parts stay on the layer.
        setClickable(true);
    }

    public void openLayer(boolean smoothAnimation) {
        opened = true;
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smoothAnimation) {
        opened = false;
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return opened;
    }
}
