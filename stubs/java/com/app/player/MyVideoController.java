// Stand-in for the app's controller over DKPlayer (see BaseVideoController): no own controls.
package com.app.player;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class MyVideoController extends BaseVideoController {
    public MyVideoController(Context context) {
        super(context);
    }
}
