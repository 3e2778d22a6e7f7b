/*
 * Contract for an indicator that builds a dot count and tracks one selected index.
 */
package com.tortator.initiation.other.view.itemview;

public interface DotIndicator {

    void setSelected(int index);

    void setNum(int num);

    int getCurrentIndex();

    int getTotal();

}
