package com.android.theme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.android.theme.R;
import com.android.theme.fragment.BaseFragment;
import com.android.theme.widget.CustomProgressDialog;

/**
 * Base for activities without the base toolbar (such as those themed as dialogs): the progress
 * handler and showAlert. BaseActivity adds the toolbar on top of this.
 */
public class DialogActivity extends AppCompatActivity {

    private CustomProgressDialog progressDialog;

    /**
     * One dialog is kept and reused; nothing is shown while the activity is finishing.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this,
                    getString(R.string.please_wait), getString(R.string.loading), false, false);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 101 shows the progress dialog, 102 dismisses it
    protected Handler mainCategoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    showProgressDialog();
                    break;
                case 102:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Same dialog as BaseFragment.showAlert.
     */
    public static void showAlert(Context context,
                                 String titleText,
                                 String message,
                                 String yesButtonName,
                                 DialogInterface.OnClickListener mYesAction,
                                 String noButtonName,
                                 DialogInterface.OnClickListener mNoAction) {
        BaseFragment.showAlert(context, titleText, message, yesButtonName, mYesAction, noButtonName, mNoAction);
    }
}
