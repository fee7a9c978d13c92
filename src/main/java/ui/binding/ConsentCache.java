/*
 * Groups three untyped references whose contents depend on the constructor used: a delegate with
 * two empty EnumMaps keyed by d_2, three views, or a DatabaseManager with two CampaignMapper
 * objects. computeCached reads the delegate from layout and caches results per key only for keys
 * whose isDynamic is true.
 */
package ui.binding;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.EnumMap;
import java.util.function.Function;

import database.DatabaseManager;
import model.SdkComponents;

public final class ConsentCache {
    public final Object layout;
    public final Object list;
    public final Object title;

    // Values of dynamic fields are computed once per key and kept in the given cache.
    public Integer computeCached(com.iabtcf.utils.d_2 key, EnumMap<com.iabtcf.utils.d_2, Integer> cache,
                                 Function<com.iabtcf.utils.a_2, Integer> compute) {
        boolean dynamic = key.isDynamic();
        // The cast needs layout to hold an a_2, which only the first constructor puts there; the
        // other two store a view or a DatabaseManager, and the cast would throw
        // ClassCastException.
        com.iabtcf.utils.a_2 source = (com.iabtcf.utils.a_2) this.layout;
        if (!dynamic) {
            return compute.apply(source);
        }

        // A null from the map means not yet computed, so a compute that returns null is run again
        // on the next call for that key.
        Integer cachedValue = cache.get(key);
        if (cachedValue == null) {
            cachedValue = compute.apply(source);
            cache.put(key, cachedValue);
        }
        return cachedValue;
    }
    public ConsentCache(com.iabtcf.utils.a_2 delegate) {
        this.list = new EnumMap<>(com.iabtcf.utils.d_2.class);
        this.title = new EnumMap<>(com.iabtcf.utils.d_2.class);
        this.layout = delegate;
    }

    public ConsentCache(ConstraintLayout layout, RecyclerView recyclerView, AppCompatTextView titleTextView) {
        this.layout = layout;
        this.list = recyclerView;
        this.title = titleTextView;
    }


    public ConsentCache(Context context, SdkComponents sdk, SdkComponents model, DatabaseManager db,
                 DatabaseManager mapper) {
        this.layout=mapper;
        this.list=new CampaignMapper(context,sdk);
        this.title=new CampaignMapper( context,model);
    }
}
