package com.twitter.sdk.android.core.identity;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Twitter's sign-in client, a service that is not rebuilt here: it takes the
 * sign-in result and reports that no session was made.
 */
public class TwitterAuthClient {

    /**
     * The Twitter Kit client hands the result to the pending authorize callback; this stub only
     * logs, so no callback ever fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("TwitterAuthClient", "Twitter sign-in is not available: result " + resultCode
                + " of request " + requestCode + " makes no session");
    }
}
