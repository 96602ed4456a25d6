/*
 * Collects an e-mail, a password and its confirmation on a registration step, and saves the e-mail
 * and, once every check passes, the password into the private "settings" SharedPreferences. Each
 * field's TextWatcher updates its instance field and runs a nested chain of validators. A failing
 * validator calls RegistrationInterface.onNext(false, error), and each passed step calls
 * onNext(true, "license"), so the host's last received call shows either the first failing check
 * or full success. The password is written only when the mail is valid, both password strings have
 * at least six characters and they match exactly. onResume replays the chain from the stored
 * fields.
 */
package ru.garsaza.nfc.koshelek.ui.fragment.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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

public class PasswordFragment extends Fragment {

    private RegistrationInterface registrationInterface;

    /**
     * Latest field contents, with spaces already stripped from mail; they start empty, so a first
     * onResume ends on the empty-mail error.
     */
    private String mail = "";
    private String pass = "";
    private String confirmPass = "";

    private SharedPreferences mSettings;

    /**
     * Replays the checks from the stored fields and ends on success only if all of them pass; it
     * never writes to preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (validateMail(mail)) {
            registrationInterface.onNext(true, "license");
            if (validatePass(pass)) {
                registrationInterface.onNext(true, "license");
                // The && runs equalsPass only after the confirmation passes, and with no success
                // call between the two checks, unlike the watchers.
                if (validateConfirm(confirmPass) && equalsPass(pass, confirmPass)) {
                    registrationInterface.onNext(true, "license");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        EditText edt_mail = view.findViewById(R.id.edt_mail);
        EditText edt_pass = view.findViewById(R.id.edt_pass);
        EditText edt_confirm_pass = view.findViewById(R.id.edt_confirm_pass);


        registrationInterface = (RegistrationInterface) getActivity();

        mSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);

        edt_mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mail = String.valueOf(s).replaceAll(" ", "");
                if (validateMail(mail)) {
                    SharedPreferences.Editor editor = mSettings.edit();
                    // The e-mail is saved as soon as it is valid, whatever state the password
                    // fields are in.
                    editor.putString("email", mail);
                    editor.apply();

                    registrationInterface.onNext(true, "license");
                    if (validatePass(pass)) {
                        registrationInterface.onNext(true, "license");
                        if (validateConfirm(confirmPass)) {
                            registrationInterface.onNext(true, "license");
                            if (equalsPass(pass, confirmPass)) {
                                // This watcher also saves the password, so entering a valid mail
                                // last still stores a password pair that already matches.
                                mSettings.edit().putString("pass", pass).apply();
                                registrationInterface.onNext(true, "license");
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid password alone is not saved; it is written only once the mail and the
                // confirmation also pass and the two strings match.
                pass = String.valueOf(s);
                if (validatePass(pass)) {
                    registrationInterface.onNext(true, "license");
                    if (validateMail(mail)) {
                        registrationInterface.onNext(true, "license");
                        if (validateConfirm(confirmPass)) {
                            registrationInterface.onNext(true, "license");
                            // Trace: pass "secret1" and confirm "secret" both pass the length
                            // check, equalsPass fails, and the host last gets
                            // error_pass_not_match.
                            if (equalsPass(pass, confirmPass)) {
                                SharedPreferences.Editor editor = mSettings.edit();
                                editor.putString("pass", pass);
                                editor.apply();
                                registrationInterface.onNext(true, "license");
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_confirm_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirmation has its own empty-field error but shares the too-short error
                // with the password.
                confirmPass = String.valueOf(s);
                if (validateConfirm(confirmPass)) {
                    registrationInterface.onNext(true, "license");
                    if (validateMail(mail)) {
                        registrationInterface.onNext(true, "license");
                        if (validatePass(pass)) {
                            registrationInterface.onNext(true, "license");
                            if (equalsPass(pass, confirmPass)) {
                                SharedPreferences.Editor editor = mSettings.edit();
                                editor.putString("pass", pass);
                                editor.apply();
                                registrationInterface.onNext(true, "license");
                            }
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
     * The empty check comes first, so an empty mail gets its own message instead of the format
     * error.
     */
    private boolean validateMail(String mail) {
        if (TextUtils.isEmpty(mail)) {
            registrationInterface.onNext(false, getString(R.string.error_empty_mail));
            return false;
        }
        if (!isEmailValid(mail)) {
            registrationInterface.onNext(false, getString(R.string.error_email_invalid));
            return false;
        }
        return true;
    }

    /**
     * Uses Android's built-in EMAIL_ADDRESS pattern; matches() requires the whole string to fit,
     * so any extra trailing text fails.
     */
    private static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    private boolean validatePass(String mPassword) {
        if (TextUtils.isEmpty(mPassword)) {
            registrationInterface.onNext(false, getString(R.string.error_pass_empty));
            return false;
        }
        if (isPasswordTooShort(mPassword)) {
            registrationInterface.onNext(false, getString(R.string.error_invalid_pass));
            return false;
        }
        return true;
    }

    private boolean validateConfirm(String confirm) {
        if (TextUtils.isEmpty(confirm)) {
            registrationInterface.onNext(false, getString(R.string.error_pass_confirm_empty));
            return false;
        }
        if (isPasswordTooShort(confirm)) {
            registrationInterface.onNext(false, getString(R.string.error_invalid_pass));
            return false;
        }
        return true;
    }

    /**
     * Exact, case-sensitive comparison; pass starts as "" and is only ever assigned String.valueOf
     * results, so it is never null here.
     */
    private boolean equalsPass(String pass, String confirm) {
        if (!pass.equals(confirm)) {
            registrationInterface.onNext(false, getString(R.string.error_pass_not_match));
            return false;
        }
        return true;
    }


    /**
     * The minimum is six chars of length(): "abcde" (5) is too short, while "abcdef" (6) passes.
     */
    private static boolean isPasswordTooShort(String password) {
        return password.length() < 6;
    }

}
