/*
 * Application class that hands lifecycle work to JokeApplicationLike through Tinker's loader,
 * naming that delegate by a string that must track its class name.
 */
package com.torvenix.mtdz.android.config;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class JokeApplication extends TinkerApplication {
    public JokeApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.torvenix.mtdz.android.config.JokeApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
