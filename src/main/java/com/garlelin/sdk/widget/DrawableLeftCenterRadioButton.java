/*
 * Centers the left compound drawable and its text as one group by shifting the canvas right before
 * the normal radio-button drawing runs.
 */
package com.garlelin.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class DrawableLeftCenterRadioButton extends AppCompatRadioButton {

    public DrawableLeftCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableLeftCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterRadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable dra = getCompoundDrawables()[0];//取左边的图片
        if (dra != null) {
            float size = getPaint().measureText(getText().toString());//计算文字宽度
            float b = dra.getIntrinsicWidth();//图片宽度
            int dp = getCompoundDrawablePadding();//获取本来TextView设置的padding
            // Half the width left after text, drawable and padding. Width 300, text 80, drawable
            // 24 and padding 8 give (300 - 80 - 24 - 8) / 2 = 94. The text is measured as a single
            // line, and a negative result shifts the content left.
            float sizeLeft = (getWidth() - size - b - dp) / 2;
            canvas.translate(sizeLeft, 0);//把画布向右移动sizeleft距离

        }
        super.onDraw(canvas);

    }
}
