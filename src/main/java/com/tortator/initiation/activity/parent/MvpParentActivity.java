package com.tortator.initiation.activity.parent;

import android.os.Bundle;

import com.tortator.initiation.actpresenter.base.BasePresenter;
import com.tortator.initiation.actpresenter.base.BaseView;

/** A screen (view V) driven by a presenter P, which it creates and attaches itself to. */
public abstract class MvpParentActivity<V extends BaseView, P extends BasePresenter> extends AppBaseActivity {
    private P presenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
