/*
 * Draws a waveform of sound levels where addLevel appends one bar per call and each bar fills one
 * pixel column centred on a fixed line. When not animating, onDraw shows the newest bars that fit.
 * While animating, each startScrolling call moves a cursor bar right. Once the cursor reaches
 * mid-width, the window of bars shifts instead, until the data nearly runs out and the cursor
 * moves again. stopScrolling resets both counters, and clearLevels empties the list that all these
 * paths read.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundLevelView extends View {

    //================================================================================
    // Class variables
    //================================================================================
    private List<Integer> levels;
    private int centerY;
    private int maxBarHeight;
    private int cursorHeight;
    private Paint barPaint;
    private Paint cursorPaint;
    private int minBarHeight;
    private boolean animating = false;
    /**
     * Cursor x position in pixels, capped at visibleBarCount.
     */
    private int scrollOffset = 0;
    /**
     * Counts each startScrolling call that got past the right-edge check; once the cursor is
     * centred, the first drawn level is animationStep minus half the width.
     */
    private int animationStep = 0;
    private int visibleBarCount;

    public SoundLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor these sizes stay zero, so visibleBarCount is 0.
        if (!isInEditMode()) {
            centerY = AppUtils.dpToPx(26);
            maxBarHeight = AppUtils.dpToPx(40);
            cursorHeight = AppUtils.dpToPx(50);
            minBarHeight = AppUtils.dpToPx(1);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // One bar per pixel column, so the count is the screen width minus twice
            // AppUtils.dpToPx(50).
            visibleBarCount = metrics.widthPixels - AppUtils.dpToPx(50) * 2;
        }
        barPaint = new Paint();
        barPaint.setColor(getResources().getColor(R.color.app_black));
        cursorPaint = new Paint();
        cursorPaint.setColor(getResources().getColor(R.color.app_red_dark));
        levels = new ArrayList<>();
    }

    //================================================================================
    // Drawing
    //================================================================================

    private void drawBars(Canvas canvas, int startIndex) {
        // Column i shows level startIndex + i, and indexes past the end of the list are skipped,
        // leaving the right side blank. Half of each level is drawn above centerY and half below,
        // plus one pixel, so a level of 1 still paints one row.
        for (int i = 0, j = startIndex; i < visibleBarCount; i++, j++) {
            if(j < levels.size()) {
                canvas.drawRect(i, centerY - (levels.get(j) / 2), i + 1, centerY + (levels.get(j) / 2) + 1, barPaint);
            }
        }
    }

    public void startScrolling() {
        animating = true;
        // At the right edge neither the cursor nor animationStep advances any further.
        if(scrollOffset == visibleBarCount) return;
        // In the first half only the cursor moves. It moves again only when animationStep plus
        // half the width exceeds the level count. Example with visibleBarCount 200 and 300 levels:
        // the cursor reaches 100 at step 100, then holds, and from animationStep 201 on (201 + 100
        // > 300) it walks right again.
        if(scrollOffset < visibleBarCount / 2) {
            scrollOffset++;
        } else if((animationStep + visibleBarCount / 2) > levels.size()) {
            scrollOffset++;
        }
        animationStep++;
        invalidate();
    }

    public void stopScrolling() {
        animating = false;
        scrollOffset = 0;
        animationStep = 0;
        invalidate();
    }
    //================================================================================
    // Public API
    //================================================================================
    public void clearLevels() {
        levels.clear();
        invalidate();
    }

    public void addLevel(double level) {
        // Levels scale so that 4 maps to maxBarHeight; anything above 4 is clamped to
        // maxBarHeight. Example with maxBarHeight 80 px and minBarHeight 2 px: level 1 gives 20 +
        // 2 = 22 px.
        if(level > 4) {
            levels.add(maxBarHeight);
        } else {
            levels.add((int)((level / 4) * maxBarHeight) + minBarHeight);
        }
        invalidate();
    }

    //================================================================================
    // Lifecycle
    //================================================================================
    @Override
    public void onDraw(Canvas canvas) {
        if(!animating) {
            int i = 0;
            int startIndex = 0;
            // When there are more levels than columns, drawing starts late enough that the newest
            // level lands in the last column.
            if(levels.size() > visibleBarCount) {
                startIndex = levels.size() - visibleBarCount;
            }
            for(int j = startIndex; j < levels.size(); i++, j++) {
                canvas.drawRect(i, centerY - (levels.get(j) / 2), i + 1, centerY + (levels.get(j) / 2) + 1, barPaint);
            }
        } else {
            // The window stays at 0 until the cursor reaches mid-width. It then follows
            // animationStep so the cursor sits over the current level, and once fewer than half a
            // width of levels remain it shows the last full width.
            if(scrollOffset < visibleBarCount / 2) {
                drawBars(canvas, 0);
            } else if((animationStep + visibleBarCount / 2) < levels.size()) {
                drawBars(canvas, animationStep - visibleBarCount / 2);
            } else {
                if(levels.size() - visibleBarCount > 0) {
                    drawBars(canvas, levels.size() - visibleBarCount);
                } else {
                    drawBars(canvas, 0);
                }
            }
            // The cursor is three pixels wide, centred on column scrollOffset, and cursorHeight
            // tall from the top.
            canvas.drawRect(scrollOffset - 1, 0, scrollOffset + 2, cursorHeight, cursorPaint);
        }
    }
}
