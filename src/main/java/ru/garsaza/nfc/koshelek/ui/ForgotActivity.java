/*
 * Password recovery screen. Each edit of the mail field is validated, and the outcome reaches
 * onNext, which restyles the confirm button and swaps its click listener between sending an Email
 * through RecoveryPresenter and toasting the validation message. Any result from the presenter
 * opens a non-cancelable dialog whose OK button, like the back paths, leads to LoginActivity.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Email;
import ru.garsaza.nfc.koshelek.presenter.RecoveryPresenter;
import ru.garsaza.nfc.koshelek.ui.interfaces.RegistrationInterface;
import ru.garsaza.nfc.koshelek.view.ViewRecovery;

public class ForgotActivity extends MvpAppCompatActivity implements RegistrationInterface, ViewRecovery {

    @InjectPresenter
    RecoveryPresenter recoveryPresenter;
    /**
     * Refreshed on each keystroke; the confirm listener reads it at click time, so it sends the
     * latest text, not the text present when the listener was set.
     */
    private String mail = "";
    private ImageView btnConfirm;
    private ProgressBar progressBar;
    private FrameLayout frame;
    private RegistrationInterface registrationInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        EditText edtMail = findViewById(R.id.edt_mail);
        ImageView btnBack = findViewById(R.id.icon_back);
        btnConfirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progress) ;
        frame = findViewById(R.id.frame) ;
        // Must be set before the watcher is added, since validateMail and the watcher call onNext
        // through it.
        registrationInterface = this;

        edtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mail = String.valueOf(s);
                // validateMail already calls onNext(false, message) on failure, so each text
                // change ends in exactly one onNext call. Example: "ab" fails the pattern and sets
                // the invalid-mail message.
                if (validateMail(mail)){
                    registrationInterface.onNext(true, "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnBack.setOnClickListener(view -> onBackPressed());

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; LoginActivity is then started, so both the system back and
        // the back icon lead there.
        super.onBackPressed();
        startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
        finish();
    }

    private boolean validateMail(String mail) {
        // Emptiness is checked first so that an empty field shows the empty-mail message rather
        // than the invalid one.
        if (TextUtils.isEmpty(mail)){
            registrationInterface.onNext(false, getString(R.string.error_empty_mail));
            return false;
        }
        else if (!isEmailValid(mail)){
            registrationInterface.onNext(false,getString(R.string.error_email_invalid));
            return false;
        }
        return true;
    }

    private static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onNext(boolean next, String message) {
        if (next) {
            btnConfirm.setBackgroundResource(R.drawable.bg_image_view_active);

            // Each call replaces the previous listener, so only the latest validation outcome
            // decides what a click does.
            btnConfirm.setOnClickListener(view -> {
                Email email = new Email();
                email.setEmail(mail);
                recoveryPresenter.recovery(email);
            });
        } else {
            btnConfirm.setBackgroundResource(R.drawable.bg_image_view);
            btnConfirm.setOnClickListener(view -> Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_LONG).show());
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void getResult(String ans) {
            // The answer text is not read; any result shows the dialog.
            showDialog();
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_recovery, null);
        builder.setView(view);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so the OK button, which opens LoginActivity and finishes this one, is
        // the only way out.
        dialog.setCancelable(false);

        btnOk.setOnClickListener(view1 -> {
            startActivity(new Intent(ForgotActivity.this, LoginActivity.class));
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
