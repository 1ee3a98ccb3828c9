package com.garmedex.mediationlayer.test.base;

/**
 * A view that a presenter drives
 */
public interface BaseView {
}
