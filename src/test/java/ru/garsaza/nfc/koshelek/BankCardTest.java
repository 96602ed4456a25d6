/*
 * Robolectric tests of adding, showing, switching and deleting bank cards from the home screen,
 * run against the shared test backend from AppTestSupport. Most tests sign up a new user and set
 * NFC, the GPAY package and the server's pay and google flags. They then build MainActivity and
 * drive dialogs and checkout results by hand through receiveResult. homeController waits until the
 * settings request has written is_pay, and payUntil3ds walks through consent and tokenization up
 * to the 3DS request. Tests that switch server flags off turn them back on in finally blocks,
 * because the same backend serves every test in the JVM.
 */
package ru.garsaza.nfc.koshelek;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import ru.garsaza.nfc.koshelek.ui.InstructionActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.ui.fragment.AddFragment;
import ru.garsaza.nfc.koshelek.utils.CardType;
import ru.yoomoney.sdk.kassa.payments.Checkout;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * The app checks for this package before offering a bank card, and the store link in
     * nfcOffAsksForSettingsAndMissingGPayForTheStore must name it.
     */
    private static final String GPAY = "com.google.android.apps.walletnfcrel";

    @Before
    public void phoneHasNfc() {
        // Runs before each test, so the phone counts as NFC-capable unless a test turns the
        // hardware off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @Test
    public void newUserAddsBankCard() {
        signUp("bank-add@example.com");
        PackageInfo gPay = new PackageInfo();
        gPay.packageName = GPAY;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gPay);
        nfc(true);
        MainActivity main = home(true, true);
        // Answering the 3DS request with RESULT_OK finishes the payment, and the home screen then
        // finishes itself to open the instruction.
        shadowOf(main).receiveResult(payUntil3ds(main), RESULT_OK, new Intent());
        waitFor("the instruction", main::isFinishing);
        // "411111" is the first six digits of 4111111111111111, the number in the token that
        // payUntil3ds hands back.
        assertEquals("411111", shadowOf(main).peekNextStartedActivity().getStringExtra("card_type"));
        next(main, InstructionActivity.class);

        MainActivity again = home(true, true);
        // A fresh home screen must now list the paid card: grid row 1 opens the bank-card list,
        // whose row 1 shows the full number.
        holder(again, R.id.recycler_view, 1).itemView.performClick();
        idle();
        assertEquals("4111111111111111", text(holder(again, R.id.recycler_discount, 1).itemView.findViewById(R.id.item_card_num)));
    }

    @Test
    public void detailDeactivatesActivatesAndDeletesCard() {
        String auth = signUp("bank-detail@example.com");
        // Added through the provider before the screen opens, so home already lists this card.
        addCreditCard(auth, "5555555555554444", "11/31");
        MainActivity main = home(true, true);
        View detail = openDetail(main);
        assertEquals("MasterCard", text(detail.findViewById(R.id.title)));
        assertEquals("5555555555554444", text(detail.findViewById(R.id.card_num)));
        // No bank or country is shown for this number, so both fields fall back to the unknown
        // strings.
        assertEquals(main.getString(R.string.unknown_bank), text(detail.findViewById(R.id.bank_name)));
        assertEquals(main.getString(R.string.unknown_country), text(detail.findViewById(R.id.currency)));
        assertEquals("11/31", text(detail.findViewById(R.id.exp)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_g_pay).getVisibility());

        // Deactivating masks the number with asterisks and hides the pay button; openDetail is
        // called again because the confirm returns to home.
        confirm(main, detail, R.id.activate_card, R.string.txt_confirm_deactivate);
        detail = openDetail(main);
        assertEquals("****************", text(detail.findViewById(R.id.card_num)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_g_pay).getVisibility());
        // Reactivating restores the full number and switches the button label back to deactivate.
        confirm(main, detail, R.id.activate_card, R.string.txt_confirm_activate);
        detail = openDetail(main);
        assertEquals("5555555555554444", text(detail.findViewById(R.id.card_num)));
        assertEquals(main.getString(R.string.deactivate_card), text(detail.findViewById(R.id.activate_card)));

        detail.findViewById(R.id.delete_card).performClick();
        // Cancel only closes the dialog, so the detail in content_frame stays visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_frame).getVisibility());
        detail.findViewById(R.id.delete_card).performClick();
        // Confirming the delete returns to home; with no cards left, txt_add_card shows and
        // content_frame is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor("the empty home", () -> main.findViewById(R.id.txt_add_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());
    }

    @Test
    public void cardTypeComesFromTheNumberPrefix() {
        // Worked cases: "5105" and "2221" both give MasterCard, "6" alone gives MAESTRO, "4111
        // 1111" with a space gives UNKNOWN, and "" gives EMPTY.
        String[][] cases = {{"4111", "VISA"}, {"5105", "MasterCard"}, {"2221", "MasterCard"}, {"2200", "МИР"},
                {"6011", "DISCOVER"}, {"6222", "DISCOVER"}, {"3400", "AMEX"}, {"3600", "DINERS_CLUB"},
                {"3528", "JCB"}, {"5018", "MAESTRO"}, {"6", "MAESTRO"}, {"6200", "UNIONPAY"},
                {"637095", "HIPER"}, {"606282", "HIPERCARD"}, {"1234", "UNKNOWN"}, {"4111 1111", "UNKNOWN"},
                {"", "EMPTY"}};
        for (String[] c : cases) {
            // c[0] doubles as the assertion message, so a failure names the prefix that was
            // labelled wrong.
            assertEquals(c[0], c[1], CardType.forCardNumber(c[0]).getLabel());
        }
    }

    @Test
    public void bankCardNeedsPayAndNfcHardware() {
        signUp("bank-gates@example.com");
        ShadowNfcAdapter.setNfcHardwareExists(false);
        try {
            // With is_pay false the tap shows the disabled-pay dialog, whatever the NFC state.
            MainActivity main = home(false, true);
            Dialog disabled = tapAddBankCard(main);
            assertEquals(main.getString(R.string.txt_disabled_pay), text(disabled.findViewById(R.id.txt_info)));
            main = home(true, true);
            // With pay on but no NFC hardware, the tap gives the error_nfc toast and opens no
            // dialog, so getLatestDialog still returns the earlier one.
            assertSame(disabled, tapAddBankCard(main));
            assertEquals(main.getString(R.string.error_nfc), ShadowToast.getTextOfLatestToast());
        } finally {
            // Turns pay back on, which home(false, true) switched off on the shared backend.
            backend().setPayEnabled(true);
        }
    }

    @Test
    public void nfcOffAsksForSettingsAndMissingGPayForTheStore() {
        signUp("bank-nfc@example.com");
        nfc(false);
        MainActivity main = home(true, true);
        // NFC exists but is off, so the dialog points to the system NFC settings.
        Dialog settings = tapAddBankCard(main);
        assertEquals(main.getString(R.string.full_setting), text(settings.findViewById(R.id.txt_alert_full)));
        settings.findViewById(R.id.txt_btn_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_NFC_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        nfc(true);
        // With NFC on but GPAY not installed, OK opens the store page for that package.
        Dialog store = tapAddBankCard(main);
        assertEquals(main.getString(R.string.full_no_gpay), text(store.findViewById(R.id.txt_alert_full)));
        store.findViewById(R.id.txt_btn_ok).performClick();
        assertEquals("market://details?id=" + GPAY, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentNeedsBothBoxesAndCanceledPaymentReturnsHome() {
        signUp("bank-consent@example.com");
        try {
            nfc(true);
            MainActivity main = home(true, false);
            Dialog consent = tapAddBankCard(main);
            // Only one of the two boxes is ticked, so pay shows error_checkbox, keeps the dialog
            // open and starts no checkout.
            tick(consent, R.id.checkbox);
            consent.findViewById(R.id.btn_pay).performClick();
            assertEquals(main.getString(R.string.error_checkbox), ShadowToast.getTextOfLatestToast());
            assertTrue(consent.isShowing());
            assertNull(shadowOf(main).getNextStartedActivityForResult());
            tick(consent, R.id.checkbox18);
            consent.findViewById(R.id.btn_pay).performClick();
            assertFalse(consent.isShowing());
            // A canceled checkout returns home with the txt_cancel_pay toast.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
            assertEquals(main.getString(R.string.txt_cancel_pay), ShadowToast.getTextOfLatestToast());

            consent = tapAddBankCard(main);
            tick(consent, R.id.checkbox);
            tick(consent, R.id.checkbox18);
            consent.findViewById(R.id.btn_pay).performClick();
            // This token carries the short number 4111; the home screen restarts itself, and the
            // new one gives invalid_card_number as the reason.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, RESULT_OK,
                    new Intent().putExtra(Checkout.EXTRA_PAYMENT_TOKEN, "card:4111:12/30"));
            waitFor("home again", main::isFinishing);
            MainActivity failed = next(main, MainActivity.class);
            assertEquals(failed.getString(R.string.invalid_card_number),
                    text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_reason)));
        } finally {
            // Turns is_google back on, which home(true, false) switched off on the shared backend.
            backend().setShowGoogle(true);
        }
    }

    @Test
    public void aFailedStatusHidesTheProgressAndARebuiltScreenTakesThe3dsCancel() {
        signUp("bank-rebuilt@example.com");
        try {
            nfc(true);
            ActivityController<MainActivity> controller = homeController(true, false);
            MainActivity main = controller.get();
            Intent threeDs = payUntil3ds(main);
            // From here every request fails with an error that has no message, so the payment
            // status after 3DS fails.
            noContent();
            shadowOf(main).receiveResult(threeDs, RESULT_OK, new Intent());
            View progress = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView().findViewById(R.id.progress);
            // The progress shows as soon as the 3DS result arrives and must be hidden again once
            // the failing request ends.
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitFor("the progress hidden", () -> progress.getVisibility() == View.GONE);
            // Points the app back at the shared backend for the rest of the test.
            backend();

            threeDs = payUntil3ds(main);
            // Rebuilds the screen after the 3DS request was sent, so the cancel below reaches a
            // new MainActivity instance.
            controller.recreate();
            idle();
            MainActivity rebuilt = controller.get();
            shadowOf(rebuilt).receiveResult(threeDs, RESULT_CANCELED, null);
            assertEquals(rebuilt.getString(R.string.txt_cancel_pay), ShadowToast.getTextOfLatestToast());
        } finally {
            backend().setShowGoogle(true);
        }
    }

    /** Home as the signed-in user sees it once the server's settings came (is_pay / is_google as given). */
    private static MainActivity home(boolean pay, boolean google) {
        return homeController(pay, google).get();
    }

    private static ActivityController<MainActivity> homeController(boolean pay, boolean google) {
        // The flags go to the backend before the screen is built, so the settings request returns
        // them.
        backend().setPayEnabled(pay);
        backend().setShowGoogle(google);
        // Removing is_pay first lets the wait below tell the fresh answer apart from a value left
        // by an earlier call.
        prefs().edit().remove("is_pay").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the settings", () -> prefs().contains("is_pay"));
        // The default !pay makes the check fail if the key is missing, instead of passing by
        // default.
        assertEquals(pay, prefs().getBoolean("is_pay", !pay));
        assertEquals(google, prefs().getBoolean("is_google", !google));
        return controller;
    }

    /** Consent, then a checkout that hands back a card token, until the 3DS screen is asked for. */
    private static Intent payUntil3ds(MainActivity main) {
        Dialog consent = tapAddBankCard(main);
        tick(consent, R.id.checkbox);
        tick(consent, R.id.checkbox18);
        consent.findViewById(R.id.btn_pay).performClick();
        // The first checkout step must be tokenization for an amount of "1".
        Intent tokenize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Checkout.ACTION_TOKENIZE, tokenize.getAction());
        assertEquals("1", tokenize.getStringExtra(Checkout.EXTRA_AMOUNT));
        shadowOf(main).receiveResult(tokenize, RESULT_OK,
                new Intent().putExtra(Checkout.EXTRA_PAYMENT_TOKEN, "card:4111111111111111:12/30"));
        // The 3DS start follows an asynchronous request, so the test polls for it instead of
        // reading at once.
        waitFor("the 3DS screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent threeDs = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Checkout.ACTION_3DS, threeDs.getAction());
        return threeDs;
    }

    private static void nfc(boolean on) {
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(on);
    }

    private static Dialog tapAddBankCard(MainActivity main) {
        // Taps icon_add only when AddFragment is not already in content_frame, so repeated calls
        // reuse the open add screen.
        if (!(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AddFragment)) {
            main.findViewById(R.id.icon_add).performClick();
            idle();
        }
        main.findViewById(R.id.add_credit_card).performClick();
        idle();
        // Returns the dialog the tap opened, or the previous one if it opened none, which
        // bankCardNeedsPayAndNfcHardware relies on.
        return ShadowDialog.getLatestDialog();
    }

    private static void tick(Dialog dialog, int box) {
        ((CheckBox) dialog.findViewById(box)).setChecked(true);
    }

    /** Grid card -> bank-card list -> its detail. */
    private static View openDetail(MainActivity main) {
        holder(main, R.id.recycler_view, 1).itemView.performClick();
        idle();
        // Row 1 in both lists is the bank card that the caller added beforehand.
        holder(main, R.id.recycler_discount, 1).itemView.performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static void confirm(MainActivity main, View detail, int button, int question) {
        detail.findViewById(button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(question), text(dialog.findViewById(R.id.title)));
        // Keeps the old adapter because the home reload installs a new one; a different instance
        // marks the reload as done.
        RecyclerView.Adapter<?> old = ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        dialog.findViewById(R.id.btn_delete).performClick();
        waitFor("home again", () -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != old);
        assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView, which fails the test.
        return ((TextView) view).getText().toString();
    }
}
