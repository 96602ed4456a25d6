/*
 * Shows the license as HTML with clickable links and lets the user accept it. The text comes from
 * textLicense in the "settings" preferences, cached by AuthMainActivity, or from the lic.html
 * asset when that value is missing or empty. Accepting logs a Firebase Analytics event, returns
 * RESULT_OK and closes the screen.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.garsaza.nfc.koshelek.R;

public class LicenseActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        Button btnOk = findViewById(R.id.btn_apply);
        TextView rules = findViewById(R.id.txt_rules1);
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The empty default makes a missing key and an empty cached text both fall back to the
        // asset.
        if (!mSettings.getString("textLicense", "").equals("")){
            rules.setText(Html.fromHtml(mSettings.getString("textLicense", "")));
        }else {
            try {
                InputStream is = getResources().getAssets().open("lic.html");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
                StringBuilder builder = new StringBuilder();

                String line;

                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks and lines are joined with nothing between them,
                    // so "foo" and "bar" on two lines become "foobar".
                    builder.append(line);
                }

                rules.setText(Html.fromHtml(builder.toString()));
            } catch (IOException e) {
                rules.setText("Failed loading HTML.");
            }
        }

        rules.setMovementMethod(LinkMovementMethod.getInstance());

        btnOk.setOnClickListener(view -> {
            // Set before finish so the caller receives RESULT_OK; leaving by back keeps the
            // default canceled result.
            setResult(RESULT_OK);
            Bundle analitics = new Bundle();
            mFirebaseAnalytics.logEvent("my_accepted_license", analitics);
            finish();
        });
    }
}
