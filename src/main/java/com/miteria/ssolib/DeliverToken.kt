/*
 * Passes a finished token model to the caller by invoking the callback's Token method.
 */
package com.miteria.ssolib

import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback

suspend fun deliverToken(callback: ModelTokenCallback, modelToken:ModelToken) {

     callback.Token(modelToken)
}
