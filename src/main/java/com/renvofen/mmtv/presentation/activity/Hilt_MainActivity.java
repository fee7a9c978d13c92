package com.renvofen.mmtv.presentation.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hilt base of MainActivity. This minimal form only gives MainActivity its AppCompat base; the
 * generated form (component manager, injection through injectMainActivity, Hilt view model
 * factory) comes with the app's dependency wiring.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity {
}
