/*
 * Actions passed to GATrackingHelper.trackBuyEvent and logged by name.
 */
package com.zalralor.ga;

/**
 * Analytics actions.
 */
public enum GAAction {
    BUY_TRACK
}
