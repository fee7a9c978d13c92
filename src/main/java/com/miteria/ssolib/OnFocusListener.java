/*
 * Routes a focus change to one of two fragment handlers chosen by kind: 0 goes to
 * MobileVerificationFragment.onFocusChange, and any other value goes to
 * LoginHomeFragment.onEmailFocusChanged.
 */
package com.miteria.ssolib;

import android.view.View;

public final class OnFocusListener implements View.OnFocusChangeListener {
    public final BaseSsoFragment fragment;
    public final int kind;

    @Override
    // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                ((MobileVerificationFragment) this.fragment).onFocusChange(v, hasFocus);
                return;
            // The cast throws ClassCastException if the fragment given with this kind is not a
            // LoginHomeFragment.
            default:
                ((LoginHomeFragment) this.fragment).onEmailFocusChanged(v, hasFocus);
                return;
        }
    }

    public OnFocusListener(BaseSsoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
