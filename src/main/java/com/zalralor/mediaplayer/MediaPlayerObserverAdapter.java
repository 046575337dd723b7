/*
 * Base for MediaPlayerHelper observers. Both callbacks do nothing, so a subclass overrides only
 * the events it follows.
 */
package com.zalralor.mediaplayer;

import com.zalralor.constants.MediaPlayerStates;

/**
 * Observer of MediaPlayerHelper; subclasses override what they follow, the rest is ignored.
 */
public abstract class MediaPlayerObserverAdapter {

    public void handleStateChanged(MediaPlayerStates state) {
    }

    public void handleNetworkStateChanged(boolean isNetworkUp) {
    }
}
