/*
 * Bundles a kind-switched callback with small static helpers for hashing, parcels, string
 * building, validation, maps, logging and format sending. kind is fixed at 16 or 15 by two
 * constructors, or supplied by the caller. It decides which extractor createExtractors builds,
 * whether invoke resets a player state builder or only touches a view holder, and which of two SDK
 * hooks onCompleted calls. extract ignores kind and reads a string from its argument, which must
 * be a Context.
 */
package app.codec;

import android.content.Context;
import android.os.Parcel;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.HashMap;

import util.ListenerList;
import util.Log;
import util.Util;

import extract.Extractor;
import extract.ExtractorsFactory;
import extract.Sender;

import alpha.ExtractorA;
import beta.ExtractorB;
import gamma.ExtractorC;
import delta.ExtractorD;

import media.Format;
import media.PlayerState;

import playback.ViewHolderItem;

import tasks.TaskSpec;

import tasks.TaskOptions;

public final class FeatureCallback implements
        FeatureManager.Callback,
        ExtractorsFactory,
        LibraryVersionComponent.VersionExtractor,
        ListenerList.TabConfigurationProvider
{
    public final int kind;

    public FeatureCallback(ViewHolderItem.ViewHolderItemFactory factory, Object factory2, int kind)
    {
        this.kind = kind;
    }

    public FeatureCallback(ViewHolderItem.ViewHolderItemFactory factory, TaskSpec spec, TaskOptions options)
    {
        this.kind = 16;
    }

    public FeatureCallback(ViewHolderItem.ViewHolderItemFactory factory)
    {
        this.kind = 15;
    }

    public FeatureCallback(int kind)
    {
        this.kind = kind;
    }

    /**
     * Integer.hashCode returns the value itself, so scaledHash(7, 31, 31) = (31 + 7) * 31 = 1178;
     * large inputs wrap on int overflow.
     */
    public static int scaledHash(int value, int offset, int factor)
    {
        return (offset + Integer.hashCode(value)) * factor;
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel)
    {
        // The binder is read before recycle, and the caller must not touch the parcel afterwards
        // because it has been recycled.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static String appendPair(StringBuilder builder, Object value, String suffix)
    {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Values are checked in argument order, first to fifth.
     */
    public static void requireAllValid(int first, int second, int third, int fourth, int fifth)
    {
        Util.requireValid(first);
        Util.requireValid(second);
        Util.requireValid(third);
        Util.requireValid(fourth);
        Util.requireValid(fifth);
    }

    /**
     * Both values are boxed to Integer; when the two keys are equal, the second value replaces the
     * first.
     */
    public static void putPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey)
    {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * The tag is the last argument, and the logged message is the prefix followed by the suffix.
     */
    public static void logConcatenated(String prefix, String suffix, String tag)
    {
        Log.log(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static void sendFormat(Format.Factory factory, Sender sender)
    {
        sender.send(new Format(factory));
    }

    @Override
    public Extractor[] createExtractors()
    {
        // Each call returns a new one-element array holding a fresh extractor. Kinds 1, 2 and 11
        // get their own types, and every other kind falls back to the last one.
        switch (this.kind)
        {
            case 1:
                return new Extractor[] {new ExtractorA()};
            case 2:
                return new Extractor[] {new ExtractorB()};
            case 11:
                return new Extractor[] {new ExtractorC()};
            default:
                return new Extractor[] {new ExtractorD()};
        }
    }

    @Override
    public String extract(Object version)
    {
        return FirebaseCommonRegistrar.b((Context) version);
    }

    @Override
    public void invoke(Object followOrUnfollowResult)
    {
        int kind = this.kind;
        switch (kind)
        {
            // Only kind 13 expects a player state builder; every other kind casts to a view holder
            // and throws ClassCastException if given anything else.
            case 13:
                ((PlayerState.Builder) followOrUnfollowResult).reset();
                break;
            case 14:
                ((ViewHolderItem) followOrUnfollowResult).getClass();
                break;
            case 15:
                ((ViewHolderItem) followOrUnfollowResult).getClass();
                break;
            case 16:
                ((ViewHolderItem) followOrUnfollowResult).getClass();
                break;
            default:
                ((ViewHolderItem) followOrUnfollowResult).getClass();
                break;
        }
    }

    @Override
    public void onCompleted(boolean followOrUnfollowResult)
    {
        int kind = this.kind;

        boolean isFollowingUser = followOrUnfollowResult;
        // Kind 4 goes to the SDK hook and every other kind goes to the app-events hook, with the
        // flag passed through unchanged.
        if (kind != 4)
            AppEventsManager$start$1.f(isFollowingUser);
        else
            FacebookSdk.f(isFollowingUser);
    }
}
