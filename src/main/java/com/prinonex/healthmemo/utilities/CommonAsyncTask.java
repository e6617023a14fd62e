/*
 * Wraps one RestClient call in an AsyncTask. onPreExecute may show a loading dialog on the main
 * thread, and doInBackground runs the request and reads its body. onPostExecute then removes the
 * dialog and passes the body, or null after any exception, to the callback. As with any AsyncTask,
 * each instance can be executed once.
 */
package com.prinonex.healthmemo.utilities;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import com.prinonex.healthmemo.R;

/**
 * Runs a RestClient request off the main thread, optionally behind the loading dialog, and hands
 * the response body (null on failure) to the callback on the main thread.
 */
public class CommonAsyncTask extends AsyncTask<Void, Void, String> {

    public interface AsyncResponse {
        void deliverResult(String output);
    }

    private final Context context;
    private final RestClient client;
    private final RestClient.RequestMethod method;
    private final boolean showProgress;
    private final AsyncResponse response;
    private Dialog loadingDialog;

    public CommonAsyncTask(Context context, RestClient client, RestClient.RequestMethod method, boolean showProgress, AsyncResponse response) {
        this.context = context;
        this.client = client;
        this.method = method;
        this.showProgress = showProgress;
        this.response = response;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // A failure to build or show the dialog is only logged, and the request still runs.
            try {
                loadingDialog = new Dialog(context, R.style.progress_dialog);
                loadingDialog.setContentView(R.layout.loading_lay);
                // Neither Back nor a touch outside can close it, so the screen stays blocked until
                // the reply arrives.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            client.execute(method);
            return client.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            // Null is how callers learn the request failed; it reaches them like any other body.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed only if it is still showing, and any error while dismissing is just logged.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
        // The callback always runs, even for a null result, and only after the dialog is gone.
        response.deliverResult(result);
    }
}
