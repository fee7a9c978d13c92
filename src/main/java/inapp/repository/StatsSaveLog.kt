package inapp.repository

import kotlin.jvm.internal.Ref
import models.StatModel

class StatsSaveLog(
    val repository: LocalRepositoryImpl,
    val savedCount: Ref.LongRef,
    val stats: StatModel
) : () -> String {
    /**
     * savedCount is read through its element field only when the message is built.
     */
    override fun invoke(): String {
        return "${repository.tag} writeStats(): saved : ${savedCount.element} , stats: $stats"
    }
}
