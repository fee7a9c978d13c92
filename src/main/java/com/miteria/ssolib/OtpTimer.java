/*
 * Counts down 30 seconds for an EmailVerificationFragment and writes the remaining time into its
 * timerText each second. When the countdown ends, it clears the fragment's timerRunning flag,
 * turns the text red at 00:00, and re-enables and relabels the resend button. Each view is
 * null-checked, so a missing view is skipped.
 */
package com.miteria.ssolib;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

public final class OtpTimer extends CountDownTimer {
    public final EmailVerificationFragment owner;

    @Override // android.os.CountDownTimer
    public void onFinish() {
        EmailVerificationFragment emailVerificationFragment = this.owner;
        // Cleared so the fragment can tell the countdown has ended.
        emailVerificationFragment.timerRunning = false;
        TextView textView = emailVerificationFragment.timerText;
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#ff0000"));
        }
        TextView timerText = emailVerificationFragment.timerText;
        if (timerText != null) {
            timerText.setText("00:00");
        }
        View resendButton = emailVerificationFragment.resendButton;
        if (resendButton != null) {
            resendButton.setEnabled(true);
        }
        View resendButton2 = emailVerificationFragment.resendButton;
        if (resendButton2 != null) {
            resendButton2.setAlpha(1.0f);
        }
        TextView tv = this.owner.resendButton;
        if (tv != null) {
            tv.setText("Resend OTP");
        }
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 29500 ms left shows as 29 seconds.
        long seconds = millisUntilFinished / 1000;
        TextView timerText = this.owner.timerText;
        if (timerText != null) {
            // Minutes stay fixed at 00 because the total never exceeds 30 seconds; %02d pads, so 5
            // seconds becomes 00:05.
            String format = String.format("00:%02d", Arrays.copyOf(new Object[]{Long.valueOf(seconds)}, 1));
            timerText.setText(format);
        }
    }

    public OtpTimer(EmailVerificationFragment emailVerificationFragment) {
        // 30000 ms total with a tick every 1000 ms.
        super(30000, 1000);
        this.owner = emailVerificationFragment;
    }
}
