package com.moengage.core;

import android.app.Application;
import android.util.Log;

import app.config.LogConfig;
import app.config.PushConfig;
import app.config.StorageEncryptionConfig;
import app.config.StorageSecurityConfig;
import moengage.core.config.DataCenter;

/**
 * Stand-in for the engagement SDK's entry point (com.moengage.* is served by no registry here),
 * with only what the application calls: a Builder holding the data center and the init config
 * (field b: log, push and storage security settings), and a(MoEngage), the SDK's initialise,
 * which keeps the built instance.
 */
public final class MoEngage {
    private static MoEngage instance;

    private final Builder builder;

    public MoEngage(Builder builder) {
        this.builder = builder;
    }

    /** Initialises the SDK with the built instance. */
    public static void a(MoEngage moEngage) {
        instance = moEngage;
    }

    public static final class Builder {
        public final Application application;
        public final DataCenter dataCenter;
        public final InitConfig b = new InitConfig();

        public Builder(Application application, DataCenter dataCenter) {
            this.application = application;
            this.dataCenter = dataCenter;
        }
    }

    /**
     * The init config the builder fills in: log settings, push settings and storage security
     * (encryption off unless set).
     */
    public static final class InitConfig {
        public LogConfig logConfig = new LogConfig(Log.DEBUG, false);
        public PushConfig pushConfig = new PushConfig();
        public StorageSecurityConfig storageSecurityConfig =
                new StorageSecurityConfig(new StorageEncryptionConfig(false));
    }
}
