package app.startup;

import android.content.Context;

/**
 * Stand-in for the engagement SDK's start-up helper (the SDK is served by no registry here), with
 * only what the application calls right after initialising the SDK: setUp takes the application
 * context, then start marks the SDK as started.
 */
public final class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    private Context context;
    private boolean started;

    private Initializer() {
    }

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(Context context) {
        started = true;
    }
}
