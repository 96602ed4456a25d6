/*
 * Exercises login, the wrong-password path and password recovery, checking toasts, dialogs,
 * progress visibility, the stored token and which activity starts next. Each test first creates an
 * account with signUp. The login tests then remove the stored token, so only a successful login
 * can write it back. Screen changes are followed with AppTestSupport.next, and server replies are
 * awaited with waitFor before any assert. The helpers type into fields, compare backgrounds by
 * drawable constant state and collect visible texts from a view tree.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.next;
import static ru.garsaza.nfc.koshelek.AppTestSupport.prefs;
import static ru.garsaza.nfc.koshelek.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.garsaza.nfc.koshelek.ui.AuthMainActivity;
import ru.garsaza.nfc.koshelek.ui.ForgotActivity;
import ru.garsaza.nfc.koshelek.ui.LoginActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.utils.Const;

@RunWith(RobolectricTestRunner.class)
public class LoginRecoveryTest {

    @Test
    public void loginFromAuthScreenStoresTokenAndShowsTheUsersCards() {
        // signUp returns the authorization value; the later assert compares it with "Token " plus
        // the stored token, so the preference holds the bare token without that prefix.
        String auth = AppTestSupport.signUp("login.ok@example.com");
        AppTestSupport.addDiscountCard(auth, "Библиотека", "4600000000017", "читательский");
        // commit() writes synchronously, so the activity built next cannot see a leftover token.
        prefs().edit().remove(Const.APP_PREFERENCES_TOKEN).commit();

        AuthMainActivity start = Robolectric.buildActivity(AuthMainActivity.class).setup().get();
        start.findViewById(R.id.txt_login).performClick();
        LoginActivity login = next(start, LoginActivity.class);
        type(login, R.id.edt_mail, "login.ok@example.com");
        type(login, R.id.edt_pass, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        // peekNextStartedActivity leaves the intent queued, so next() below can still pop
        // MainActivity from the same queue.
        waitFor("MainActivity after login", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(auth, "Token " + prefs().getString(Const.APP_PREFERENCES_TOKEN, null));
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // More than one child is needed because the asserts look for both the section title and
        // the card's name.
        waitFor("the user's cards", () -> grid.getAdapter() != null && grid.getChildCount() > 1);
        List<String> texts = texts(grid, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Скидочные карты"));
        assertTrue(texts.toString(), texts.contains("Библиотека"));
        // With a card present, the add-card hint is expected gone.
        assertEquals(View.GONE, main.findViewById(R.id.txt_add_card).getVisibility());
    }

    @Test
    public void wrongPasswordKeepsUserOnLoginWithTheServersError() {
        AppTestSupport.signUp("login.wrong@example.com");
        prefs().edit().remove(Const.APP_PREFERENCES_TOKEN).commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mail, "login.wrong@example.com");
        type(login, R.id.edt_pass, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        // Progress shows straight after the click, before the reply, and is hidden again by the
        // time the error toast appears.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progress).getVisibility());

        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The presenter shows Retrofit's message: the server's status line for the 400 answer.
        assertEquals("HTTP 400 Bad Request", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
        // No started activity, no finish and no stored token together mean the user stays on the
        // login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains(Const.APP_PREFERENCES_TOKEN));
    }

    @Test
    public void forgotPasswordSendsRecoveryOnlyForValidMailAndReturnsToLogin() {
        AppTestSupport.signUp("login.forgot@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        ForgotActivity forgot = next(login, ForgotActivity.class);
        // Opening recovery finishes the login screen, so both ways out of recovery must start
        // LoginActivity again.
        assertTrue(login.isFinishing());
        View confirm = forgot.findViewById(R.id.btn_confirm);

        // An address with no dot after the @ is expected to be refused with the invalid-mail
        // toast. The button keeps the inactive background, no progress shows and no dialog opens.
        type(forgot, R.id.edt_mail, "login.forgot@example");
        confirm.performClick();
        waitFor("the invalid-mail toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(forgot.getString(R.string.error_email_invalid), ShadowToast.getTextOfLatestToast());
        assertBackground(forgot, confirm, R.drawable.bg_image_view);
        assertEquals(View.GONE, forgot.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        type(forgot, R.id.edt_mail, "login.forgot@example.com");
        // Typing a valid address alone, before any click, switches the button to the active
        // drawable.
        assertBackground(forgot, confirm, R.drawable.bg_image_view_active);
        confirm.performClick();
        waitFor("the recovery dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forgot.findViewById(R.id.progress).getVisibility());
        assertEquals("Письмо для восстановления пароля отправлено на вашу почту.",
                ((TextView) dialog.findViewById(R.id.txt_info)).getText().toString());
        // OK dismisses the dialog, finishes recovery and starts a new LoginActivity, which next()
        // pops below.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(forgot.isFinishing());
        LoginActivity back = next(forgot, LoginActivity.class);

        // On a second recovery screen the back icon also finishes it and leads back to login.
        back.findViewById(R.id.txt_forgot).performClick();
        ForgotActivity again = next(back, ForgotActivity.class);
        again.findViewById(R.id.icon_back).performClick();
        assertTrue(again.isFinishing());
        next(again, LoginActivity.class);
    }

    /**
     * Only calls setText, with no idle; the background check right after typing relies on
     * listeners that run inside setText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Compares constant states rather than Drawable objects, because each getDrawable call returns
     * a new instance while drawables from the same resource share one ConstantState.
     */
    private static void assertBackground(Activity activity, View view, int drawable) {
        assertSame(activity.getDrawable(drawable).getConstantState(), view.getBackground().getConstantState());
    }

    /**
     * Walks the tree depth first through the shared list. A hidden TextView is skipped, but a
     * hidden ViewGroup is still searched, because the visibility test guards only the TextView
     * branch.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
