/*
 * Covers the first-run preview dialog, the two-step registration form with its ordered field
 * checks, the licence screen, and server errors that keep the user on registration. Settings and
 * tokens arrive asynchronously, so tests poll preferences or toasts with waitFor. Registration
 * ends by starting LicenseActivity for a result, and the tests play the licence answer back with
 * receiveResult. RESULT_CANCELED produces no toast, while RESULT_OK goes on to the account
 * request. Field checks use tapNext, which clears the toast record before each click, and
 * nextActive, which reads the drawable resource behind the next button.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.backend;
import static ru.garsaza.nfc.koshelek.AppTestSupport.idle;
import static ru.garsaza.nfc.koshelek.AppTestSupport.next;
import static ru.garsaza.nfc.koshelek.AppTestSupport.prefs;
import static ru.garsaza.nfc.koshelek.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.garsaza.nfc.koshelek.model.Login;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.ui.AuthMainActivity;
import ru.garsaza.nfc.koshelek.ui.LicenseActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.ui.RegistrationActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingRegistrationTest {

    @Test
    public void newUserSeesPreviewRegistersAndReachesHome() {
        backend();
        AuthMainActivity auth = Robolectric.buildActivity(AuthMainActivity.class).setup().get();
        idle();
        // The preview is a DialogFragment added under the tag "dlg1"; the end of this test expects
        // no fragment with that tag on a later launch.
        DialogFragment preview = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("dlg1");
        assertTrue(preview.getDialog().isShowing());
        assertEquals("Добавьте скидочную или банковскую карту", pageTitle(preview));
        preview.getDialog().findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("Регистрация за 15 секунд", pageTitle(preview));
        // The next click on the last page closes the preview and sets is_first to true; the second
        // test shows that paging alone leaves it false.
        preview.getDialog().findViewById(R.id.btn_next).performClick();
        idle();
        assertTrue(prefs().getBoolean("is_first", false));
        assertFalse(preview.isAdded());
        // textLicense is polled as the sign that the settings reply has been stored; is_google,
        // is_pay and textCheckBox are then expected to be set as well.
        waitFor("server settings", () -> prefs().contains("textLicense"));
        assertTrue(prefs().getBoolean("is_google", false));
        assertTrue(prefs().getBoolean("is_pay", false));
        assertTrue(prefs().getString("textCheckBox", "").contains("условия использования"));

        auth.findViewById(R.id.btn_registration).performClick();
        RegistrationActivity reg = next(auth, RegistrationActivity.class);
        // LicenseActivity is built from the very intent registration started for a result, so the
        // result sent back below matches that request.
        Intent licenseIntent = fillAndOpenLicense(reg, "anna.onboarding@example.ru");
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, licenseIntent).setup().get();
        // This opening differs from the bundled file's text, so the licence shown here comes from
        // the server settings stored earlier.
        assertTrue(text(license, R.id.txt_rules1).startsWith("Лицензионное соглашение\n\nПриложение хранит"));
        license.findViewById(R.id.btn_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());
        // The licence result is passed on with null data; registration then creates the account,
        // and the token is awaited below.
        shadowOf(reg).receiveResult(licenseIntent, shadowOf(license).getResultCode(), null);

        waitFor("token", () -> prefs().contains("token"));
        MainActivity main = next(reg, MainActivity.class);
        // The name view may not exist yet, so the wait checks for it before comparing it with the
        // three names typed into the form.
        waitFor("drawer name", () -> main.findViewById(R.id.txt_name) != null
                && "Анна Сергеевна Петрова".equals(text(main, R.id.txt_name)));

        // Next launch: the preview is not shown again.
        AuthMainActivity again = Robolectric.buildActivity(AuthMainActivity.class).setup().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dlg1"));
    }

    @Test
    public void previewStepsBackAndShowsWhileFirstIsFalse() {
        backend();
        // is_first is forced to false and is still false after a next click, which shows that
        // paging between pages does not mark the preview as seen.
        prefs().edit().putBoolean("is_first", false).commit();
        AuthMainActivity auth = Robolectric.buildActivity(AuthMainActivity.class).setup().get();
        idle();
        DialogFragment preview = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("dlg1");
        View back = preview.getDialog().findViewById(R.id.btn_back);
        assertEquals(View.GONE, back.getVisibility());
        preview.getDialog().findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(View.VISIBLE, back.getVisibility());
        assertFalse(prefs().getBoolean("is_first", false));
        back.performClick();
        idle();
        assertEquals("Добавьте скидочную или банковскую карту", pageTitle(preview));
        assertEquals(View.GONE, back.getVisibility());
        assertTrue(preview.getDialog().isShowing());
    }

    @Test
    public void fieldsAreCheckedInOrderWithTheirErrors() {
        backend();
        // The controller is kept so the activity can later be run through pause, stop, restart,
        // start and resume.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        RegistrationActivity reg = controller.get();
        idle();
        // The order is name, then patronym, then surname: with nothing typed the error is for the
        // name, and it stays so after the surname is filled.
        blocked(reg, "Введите имя");
        type(reg, R.id.edt_surname, "Петрова");
        blocked(reg, "Введите имя");
        type(reg, R.id.edt_name, "Анна");
        blocked(reg, "Введите отчество");
        type(reg, R.id.edt_patronym, "Сергеевна");
        type(reg, R.id.edt_surname, "");
        blocked(reg, "Введите фамилию");
        type(reg, R.id.edt_surname, "Петрова");
        // With all three names filled, the button is active and the tap shows no toast, moving on
        // to the second step.
        assertTrue(nextActive(reg));
        assertNull(tapNext(reg));

        // Second-step order: e-mail present, e-mail valid, password present, at least six
        // characters, confirmation present, confirmation equal. For example, "12345" has five
        // characters and is refused.
        blocked(reg, "Введите адрес электронной почты");
        type(reg, R.id.edt_mail, "anna@mail");
        blocked(reg, "Неверный адрес электронной почты");
        type(reg, R.id.edt_mail, "fields.onboarding@example.ru");
        blocked(reg, "Введите пароль");
        type(reg, R.id.edt_pass, "12345");
        blocked(reg, "Пароль должен быть не короче 6 символов");
        type(reg, R.id.edt_pass, "secret7");
        blocked(reg, "Повторите пароль");
        type(reg, R.id.edt_confirm_pass, "secret8");
        blocked(reg, "Пароли не совпадают");
        // A full pause-to-resume cycle must keep the form and its step, so the same mismatch error
        // comes back afterwards.
        controller.pause().stop().restart().start().resume();
        blocked(reg, "Пароли не совпадают");
        // The e-mail is spoiled, the password confirmed, then the e-mail mended last.
        type(reg, R.id.edt_mail, "anna@mail");
        type(reg, R.id.edt_confirm_pass, "secret7");
        // Fixing the confirmation does not hide the mail problem; the earlier mail check still
        // wins on this tap.
        blocked(reg, "Неверный адрес электронной почты");
        type(reg, R.id.edt_mail, "fields.onboarding@example.ru");
        assertTrue(nextActive(reg));
        assertNull(tapNext(reg));
        // This time the tap starts LicenseActivity for a result instead of sending the form.
        Intent licenseIntent = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(LicenseActivity.class.getName(), licenseIntent.getComponent().getClassName());
        shadowOf(reg).receiveResult(licenseIntent, Activity.RESULT_OK, null);
        waitFor("token", () -> prefs().contains("token"));
        // A login with the typed credentials must return the same token registration stored,
        // showing the account was created with the form's password.
        Login login = new Login();
        login.setEmail("fields.onboarding@example.ru");
        login.setPassword("secret7");
        assertEquals(prefs().getString("token", ""),
                ProviderModule.getUserProvider().login(login).blockingGet().getToken());
    }

    @Test
    public void licenceTextIsTheServersElseTheBundledFile() {
        // Server HTML is shown as plain text with its tags removed; trim drops any whitespace the
        // conversion leaves around it.
        prefs().edit().putString("textLicense", "<p>Условия <b>сервера</b></p>").commit();
        assertEquals("Условия сервера", licenceText().trim());
        // An empty string and a missing key both fall back to the bundled file, whose text starts
        // with the agreement heading.
        prefs().edit().putString("textLicense", "").commit();
        assertTrue(licenceText().startsWith("Лицензионное соглашение\n\nНастоящее соглашение"));
        prefs().edit().remove("textLicense").commit();
        assertTrue(licenceText().startsWith("Лицензионное соглашение\n\nНастоящее соглашение"));
    }

    @Test
    public void declinedLicenceOrTakenEmailKeepsUserOnRegistration() {
        // The account exists first; then every preference is cleared, so neither a token nor
        // server settings remain.
        AppTestSupport.signUp("taken.onboarding@example.ru");
        prefs().edit().clear().commit();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        idle();
        Intent licenseIntent = fillAndOpenLicense(reg, "taken.onboarding@example.ru");
        // A declined licence sends nothing, so no toast appears.
        shadowOf(reg).receiveResult(licenseIntent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Accepting with an e-mail that is already taken gives a toast containing 400; progress is
        // hidden and no token is stored.
        shadowOf(reg).receiveResult(licenseIntent, Activity.RESULT_OK, null);
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("400"));
        assertEquals(View.GONE, reg.findViewById(R.id.progress).getVisibility());
        assertFalse(prefs().contains("token"));
        // The queued start is still the licence request, and the activity does not finish.
        assertEquals(LicenseActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertFalse(reg.isFinishing());
    }

    /**
     * A fresh LicenseActivity is built on each call, so it reads textLicense as it stands at that
     * moment.
     */
    private static String licenceText() {
        return text(Robolectric.buildActivity(LicenseActivity.class).setup().get(), R.id.txt_rules1);
    }

    /** Types valid names, e-mail and password, taps next on each step; returns the licence request. */
    private static Intent fillAndOpenLicense(RegistrationActivity reg, String email) {
        type(reg, R.id.edt_surname, "Петрова");
        type(reg, R.id.edt_name, "Анна");
        type(reg, R.id.edt_patronym, "Сергеевна");
        tapNext(reg);
        type(reg, R.id.edt_mail, email);
        type(reg, R.id.edt_pass, "secret7");
        type(reg, R.id.edt_confirm_pass, "secret7");
        tapNext(reg);
        // Pops the for-result start made by the second step's tap, which is the licence request.
        return shadowOf(reg).getNextStartedActivityForResult().intent;
    }

    /**
     * Checks both signs of a blocked step: the inactive background, and the exact toast shown when
     * tapping anyway.
     */
    private static void blocked(RegistrationActivity reg, String error) {
        assertFalse(nextActive(reg));
        assertEquals(error, tapNext(reg));
    }

    private static String pageTitle(DialogFragment preview) {
        ViewPager2 pager = preview.getDialog().findViewById(R.id.preview_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Reads the holder of the current item, so callers idle after each click to let the pager
        // settle first.
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        return ((TextView) page.findViewById(R.id.preview_title)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        // Idling after each setText lets queued work finish before the next check reads the button
        // or a toast.
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the next button; returns the toast it shows, or null. */
    private static String tapNext(RegistrationActivity reg) {
        // Resetting first makes a null result mean that this click showed no toast, not that an
        // earlier toast was missed.
        ShadowToast.reset();
        reg.findViewById(R.id.btn_next).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean nextActive(RegistrationActivity reg) {
        Button button = reg.findViewById(R.id.btn_next);
        // getCreatedFromResId gives the resource the background was inflated from; only
        // bg_image_view_active counts as active.
        return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.bg_image_view_active;
    }
}
