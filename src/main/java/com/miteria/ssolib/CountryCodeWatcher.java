/*
 * Passes every text change to a CountryCodeAdapter, handing its static filter the adapter this
 * watcher was built with and the whole current text; the before and after callbacks do nothing.
 */
package com.miteria.ssolib;

import android.text.Editable;
import android.text.TextWatcher;

import com.miteria.ssolib.Util.CountryCodeAdapter;

public final class CountryCodeWatcher implements TextWatcher {
    public final CountryCodeAdapter countryAdapter;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public CountryCodeWatcher(CountryCodeAdapter countryCodeAdapter) {
        this.countryAdapter = countryCodeAdapter;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null text is skipped, so the filter only ever receives a real string.
        if (s != null) {
            CountryCodeAdapter.filter(this.countryAdapter, s.toString());
        }
    }
}
