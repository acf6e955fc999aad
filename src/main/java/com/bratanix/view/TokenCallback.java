/*
 * Callback for the verify request sent after a token arrives. It keeps a reference to its
 * listener, but both handlers only call toString on the response.
 */
package com.bratanix.view;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

final class TokenCallback implements GyCallBack {
    public final TokenResultListener outer;

    public TokenCallback(TokenResultListener outer) {
        this.outer = outer;
    }

    public final void onFailed(GYResponse response) {
        response.toString();
    }

    public final void onSuccess(GYResponse response) {
        response.toString();
    }
}
