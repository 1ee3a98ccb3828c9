/*
 * Holds the view a presenter drives; getView returns null before bind and after unbind.
 */
package com.garmedex.mediationlayer.test.base;

import androidx.annotation.NonNull;

/**
 * Drives a view between bind and unbind
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    public void bind(@NonNull V view) {
        this.view = view;
    }

    public void unbind() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
