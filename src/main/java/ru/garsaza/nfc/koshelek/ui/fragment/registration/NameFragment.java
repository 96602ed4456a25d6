/*
 * Collects a first name, surname and partonym on a registration step, copies each non-empty entry
 * into the private "settings" SharedPreferences, and reports the step's status to the host
 * activity through RegistrationInterface.onNext. Each field's TextWatcher stores its text in an
 * instance field, then validates the edited field first and the other two after it. Every check
 * calls onNext: true with an empty message on success, or false with that field's error string on
 * failure. The calls are nested and stop at the first failure, so the last onNext of a pass is
 * true only when all three fields are non-empty. onResume replays the same chain from the stored
 * fields, which relies on onCreateView having already set the host reference.
 */
package ru.garsaza.nfc.koshelek.ui.fragment.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.interfaces.RegistrationInterface;

public class NameFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; every validator reports to it, so it must be set before
     * any watcher fires or onResume runs.
     */
    private RegistrationInterface registrationInterface;

    /**
     * Latest text of each field, kept for as long as the fragment instance lives; they start
     * empty, so a first onResume ends on the empty-name error.
     */
    private String name = "";
    private String surname = "";
    private String partonym = "";

    private SharedPreferences mSettings;

    /**
     * Re-sends the step state from the stored fields in the same order as the name watcher,
     * without writing to preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (validateName(name)) {
            registrationInterface.onNext(true, "");
            if (validateSurname(surname)) {
                registrationInterface.onNext(true, "");
                if (validatePartonym(partonym)) {
                    registrationInterface.onNext(true, "");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name, container, false);
        EditText edt_name = view.findViewById(R.id.edt_name);
        EditText edt_surname = view.findViewById(R.id.edt_surname);
        EditText edt_partonym = view.findViewById(R.id.edt_patronym);

        registrationInterface = (RegistrationInterface) getActivity();

        // requireNonNull throws at once if the fragment has no activity, instead of failing later
        // at the first save.
        mSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);


        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before validating so the other two watchers and onResume see the newest
                // name.
                name = String.valueOf(s);
                if (validateName(name)) {
                    // Written only when non-empty, so clearing the field leaves the last non-empty
                    // name in preferences; apply saves asynchronously.
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putString("name", name);
                    editor.apply();

                    registrationInterface.onNext(true, "");
                    // Trace: name "Ivan", surname "", partonym "P" gives onNext(true, "") then
                    // onNext(false, surname error), so the host ends on the surname error.
                    if (validateSurname(surname)) {
                        registrationInterface.onNext(true, "");
                        if (validatePartonym(partonym)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_surname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the name watcher, but the order is surname, name, partonym, so a
                // missing name is reported before a missing partonym.
                surname = String.valueOf(s);
                if (validateSurname(surname)) {
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putString("surname", surname);
                    editor.apply();

                    registrationInterface.onNext(true, "");
                    if (validateName(name)) {
                        registrationInterface.onNext(true, "");
                        if (validatePartonym(partonym)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_partonym.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Order here is partonym, name, surname; the value is saved under the key
                // "partonym".
                partonym = String.valueOf(s);
                if (validatePartonym(partonym)) {
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putString("partonym", partonym);
                    editor.apply();

                    registrationInterface.onNext(true, "");
                    if (validateName(name)) {
                        registrationInterface.onNext(true, "");
                        if (validateSurname(surname)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }


    /**
     * Each validator reports only its own failure and returns false; on success it sends nothing,
     * and the caller sends onNext(true, "") itself. TextUtils.isEmpty treats null and "" alike.
     */
    private boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            registrationInterface.onNext(false, getString(R.string.error_name_empty));
            return false;
        }
        return true;
    }

    private boolean validateSurname(String surname) {
        if (TextUtils.isEmpty(surname)) {
            registrationInterface.onNext(false, getString(R.string.error_surname_empty));
            return false;
        }
        return true;
    }

    private boolean validatePartonym(String partonym) {
        if (TextUtils.isEmpty(partonym)) {
            registrationInterface.onNext(false, getString(R.string.error_partonym_empty));
            return false;
        }
        return true;
    }
}
