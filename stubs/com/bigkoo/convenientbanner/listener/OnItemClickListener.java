/*
 * Stand-in for the banner click callback (com.bigkoo.convenientbanner.listener.OnItemClickListener).
 * Not the library's code: the position of the page clicked.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
