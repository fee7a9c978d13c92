/*
 * Collects top-level helpers for percentage-based sizing, reading a 33-bit value from a packet
 * buffer, flow collection, building sets, boxing classes, feature lookups and SDK calls. The
 * sizing helpers chain together: calculateContentSize calls toMarginPixels, which calls percentOf
 * for each side, and calculateViewSize and toPaddingPixels scale in the same way. The flow helpers
 * tell apart failures from upstream, from the downstream collector and from cancellation. The SDK
 * functions read a per-instance object through z3.g and either queue work or post lambdas through
 * X3.g.a. The remaining state lives only in the two public flags and in the view tags written
 * here.
 */
package kotlin.jvm.internal

import android.content.Context
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.view.allViews
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass

/**
 * Subtracts both horizontal margins from the container's a, and both vertical margins plus this
 * receiver's b from its b. For example, a 1000 by 2000 container with 10 percent on every side and
 * b of 100 gives 800 by 1500.
 */
fun Y4.z_2.calculateContentSize(containerStyle: f5.i_2): Y3.z_2 {
    val container = a
    val margins = toMarginPixels(container, containerStyle.c)
    val width = container.a - margins.a - margins.b
    val height = container.b - margins.c - margins.d - this.b
    return Y3.z_2(width, height)
}

/**
 * Truncates toward zero after scaling, so 33.3 percent of 100 gives 33 and a negative percentage
 * gives a negative result.
 */
fun percentOf(percentage: Double, total: Int): Int =
    (percentage * total / 100).toInt()

/**
 * The first two values scale against viewDimension.a and the last two against viewDimension.b. A
 * zero percentage yields 0 without calling percentOf.
 */
fun toMarginPixels(viewDimension: Y3.z_2, margin: Y4.r_2): Y4.w_2 = Y4.w_2(
    if (margin.a == 0.0) 0 else percentOf(margin.a, viewDimension.a),
    if (margin.b == 0.0) 0 else percentOf(margin.b, viewDimension.a),
    if (margin.c == 0.0) 0 else percentOf(margin.c, viewDimension.b),
    if (margin.d == 0.0) 0 else percentOf(margin.d, viewDimension.b)
)

/**
 * Follows the same side order and axes as toMarginPixels, but takes the dimensions as the second
 * argument.
 */
fun toPaddingPixels(padding: Y4.u_2, dimensions: Y3.z_2): Y4.w_2 = Y4.w_2(
    if (padding.a == 0.0) 0 else percentOf(padding.a, dimensions.a),
    if (padding.b == 0.0) 0 else percentOf(padding.b, dimensions.a),
    if (padding.c == 0.0) 0 else percentOf(padding.c, dimensions.b),
    if (padding.d == 0.0) 0 else percentOf(padding.d, dimensions.b)
)

/**
 * Width always scales by style.b. A height of 50 on a dimension b of 800 gives 400, but -2 passes
 * through unscaled.
 */
fun calculateViewSize(viewDimension: Y3.z_2, style: f5.i_2): Y3.z_2 {
    val width = percentOf(style.b, viewDimension.a)
    // A height of -2 is passed on unscaled
    val height = if (style.a == -2.0) -2 else percentOf(style.a, viewDimension.b)
    return Y3.z_2(width, height)
}

fun calculateInsetSize(container: Y4.n_2, content: Y3.z_2, density: Float): Y3.z_2 {

    // Border width stays 0 unless both i and h are non-null. Otherwise h.c is multiplied by
    // density and truncated, so 1.5 at density 2.0 gives 3 and each side grows by 6. The cast
    // throws if container.b is another type.
    val borderWidth = with(container.b as f5.e_2) {
        if (i == null) 0 else h?.let { (it.c * density).toInt() } ?: 0
    }
    val twiceBorderWidth = 2 * borderWidth

    return Y3.z_2(
        content.a + twiceBorderWidth,
        content.b + twiceBorderWidth
    )
}

/**
 * Every failed check returns TIME_UNSET instead of throwing. After F(position), a() must report at
 * least PKT_BODY_SIZE, and the header from g() must pass the bit and pid tests.
 */
fun r0.r_2.readPcrTimestamp(position: Int, pcrPid: Int): Long {

    F(position)

    if (a() < PKT_BODY_SIZE) return TIME_UNSET

    val header = g()
    if ((header and 0x800000) != 0) return TIME_UNSET

    // The packet id sits in bits 8 to 20 of the header
    if ((header and 0x1fff00) shr 8 != pcrPid) return TIME_UNSET

    // Six bytes are copied only when header bit 0x20 is set, t() and a() are both at least 7, and
    // t() carries bit 0x10.
    if ((header and 0x20) != 0 && t() >= 7 && a() >= 7 && (t() and 0x10) == 16) {
        val pcrBytes = ByteArray(6)
        e(0, pcrBytes, 6)
        // Each byte is masked with 0xFF to undo sign extension. The first four bytes fill bits 32
        // down to 1 and the top bit of the fifth fills bit 0, so bytes 0, 0, 0, 1, 0x80 give 3.
        return ((pcrBytes[0].toLong() and 0xFFL) shl 25) or
                ((pcrBytes[1].toLong() and 0xFFL) shl 17) or
                ((pcrBytes[2].toLong() and 0xFFL) shl 9) or
                ((pcrBytes[3].toLong() and 0xFFL) shl 1) or
                ((pcrBytes[4].toLong() and 0xFFL) shr 7)
    }

    return TIME_UNSET
}

private const val PKT_BODY_SIZE = 5

private const val TIME_UNSET = -9223372036854775807L

/**
 * Visits this view and every descendant, creating and storing a holder on any view that lacks one,
 * then calls a() on each entry of the holder's list.
 */
fun View.callTagCallbacks() {
    for (child in allViews) {
        // The listener holder is kept as a tag on each view
        val holder = child.getTag(2131362576) as Q.b_2?
            ?: Q.b_2().also { child.setTag(2131362576, it) }
        val callbacks = holder.a
        // Runs from the highest index down to 0, so an empty list runs nothing.
        for (index in callbacks.lastIndex downTo 0) {
            callbacks[index].a()
        }
    }
}

/**
 * Returns null when the flow completes, and returns the exception when only upstream failed. Every
 * other failure is rethrown. A failure from the collector is recorded before it propagates, so the
 * outer catch can match it by identity. A failure equal to the job's cancellation exception is
 * rethrown unchanged.
 */
@OptIn(InternalCoroutinesApi::class)
suspend fun <T> Flow<T>.collectCatching(collector: FlowCollector<T>): Throwable? {
    var fromDownstream: Throwable? = null
    try {
        collect { value ->
            try {
                collector.emit(value)
            } catch (e: Throwable) {
                fromDownstream = e
                throw e
            }
        }
    } catch (e: Throwable) {
        val downstream = fromDownstream
        if (downstream != null && downstream == e) throw e
        val job = coroutineContext[Job]
        if (job != null && job.isCancelled && job.getCancellationException() == e) throw e
        // Only an upstream failure is handed back to the caller
        if (downstream == null) return e
        // When both sides failed, the downstream error wins over an upstream cancellation. Any
        // other upstream error is thrown with the downstream one attached as suppressed.
        if (e is CancellationException) {
            downstream.addSuppressed(e)
            throw downstream
        }
        e.addSuppressed(downstream)
        throw e
    }
    return null
}

/**
 * Keeps the first value and stops collection by throwing J6.a_2 tagged with this collector. Since
 * J6.k_2.a marks that nothing arrived, an empty flow throws NoSuchElementException, while a null
 * first element is still returned.
 */
suspend fun <T> Flow<T>.collectFirstElement(): T {
    var result: Any? = J6.k_2.a

    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value
            throw J6.a_2(this)
        }
    }
    try {
        collect(collector)
    } catch (e: J6.a_2) {
        // An abort raised for another collector is passed on
        if (e.a !== collector) throw e
    }

    if (result === J6.k_2.a) throw NoSuchElementException("Expected at least one element")
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/**
 * Maps a JVM primitive class to its boxed class by name, and returns non-primitive classes
 * unchanged. The cast throws for a KClass that is not a ClassBasedDeclarationContainer.
 */
fun KClass<*>.getWrapperClass(): Class<*> {
    val javaClass = (this as ClassBasedDeclarationContainer).jClass
    if (!javaClass.isPrimitive) return javaClass
    return when (javaClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> javaClass
    }
}

/**
 * b() runs on the backing value before j is read. A j of zero or less returns the shared k6.i_2.c
 * instead of this.
 */
fun k6.i_2.normalizeCount(): k6.i_2 {
    val backing = a
    backing.b()
    return if (backing.j <= 0) k6.i_2.c else this
}

/**
 * Only IOException is swallowed, so other exceptions still propagate. A null receiver does
 * nothing.
 */
public fun t0.f_2?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
    }
}

/**
 * Duplicates are dropped, keeping the first occurrence and iteration order.
 */
public fun <T> setOf(vararg elements: T): Set<T> =
    if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Presizes a LinkedHashSet from the element count via j6.z_2.y, then adds the elements in order.
 */
public fun <T> mutableSetOf(vararg elements: T): MutableSet<T> =
    elements.toCollection(LinkedHashSet(j6.z_2.y(elements.size)))

/**
 * The returned set is immutable, so adding to it throws UnsupportedOperationException.
 */
public fun <T> setOf(element: T): Set<T> =
    Collections.singleton(element)

/**
 * An unmatched name throws. Otherwise the result is true as soon as any feature whose a() equals
 * param reports isSupported.
 */
fun isFeatureEnabled(param: String): Boolean {
    // Initializes the feature registry before it is read
    W1.k_2.a
    @Suppress("UNCHECKED_CAST")
    val features = Collections.unmodifiableSet(W1.a_2.c) as Collection<W1.d_2>
    val matching = HashSet<W1.d_2>()
    for (feature in features) {
        if (feature.a() == param) {
            matching.add(feature)
        }
    }
    if (matching.isEmpty()) {
        throw RuntimeException("Unknown feature " + param)
    }
    for (feature in matching) {
        if (feature.isSupported()) {
            return true
        }
    }
    return false
}

/**
 * Install type is NEW while the stored flag is true or absent. The day name uses English so it
 * does not vary by locale, while the hour uses the default locale in 24-hour form. The data object
 * is serialized with kotlinx serialization and reparsed as a JSONObject.
 */
fun buildTimeContextJson(sdkInstance: Y3.w_2, context: Context): JSONObject {
    v4.g.b()
    val prefs = v4.g.a(context).a
    val isFirstOpen = prefs.getBoolean("core_is_first_app_open", true)
    val installType = if (isFirstOpen) Y3.A_2.NEW else Y3.A_2.RETURNING
    val dayOfTheWeek = SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date())
    val calendar = Calendar.getInstance()
    val hourOfTheDay = SimpleDateFormat("HH", Locale.getDefault()).format(calendar.time)
    // Evaluates to null if any link in the chain is null.
    val globalControl = z3.g.a(sdkInstance, context).e?.c?.a
    return Y3.m_2(installType, dayOfTheWeek, hourOfTheDay, globalControl).let {
        val jsonString = Json.encodeToString(Y3.m_2.Companion.serializer(), it)
        JSONObject(jsonString)
    }
}

/**
 * C3.j_2 is always posted through X3.g.a. When handler.b is true, C3.k_2 is posted as well and the
 * matching FCM or OEM flag is set, while other token types set nothing. When handler.b is false,
 * handler.a(context) is called instead.
 */
fun markTokenRegistered(context: Context, sdkInstance: Y3.w_2, tokenType: Y3.t_2) {
    val handler = z3.g.e(sdkInstance).d.value as H3.a_2
    val instance = handler.a
    X3.g.a(instance.d, 0, null, null, C3.j_2(handler, 2), 7)
    if (handler.b) {
        X3.g.a(instance.d, 0, null, null, C3.k_2(handler, 2), 7)
        when (tokenType) {
            Y3.t_2.FCM -> {
                handler.d = true
            }
            Y3.t_2.OEM_TOKEN -> {
                handler.e = true
            }
            else -> {
            }
        }
    } else {
        handler.a(context)
    }
}


/**
 * Events contained in instance.c.c.j are queued as a TRACK_EVENT job on z3.n_2.c, and are dropped
 * if that instance is null. Every other event posts G3.e_2 through X3.g.a.
 */
fun trackEvent(context: Context, sdkInstance: Y3.w_2, event: String, eventCallback: v3.c_2?) {
    val registry = z3.g.e(sdkInstance).b
    val instance = registry.a
    if (instance.c.c.j.contains(event)) {
        val defaultInstance = z3.n_2.c
        if (defaultInstance != null) {
            val job = O3.b_2("TRACK_EVENT", false, v0.C_2(defaultInstance, context, event, eventCallback, 1))
            defaultInstance.e.d(job)
        }
    }
    else {
        X3.g.a(instance.d, 0, null, null, G3.e_2(0, registry, event), 7)
    }
}

@JvmField
var flagSecondary: Boolean = false

@JvmField
var flagPrimary: Boolean = false

/**
 * Passing null clears the tag.
 */
fun View.setOnBackPressedDispatcher(dispatcher: OnBackPressedDispatcherOwner?) {
    setTag(2131362910, dispatcher)
}

fun View.setLifecycleOwnerTag(owner: LifecycleOwner?) {
    setTag(2131362909, owner)
}

/**
 * Presized from the element count like mutableSetOf, but a HashSet keeps no insertion order.
 */
public fun <T> hashSetOf(vararg elements: T): HashSet<T> =
    elements.toCollection(HashSet(j6.z_2.y(elements.size)))
