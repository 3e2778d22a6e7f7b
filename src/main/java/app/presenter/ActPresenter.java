/*
 * View contract that adds a refresh callback to those inherited from BaseView.
 */
package app.presenter;

import com.tortator.initiation.actpresenter.base.BaseView;

/**
 * actView
 */
public interface ActPresenter extends BaseView {

        void refresh();
}
