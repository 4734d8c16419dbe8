/* Stand-in for LRecyclerView's OnRefreshListener: called when the list starts a refresh. */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
