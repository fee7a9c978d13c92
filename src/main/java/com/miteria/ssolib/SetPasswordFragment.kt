package com.miteria.ssolib

/**
 * The registration's password step, as the login activity opens it after a code is verified: the
 * [SsoPasswordFragment] screen.
 */
class SetPasswordFragment : SsoPasswordFragment()
