/*
 * Keeps the SDK instance under the fixed APP_ID, because this Builder takes no app id, unlike the
 * public MoEngage.Builder, which is given the app id as an argument. The library's own initialise
 * call is named here only by the one letter a. The init config is filled in through public fields
 * of InitConfig rather than the library's builder methods.
 */
package com.moengage.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Collections;

import app.config.LogConfig;
import app.messages2.ReportsHandler;
import app.messages2.SyncEvent;
import app.config.PushConfig;
import app.config.ScreenNameTrackingConfig;
import app.config.StorageEncryptionConfig;
import app.config.StorageSecurityConfig;
import app.config.TrackingConfig;
import app.inapp.handler.InAppHandler;
import app.inbox.InboxHandler;
import app.inbox.InboxHandlerLoader;
import app.remoteconfig.RemoteConfigHandler;
import core.SdkInstanceRegistry;
import kotlin.jvm.internal.ForegroundState;
import screens.ActivityData;
import tasks.AnalyticsEvent;
import core.geofence.loader.GeofenceHandlerLoader;
import model.FlagHolder;
import model.SdkComponents;
import moengage.core.config.DataCenter;
import rtt.RttHandler;
import rtt.RttHandlerLoader;

/**
 * Stand-in for the engagement SDK's entry point (com.moengage.* is served by no registry here),
 * with only what the application calls: a Builder holding the data center and the init config
 * (field b: log, push and storage security settings), and a(MoEngage), the SDK's initialise: it
 * creates the tree's SDK instance (SdkComponents) from the builder with the remote config stored on
 * the device (RemoteConfigHandler), keeps it in the core's
 * SdkInstanceRegistry under the app id the SDK's code looks it up by, starts the optional modules
 * through the core's loaders (a module that is not part of the build has a null handler) and
 * follows the app's activities as the SDK does (foreground state, app open, in-app hooks, and on
 * going to the background the sync of what was tracked).
 */
public final class MoEngage {
    /** The app id under which the SDK's code looks its instance up. */
    public static final String APP_ID = "YOUR_APP_ID";

    private static MoEngage instance;

    private final Builder builder;

    public MoEngage(Builder builder) {
        this.builder = builder;
    }

    /** Initialises the SDK with the built instance. */
    public static void a(MoEngage moEngage) {
        instance = moEngage;
        Application context = moEngage.builder.application;
        SdkComponents sdkInstance = new SdkComponents(new FlagHolder(true), moEngage.builder.initConfig, null);
        // The remote config stored on the device, else the defaults.
        sdkInstance.setCallback(new RemoteConfigHandler().loadConfig(sdkInstance, context));
        SdkInstanceRegistry.add(APP_ID, sdkInstance);
        // The modules' start, in the core's order: in-app, then RTT; geofence and inbox are
        // loaded for their later callbacks.
        InAppHandler inApp = app.inapp.handler.InAppHandlerLoader.handler;
        if (inApp != null) {
            inApp.initialiseModule(context);
            inApp.onSdkInstanceReady(sdkInstance, context);
        }
        RttHandler rtt = RttHandlerLoader.INSTANCE.getHandler();
        if (rtt != null) {
            rtt.initialiseModule(context);
        }
        Object geofence = GeofenceHandlerLoader.INSTANCE.getHandler();
        InboxHandler inbox = InboxHandlerLoader.INSTANCE.getInboxHandler();
        context.registerActivityLifecycleCallbacks(new Lifecycle(sdkInstance, inApp));
        Log.d("SDK", "MoEngage initialised: in-app " + (inApp != null) + ", rtt " + (rtt != null)
                + ", geofence " + (geofence != null) + ", inbox " + (inbox != null));
    }

    /**
     * The SDK's view of the app's activities: whether the app is in the foreground, the app open
     * (its traffic source and session) on an activity's start, and the in-app module's hooks.
     */
    private static final class Lifecycle implements Application.ActivityLifecycleCallbacks {
        private final SdkComponents sdkInstance;
        private final InAppHandler inApp;
        private int started;

        Lifecycle(SdkComponents sdkInstance, InAppHandler inApp) {
            this.sdkInstance = sdkInstance;
            this.inApp = inApp;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (inApp != null) inApp.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            ForegroundState.isForeground = true;
            Intent intent = activity.getIntent();
            try {
                SdkInstanceRegistry.INSTANCE.getAnalyticsHandler(sdkInstance, activity).onActivityStart2(
                        new ActivityData(activity.getClass().getName(),
                                intent == null ? null : intent.getData(), intent == null ? null : intent.getExtras()));
            } catch (Exception e) {
                Log.e("SDK", "Core_ActivityLifecycleHandler onStart() : ", e);
            }
            if (inApp != null) inApp.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (inApp != null) inApp.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (inApp != null) inApp.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
            if (started <= 0) {
                started = 0;
                ForegroundState.isForeground = false;
                onAppBackground(activity.getApplicationContext());
            }
            if (inApp != null) inApp.onActivityStopped(activity);
        }

        /**
         * The app went to the background: the SDK's parts that follow it are told, and the
         * tracked data is batched and sent.
         */
        private void onAppBackground(Context context) {
            lifecycle.ModuleCache.onAppBackground(context);
            sdkInstance.getTaskHandler().execute(new AnalyticsEvent("BACKGROUND_SYNC", true, () -> {
                ReportsHandler reportsHandler = SdkInstanceRegistry.getController(sdkInstance).getReportsHandler();
                reportsHandler.batchData2(context);
                reportsHandler.syncData(SyncEvent.APP_BACKGROUND, context, ForegroundState.isForeground);
            }));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (inApp != null) inApp.onActivityDestroyed(activity);
        }
    }

    public static final class Builder {
        public final Application application;
        public final DataCenter dataCenter;
        public final InitConfig initConfig = new InitConfig();

        public Builder(Application application, DataCenter dataCenter) {
            this.application = application;
            this.dataCenter = dataCenter;
        }
    }

    /**
     * The init config the builder fills in: log settings, push settings and storage security
     * (encryption off unless set), how batches are sent, the optional features (device
     * authorization off unless set) and what is tracked (screen names: every activity).
     */
    public static final class InitConfig {
        public LogConfig logConfig = new LogConfig(Log.DEBUG, false);
        public PushConfig pushConfig = new PushConfig();
        public StorageSecurityConfig storageSecurityConfig =
                new StorageSecurityConfig(new StorageEncryptionConfig(false));
        public config.SyncConfig syncConfig = new config.SyncConfig(5);
        public config.FeatureFlags featureFlags = new config.FeatureFlags();
        public TrackingConfig trackingConfig = new TrackingConfig(true, true, Collections.emptySet(),
                new ScreenNameTrackingConfig(false, Collections.emptySet()));
    }
}
