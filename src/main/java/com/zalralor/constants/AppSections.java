/*
 * Named origins of a launch, written to the log by LaunchActionHelper.
 */
package com.zalralor.constants;

/**
 * The section of the app that an action is launched from.
 */
public enum AppSections {
    CATEGORIES,
    MAP
}
