/*
 * Forwards a token model to the given callback through its Token method, as deliverToken does.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback

suspend fun deliverTokenCopy(callback: ModelTokenCallback, modelToken:ModelToken) {

     callback.Token(modelToken)
}
