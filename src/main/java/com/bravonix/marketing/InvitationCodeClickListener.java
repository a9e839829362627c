/*
 * Dialog button listener that reads the stored EditText's current text at click time, not at
 * construction. It passes that text unchanged, empty or not, to
 * AccountActivity.redeemInvitationCode.
 */
package com.bravonix.marketing;

import android.content.DialogInterface;
import android.widget.EditText;

class InvitationCodeClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    private final EditText codeField;

    InvitationCodeClickListener(AccountActivity activity, EditText codeField) {
        this.activity = activity;
        this.codeField = codeField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.redeemInvitationCode(codeField.getText().toString());
    }

}
