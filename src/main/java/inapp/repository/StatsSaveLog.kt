package inapp.repository

import kotlin.jvm.internal.v_2
import models.StatModel

class StatsSaveLog(
    val repository: LocalRepositoryImpl,
    val savedCount: v_2,
    val stats: StatModel
) : () -> String {
    /**
     * savedCount is read through its a field only when the message is built.
     */
    override fun invoke(): String {
        return "${repository.tag} writeStats(): saved : ${savedCount.a} , stats: $stats"
    }
}
