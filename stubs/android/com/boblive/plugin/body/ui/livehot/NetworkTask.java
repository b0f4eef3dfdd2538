package com.boblive.plugin.body.ui.livehot;

import com.boblive.host.utils.mode.CommonParams;

/**
 * Stand-in for the live module's plain request to its server (the module of the app's maker is
 * not here).
 */
public class NetworkTask extends CommonParams {

    public NetworkTask() {
    }
}
