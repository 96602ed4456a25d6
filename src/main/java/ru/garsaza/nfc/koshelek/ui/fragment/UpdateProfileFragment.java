/*
 * Lets the user edit their first name, surname and patronym, stored in the "settings" preferences,
 * and send the changes through UpdatePresenter, which Moxy injects. The fields start with the
 * stored values. Save and the back icon both require all three fields to be non-empty and compare
 * them with what is stored. If nothing changed, Save shows a toast and back simply leaves the
 * screen. If something changed, a confirmation dialog opens: OK sends the update with the stored
 * token, and Cancel leaves the screen only when the dialog was opened from back. The ViewUpdate
 * methods handle the result, the progress state and errors; a non-null result closes the screen
 * through BackToHomeInterface.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Update;
import ru.garsaza.nfc.koshelek.presenter.UpdatePresenter;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.view.ViewUpdate;

public class UpdateProfileFragment extends MvpAppCompatFragment implements ViewUpdate {

    EditText edtName;
    EditText edtSurname;
    EditText edtPartonym;
    @InjectPresenter
    UpdatePresenter updatePresenter;
    private SharedPreferences mSettings;
    private BackToHomeInterface backToHomeInterface;
    /**
     * Holds this fragment so the listeners, the dialog and update() can remove it. It is set in
     * onCreateView.
     */
    private Fragment fragment;
    private ProgressBar progressBar;
    private FrameLayout frame;


    public UpdateProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_update_profile,
                container, false);
        final ImageView iconBack = view.findViewById(R.id.icon_back);
        edtName = view.findViewById(R.id.edt_name);
        edtSurname = view.findViewById(R.id.edt_surname);
        edtPartonym = view.findViewById(R.id.edt_patronym);
        final TextView btnSave = view.findViewById(R.id.save);
        fragment = this;
        progressBar = view.findViewById(R.id.progress);
        frame = view.findViewById(R.id.frame);

        // Uses the same "settings" file and keys that DrawerFragment reads to build its name line.
        mSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);

        initPersonalData();

        backToHomeInterface = (BackToHomeInterface) getActivity();

        iconBack.setOnClickListener(v -> {
            String name = edtName.getText().toString();
            String surname = edtSurname.getText().toString();
            String patronym = edtPartonym.getText().toString();

            // If validation fails, a toast names the first empty field and nothing else happens.
            if (validate(name, surname, patronym)) {
                // When all three fields still match the stored values, there is nothing to send,
                // so back closes the screen without a dialog.
                if (name.equals(mSettings.getString("name", ""))
                        && surname.equals(mSettings.getString("surname", ""))
                        && patronym.equals(mSettings.getString("partonym", ""))) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    backToHomeInterface.onBack(true);
                } else {
                    Update update = new Update(name, surname, patronym);
                    // isNext is true here, so Cancel in the dialog also leaves the screen and
                    // drops the edits.
                    showDialog(getLayoutInflater(), true, update);
                }
            }
        });

        btnSave.setOnClickListener(v -> {
            String name = edtName.getText().toString();
            String surname = edtSurname.getText().toString();
            String patronym = edtPartonym.getText().toString();

            if (validate(name, surname, patronym)) {
                if (name.equals(mSettings.getString("name", ""))
                        && surname.equals(mSettings.getString("surname", ""))
                        && patronym.equals(mSettings.getString("partonym", ""))) {
                    // Save with unchanged data only shows a toast and stays on the form.
                    Toast.makeText(getContext(), getString(R.string.txt_no_data_to_save), Toast.LENGTH_LONG).show();
                } else {
                    Update update = new Update(name, surname, patronym);
                    // isNext is false here, so Cancel closes only the dialog and keeps the user's
                    // edits on the form.
                    showDialog(getLayoutInflater(), false, update);
                }
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                backToHomeInterface.onBack(true);
            }
        };
        // Bound to this fragment's lifecycle, so system back is intercepted only while the
        // fragment is started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);


        return view;
    }

    private void initPersonalData() {
        edtName.setText(mSettings.getString("name", ""));
        edtSurname.setText(mSettings.getString("surname", ""));
        edtPartonym.setText(mSettings.getString("partonym", ""));
    }

    /**
     * Builds a confirmation dialog for update. isNext records whether the dialog came from the
     * back icon and controls whether Cancel also leaves the screen. OK does not close the screen
     * itself; leaving waits for update() to receive a non-null result.
     */
    public void showDialog(LayoutInflater inflater, boolean isNext, final Update update) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        View dialogView = inflater.inflate(R.layout.dialog_update, null);
        dialogBuilder.setView(dialogView);

        final TextView txtBtnCancel = dialogView.findViewById(R.id.txt_btn_abort);
        final TextView txtBtnOk = dialogView.findViewById(R.id.txt_btn_ok);

        final AlertDialog dialog = dialogBuilder.create();
        // Not cancelable, so back or a tap outside cannot dismiss the dialog; only its two buttons
        // close it.
        dialog.setCancelable(false);
        txtBtnCancel.setOnClickListener(view -> {
            if (isNext) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                backToHomeInterface.onBack(true);
            }
            dialog.dismiss();
        });

        txtBtnOk.setOnClickListener(view -> {
            // The presenter receives "Token " followed by the token saved in preferences, together
            // with the edited names.
            updatePresenter.update("Token " + mSettings.getString("token", ""), update);
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void update(String result) {
        // A non-null result removes the fragment and returns home. A null result leaves the user
        // on the form.
        if (result != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            backToHomeInterface.onBack(true);
        }
    }

    @Override
    public void showProgress(boolean show) {
        // The progress bar and the frame are shown and hidden together, from the same flag.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }


    /**
     * Checks the fields in the order name, surname, patronym and stops at the first empty one. For
     * example, with a name filled in and the surname empty, only the surname error toast appears,
     * and the method returns false.
     */
    private boolean validate(String name, String surname, String patronym) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), getString(R.string.error_name_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(surname)) {
            Toast.makeText(getContext(), getString(R.string.error_surname_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(patronym)) {
            Toast.makeText(getContext(), getString(R.string.error_partonym_empty), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
