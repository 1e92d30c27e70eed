/*
 * Paints a purchase button: the normal button text first, then a thin vertical divider at a fixed
 * offset from the left edge and a card icon to its left. Both extras are skipped in the layout
 * editor. The icon bounds are set once in the constructor, so onDraw only paints.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.utils.AppUtils;

public class PurchaseButton extends TypefacedButton {

    private Paint linePaint;
    private Drawable buyIcon;

    public PurchaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        buyIcon = context.getResources().getDrawable(R.drawable.ic_buy_card);
        if (!isInEditMode()) {
            // Bounds are fixed dp values converted to pixels; a Drawable with no bounds set has
            // empty bounds and draws nothing.
            buyIcon.setBounds(AppUtils.dpToPx(13), AppUtils.dpToPx(15), AppUtils.dpToPx(23), AppUtils.dpToPx(21));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            linePaint.setColor(Color.parseColor("#F9F5EA"));
            linePaint.setStrokeWidth(0);
            linePaint.setStyle(Paint.Style.FILL);
            // A stroke width of 0 gives a one-pixel hairline, which here runs the full current
            // height of the view.
            canvas.drawLine(AppUtils.dpToPx(35), 0, AppUtils.dpToPx(35), getHeight(), linePaint);
            buyIcon.draw(canvas);
        }
    }

}
