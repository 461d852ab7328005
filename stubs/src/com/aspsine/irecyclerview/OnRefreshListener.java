// Stand-in for IRecyclerView (com.aspsine.irecyclerview): called when the user pulls the list down at its top.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
