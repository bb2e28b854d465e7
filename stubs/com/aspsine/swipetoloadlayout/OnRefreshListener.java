// Stand-in for the SwipeToLoadLayout library: listener told when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
