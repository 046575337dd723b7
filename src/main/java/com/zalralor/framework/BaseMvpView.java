package com.zalralor.framework;

/**
 * A screen that a presenter drives.
 */
public interface BaseMvpView {
}
