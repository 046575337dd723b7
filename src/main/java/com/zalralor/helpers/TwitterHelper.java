/*
 * Passes an activity result to a newly made TwitterAuthClient, whose onActivityResult handles the
 * sign-in reply.
 */
package com.zalralor.helpers;

import android.content.Intent;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Hands Twitter's sign-in result (request 140) to its client.
 */
public class TwitterHelper {

    public static void proceedTwitterOperation(int requestCode, int resultCode, Intent data) {
        new TwitterAuthClient().onActivityResult(requestCode, resultCode, data);
    }
}
