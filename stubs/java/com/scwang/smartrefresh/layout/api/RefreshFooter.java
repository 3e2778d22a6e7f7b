/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter: a view shown below the content while more
 * is loaded.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    void onStateChanged(String text);
}
