/*
 * Runs the verification-code button's countdown for the owning LoginFragment, reading and changing
 * its shared countdown field and reposting itself every second. At 60 it checks and disables the
 * button; from 60 down to 1 it shows the count and decrements; at 0 it re-enables the button and
 * resets the count to 60. Starting from 60, that is 61 runs, about one minute.
 */
package com.jalrevex.math.ui;

import me.bwst.d1009.edu.R;

class CaptchaCountdownTask implements Runnable {

    final LoginFragment owner;

    CaptchaCountdownTask(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without an activity context the task returns without reposting, which ends the chain.
        if (owner.getActivityContext() != null) {
            if (owner.countdown == 60) {
                owner.captchaButton.setChecked(true);
                owner.captchaButton.setEnabled(false);
                owner.captchaButton.setText(owner.getActivityContext().getResources().getString(R.string.get_auth_code) + "(" + owner.countdown + "\")");
                owner.countdown--;
                owner.captchaButton.postDelayed(this, 1000);
            } else if (owner.countdown == 0) {
                owner.captchaButton.setChecked(false);
                owner.captchaButton.setEnabled(true);
                owner.captchaButton.setText(owner.getActivityContext().getResources().getString(R.string.reget_auth_code));
                owner.countdown = 60;
            } else {
                owner.captchaButton.setText(owner.getActivityContext().getResources().getString(R.string.get_auth_code) + "(" + owner.countdown + "\")");
                owner.countdown--;
                owner.captchaButton.postDelayed(this, 1000);
            }
        }
    }
}
