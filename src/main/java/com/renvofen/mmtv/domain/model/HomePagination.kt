/*
 * Home paging state: a more-pages flag and component configs, both nullable.
 */
package com.renvofen.mmtv.domain.model

data class HomePagination(
    var hasMore:Boolean?,
    var componentConfigs:List<ComponentConfigs>?
)
