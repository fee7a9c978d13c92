package debugger

/** One entry of the on-device debugger's log: when it happened and what it says. */
class DebuggerEvent(val timestamp: Long, val details: String)
