/*
 * A text button that draws a divider line and a play or pause icon over its normal drawing, and
 * asks the audio service to play its file when clicked. The playing flag, changed only through
 * setPlaying, selects both the icon and the label during onDraw. kitElement and filePath identify
 * what the button plays. performClick sends them with the chosen kit id to AudioForegroundService,
 * and wrapper controls compare them with audio events through getKitElement and matchesFilePath.
 */
package com.selvavel.selvavel.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;

import com.selvavel.selvavel.App;
import com.selvavel.selvavel.R;
import com.selvavel.selvavel.manager.KitsManager;
import com.selvavel.selvavel.service.AudioForegroundService;
import com.selvavel.selvavel.utils.AppUtils;

/**
 * Custom button that draws a play or pause icon and a vertical
 * divider line near its left side
 */
public class PlayButton extends TypefacedButton
{
    private Context context;

    private Drawable pauseIcon;
    private Drawable playIcon;
    private Paint paint = new Paint();
    private boolean playing = false;
    private KitsManager.KitElements kitElement;
    /**
     * Subclasses may replace these labels after this constructor runs, because they are read only
     * in onDraw.
     */
    protected String pauseLabel;
    protected String playLabel;
    private String filePath;

    public PlayButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        this.context = context;
        playIcon = context.getResources().getDrawable(R.drawable.ic_play);
        pauseIcon = context.getResources().getDrawable(R.drawable.ic_pause);
        playLabel = context.getString(R.string.play_audio_button);
        pauseLabel = context.getString(R.string.pause_audio_button);

        // In the layout editor preview the icons get no bounds, and onDraw skips all custom
        // drawing there as well.
        if (!isInEditMode())
        {
            // For example, padding 13 and size 24 - 13 = 11 give bounds from 13 to 13 + 11 - 1 =
            // 23 on each axis, and these values are passed through AppUtils.dpToPx.
            int iconPaddingDp = 13;
            int iconSizeDp = 24 - iconPaddingDp;
            playIcon.setBounds(
                AppUtils.dpToPx(iconPaddingDp), AppUtils.dpToPx(iconPaddingDp),
                AppUtils.dpToPx(iconPaddingDp + iconSizeDp - 1), AppUtils.dpToPx(iconPaddingDp + iconSizeDp - 1)
            );
            pauseIcon.setBounds(
                AppUtils.dpToPx(iconPaddingDp), AppUtils.dpToPx(iconPaddingDp),
                AppUtils.dpToPx(iconPaddingDp + iconSizeDp - 1), AppUtils.dpToPx(iconPaddingDp + iconSizeDp - 1)
            );
        }
    }

    public KitsManager.KitElements getKitElement()
    {
        return kitElement;
    }

    /**
     * Null-safe equality: "a" matches "a", null matches null, and null never matches a non-null
     * path.
     */
    public boolean matchesFilePath(String comparePath)
    {
        if (comparePath != null && filePath != null)
            return comparePath.equals(filePath);

        return comparePath == null && filePath == null;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setKitElement(KitsManager.KitElements kitElement)
    {
        this.kitElement = kitElement;
    }

    public void setPlaying(boolean playing)
    {
        this.playing = playing;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!isInEditMode())
        {
            // Draw left lined border
            paint.setColor(Color.parseColor("#F9F5EA"));
            // A zero stroke width draws a one-pixel hairline at 35 dp from the left, to the right
            // of the icon, which ends near 23 dp.
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(
                AppUtils.dpToPx(35), 0,
                AppUtils.dpToPx(35), this.getHeight(),
                paint
            );

            // Draw icon
            if (playing)
            {
                pauseIcon.draw(canvas);

                // Comparing first avoids calling setText on every frame; setText requests another
                // layout and redraw.
                if (!pauseLabel.equals(this.getText()))
                    this.setText(pauseLabel);
            }
            else
            {
                playIcon.draw(canvas);

                if (!playLabel.equals(this.getText()))
                    this.setText(playLabel);
            }
        }
    }

    @Override
    public boolean performClick()
    {
        // The service receives the chosen kit, this element and this path, and audio events are
        // later matched against the same values.
        Bundle bundle = new Bundle();
        bundle.putString("kit_id", App.kitsManager.getChosenKit());
        bundle.putSerializable("kit_element", kitElement);
        bundle.putString("file_path", filePath);

        Intent playIntent = new Intent(context, AudioForegroundService.class);
        playIntent.setAction("com.selvavel.selvavel.playNew");
        playIntent.putExtras(bundle);
        // The playing flag is not changed here; it changes only when an owner calls setPlaying,
        // for example after an audio event.
        context.startService(playIntent);

        // Runs any attached click listener after the service request.
        return super.performClick();
    }
}
