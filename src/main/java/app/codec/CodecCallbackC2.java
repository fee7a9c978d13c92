/*
 * Ranks codec candidates for lookup, offers a few string-joining helpers, and returns a component
 * registrar's component list. The kind field is set to 6 or 9 by two of the constructors, or taken
 * from the caller by the others, and it only steers invoke. score gives 1 to codec names starting
 * with OMX.google or c2.android, -1 to one named decoder on SDK levels below 26, and 0 to
 * everything else. Sorted with DescendingComparator, those scores put the first group ahead of all
 * other codecs.
 */
package app.codec;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.List;

import playback.ViewHolderItem;

import util.ListenerList;
import util.Util;

public final class CodecCallbackC2 implements
        CodecLookup.ScoredConsumer,
        ComponentRegistrarProcessor,
        ListenerList.TabConfigurationProvider
{
    public final int kind;

    public CodecCallbackC2(ViewHolderItem.ViewHolderItemFactory factory, long value)
    {
        this.kind = 6;
    }

    public CodecCallbackC2(ViewHolderItem.ViewHolderItemFactory factory, Object factory2, int kind)
    {
        this.kind = kind;
    }

    public CodecCallbackC2(ViewHolderItem.ViewHolderItemFactory factory, boolean flag)
    {
        this.kind = 9;
    }

    public CodecCallbackC2(int kind)
    {
        this.kind = kind;
    }

    /**
     * Appends the view's exception label and returns the builder's whole contents, including
     * anything already in it before the call.
     */
    public static String appendExceptionLabel(RecyclerView viewPager2, StringBuilder holder)
    {
        holder.append(viewPager2.exceptionLabel());
        return holder.toString();
    }

    /**
     * The text comes first and the object's string form second, so concatObject(5, "n=") yields
     * "n=5".
     */
    public static String concatObject(Object viewPager2, String fragment)
    {
        return new StringBuilder(fragment).append(viewPager2).toString();
    }

    public static String concat(String recyclerViewPool, String followOrUnfollowResult)
    {
        return recyclerViewPool + followOrUnfollowResult;
    }

    public static void appendAll(StringBuilder followOrUnfollowResult, String holder, String fragment, String viewPool, String recyclerViewPool)
    {
        followOrUnfollowResult.append(holder);
        followOrUnfollowResult.append(fragment);
        followOrUnfollowResult.append(viewPool);
        followOrUnfollowResult.append(recyclerViewPool);
    }

    @Override
    public int score(Object codec)
    {
        CodecInfo codecInfo = (CodecInfo) codec;
        String name = codecInfo.name;

        // Worked: "c2.android.aac.decoder" skips this block and scores 1, while
        // "OMX.MTK.AUDIO.DECODER.RAW" scores -1 when sdkInt is 25 and 0 when it is 26.
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android"))
        {
            return Util.sdkInt < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
        }

        return 1;
    }

    @Override
    public void invoke(Object followOrUnfollowResult)
    {
        int kind = this.kind;

        ViewHolderItem holder = (ViewHolderItem) followOrUnfollowResult;
        switch (kind)
        {
            // Each branch only calls getClass, which throws NullPointerException when the holder
            // is null.
            case 6:
                holder.getClass();
                break;

            case 7:
                holder.getClass();
                break;

            case 8:
                holder.getClass();
                break;

            default:
                holder.getClass();
                break;
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar)
    {
        return componentRegistrar.getComponents();
    }
}
