package richpush

/** A rich push template; [progressAlarmId] is the id of the alarm that updates its progress bar. */
class Template(val progressAlarmId: Int)
