/*
 * Pairs an SSOFields value with a completed flag, defaulting to null and false.
 */
package com.miteria.ssolib.Model

data class SSOFieldData(
    var field: SSOFields? = null,
    var isCompleted: Boolean = false
)
