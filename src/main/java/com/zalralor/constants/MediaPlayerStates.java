/*
 * States and display events of the media player, with no behaviour of their own.
 */
package com.zalralor.constants;

public enum MediaPlayerStates {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    COMPLETED,
    REFRESH_TITLE,
    DESTROYED,
    SHOW_NEXT,
    HIDE_NEXT
}
