/*
 * Entry screen offering registration or login, each of which replaces this activity. On creation
 * it asks SettingsPresenter for server settings, which come back through getResult and are cached
 * in the "settings" preferences. It also shows PreviewDialog unless is_first is stored as true.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Settings;
import ru.garsaza.nfc.koshelek.presenter.SettingsPresenter;
import ru.garsaza.nfc.koshelek.ui.dialog.PreviewDialog;
import ru.garsaza.nfc.koshelek.view.ViewSettings;

public class AuthMainActivity extends MvpAppCompatActivity implements ViewSettings {

    @InjectPresenter
    SettingsPresenter settingsPresenter;

    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_main);

        Button btnReg = findViewById(R.id.btn_registration);
        TextView txtLogin = findViewById(R.id.txt_login);
        // Must be assigned before getSettings is requested, because getResult writes through it.
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settingsPresenter.getSettings();

        // Only a stored true suppresses the dialog; a missing key or false shows it.
        // InstructionActivity stores true when Next is pressed on its page 2.
        if (mSettings.contains("is_first")){
            if (!mSettings.getBoolean("is_first", false)){
                PreviewDialog dialogFragment = new PreviewDialog();
                dialogFragment.show(getSupportFragmentManager(), "dlg1");
            }
        }else {
            PreviewDialog dialogFragment = new PreviewDialog();
            dialogFragment.show(getSupportFragmentManager(), "dlg1");
        }

        btnReg.setOnClickListener(view -> {
            startActivity(new Intent(AuthMainActivity.this, RegistrationActivity.class));
            // finish removes this screen, so back from the next screen does not return here.
            finish();
        });

        txtLogin.setOnClickListener(view -> {
            startActivity(new Intent(AuthMainActivity.this, LoginActivity.class));
            finish();
        });
    }

    @Override
    public void getResult(Settings settings) {
        // apply writes asynchronously; LicenseActivity later reads textLicense from the same file
        // and falls back to its asset when the text is empty.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("is_google", settings.getShowGoogle());
        editor.putBoolean("is_pay", settings.getIsPayEnable());
        editor.putString("textLicense", settings.getLicenseText());
        editor.putString("textCheckBox", settings.getCheckboxText());
        editor.apply();
    }
}
