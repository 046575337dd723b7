/*
 * Screens named in comment and share hits, chosen by getDetailScreenByController.
 */
package com.zalralor.ga;

/**
 * Analytics screen names.
 */
public enum GAScreen {
    MUSIC_DETAIL,
    DETAIL
}
