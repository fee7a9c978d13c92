/*
 * Three environment constants, UAT, STAG and PRODUCTION, in this declared order.
 */
package com.miteria.ssolib

enum class SSOEnvironment {
    UAT,
    STAG,
    PRODUCTION
}
