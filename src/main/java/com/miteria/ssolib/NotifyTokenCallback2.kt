/*
 * Passes the given token directly to the callback's Token method, adding nothing else.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback

private suspend fun notifyTokenCallback2(tokenCallback: ModelTokenCallback, token: ModelToken) {

    tokenCallback.Token(token)

}
