// Stand-in for the vivo push SDK's listener of push switch results.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
