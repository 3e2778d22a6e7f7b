/*
 * Links the age dialog back to the policy dialog: on agreement it saves privacy consent as true,
 * notifies the PolicyCallback if one is set, and then dismisses the policy dialog.
 */
package com.tortator.initiation.control.secret;

import android.app.Dialog;

class PolicyConfirmCallback implements AgreementCallback{
    final PrivacyPolicyDialog.PolicyCallback callback;
    final Dialog dialog;

    PolicyConfirmCallback(PrivacyPolicyDialog.PolicyCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onAgree() {
        PrivacyUtil.setAgreePrivacy(true);
        if (callback != null) {
            callback.onAgree();
        }
        dialog.dismiss();
    }

    @Override
    public void onDisagree() {

    }
}
