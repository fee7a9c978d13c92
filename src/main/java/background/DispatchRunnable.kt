/*
 * Runs one of several deferred jobs on a receiver object, chosen by the integer type given at
 * construction, so one Runnable class can be posted for all of them. Type 0 loads a font through
 * the receiver and reports the outcome back to it. Type 1 registers a Room live data's observer
 * once, then recomputes its value while it stays invalidated. Types 2 to 4 hand the receiver to a
 * static member of its own class, and every other type opens an article from a pending deep link
 * on a MainActivity. Each branch casts the receiver unchecked, so it must be of the class its type
 * expects.
 */
package background

import android.os.Bundle
import android.os.Trace
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.facebook.internal.FileLruCache
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.MainActivity
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment
import logs.AppLogger
import web.WebViewClient
import java.util.Locale

class DispatchRunnable(private val receiver: Any, private val type: Int) : Runnable {
        override fun run() {
            when (type) {
                0 -> {
                    val loader = receiver as androidx.emoji2.text.FontRequestEmojiCompatConfig.b_2
                    // The method returns at once, loading nothing, when h is null under the lock
                    // d; h is read only while holding d, both here and when reporting below.
                    synchronized(loader.d) {
                        if (loader.h == null) {
                            return
                        }
                    }
                    try {
                        val result = loader.c()

                        val resultCode = result.e
                        if (resultCode == 2) {
                            // the font is not available yet; nothing is done under the lock
                            synchronized(loader.d) {
                            }
                        }
                        // Any code other than 0 becomes an exception, so it reaches the catch
                        // below and is reported through h.a like any other failure; code 2 also
                        // ends up here.
                        if (resultCode != 0) {
                            throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                        }

                        val loaded = try {
                            // Each beginSection is closed in its own finally, so the trace
                            // sections stay balanced even when opening the file throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val fontInfo = arrayOf(result)
                            val fontDirectory = fontInfo

                            val typeface =
                                A.j_2.a.b(loader.a, fontDirectory, 0)
                            val buffer = A.q_2.e(loader.a, result.a)

                            // If either part is missing, an exception is thrown and handled by the
                            // catch below.
                            if (buffer == null || typeface == null) {
                                throw RuntimeException("Unable to open file.")
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                // The value of this call is the value of both try blocks, so it is
                                // what loaded holds.
                                Z.l_2(typeface, Z.k_2.a(buffer))
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        // The result is passed on under the same lock as the null check; if h has
                        // become null since then, the result is dropped.
                        synchronized(loader.d) {
                            val h = loader.h
                            h?.b(loaded)
                        }
                        // loader.b() runs on both the success path and the failure path, after the
                        // lock is released.
                        loader.b()
                    } catch (t: Throwable) {
                        synchronized(loader.d) {
                            val h = loader.h
                            h?.a(t)
                        }
                        loader.b()
                    }
                }


                1 -> {
                    val liveData = receiver as androidx.room.RoomTrackingLiveData<Any?>
                    // compareAndSet lets only the first run register the observer; later runs skip
                    // straight to recomputing.
                    if (liveData.r.compareAndSet(false, true)) {
                        val invalidationTracker = liveData.l.invalidationTracker
                        val observer = liveData.o
                        val weakObserver: androidx.room.InvalidationTracker.c_2 =
                            androidx.room.InvalidationTracker.e_2(invalidationTracker, observer)
                        val tableNames = invalidationTracker.b(weakObserver.a)
                        val tableIdList = ArrayList<Int>(tableNames.size)
                        for (tableName in tableNames) {
                            val tableIdLookup = invalidationTracker.d
                            // Names are lowercased with Locale.US before lookup, so "Users" and
                            // "users" give the same id; a name with no id throws
                            // IllegalArgumentException before anything is registered.
                            val name = tableName.lowercase(Locale.US)
                            val id = tableIdLookup[name]
                                ?: throw IllegalArgumentException("There is no table with name $tableName")
                            tableIdList.add(id)
                        }
                        val tableIds = tableIdList.toIntArray()
                        val observerWrapper = androidx.room.InvalidationTracker.d_2(
                            weakObserver, tableIds, tableNames
                        )
                        // registers the wrapper unless the observer is already present
                        val existing = synchronized(invalidationTracker.k) {
                            val observerMap = invalidationTracker.k
                            // An entry already keyed by the same observer wins, and the new
                            // wrapper is discarded. Otherwise the new entry is linked after the
                            // entry in c and becomes c itself (and also a when c was null), and
                            // the count e grows by one.
                            val entry = observerMap.a(weakObserver)
                            if (entry != null) {
                                entry.c
                            } else {
                                val newEntry = l.b_2.c_2(weakObserver, observerWrapper)
                                observerMap.e++
                                val last = observerMap.c
                                if (last == null) {
                                    observerMap.a = newEntry
                                    observerMap.c = newEntry
                                } else {
                                    last.d = newEntry
                                    newEntry.e = last
                                    observerMap.c = newEntry
                                }
                                null
                            }
                        }
                        // Only a newly added observer changes the per-table counters.
                        if (existing == null) {
                            val tableTracker = invalidationTracker.i
                            val copyOf = tableIds.copyOf(tableIds.size)
                            var needsSync = false
                            synchronized(tableTracker) {
                                for (id in copyOf) {
                                    // Each table's counter is raised by one, and only a counter
                                    // going from 0 to 1 sets the flag and requests a sync. For
                                    // example, ids 3 and 5 with counters 0 and 2 become 1 and 3,
                                    // and the sync is requested because of table 3.
                                    if (tableTracker.a[id]++ == 0L) {
                                        tableTracker.d = true
                                        needsSync = true
                                    }
                                }
                            }
                            if (needsSync) {
                                val database = invalidationTracker.a
                                // The sync through d is made only while the database is open.
                                if (database.isOpenInternal) {
                                    invalidationTracker.d(database.openHelper.U())
                                }
                            }
                        }
                    }
                    var computed: Boolean
                    // The outer loop repeats when a value was computed but the invalid flag was
                    // set again after the guard was released, so an invalidation arriving in that
                    // gap still leads to another computation.
                    do {
                        val computing = liveData.q
                        // q works as a guard so that only one thread computes at a time; if
                        // another thread holds it, computed stays false and this loop ends.
                        val started = computing.compareAndSet(false, true)
                        val invalid = liveData.p
                        computed = false
                        if (started) {
                            try {
                                var value: Any? = null
                                // Each pass clears the invalid flag before computing, so an
                                // invalidation arriving mid-call sets it again and causes one more
                                // call; only the last value is kept.
                                while (invalid.compareAndSet(true, false)) {
                                    try {
                                        value = liveData.n.call()
                                        computed = true
                                    } catch (e: Exception) {
                                        throw RuntimeException(
                                            "Exception while computing database live data.",
                                            e
                                        )
                                    }
                                }
                                if (computed) {
                                    // Only a value actually computed is handed to h, so a run that
                                    // found the flag already clear publishes nothing.
                                    liveData.h(value)
                                }
                            } finally {
                                // The guard is reset even when the computation throws, so later
                                // runs can start.
                                computing.set(false)
                            }
                        }
                    } while (computed && invalid.get())
                }

                2 -> {
                    // Types 2, 3 and 4 only pass the receiver to a static member of its own class.
                    val controller = receiver as DTBAdMRAIDInterstitialController
                    DTBAdMRAIDInterstitialController.g(controller)
                }

                3 -> {
                    val dtbOmSdkSessionManager = receiver as DtbOmSdkSessionManager
                    DtbOmSdkSessionManager.h(dtbOmSdkSessionManager)
                }

                4 -> {
                    val fileLruCache: FileLruCache = receiver as FileLruCache
                    FileLruCache.a(fileLruCache)
                }

                else -> {

                    // The cast sits outside the try, so a receiver of another class throws here
                    // instead of reaching the fallback.
                    val activity = receiver as MainActivity

                    try {
                        // Nothing happens unless a deep link path is stored and marked as an
                        // article link.
                        if (WebViewClient.deepLinkPath.isNotEmpty() && WebViewClient.isArticleDeepLink) {
                            // Set up shared view model
                            activity.sharedViewModel.setIsDeepLink(true)
                            activity.sharedViewModel.setIsBackFromDeepLink(false)

                            // Create ArticlesFragment with deep link path
                            val articlesFragment = ArticlesFragment()
                            val bundle = Bundle()
                            // The path and a from-deep-link flag are passed to the fragment as
                            // arguments under these keys.
                            bundle.putString("deep_link_path", WebViewClient.deepLinkPath)
                            bundle.putBoolean("from_deep_link", true)
                            articlesFragment.arguments = bundle

                            // Navigate to articles fragment
                            activity.navigation.fragmentAdd(
                                bottomNavSharedViewModel = activity.bottomNavSharedViewModel,
                                fragmentManager = activity.supportFragmentManager,
                                fragment = articlesFragment,
                                isReplace = true,
                                containerId = R.id.mainContainer,
                                tag = "ArticlesFragment"
                            )

                            // Execute pending fragment transactions synchronously
                            activity.supportFragmentManager.executePendingTransactions()

                            // This line is reached only when navigation finished without throwing.
                            AppLogger.tree.info("Successfully navigated to article from deep link: ${WebViewClient.deepLinkPath}")
                        }
                    } catch (e: Exception) {
                        AppLogger.tree.error(e, "Error navigating to article from deep link")
                        // Any exception from the steps above is logged first, and then
                        // openArticleFallback is called instead.
                        activity.openArticleFallback()
                    }

                }
            }
        }
    }
