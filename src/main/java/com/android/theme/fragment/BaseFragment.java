/*
 * Base fragment with one lazily created progress dialog and a static helper that builds a
 * non-cancelable alert. The progress dialog is shown and dismissed through messages sent to
 * mainCategoryHandler. That handler is bound to the looper of the thread that constructs the
 * fragment, so the dialog calls run on that thread. The alert helper puts together the title,
 * message and up to two buttons before showing the dialog.
 */
package com.android.theme.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.theme.R;
import com.android.theme.widget.CustomAlertDialog;
import com.android.theme.widget.CustomProgressDialog;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Holds the single progress dialog. It is created on the first show and reset to null on
     * dismiss, so the next show builds a new one.
     */
    private CustomProgressDialog progressDialog;

    /**
     * The dialog is built only once and then reused. The isFinishing checks stop it from being
     * shown over an activity that is closing.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity(),
                    getString(R.string.please_wait), getString(R.string.loading), false, false);
            if (!getActivity().isFinishing()) {
                progressDialog.show();
            }
        } else {
            if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * The field is cleared only when a showing dialog is dismissed. A dialog that exists but is
     * hidden stays in the field and is reused by the next show.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returning null leaves this fragment with no view of its own unless a subclass overrides this
     * method.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    // 101 shows the progress dialog, 102 dismisses it
    protected Handler mainCategoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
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
     * A null title or message skips that setter, and a null button name leaves that button out.
     * The yes button is added before the no button. With both names null, an empty button list is
     * passed.
     */
    public static void showAlert(Context context,
                                 String titleText,
                                 String message,
                                 String yesButtonName,
                                 DialogInterface.OnClickListener mYesAction,
                                 String noButtonName,
                                 DialogInterface.OnClickListener mNoAction) {
        CustomAlertDialog.CustomAlertDialogDetails mDDAlertDialogDetails = new CustomAlertDialog.CustomAlertDialogDetails();
        if (titleText != null)
            mDDAlertDialogDetails.setDialogTitle(titleText);
        if (message != null)
            mDDAlertDialogDetails.setDialogMessage(message);
        ArrayList<CustomAlertDialog.DDAlertButton> buttons = new ArrayList<>();
        if (yesButtonName != null) {
            CustomAlertDialog.DDAlertButton alertButton = new CustomAlertDialog.DDAlertButton(yesButtonName);
            alertButton.setOnClickListener(mYesAction);
            buttons.add(alertButton);
        }
        if (noButtonName != null) {
            CustomAlertDialog.DDAlertButton alertButton = new CustomAlertDialog.DDAlertButton(noButtonName, 2);
            alertButton.setOnClickListener(mNoAction);
            buttons.add(alertButton);
        }
        mDDAlertDialogDetails.setDialogButton(buttons);

        CustomAlertDialog mDDAlertDialog = new CustomAlertDialog(context, mDDAlertDialogDetails);
        // The dialog cannot be cancelled with back or an outside touch, so only its buttons can
        // close it.
        mDDAlertDialog.setCancelable(false);
        mDDAlertDialog.show();
    }
}
