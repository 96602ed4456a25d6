/*
 * Runs the screen for adding a discount card. It starts from a brand and a code stored in the
 * "settings" preferences, if any, and then follows the user's edits to the name, barcode and
 * description fields. Each edit runs a chain of validators that report through onNext. The last
 * onNext call decides whether the save button sends a Discount through AddDiscountPresenter or
 * shows the latest error. The presenter answers through addDiscount, showProgress and showError,
 * and a non-null response opens a success dialog that removes this fragment and returns home.
 * Going back clears the stored code and brand and loads AddDiscountFragment.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Objects;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Brand;
import ru.garsaza.nfc.koshelek.model.Discount;
import ru.garsaza.nfc.koshelek.presenter.AddDiscountPresenter;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.ui.interfaces.RegistrationInterface;
import ru.garsaza.nfc.koshelek.utils.Utils;
import ru.garsaza.nfc.koshelek.view.ViewAddDiscount;

@SuppressLint("NonConstantResourceId")
public class AddNewDiscountFragment extends MvpAppCompatFragment implements ViewAddDiscount, RegistrationInterface {

    private SharedPreferences mSettings;
    /**
     * Holds the brand id when a stored brand is shown, otherwise the typed name, and is sent as
     * the Discount title.
     */
    private String title = "";
    private String code = "";
    /**
     * The default is non-empty, so validateDesc passes until the user clears the description
     * field.
     */
    private String description = "Скидочная карта";
    /**
     * Always assigned together with code, so the Discount's bar code and card number carry the
     * same text.
     */
    private String cardNum = "";
    private FrameLayout frame;
    /**
     * Kept so the success dialog's OK listener can remove this fragment from the activity.
     */
    private Fragment fragment;
    private Button btnSend;
    private ProgressBar progressBar;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int CAMERA_PERMISSION = 1;
    private BackToHomeInterface backToHomeInterface;

    @InjectPresenter
    AddDiscountPresenter addDiscountPresenter;
    /**
     * Points at this fragment itself, so validation results reach its own onNext.
     */
    private RegistrationInterface registrationInterface;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_add_new_discount, container, false);

        ImageView iconBack = mView.findViewById(R.id.icon_back);
        LinearLayout scanBarCodeLayout = mView.findViewById(R.id.scan_barcode);
        LinearLayout scan = mView.findViewById(R.id.scan);
        LinearLayout barcode = mView.findViewById(R.id.image_barcode);
        TextView txtCode = mView.findViewById(R.id.code);
        ImageView image = mView.findViewById(R.id.image);
        CardView cardView = mView.findViewById(R.id.card_view);
        EditText edtName = mView.findViewById(R.id.edt_name);
        EditText edtBarCode = mView.findViewById(R.id.edt_barcode);
        EditText edtCardDesc = mView.findViewById(R.id.edt_card_desc);
        TextView txtTitle = mView.findViewById(R.id.title);
        ImageView icon = mView.findViewById(R.id.icon);
        btnSend = mView.findViewById(R.id.btn_save);

        fragment = this;

        progressBar = mView.findViewById(R.id.progress);
        frame = mView.findViewById(R.id.frame);

        // Must be assigned before any validate call below, because the validators call onNext
        // through this field.
        registrationInterface = this;

        // The cast requires the hosting activity to implement BackToHomeInterface; otherwise it
        // throws ClassCastException here.
        backToHomeInterface = (BackToHomeInterface) getActivity();

        // This runs before the description watcher is added, so it does not trigger that watcher;
        // the field already holds the same default.
        edtCardDesc.setText(description);

        mSettings = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // An absent "brand" and an empty one are treated alike, and both lead to manual name
        // entry.
        if (mSettings.contains("brand") && !mSettings.getString("brand", "").equals("")) {

            String json = mSettings.getString("brand", "");
            Gson gson = Utils.getGsonParser();
            // The brand's Russian shop name is only displayed, while its id becomes the title that
            // is sent.
            Brand brand = gson.fromJson(json, Brand.class);

            edtName.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            txtTitle.setText(brand.getShopName().getRu());
            title = brand.getId();
            // Example: with a stored brand and no code yet, validateTitle passes and calls
            // onNext(true), then validateCode("") calls onNext(false, barcode error), so the
            // button ends inactive with that message.
            if (validateTitle(title)) {
                registrationInterface.onNext(true, "");
                if (validateCode(code)) {
                    registrationInterface.onNext(true, "");
                    if (validateDesc(description)) {
                        registrationInterface.onNext(true, "");
                    }
                }
            }
            // Expects a colour string that Color.parseColor accepts, such as #RRGGBB.
            cardView.setCardBackgroundColor(Color.parseColor(brand.getCardBgColor()));

            Glide.with(icon)
                    .load(brand.getListLogo())
                    .into(icon);

        } else {
            txtTitle.setText(R.string.txt_new_card);
            edtName.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);

            // In manual mode the title starts empty, so validateTitle reports the shop-name error
            // and the chain stops there.
            if (validateTitle(title)) {
                registrationInterface.onNext(true, "");
                if (validateCode(code)) {
                    registrationInterface.onNext(true, "");
                    if (validateDesc(description)) {
                        registrationInterface.onNext(true, "");
                    }
                }
            }
        }

        // The code block runs after the brand block, so its onNext calls decide the button's
        // initial state.
        if (mSettings.contains("code") && !mSettings.getString("code", "").equals("")) {
            // The barcode watcher is not attached yet, which is why code and cardNum are assigned
            // by hand below.
            edtBarCode.setText(mSettings.getString("code", ""));
            scan.setVisibility(View.GONE);
            barcode.setVisibility(View.VISIBLE);
            txtCode.setText(mSettings.getString("code", ""));

            this.code = mSettings.getString("code", "");
            this.cardNum = mSettings.getString("code", "");

            // Example: with both a brand and a code stored, all three checks pass, and the final
            // onNext(true) activates the save button.
            if (validateCode(this.code)) {
                registrationInterface.onNext(true, "");
                if (validateTitle(title)) {
                    registrationInterface.onNext(true, "");
                    if (validateDesc(description)) {
                        registrationInterface.onNext(true, "");
                    }
                }
            }

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // Rendered as Code 128 at 600x200. Text it cannot encode, such as a non-ASCII
                // letter or more than 80 characters, is caught and leaves the image as it was.
                BitMatrix bitMatrix = multiFormatWriter.encode(mSettings.getString("code", ""), BarcodeFormat.CODE_128, 600, 200);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                image.setImageBitmap(bitmap);
            } catch (WriterException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            scan.setVisibility(View.VISIBLE);
            barcode.setVisibility(View.GONE);
            edtBarCode.setText("");
            txtCode.setText("");

            // code is still empty here, so this reports the barcode error and overrides any
            // earlier valid result.
            if (validateCode(this.code)) {
                registrationInterface.onNext(true, "");
                if (validateTitle(title)) {
                    registrationInterface.onNext(true, "");
                    if (validateDesc(description)) {
                        registrationInterface.onNext(true, "");
                    }
                }
            }
        }

        scanBarCodeLayout.setOnClickListener(v -> {
            // If the permission is missing, the result arrives in onRequestPermissionsResult;
            // otherwise the scanner opens at once.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        CAMERA_PERMISSION);
            } else {
                loadFragment(new ScannerFragment());
            }
        });

        // Each watcher stores its text and then runs a chain that starts with its own validator;
        // whichever onNext runs last sets the button.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "A" with no code gives onNext(true) from the title check, then
                // onNext(false, barcode error), so a tap shows the barcode message.
                title = String.valueOf(s);
                if (validateTitle(title)) {
                    registrationInterface.onNext(true, "");
                    if (validateCode(code)) {
                        registrationInterface.onNext(true, "");
                        if (validateDesc(description)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtCardDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As with the name, an empty description stops the chain at its own error.
                description = String.valueOf(s);
                if (validateDesc(description)) {
                    registrationInterface.onNext(true, "");
                    if (validateCode(code)) {
                        registrationInterface.onNext(true, "");
                        if (validateTitle(title)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields follow the typed text, so a typed code doubles as the card number.
                code = String.valueOf(s);
                cardNum = String.valueOf(s);
                // Once the field is cleared, the preview is hidden and the scan button returns;
                // validateCode has already reported the empty-barcode error.
                if (validateCode(code)) {
                    scan.setVisibility(View.GONE);
                    barcode.setVisibility(View.VISIBLE);
                    txtCode.setText(code);

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try {
                        // Re-encoded on every keystroke, so the preview matches the current text.
                        // Text Code 128 cannot encode leaves the last preview.
                        BitMatrix bitMatrix = multiFormatWriter.encode(code, BarcodeFormat.CODE_128, 600, 200);
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        image.setImageBitmap(bitmap);
                    } catch (WriterException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // A non-empty code is valid on its own, so the title and description checks
                    // run after it and can override the result.
                    registrationInterface.onNext(true, "");
                    if (validateTitle(title)) {
                        registrationInterface.onNext(true, "");
                        if (validateDesc(description)) {
                            registrationInterface.onNext(true, "");
                        }
                    }
                } else {
                    scan.setVisibility(View.VISIBLE);
                    barcode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Removing both keys makes the next opening of this screen start blank; apply writes the
        // change in the background.
        iconBack.setOnClickListener(v -> {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.remove("code");
            editor.remove("brand");
            editor.apply();

            loadFragment(new AddDiscountFragment());
        });

        // Does the same cleanup as the back icon, so the system back button leaves the screen the
        // same way.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.remove("code");
                editor.remove("brand");
                editor.apply();
                loadFragment(new AddDiscountFragment());
            }
        };
        // Registered against this fragment's lifecycle, so the dispatcher drops the callback when
        // the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        return mView;
    }

    /**
     * Returns whether the value is non-empty; on empty it also calls onNext(false, message),
     * making that message the button's tap text. It never calls onNext(true); callers do.
     */
    private boolean validateCode(String barCode) {
        if (TextUtils.isEmpty(barCode)) {
            registrationInterface.onNext(false, getString(R.string.error_barcode_empty));
            return false;
        } else {
            return true;
        }
    }

    private boolean validateTitle(String brandTitle) {
        if (TextUtils.isEmpty(brandTitle)) {
            registrationInterface.onNext(false, getString(R.string.error_shop_name_empty));
            return false;
        } else {
            return true;
        }
    }

    private boolean validateDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            registrationInterface.onNext(false, getString(R.string.error_desc_empty));
            return false;
        } else {
            return true;
        }
    }

    private void loadFragment(@NonNull Fragment fragment) {
        // requireNonNull throws if the fragment is detached, and commit schedules the replacement
        // instead of running it immediately.
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CAMERA_PERMISSION is handled; any other request code is ignored.
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                // An empty result array, as from a cancelled request, counts as a denial and leads
                // to the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFragment(new ScannerFragment());
                } else {
                    showSettingsDialog();
                }
                break;
            }
        }
    }

    /**
     * Offers to open the app's settings page so the user can grant the camera permission there;
     * Cancel just closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Разрешение");
        builder.setMessage("Чтобы продолжить работу нужно разрешение на использование камеры");
        builder.setPositiveButton("Настройки", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the app-details settings page at this app's own package name.
        intent.setData(Uri.fromParts("package", Objects.requireNonNull(getActivity()).getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    @SuppressLint("SetTextI18n")
    private void showDialog() {
        // The dialog is built on the activity; being non-cancelable, it closes only through its OK
        // button.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_success_discount, null);
        builder.setView(dialogView);

        TextView btnOk = dialogView.findViewById(R.id.btn_ok);

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        btnOk.setOnClickListener(v -> {
            // Removes this fragment, asks the activity to go home, then closes the dialog, in that
            // order.
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            backToHomeInterface.onBack(true);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Any non-null response, even an empty one, counts as success; a null response shows nothing.
     */
    @Override
    public void addDiscount(String response) {
        if (response != null) {
            showDialog();
        }
    }

    @Override
    public void showProgress(boolean visibility) {
        // The progress bar and the frame always appear and disappear together.
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        frame.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Each call replaces the save button's click listener, so only the most recent validation
     * result decides what a tap does.
     */
    @Override
    public void onNext(boolean isValid, String message) {
        if (isValid) {
            btnSend.setBackgroundResource(R.drawable.bg_image_view_active);

            btnSend.setOnClickListener(v -> {
                // Builds the Discount when the user taps, so it carries the field values current
                // at that moment, not those from when onNext ran.
                Discount discount = new Discount();
                discount.setTitle(title);
                discount.setBarCode(code);
                discount.setCardNumber(cardNum);
                discount.setDescription(description);

                // The stored token goes after the "Token " prefix, and an empty string is used if
                // no token is stored.
                addDiscountPresenter.addDiscount("Token " + mSettings.getString("token", ""), discount);
            });
        } else {
            btnSend.setBackgroundResource(R.drawable.bg_image_view);

            // The message from this call is captured, so a tap shows the error from the latest
            // failed check.
            btnSend.setOnClickListener(v -> Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show());
        }
    }
}
