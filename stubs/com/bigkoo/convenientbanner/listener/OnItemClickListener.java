// Stand-in for the ConvenientBanner library: listener told which item was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
