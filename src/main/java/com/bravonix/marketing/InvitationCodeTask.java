/*
 * Submits an invitation code to the TorsavexClient off the UI thread and reports the outcome.
 * onPreExecute shows activity.progressDialog, and doInBackground calls submitCode, which turns any
 * thrown exception into the task's result. onPostExecute calls showResult, which dismisses the
 * dialog and then either refreshes the activity or shows an error toast.
 */
package com.bravonix.marketing;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torsavex.AlreadyAcceptedException;
import com.torsavex.TorsavexClient;
import com.torsavex.InvalidRefCodeException;
import com.torsavex.NeverLinkedException;

class InvitationCodeTask extends AsyncTask<Void, Void, Exception> {
    final AccountActivity activity;

    private final String code;

    InvitationCodeTask(AccountActivity activity, String code) {
        super();
        this.activity = activity;
        this.code = code;
    }

    /**
     * Returns null on success. A failure is returned rather than thrown, so it reaches the UI
     * thread as the task result instead of ending the task.
     */
    protected Exception submitCode(Void... unused) {
        TorsavexClient client = activity.getTorsavexClient();
        Exception e = null;
        try {
            client.acceptReferral(code);
        } catch (Exception ex) {
            e = ex;
        }
        return e;
    }

    protected void showResult(Exception e) {
        activity.progressDialog.dismiss();
        if (e == null) {
            activity.postRefresh();
        } else {
            // Any exception type other than the three below keeps id at 0, and its toString text
            // is shown instead of a string resource.
            int id = 0;
            if (e instanceof NeverLinkedException) {
                id = StringResources.cannotReachServer;
            } else if (e instanceof InvalidRefCodeException) {
                id = StringResources.wrongInvitationCode;
            } else if (e instanceof AlreadyAcceptedException) {
                id = StringResources.alreadyInvited;
            }
            String message =
                    id == 0 ? e.toString() : activity.getString(id);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Exception doInBackground(Void... param) {
        return submitCode(param);
    }

    @Override
    protected void onPostExecute(Exception e) {
        showResult(e);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }
}
