// Stand-in for the SwipeToLoadLayout library: a FrameLayout whose downward pull on its target (first child) starts a refresh.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private int touchSlop;
    private float pullDistance;
    private float downY;
    private boolean pulling;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Calls the listener at once when refreshing turns on, with no header or animation; the
     * library first scrolls its refresh header into place.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            this.refreshing = false;
        } else if (refreshEnabled && !this.refreshing) {
            this.refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean canPull() {
        // Takes the first child as the target, whereas the library looks its target up by the
        // swipe_target id.
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        return refreshEnabled && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasPulling = pulling;
        track(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? canPull() : wasPulling || pulling;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = pulling && ev.getY() - downY > pullDistance;
                pulling = false;
                if (pulled) {
                    setRefreshing(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
    }
}
