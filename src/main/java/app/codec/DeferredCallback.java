/*
 * Adapts one stored payload to several callback interfaces, and each method casts the payload to
 * the type it needs. score needs a Format, handle needs a deferred proxy, invoke needs a list or a
 * view-holder payload, onActivityResult needs a result holder, and onFailure needs an emitter. The
 * constructor chosen must match the interface the object is used through, or the first call fails
 * with ClassCastException. kind picks the invoke branch only, and the Payload constructor fixes it
 * at 6.
 */
package app.codec;

import com.facebook.login.LoginFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import io.reactivex.MaybeEmitter;

import java.util.List;

import events.Payload;

import login.ResultHolder;

import media.Format;
import media.PlayerState;

import playback.ViewHolderItem;

import results.ActivityResult;
import results.ActivityResultListener;

import util.ListenerList;

public final class DeferredCallback implements
        CodecLookup.ScoredConsumer,
        ActivityResultListener,
        Deferred.DeferredHandler,
        OnFailureListener,
        ListenerList.TabConfigurationProvider
{
    public final int kind;
    public final Object payload;

    public DeferredCallback(ViewHolderItem.ViewHolderItemFactory factory, Payload payload)
    {
        this.kind = 6;
        this.payload = payload;
    }

    public DeferredCallback(Object payload, int kind)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public int score(Object codec)
    {
        CodecInfo codecInfo = (CodecInfo) codec;
        boolean mimeMatches = false;

        codecInfo.getClass();
        Format format2 = (Format) this.payload;

        String mime = format2.mimeType;
        String mime2 = codecInfo.mime;
        // A codec matches either the format's own MIME type or the alternative name CodecLookup
        // derives from the format. Because of the short-circuit below, supports is called only
        // after a match.
        if (mime2.equals(mime) || mime2.equals(CodecLookup.typeName(format2)))
        {
            mimeMatches = true;
        }

        return mimeMatches && codecInfo.supports(format2, false) ? 1 : 0;
    }

    @Override
    public void handle(Provider provider)
    {
        CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.payload, provider);
    }

    @Override
    public void invoke(Object codec)
    {
        switch (kind)
        {
            // Kind 5 hands the payload list to a player state builder; every other kind binds the
            // payload to a view holder.
            case 5:
                ((PlayerState.Builder) codec).setValues((List) this.payload);
                break;

            default:
                ((ViewHolderItem) codec).bind((Payload) this.payload);
                break;
        }
    }

    @Override
    public void onActivityResult(Object activityResult)
    {
        ActivityResult activityResult2 = (ActivityResult) activityResult;

        LoginFragment.x(
                (ResultHolder) this.payload,
                activityResult2
        );
    }

    @Override
    public void onFailure(Exception exception)
    {
        MaybeEmitter listener = (MaybeEmitter) this.payload;

        InAppMessageStreamManager.f(listener, exception);
    }
}
