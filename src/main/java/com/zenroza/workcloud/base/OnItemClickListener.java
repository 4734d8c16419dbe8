/*
 * Callback receiving the clicked holder, typed H, and its bound position.
 */
package com.zenroza.workcloud.base;

public interface OnItemClickListener<H> {
    void onItemClick(H view, int position);
}
