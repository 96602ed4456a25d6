/*
 * Runs a two-step registration. onCreate shows the first step, the fragments call onNext to set
 * the Next button's look and click action, and an accepted license triggers
 * RegistrationPresenter.registration with the fields read back from preferences. The ViewGetToken
 * callbacks then save the token and open MainActivity, or toggle the progress bar and show error
 * toasts. Progress between the steps lives in the preferences and in the button's current
 * listener, not in fields of this class.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Registration;
import ru.garsaza.nfc.koshelek.model.Token;
import ru.garsaza.nfc.koshelek.presenter.RegistrationPresenter;
import ru.garsaza.nfc.koshelek.ui.fragment.registration.NameFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.registration.PasswordFragment;
import ru.garsaza.nfc.koshelek.ui.interfaces.RegistrationInterface;
import ru.garsaza.nfc.koshelek.utils.Const;
import ru.garsaza.nfc.koshelek.view.ViewGetToken;

/**
 * Registration in two steps, NameFragment then PasswordFragment. The fragments store their valid
 * fields in the "settings" preferences and report through RegistrationInterface; the accepted
 * license sends the stored data.
 */
public class RegistrationActivity extends MvpAppCompatActivity implements RegistrationInterface, ViewGetToken {

    /**
     * Tags the LicenseActivity launch so onActivityResult can tell its result apart from any
     * other.
     */
    private static final int LICENSE_REQUEST_CODE = 11;

    @InjectPresenter
    RegistrationPresenter registrationPresenter;

    private SharedPreferences mSettings;
    /**
     * Every onNext call swaps this button's background and click listener.
     */
    private Button btnNext;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        btnNext = findViewById(R.id.btn_next);
        progressBar = findViewById(R.id.progress);
        mSettings = getSharedPreferences(Const.APP_PREFERENCES, Context.MODE_PRIVATE);

        // On recreation the fragment manager restores the steps itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.registration_frame, new NameFragment())
                    .commit();
        }
    }

    @Override
    public void onNext(boolean isSubmit, String message) {
        // Each call replaces the previous listener, so the button follows the latest report. An
        // empty message comes from the name step, "license" from the password step.
        if (isSubmit) {
            // The active background marks the step as valid; the inactive one below marks it as
            // not yet valid.
            btnNext.setBackgroundResource(R.drawable.bg_image_view_active);
            if (message.equals("license")) {
                // Uses startActivityForResult so the license answer comes back to onActivityResult
                // under LICENSE_REQUEST_CODE.
                btnNext.setOnClickListener(view -> startActivityForResult(
                        new Intent(RegistrationActivity.this, LicenseActivity.class), LICENSE_REQUEST_CODE));
            } else {
                // addToBackStack gives onBackPressed one entry on the password step, so back pops
                // to the name step instead of leaving.
                btnNext.setOnClickListener(view -> getSupportFragmentManager().beginTransaction()
                        .replace(R.id.registration_frame, new PasswordFragment())
                        .addToBackStack(null)
                        .commit());
            }
        } else {
            btnNext.setBackgroundResource(R.drawable.bg_image_view);
            // While the step is not valid, a tap only shows the message the fragment passed in and
            // does not move on.
            btnNext.setOnClickListener(view -> Toast.makeText(RegistrationActivity.this, message, Toast.LENGTH_LONG).show());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LicenseActivity returns RESULT_OK only from its accept button.
        if (requestCode == LICENSE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Built only after the license is accepted, so it takes whatever the two steps last
            // saved.
            Registration registration = new Registration();
            // Keys that were never stored fall back to "", so such a field is sent as an empty
            // string rather than null.
            registration.setName(mSettings.getString(Const.APP_PREFERENCES_NAME, ""));
            registration.setSurname(mSettings.getString(Const.APP_PREFERENCES_SURNAME, ""));
            registration.setPatronym(mSettings.getString(Const.APP_PREFERENCES_PARTONYM, ""));
            registration.setEmail(mSettings.getString(Const.APP_PREFERENCES_EMAIL, ""));
            registration.setPassword(mSettings.getString(Const.APP_PREFERENCES_PASS, ""));
            registrationPresenter.registration(registration);
        }
    }

    @Override
    public void onBackPressed() {
        // The password step goes back to the name step; the name step leaves for AuthMainActivity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // With an entry on the stack, super pops it and puts NameFragment back.
            super.onBackPressed();
        } else {
            startActivity(new Intent(RegistrationActivity.this, AuthMainActivity.class));
            finish();
        }
    }

    @Override
    public void getToken(Token token) {
        // Stored like in LoginActivity, without the "Token " prefix.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(Const.APP_PREFERENCES_TOKEN, token.getToken());
        // apply is asynchronous, but MainActivity reading the same file sees the new token at
        // once.
        editor.apply();

        startActivity(new Intent(RegistrationActivity.this, MainActivity.class));
        // Finishing keeps registration off the back stack behind MainActivity.
        finish();
    }

    @Override
    public void showProgress(boolean show) {
        // GONE, so the hidden bar takes no layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        // Shows the text exactly as the presenter passed it.
        Toast.makeText(RegistrationActivity.this, error, Toast.LENGTH_LONG).show();
    }
}
