/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader: a view shown above the content while it
 * refreshes.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void onStateChanged(String text);
}
