/*
 * One adapter class implements five unrelated callback interfaces. The int type fixed at
 * construction selects the branch in invoke and onCompleted. extract, then and getRuntimeModules
 * ignore type and forward to library calls or return fixed values. The static helpers wrap an
 * app-component binding in a caching provider and write the current clock time into a Bundle.
 */
package app.di;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import binding.ItemBinder;
import defaults.DefaultModule;
import items.ViewHolderItem;
import payload.ItemPayload;
import runtime.RuntimeModule;
import runtime.RuntimeModuleProvider;
import tabs.TabConfiguration;

public final class CallbackAdapter implements FeatureManager.Callback, LibraryVersionComponent.VersionExtractor, Continuation, RuntimeModuleProvider, TabConfiguration.TabConfigurationProvider {
    /**
     * In onCompleted, 1 routes to FacebookSdk and any other value to the app-events callback.
     * Every branch of invoke behaves the same.
     */
    public final int type;

    public CallbackAdapter(int type) {
        this.type = type;
    }

    public static Provider providerFor(final AppComponent appComponent, final int scopeId) {
        // DoubleCheck makes the first get() build the binding and later calls return that same
        // instance. scopeId is passed through to the SwitchingProvider.
        return DoubleCheck.provider(new AppComponent.SwitchingProvider<>(appComponent, scopeId));
    }

    public static void putCurrentTimeMillis(Bundle bundle, String key) {
        bundle.putLong(key, (zzv.zzC()).currentTimeMillis());
    }

    @Override
    public RuntimeModule[] getRuntimeModules() {
        // Returns a new array holding a single DefaultModule on every call.
        return new RuntimeModule[]{new DefaultModule()};
    }

    @Override
    public String extract(Object value) {
        // The cast throws ClassCastException when value is not a Context.
        Context context = (Context) value;
        return FirebaseCommonRegistrar.d(context);
    }

    @Override
    public void invoke(Object value) {
        // Each branch casts to ViewHolderItem and calls getClass(). A null value throws
        // NullPointerException and a wrong type throws ClassCastException; otherwise nothing
        // happens.
        switch (this.type) {
            case 7:
                ViewHolderItem viewHolderItem2 = (ViewHolderItem) value;
                viewHolderItem2.getClass();
                break;
            case 8:
                ViewHolderItem viewHolderItem = (ViewHolderItem) value;
                viewHolderItem.getClass();
                break;
            case 9:
                ViewHolderItem item = (ViewHolderItem) value;
                item.getClass();
                break;
            default:
                ViewHolderItem otherItem = (ViewHolderItem) value;
                otherItem.getClass();
                break;
        }
    }

    @Override
    public void onCompleted(boolean success) {
        switch (this.type) {
            case 1:
                FacebookSdk.g(success);
                break;
            default:
                AppEventsManager$start$1.c(success);
                break;
        }
    }

    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.d(task);
    }

    // The following constructors only fix the dispatch type; their arguments are not kept.
    public CallbackAdapter(ViewHolderItem.Info info, int number, long first, long second) {
        this.type = 9;
    }

    public CallbackAdapter(ViewHolderItem.Info info, Object value, int type) {
        this.type = type;
    }

    public CallbackAdapter(ViewHolderItem.Info info, ItemBinder binder, ItemPayload payload) {
        this.type = 8;
    }
}
