/*
 * Centers the top compound drawable and its text vertically as one group by shifting the canvas
 * down before the normal button drawing runs.
 */
package com.garlelin.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class DrawableTopCenterButton extends AppCompatButton {

    /**
     * Reused by each onDraw call for text bounds, so no Rect is allocated per frame.
     */
    Rect rect = new Rect();

    public DrawableTopCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableTopCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTopCenterButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable dra = getCompoundDrawables()[1];//取上边的图片

        if (dra != null) {
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
            // getTextBounds gives the tight ink height of the glyphs, not the font's line height.
            float size = rect.height();//文字高度
            float a = dra.getIntrinsicHeight();//图片高度

            int dp = getCompoundDrawablePadding();//获取本来TextView设置的padding
            // Example: height 200, text 30, drawable 48 and padding 10 give (200 - 30 - 48 - 10) /
            // 2 = 56.
            float sizeTop = (getHeight() - size - a - dp) / 2;
            canvas.translate(0, sizeTop);//把画布向下移动sizeTop距离

        }
        super.onDraw(canvas);

    }
}
