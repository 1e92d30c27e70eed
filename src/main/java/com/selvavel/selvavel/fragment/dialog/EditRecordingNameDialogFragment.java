/*
 * Shows a single-line field filled from the "Name" argument. OK trims the text and, when it is not
 * empty, passes it with the "id" argument to the target fragment's renameRecording. Callers must
 * set both arguments and a MyRecordingsFragment as the target, because getArguments and the cast
 * are unchecked.
 */
package com.selvavel.selvavel.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selvavel.selvavel.R;
import com.selvavel.selvavel.fragment.audio_files.MyRecordingsFragment;

/**
 * Edits the "Name" argument; OK with a name renames the recording "id" through the target
 * fragment, and an empty name renames nothing.
 */
public class EditRecordingNameDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setSingleLine(true);
        editText.setText(getArguments().getString("Name"));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_rename_recording)
                .setView(editText)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because of the trim, a name made only of spaces counts as empty and
                        // renames nothing. Cancel has no listener and also changes nothing.
                        String name = editText.getText().toString().trim();
                        if (!name.isEmpty()) {
                            ((MyRecordingsFragment) getTargetFragment()).renameRecording(getArguments().getLong("id"), name);
                        }
                    }
                })
                .create();
    }
}
