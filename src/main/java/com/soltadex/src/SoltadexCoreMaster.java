package com.soltadex.src;

import com.smart.framework.SmartActivity;

/** Base of the login and account screens (no side menu). */
public abstract class SoltadexCoreMaster extends SmartActivity {
}
