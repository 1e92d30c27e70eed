package com.selvavel.selvavel.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.activity.MainActivity;

/**
 * Help for the kits page, shown below the help icon whose screen location is the "sourceLocation"
 * argument. Its dismissal gives the icon back to MainActivity.
 */
public class HelpDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        dialog.setCanceledOnTouchOutside(true);

        int[] sourceLocation = getArguments().getIntArray("sourceLocation");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = sourceLocation[1];
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((MainActivity) getActivity()).onHelpDialogDismissed();
    }
}
