/*
 * A Button that draws a second, smaller line of alt text over its own label. The alt text comes
 * from the first PadButton styleable attribute or from setAltText. onDraw paints it after the
 * normal button drawing, using a paint copied from the button's own.
 */
package com.aldenia.netphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.aldenia.netphone.R;

/**
 * Button that also draws its alt text, if set.
 */
public class PadButton extends Button {
    private Paint mAltPaint;
    private Paint mLongPressPaint;
    private CharSequence mAltText;

    public CharSequence getAltText() {
        return mAltText;
    }

    /**
     * Does not request a redraw, so the new text appears at the next onDraw.
     */
    public void setAltText(CharSequence altText) {
        mAltText = altText;
    }

    public PadButton(Context context) {
        super(context);
        init(context, null, 0 /*defStyle*/);
    }

    public PadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0 /*defStyle*/);
    }

    public PadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Copying the button's paint keeps its typeface and flags; only the alignment, the size
        // (padbutton_letter) and the colour change.
        mAltPaint = new Paint(getPaint());
        mAltPaint.setTextAlign(Paint.Align.LEFT);
        mAltPaint.setTextSize(getResources().getDimension(R.dimen.padbutton_letter));
        mAltPaint.setColor(getResources().getColor(R.color.keyboard_number));

        mLongPressPaint = new Paint(getPaint());
        mLongPressPaint.setTextAlign(Paint.Align.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PadButton);
        mAltText = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mAltText != null) {
            // Integer division, so a width of 101 gives 50. With left alignment, the alt text
            // starts at the horizontal centre, on the label's baseline.
            float x = this.getWidth()/2;
            float y = this.getBaseline();
            canvas.drawText(mAltText.toString(), x, y, mAltPaint);
        }

    }
}
