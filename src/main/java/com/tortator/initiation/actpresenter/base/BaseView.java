/*
 * Marker type that bounds BasePresenter's view parameter; it declares no methods.
 */
package com.tortator.initiation.actpresenter.base;

public interface BaseView {
}
