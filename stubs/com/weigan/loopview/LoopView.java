// Stand-in for com.weigan.loopview.LoopView (the wheel picker library that no registry serves): a
// looping wheel of text items; dragging turns it, and on release it settles with one item in the
// middle row, the selected one.
package com.weigan.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    /** Rows shown: the selected one in the middle and three on each side. */
    private static final int VISIBLE_ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    /** How far the wheel has turned, in rows; item (round(offset) mod size) is in the middle. */
    private float offset;
    private float lastY;
    private ValueAnimator settle;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    /** Turns the wheel so that the item at position is selected. */
    public void setInitPosition(int position) {
        // Any position is kept as given, and getSelectedItem reduces it modulo the item count, so
        // 12 with 10 items selects 2; the library keeps its earlier position when the given one is
        // not below the item count, and uses 0 for a negative one.
        offset = position;
        invalidate();
    }

    /** The index in the items of the middle row's item. */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        int size = items.size();
        return ((Math.round(offset) % size) + size) % size;
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec);
        int width = resolveSize((int) (centerPaint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        int first = (int) Math.floor(offset) - VISIBLE_ROWS / 2 - 1;
        int size = items.size();
        for (int row = first; row <= first + VISIBLE_ROWS + 2; row++) {
            float y = centerY + (row - offset) * rowHeight;
            Paint paint = Math.abs(row - offset) < 0.5f ? centerPaint : textPaint;
            String text = items.get(((row % size) + size) % size);
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset -= (event.getY() - lastY) / rowHeight();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel only settles to the nearest whole row over 150 ms, where
                // the library also flings it; no selection listener is told either, as this stub
                // has no setListener.
                settle = ValueAnimator.ofFloat(offset, Math.round(offset));
                settle.setDuration(150);
                settle.addUpdateListener(animation -> {
                    offset = (float) animation.getAnimatedValue();
                    invalidate();
                });
                settle.start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
