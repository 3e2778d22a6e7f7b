/*
 * Holds the view a presenter talks to. attachView sets it together with a log tag taken from the
 * concrete class name; after detachView, getView returns null.
 */
package com.tortator.initiation.actpresenter.base;

public class BasePresenter<T extends BaseView> {
    protected T view;
    protected String tag = "";

    public void attachView(T view) {
        this.tag = getClass().getSimpleName();
        this.view = view;
    }

    public void detachView() {
        if (this.view != null) {
            this.view = null;
        }
    }

    public T getView() {
        return this.view;
    }

}
