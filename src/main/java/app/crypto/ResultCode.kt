/*
 * Outcome codes: success, failure, or the needed module was not found.
 */
package app.crypto

enum class ResultCode {
    SUCCESS, FAILURE, MODULE_NOT_FOUND
}
