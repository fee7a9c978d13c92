package kotlin.jvm.internal

/** Whether the app is in the foreground (one of its activities started), as the SDK's lifecycle sees it. */
class z_2 {
    companion object {
        @JvmField
        @Volatile
        var a: Boolean = false
    }
}
