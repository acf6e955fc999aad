// Stand-in for the China Mobile (CMCC) login SDK's tap on an extra auth page view.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
