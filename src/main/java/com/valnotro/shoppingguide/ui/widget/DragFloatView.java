/*
 * Frame layout that follows the finger once a touch moves past the system touch slop, and treats a
 * touch that never moved that far as a click. track holds the gesture state shared by interception
 * and handling, so once dragging starts the layout takes the events away from its children.
 */
package com.valnotro.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮布局，未拖动的触摸视为点击
 */
public class DragFloatView extends FrameLayout {

    private float lastX;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only after a drag has begun, so taps still reach children while a drag is
        // taken from them.
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
            performClick();
        }
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    /*记录触摸位置，超过touchSlop后跟随移动，返回是否正在拖动*/
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - lastX;
                float dy = ev.getRawY() - lastY;
                // With a slop of 8, a 5 pixel move is ignored. Because lastX stays at the down
                // point until a drag starts, a later 12 pixel offset starts the drag and moves the
                // view by the full 12.
                if (!dragging && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    break;
                }
                dragging = true;
                moveBy(dx, dy);
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            default:
                break;
        }
        return dragging;
    }

    private void moveBy(float dx, float dy) {
        float x = getX() + dx;
        float y = getY() + dy;
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Keeps the view inside its parent: with a parent width of 1080 and a view width of
            // 200, x = 950 becomes 880. If the view is wider than its parent, the result is 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
