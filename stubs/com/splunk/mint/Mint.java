// Stand-in for the crash-report service (outside code that is not rebuilt here): starting a session
// does nothing and reports nothing.
package com.splunk.mint;

import android.content.Context;

public final class Mint {

    private Mint() {
    }

    /**
     * The API key is ignored.
     */
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
