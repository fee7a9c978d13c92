package com.miteria.ssolib

/**
 * Sign-in screen that the login activity opens with its arguments. Its layout and logic are not
 * in the source, so it shows no views of its own.
 */
class ForgotPasswordFragment : BaseSsoFragment()
