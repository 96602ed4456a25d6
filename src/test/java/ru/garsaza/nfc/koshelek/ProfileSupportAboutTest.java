/*
 * Checks three drawer sections of MainActivity: profile editing, the support message form and the
 * about panels. home signs up a fresh account and waits until the drawer shows that user's name.
 * open taps the menu icon, then an item inside the drawer, and returns the view of the fragment
 * placed in content_frame. Profile changes are confirmed or abandoned through a dialog handled by
 * answer, and backHomeWithName waits for the drawer fragment to be replaced before reading the
 * name. Mail links are read back as ACTION_VIEW intents.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.florent37.expansionpanel.ExpansionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.garsaza.nfc.koshelek.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileSupportAboutTest {

    @Test
    public void profileUpdateValidatesConfirmsAndRenamesTheUser() {
        // home waits for the name "Иван Петрович Сидоров", so signUp is expected to create a user
        // with these names.
        MainActivity home = home("profile@test.example");
        View p = open(home, R.id.icon_update);
        EditText name = p.findViewById(R.id.edt_name), surname = p.findViewById(R.id.edt_surname);
        // The fields are joined as name, patronym, surname, matching how the drawer shows the
        // name.
        assertEquals("Иван Петрович Сидоров", name.getText() + " "
                + ((EditText) p.findViewById(R.id.edt_patronym)).getText() + " " + surname.getText());
        View save = p.findViewById(R.id.save);
        // Saving untouched fields and saving an emptied surname both end in a toast, and no dialog
        // is open after either.
        save.performClick();
        assertEquals("Нет изменений для сохранения", ShadowToast.getTextOfLatestToast());
        surname.setText("");
        save.performClick();
        assertEquals("Введите фамилию", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        surname.setText("Сидоров");
        name.setText("Пётр");
        save.performClick();
        // A real change asks for confirmation; OK saves it, and the drawer then shows the new
        // first name.
        answer(R.id.txt_btn_ok);
        backHomeWithName(home, "Пётр Петрович Сидоров");

        // back arrow with a change: asked, not saved
        p = open(home, R.id.icon_update);
        ((EditText) p.findViewById(R.id.edt_name)).setText("Павел");
        // Leaving by the back arrow with an unsaved change asks the same question; aborting
        // returns home with the old name kept.
        p.findViewById(R.id.icon_back).performClick();
        answer(R.id.txt_btn_abort);
        backHomeWithName(home, "Пётр Петрович Сидоров");
    }

    @Test
    public void supportSendsTheTypedMessageByMail() {
        MainActivity home = home("support@test.example");
        View s = open(home, R.id.layout_support);
        ImageView send = s.findViewById(R.id.btn_confirm);
        EditText message = s.findViewById(R.id.edt_msg);
        // Neither tap starts an activity, as the null check below shows, and with empty text the
        // button keeps the inactive background.
        send.performClick();
        message.setText("");
        send.performClick();
        assertEquals("Введите текст сообщения", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bg_image_view, shadowOf(send.getBackground()).getCreatedFromResId());
        assertNull(shadowOf(home).getNextStartedActivity());

        message.setText("Сканер не видит код & камеру?");
        assertEquals(R.drawable.bg_image_view_active, shadowOf(send.getBackground()).getCreatedFromResId());
        send.performClick();
        // The body is everything after "?body="; indexOf plus six skips exactly that marker.
        String mail = mail(home), body = mail.substring(mail.indexOf("?body=") + 6);
        assertEquals("mailto:contact@company.example?body=" + body, mail);
        assertFalse(body, body.contains("&")); // a mail app splits the query there
        // Decoding gives back the exact typed text, so the '&' and '?' are encoded in the URI, not
        // dropped.
        assertEquals("Сканер не видит код & камеру?", Uri.decode(body));
    }

    @Test
    public void aboutSectionsToggleWithTheirArrowsAndSupportMails() {
        MainActivity home = home("about@test.example");
        View a = open(home, R.id.layout_about);
        // Each row holds one panel's ExpansionLayout, arrow image and text.
        int[][] sections = {{R.id.expansionLayout, R.id.btn_expand, R.id.txt_rules},
                {R.id.expansionLayout2, R.id.btn_expand2, R.id.txt_licenses},
                {R.id.expansionLayout3, R.id.btn_expand3, R.id.txt_privacy}};
        for (int[] section : sections) {
            ExpansionLayout layout = a.findViewById(section[0]);
            ViewGroup panel = (ViewGroup) layout.getParent();
            // The clickable header is the sibling just before the ExpansionLayout in its parent.
            View header = panel.getChildAt(panel.indexOfChild(layout) - 1);
            ImageView arrow = a.findViewById(section[1]);
            View text = a.findViewById(section[2]);
            // Two clicks per panel, the first opening and the second closing it, checking
            // expansion, text visibility and arrow drawable each time.
            for (boolean open : new boolean[] {true, false}) {
                header.performClick();
                assertEquals(open, layout.isExpanded());
                assertEquals(open ? View.VISIBLE : View.GONE, text.getVisibility());
                assertEquals(open ? R.drawable.ic_expanded : R.drawable.ic_expand,
                        shadowOf(arrow.getDrawable()).getCreatedFromResId());
            }
        }
        // The about page's support link opens a mailto address with no body, different from the
        // one the support form uses.
        a.findViewById(R.id.support).performClick();
        assertEquals("mailto:help@support.example", mail(home));
    }

    private static MainActivity home(String email) {
        signUp(email);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("drawer", () -> home.findViewById(R.id.txt_name) != null
                && "Иван Петрович Сидоров".equals(text(home.findViewById(R.id.txt_name))));
        return home;
    }

    /**
     * The item is searched only inside frame_menu, after idling so the opened drawer is in place.
     */
    private static View open(MainActivity home, int item) {
        home.findViewById(R.id.icon_menu).performClick();
        idle();
        home.findViewById(R.id.frame_menu).findViewById(item).performClick();
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
    }

    /**
     * The dialog's message is the first child of the button's grandparent and is checked before
     * pressing. reset() clears the record, so a later getLatestDialog cannot return this dialog.
     */
    private static void answer(int button) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) dialog.findViewById(button).getParent().getParent();
        assertEquals("Сохранить изменения профиля?", text(body.getChildAt(0)));
        dialog.findViewById(button).performClick();
        ShadowDialog.reset();
    }

    /**
     * The reload shows up as a new fragment instance in frame_menu; an empty content_frame and a
     * visible main_content show that the section was closed.
     */
    private static void backHomeWithName(MainActivity home, String expected) {
        Fragment drawer = home.getSupportFragmentManager().findFragmentById(R.id.frame_menu);
        waitFor("user reloaded", () -> home.getSupportFragmentManager().findFragmentById(R.id.frame_menu) != drawer);
        assertEquals(expected, text(home.findViewById(R.id.txt_name)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_content).getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /**
     * Pops one start and requires it to be ACTION_VIEW before returning its data URI.
     */
    private static String mail(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
