/* Stand-in for LRecyclerView's OnLoadMoreListener: called when the end of the list is reached. */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
