/*
 * Turns a sustained drag on the layout into offset callbacks. ACTION_DOWN records the anchor
 * point, and the first ACTION_MOVE starts a timer. Once moves have lasted 500 ms, each move hands
 * the listener the anchor offset divided by three, and ACTION_UP or ACTION_CANCEL reset the timer
 * and drag flag for the next gesture.
 */
package com.garlelin.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports drag offsets through OnMoveListener once a move has lasted 500 ms.
 */
public class DragRelativeView extends RelativeLayout {

    private final String TAG = "DragRelativeView";

    public DragRelativeView(Context context) {
        super(context);
    }

    public DragRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public DragRelativeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Set only on ACTION_DOWN, so reported offsets are cumulative from the touch-down point, not
     * deltas between events.
     */
    private int lastX;
    private int lastY;
    /**
     * Zero means no move has been seen in this gesture yet, so the 500 ms window starts at the
     * first MOVE rather than at DOWN.
     */
    private long startTime = 0L;
    private boolean canMove = false;
    private OnMoveListener onMoveListener;

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eX = (int) event.getX();
        int eY = (int) event.getY();
        switch (event.getAction()) {
            // DOWN still goes to super below, and the later MOVE and UP events reach this view
            // only if that call claims the gesture, for example when the layout is clickable.
            case MotionEvent.ACTION_DOWN:
                // 第一次点击，记录起点
                lastX = eX;
                lastY = eY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动中：持续移动500ms后才允许拖动
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                } else if (!canMove && (System.currentTimeMillis() - startTime) >= 500) {
                    canMove = true;
                }
                if (onMoveListener != null && canMove) {
                    int xs = (eX - lastX);
                    int ys = (eY - lastY);
                    // A 10 px dead zone on both axes. Example: anchor (100, 100) and finger at
                    // (130, 106) give xs 30 > 10, so onMove(10, 2) after integer division.
                    if (Math.abs(xs) > 10 || Math.abs(ys) > 10) {

                        onMoveListener.onMove(xs / 3, ys / 3);
                    }


                }
                // Every move is consumed here and never reaches super.
                return true;
            case MotionEvent.ACTION_UP:
                // 移动结束
                startTime = 0;
                if (canMove) {
                    canMove = false;
                    setPressed(false);
                    // Ending a drag consumes UP, so super's release handling, such as a click, is
                    // skipped; setPressed(false) clears the pressed look by hand.
                    return true;
                } else {
                    canMove = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startTime = 0;
                canMove = false;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


    public interface OnMoveListener {
        void onMove(int xSpace, int ySpace);
    }
}
