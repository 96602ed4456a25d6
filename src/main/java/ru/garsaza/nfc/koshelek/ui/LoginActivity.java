/*
 * Collects email and password on a click and sends them to LoginPresenter, then reacts to the
 * ViewGetToken callbacks. showProgress toggles the progress bar, showError shows a long toast, and
 * getToken saves the token before it leaves. The preferences and progress bar fields are set in
 * onCreate and used only by those callbacks, so the callbacks depend on onCreate having run first.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Login;
import ru.garsaza.nfc.koshelek.model.Token;
import ru.garsaza.nfc.koshelek.presenter.LoginPresenter;
import ru.garsaza.nfc.koshelek.utils.Const;
import ru.garsaza.nfc.koshelek.view.ViewGetToken;

/**
 * Login screen. A returned token is stored and MainActivity is opened in place of this screen.
 */
public class LoginActivity extends MvpAppCompatActivity implements ViewGetToken {

    /**
     * Moxy fills this field through LoginActivity$$PresentersBinder inside super.onCreate, so it
     * is set before any click listener can use it.
     */
    @InjectPresenter
    LoginPresenter loginPresenter;

    private SharedPreferences mSettings;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText edtMail = findViewById(R.id.edt_mail);
        EditText edtPass = findViewById(R.id.edt_pass);
        Button btnLogin = findViewById(R.id.btn_login);
        TextView txtForgot = findViewById(R.id.txt_forgot);
        progressBar = findViewById(R.id.progress);
        // This is the same preferences file that RegistrationActivity writes and the tests read
        // the token from.
        mSettings = getSharedPreferences(Const.APP_PREFERENCES, Context.MODE_PRIVATE);

        // The fields are read at click time and sent as typed; the server checks them.
        btnLogin.setOnClickListener(view -> {
            Login login = new Login();
            login.setEmail(String.valueOf(edtMail.getText()));
            login.setPassword(String.valueOf(edtPass.getText()));
            loginPresenter.login(login);
        });

        // ForgotActivity opens LoginActivity again on its way back, so this one is finished.
        txtForgot.setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling finishes this screen, and AuthMainActivity is started in its place,
        // so back leads to that screen.
        startActivity(new Intent(LoginActivity.this, AuthMainActivity.class));
        finish();
    }

    @Override
    public void getToken(Token token) {
        // Stored without the "Token " prefix, which the requests add themselves.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(Const.APP_PREFERENCES_TOKEN, token.getToken());
        // apply writes to disk asynchronously, but the in-memory value is visible at once to
        // MainActivity reading the same file.
        editor.apply();

        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing here keeps the login screen off the back stack behind MainActivity.
        finish();
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_LONG).show();
    }
}
