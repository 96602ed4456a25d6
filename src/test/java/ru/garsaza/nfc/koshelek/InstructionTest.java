/*
 * Drives InstructionActivity with a card-prefix extra and checks its step pager, its back and next
 * buttons, two payment-sheet round trips and the hand-off to MainActivity. Each flow builds the
 * activity through start and reads pages through page, which first waits for a page's view holder
 * to be bound. Each flow ends with assertHome, which pops the next started activity from the
 * shadow. The first test checks "is_first" as absent before the first sheet answer and true after
 * it, so its steps must run in this order.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.*;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.wallet.PaymentSheetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import ru.garsaza.nfc.koshelek.ui.InstructionActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InstructionTest {

    @Test
    public void stepsMoveWithButtonsAndGooglePayOutcomesUntilHome() {
        InstructionActivity a = start("411111");
        TextView title = a.findViewById(R.id.txt_title_step);
        assertEquals("Шаг 1", text(title));
        assertEquals("Продолжайте!", text(page(a, 0, R.id.instruction_title)));
        assertTrue(text(page(a, 0, R.id.instruction_full)).startsWith("Сервис активен"));
        ImageView image = page(a, 0, R.id.image);
        // The drawable may still be unset when the page is first bound, so the check polls with
        // waitFor instead of asserting at once.
        waitFor("step 1 image", () -> image.getDrawable() != null);
        View back = a.findViewById(R.id.btn_back), next = a.findViewById(R.id.btn_next);
        // On step 1 the back button is gone; the click below shows it becomes visible from step 2
        // on.
        assertEquals(View.GONE, back.getVisibility());

        next.performClick();
        assertEquals("Шаг 2", text(title));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals("Шаг 1", text(title));

        // Two clicks from step 1 reach pager position 2, whose title is "Добавление карты" rather
        // than a numbered "Шаг".
        next.performClick(); next.performClick();
        assertEquals("Добавление карты", text(title));
        assertEquals("Открыть G.Pay", text(page(a, 2, R.id.txt_title_g_pay)));
        // The flag must still be absent here, so the later assert proves the first sheet answer
        // writes it, not the paging.
        assertFalse(prefs().contains("is_first"));

        page(a, 2, R.id.btn_g_pay).performClick();
        answerGooglePay(a);
        // After the first answer the pager moves itself to position 3, where the same button
        // carries a different label.
        assertEquals(3, ((ViewPager2) a.findViewById(R.id.preview_pager)).getCurrentItem());
        assertTrue(prefs().getBoolean("is_first", false));
        assertEquals("Проверить в G.Pay", text(page(a, 3, R.id.txt_title_g_pay)));

        // A second answer, from the page-3 button, ends the flow: MainActivity starts and this
        // activity finishes.
        page(a, 3, R.id.btn_g_pay).performClick();
        answerGooglePay(a);
        assertHome(a);

        // A fresh activity shows that back navigation leads to the same home check.
        InstructionActivity other = start("411111");
        other.onBackPressed();
        assertHome(other);
    }

    @Test
    public void mirCardOffersMirPayStoreOrLaunchesIt() {
        InstructionActivity a = start("220012");
        // The dialog is read right after start without waiting, so the "220012" prefix is expected
        // to show it during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.full_no_mir_pay), text(dialog.findViewById(R.id.txt_alert_full)));
        dialog.findViewById(R.id.txt_btn_ok).performClick();
        // the latest start first
        assertEquals("market://details?id=ru.nspk.mirpay", shadowOf(a).getNextStartedActivity().getDataString());
        assertHome(a);

        // Registering the component with a MAIN/LAUNCHER filter makes the package look installed
        // with a launch entry, so the next card launches it instead of offering the store.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mirPay = new ComponentName("ru.nspk.mirpay", "ru.nspk.mirpay.Main");
        pm.addActivityIfNotPresent(mirPay); // installed, with a launcher entry
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mirPay, launcher);

        // A longer number with the same leading digits takes the installed path, and no dialog is
        // checked here.
        InstructionActivity b = start("2200123456");
        assertEquals(mirPay, shadowOf(b).getNextStartedActivity().getComponent());
        assertHome(b);
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the pager and its buttons
     * exist before the caller looks them up.
     */
    private static InstructionActivity start(String first6) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionActivity.class)
                .putExtra("card_type", first6);
        InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0, and a position has a holder
     * only once that page is laid out. The wait label counts from one, e.g. position 2 reads "step
     * 3".
     */
    private static <T extends View> T page(InstructionActivity a, int position, int id) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) a.findViewById(R.id.preview_pager)).getChildAt(0);
        waitFor("step " + (position + 1), () -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Pops the intent started for a result and builds PaymentSheetActivity from it only to read
     * the result code and data it has set after create(). Feeding these back through receiveResult
     * runs the activity's result handling with no real sheet shown.
     */
    private static void answerGooglePay(InstructionActivity a) {
        idle();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        PaymentSheetActivity sheet = Robolectric.buildActivity(PaymentSheetActivity.class, request.intent).create().get();
        shadowOf(a).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        idle();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call consumes one start;
     * isFinishing shows the activity also finished.
     */
    private static void assertHome(InstructionActivity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
