package com.moengage.core.internal.push.pushamp;

import android.content.Context;

import module.ModuleHandler;

/**
 * Stand-in for the engagement SDK's push-amp module interface (com.moengage.* is served by no
 * registry here), with only what the core calls: initialise at start. No push-amp module is part of
 * this build, so its loader gives null.
 */
public interface PushAmpHandler extends ModuleHandler {
    void initialise(Context context);
}
