/*
 * Runs one AsyncTaskInterface job through the Android AsyncTask lifecycle: PerformInBackGround off
 * the UI thread, then DuringExecution and AfterExecution on the UI thread. When a non-null message
 * is given, a progress dialog is shown before the work and dismissed after completion. The dialog
 * and the context it is built from are static, so they are shared by all instances, and a newer
 * task replaces an older task's dialog.
 */
package in.belravel.seenpick.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.belravel.seenpick.R;

public class AsyncTaskClass extends AsyncTask<AsyncTaskInterface,AsyncTaskInterface,AsyncTaskInterface> {

    /**
     * Static, so showDialogLoading builds its dialog from the context of the most recently
     * constructed task, not necessarily this one.
     */
    static Context mContext;
    public static ProgressDialog pgDialogWaiting;
    String strMessage;

    public AsyncTaskClass(Context context,String strMessage)
    {
        if(strMessage != null) {
            this.strMessage = strMessage;
        }
        mContext=context;
    }

    @Override
    protected AsyncTaskInterface doInBackground(AsyncTaskInterface... params) {
        params[0].PerformInBackGround();
        // Progress is published once, after the work is done, so DuringExecution is queued on the
        // UI thread ahead of AfterExecution. Only the first parameter is ever used.
        publishProgress(params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(AsyncTaskInterface result) {
        result.AfterExecution();
        // A null message means onPreExecute showed no dialog, so there is none to dismiss.
        if(strMessage != null) {
            DismissDialog();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(strMessage != null) {
            showDialogLoading(strMessage);
        }
    }

    @Override
    protected void onProgressUpdate(AsyncTaskInterface... values) {
        super.onProgressUpdate(values);
        values[0].DuringExecution();
    }

    public static void DismissDialog() {
        try {
            if (pgDialogWaiting != null && pgDialogWaiting.isShowing()) {
                pgDialogWaiting.dismiss();

            }
            // The reference is cleared even when the dialog was not showing, so the next
            // showDialogLoading starts from a fresh dialog.
            pgDialogWaiting = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogLoading(String strMessage) {
        try {
            // Closes any dialog left open by another task before the shared reference is
            // overwritten.
            DismissDialog();
            pgDialogWaiting = new ProgressDialog(mContext);
            pgDialogWaiting.setTitle(R.string.app_name);
            pgDialogWaiting.setMessage(strMessage);
            pgDialogWaiting.setCancelable(false);
            pgDialogWaiting.setIndeterminate(true);

            if (pgDialogWaiting != null && !pgDialogWaiting.isShowing()) {
                pgDialogWaiting.show();
            }
        } catch (Exception e) {
            if (pgDialogWaiting.isShowing()) {
                pgDialogWaiting.dismiss();
            }
            e.printStackTrace();
        }
    }
}
