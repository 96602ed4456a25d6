/*
 * Runs the add-card screen and the flow that adds a bank card. A tap checks a saved flag, the NFC
 * state and whether a wallet package is installed, then shows an agreement dialog, then opens the
 * checkout SDK's tokenization screen. The token goes to PayTokenPresenter. A response that needs
 * confirmation opens a 3DS screen, and when that screen succeeds the saved order id goes to
 * PayStatusPresenter. Presenter results come back through success, showProgress and showError. The
 * static Const.orderId and Const.cardType carry state between success, the 3DS result and the
 * instruction screen, so success must set them before those screens read them.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Order;
import ru.garsaza.nfc.koshelek.model.Token;
import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;
import ru.garsaza.nfc.koshelek.presenter.PayStatusPresenter;
import ru.garsaza.nfc.koshelek.presenter.PayTokenPresenter;
import ru.garsaza.nfc.koshelek.ui.InstructionActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.utils.Const;
import ru.garsaza.nfc.koshelek.view.ViewGetPayStatus;
import ru.garsaza.nfc.koshelek.view.ViewSetPayToken;
import ru.yoomoney.sdk.kassa.payments.Checkout;
import ru.yoomoney.sdk.kassa.payments.TokenizationResult;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.Amount;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

public class AddFragment extends MvpAppCompatFragment implements ViewSetPayToken, ViewGetPayStatus {

    private ImageView back;
    private SharedPreferences mSettings;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True when an NFC adapter exists but is turned off. checkIsPayPossible sets it and passes it
     * to showDialog, where it chooses the settings wording over the store wording. When there is
     * no adapter it is left unchanged.
     */
    private boolean isSetting;
    private ProgressBar progressBar;
    private FrameLayout frame;

    /**
     * These fields are package-visible because AddFragment$$PresentersBinder assigns them directly
     * from the same package.
     */
    @InjectPresenter
    PayTokenPresenter payTokenPresenter;
    @InjectPresenter
    PayStatusPresenter payStatusPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add, container, false);

        back = view.findViewById(R.id.icon_back);
        ImageView add_credit_card = view.findViewById(R.id.add_credit_card);
        ImageView add_discount_card = view.findViewById(R.id.add_discount_card);

        progressBar = view.findViewById(R.id.progress);
        frame = view.findViewById(R.id.frame);

        // These private "settings" preferences supply is_pay, is_google, name, surname,
        // textCheckBox and the saved token. Each presenter call reads the token from here.
        mSettings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Assigned with the view, so a fragment rebuilt while the checkout or 3DS screen is open
        // has it for that screen's result.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // The cast throws ClassCastException unless the host activity implements
        // BackToHomeInterface.
        BackToHomeInterface backToHomeInterface = (BackToHomeInterface) getActivity();

        // Captured for the anonymous back callback below, where this would mean the callback and
        // not the fragment.
        final Fragment fragment = this;

        // Removes this fragment and asks the host to go home. The system back callback below does
        // the same, so both ways out end the same way.
        back.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            backToHomeInterface.onBack(true);
        });

        add_credit_card.setOnClickListener(v -> {

            // Adding a card is possible only when the saved is_pay flag is true. A missing flag
            // counts as false and shows the disabled-payment dialog.
            if (mSettings.getBoolean("is_pay", false)) {
                checkIsPayPossible();
            } else {
                showDialogPayDisable(getActivity());
            }
        });

        // Discount cards skip every NFC, wallet and payment check.
        add_discount_card.setOnClickListener(v -> loadFragment(new AddDiscountFragment()));

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event

                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                backToHomeInterface.onBack(true);

            }
        };
        // Registered with this fragment as the lifecycle owner, so the callback handles back only
        // while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }

    private void loadFragment(Fragment fragment) {

        // load fragment
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Chooses one of four outcomes. With no adapter, it shows a toast and logs an analytics event.
     * With the adapter off, it shows the NFC settings dialog. With the adapter on and the wallet
     * package installed, it shows the agreement dialog. With the package missing, it shows the
     * store dialog if is_google is true and the agreement dialog otherwise.
     */
    private void checkIsPayPossible() {
        NfcManager manager = (NfcManager) getActivity().getSystemService(Context.NFC_SERVICE);

        boolean nfc;
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null) {
            nfc = true;
            if (!adapter.isEnabled()) {
                isSetting = true;
            } else {
                isSetting = false;
            }
        } else {
            nfc = false;
        }

        if (nfc) {
            if (!isSetting) {

                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // That leaves pi null, which is how a missing package is detected here.
                PackageManager pm = getActivity().getPackageManager();
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo("com.google.android.apps.walletnfcrel", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (pi != null) {

                    showPayDialog();
                } else {
                    if (mSettings.getBoolean("is_google", false))
                        showDialog(getLayoutInflater(), getActivity(), false);
                    else
                        showPayDialog();
                }
            } else {
                showDialog(getLayoutInflater(), getActivity(), true);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.error_nfc), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("my_error_net_nfc", bundle);
        }
    }


    private void showPayDialog() {

        // Показываем диалог, чтобы пользователь согласился с условиями
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        builder.setView(dialogView);

        TextView no = dialogView.findViewById(R.id.txt_cancel);
        TextView yes = dialogView.findViewById(R.id.btn_pay);
        TextView rules = dialogView.findViewById(R.id.txt_rules);
        CheckBox cb = dialogView.findViewById(R.id.checkbox);
        CheckBox cb18 = dialogView.findViewById(R.id.checkbox18);

        EditText name = dialogView.findViewById(R.id.editTextTextPersonName);
        EditText surname = dialogView.findViewById(R.id.editTextTextPersonName2);

        name.setText(mSettings.getString("name", ""));
        surname.setText(mSettings.getString("surname", ""));

        // Устанавливаем текст чекбокса
        if (!mSettings.getString("textCheckBox", "").equals(""))
            rules.setText(Html.fromHtml(mSettings.getString("textCheckBox", "")));
        else
            rules.setText(R.string.cb_text);
        // Makes links in the rules text clickable, including links from the HTML preference.
        rules.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled, so it closes only through the two buttons.
        dialog.setCancelable(false);

        yes.setOnClickListener(v -> {
            // Both the terms checkbox and the age checkbox must be ticked. Otherwise the dialog
            // stays open and a short toast explains why.
            if (cb.isChecked() && cb18.isChecked()) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("my_accept_all_press_btnpay", bundle);
                timeToStartCheckout();
            } else
                Toast.makeText(getContext(), R.string.error_checkbox, Toast.LENGTH_SHORT).show();
        });

        no.setOnClickListener(v -> {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("my_accept_cancel", bundle);
        });

        dialog.show();
    }


    /**
     * Requests tokenization of a bank card for a fixed 1 RUB with SavePaymentMethod.ON, and
     * BANK_CARD is the only method offered. Request code 33 links the SDK screen's result to
     * onActivityResult.
     */
    void timeToStartCheckout() {
        Set<PaymentMethodType> paymentMethodTypes = new HashSet();
        paymentMethodTypes.add(PaymentMethodType.BANK_CARD);

        PaymentParameters paymentParameters = new PaymentParameters(
                new Amount(BigDecimal.valueOf(1), Currency.getInstance("RUB")),
                "AppWallet",
                "Добавление карты",
                "YOUR_CLIENT_APPLICATION_KEY",
                "YOUR_SHOP_ID",
                SavePaymentMethod.ON,
                paymentMethodTypes
        );
        Intent intent = Checkout.createTokenizeIntent(getContext(), paymentParameters);
        startActivityForResult(intent, 33);
    }


    /**
     * Handles two request codes: 33 for tokenization and 133 for the 3DS screen. Each switch holds
     * a single RESULT_OK case, and the separate if checks that follow handle cancellation and
     * other codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    TokenizationResult result = Checkout.createTokenizationResult(data);
                    Token token = new Token();
                    token.setToken(result.paymentToken);

                    // The authorization value is "Token " followed by the saved token; for
                    // example, a saved abc gives "Token abc".
                    payTokenPresenter.setPayToken("Token " + mSettings.getString("token", ""), token);
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getContext(), R.string.txt_cancel_pay, Toast.LENGTH_SHORT).show();
            }

        }

        if (requestCode == 133) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Order order = new Order();
                    // Reads the order id that success stored before it opened the 3DS screen.
                    order.setOrderId(Const.orderId);
                    payStatusPresenter.getPayStatus("Token " + mSettings.getString("token", ""), order);

            }

            // Result code 1 from the 3DS screen only shows the 3DS error toast, and no presenter
            // is called.
            if (resultCode == 1) {
                Toast.makeText(getContext(), R.string.txt_3ds_error, Toast.LENGTH_SHORT).show();

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getContext(), R.string.txt_cancel_pay, Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                // Only a cancel on the 3DS step is logged to analytics; a cancel during
                // tokenization only shows the toast.
                mFirebaseAnalytics.logEvent("my_usr_self_cancel_preauth", bundle);

            }

        }
    }


    /**
     * Starts InstructionActivity with the card prefix that success stored, then finishes the host
     * activity so back does not return to this screen.
     */
    private void goToInstruction() {

        Intent intent = new Intent(getContext(), InstructionActivity.class);
        intent.putExtra("card_type", Const.cardType);
        startActivity(intent);
        getActivity().finish();

        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("my_payment_succes", bundle);
    }


    /**
     * This dialog has only a dismiss button, so when is_pay is false the user cannot go any
     * further.
     */
    private void showDialogPayDisable(Activity activity) {
        // Показываем диалог, объяснить, что через факт, невозможно добавить карту
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recovery, null);
        builder.setView(dialogView);

        Button ok = dialogView.findViewById(R.id.btn_ok);
        TextView info_txt = dialogView.findViewById(R.id.txt_info);
        info_txt.setText(R.string.txt_disabled_pay);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        ok.setOnClickListener(v -> dialog.dismiss());


        dialog.show();
    }


    /**
     * Static and given its own inflater and activity, so it needs no fragment instance. When
     * isSetting is true it opens NFC settings. When false it opens the store page for the same
     * package that checkIsPayPossible looked for.
     */
    public static void showDialog(LayoutInflater inflater, Activity activity, boolean isSetting) {

        // requireNonNull throws NullPointerException for a null activity before any dialog is
        // built.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(activity));
        View dialogView = inflater.inflate(R.layout.dialog_pay_possible, null);
        builder.setView(dialogView);

        TextView txt_alert_full = dialogView.findViewById(R.id.txt_alert_full);
        TextView txt_btn_abort = dialogView.findViewById(R.id.txt_btn_abort);
        TextView txt_btn_ok = dialogView.findViewById(R.id.txt_btn_ok);

        if (isSetting) {
            txt_btn_ok.setText(R.string.go_to_setting);
            txt_alert_full.setText(R.string.full_setting);
        } else {
            txt_btn_ok.setText(R.string.txt_market);
            txt_alert_full.setText(R.string.full_no_gpay);
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        txt_btn_abort.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The button always dismisses the dialog after starting the chosen screen.
        txt_btn_ok.setOnClickListener(v -> {

            if (isSetting) {
                activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                dialog.dismiss();
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.google.android.apps.walletnfcrel"));
                activity.startActivity(intent);
                dialog.dismiss();

            }

        });

        dialog.show();
    }


    /**
     * Branches on two facts: whether a confirmation is present and whether the status equals
     * "canceled". A canceled status in either branch restarts MainActivity with is_fail and a
     * reason, using "no_reason" when there are no details, then finishes this activity. A
     * confirmation that is not canceled saves the order id and card prefix and opens the 3DS
     * screen with code 133. No confirmation and no cancel saves the card prefix and goes to the
     * instructions.
     */
    @Override
    public void success(YooMoneyResponse yooMoneyResponse) {

        if (yooMoneyResponse.getConfirmation() != null) {
            // The status must be non-null here, because equals is called on it.
            if (yooMoneyResponse.getStatus().equals("canceled")) {

                Intent intent = new Intent(getContext(), MainActivity.class);

                if (yooMoneyResponse.getCancellationDetails() != null)
                    intent.putExtra("reason", yooMoneyResponse.getCancellationDetails().getReason());
                else
                    intent.putExtra("reason", "no_reason");
                intent.putExtra("is_fail", true);

                startActivity(intent);
                getActivity().finish();
                // Returning here stops the 3DS screen from also starting after the activity has
                // been told to finish.
                return;
            }

            // Сохранили номер заказа
            Const.orderId = yooMoneyResponse.getId();
            // Сохранили тип карты
            Const.cardType = yooMoneyResponse.getPaymentMethod().getCard().getFirst6();

            // Request code 133 links this screen's result to the second block of onActivityResult.
            startActivityForResult(Checkout.create3dsIntent(getContext(), yooMoneyResponse.getConfirmation().getConfirmationUrl()), 133);
        } else {

            if (yooMoneyResponse.getStatus().equals("canceled")) {

                    Intent intent = new Intent(getContext(), MainActivity.class);

                    if (yooMoneyResponse.getCancellationDetails() != null)
                        intent.putExtra("reason", yooMoneyResponse.getCancellationDetails().getReason());
                    else
                        intent.putExtra("reason", "no_reason");

                    intent.putExtra("is_fail", true);

                    startActivity(intent);
                    getActivity().finish();

            } else {
                // Сохранили тип карты
                Const.cardType = yooMoneyResponse.getPaymentMethod().getCard().getFirst6();

                // With no confirmation and no cancel, no 3DS step is needed, so the flow ends at
                // the instruction screen.
                goToInstruction();
            }
        }
    }

    @Override
    public void showProgress(boolean shouldShow) {
        // The progress bar and the frame change together. GONE, unlike INVISIBLE, also gives up
        // their layout space.
        progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        frame.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showError(String s) {
        // Shows the presenter's message as given, in a long toast.
        Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
    }


}
