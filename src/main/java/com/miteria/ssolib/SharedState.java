/*
 * Keeps one lazily created SharedState, an ApiCallHelper that carries an ApiService built by
 * RetrofitClientFactory when the instance is constructed.
 */
package com.miteria.ssolib;

public final class SharedState extends ApiCallHelper {
    public static SharedState instance = null;
    public final ApiService holder = RetrofitClientFactory.createApiService();

    public SharedState() {
    }

    public static final class Factory2 {
        public static SharedState getInstance() {
            if (SharedState.instance != null) {
                return SharedState.instance;
            }
            // The first call creates the instance; later calls return that same one.
            SharedState.instance = new SharedState();
            return SharedState.instance;
        }
    }
}
