/*
 * Robolectric tests of MainActivity's home grid, drawer sections, search, delete, NFC label,
 * screen rebuilds and payment-failure dialog. Each test seeds a user's cards through
 * AppTestSupport, then home() builds the activity and waits until the grid has an adapter or the
 * empty state shows. Rows are compared as the user reads them: text(View) joins visible texts
 * depth-first, and rows() turns a text-less bank card row into "card". Drawer lists are measured
 * and laid out at a fixed size before their child views are read or clicked.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garsaza.nfc.koshelek.ui.AuthMainActivity;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.ui.fragment.AboutFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.CreditDetailFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.DiscountDetailFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.SupportFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.UpdateProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * Section header texts that head the credit and discount parts of the grid and the drawer
     * lists.
     */
    private static final String CREDIT = "Платежные карты", DISCOUNT = "Скидочные карты";

    @Test
    public void newUserUsesHomeAndDrawer() {
        String auth = signUp("home-job@example.com");
        addCreditCard(auth, "4111111111111111", "12/30");
        addCreditCard(auth, "5555555555554444", "11/31");
        addDiscountCard(auth, "Кофейня", "111", "кофе");
        addDiscountCard(auth, "Пекарня", "222", "хлеб");
        // With NFC off, the payment section later shows the disable label and the full-setting
        // dialog.
        shadowOf(nfc()).setEnabled(false);
        MainActivity main = home().get();
        // The grid reads as a credit header, two logo-only bank cards, then a discount header and
        // the card titles.
        List<String> all = Arrays.asList(CREDIT, "card", "card", DISCOUNT, "Кофейня", "Пекарня");
        assertEquals(all, rows(main, R.id.recycler_view));

        // Each toggle limits the grid to its section; pressing discount a second time at 368
        // brings back both sections.
        click(main, R.id.toggle_credit);
        assertEquals(Arrays.asList(CREDIT, "card", "card"), rows(main, R.id.recycler_view));
        click(main, R.id.toggle_discount);
        assertEquals(Arrays.asList(DISCOUNT, "Кофейня", "Пекарня"), rows(main, R.id.recycler_view));
        click(main, R.id.toggle_discount);
        assertEquals(all, rows(main, R.id.recycler_view));
        // The lowercase query matches "Пекарня", and only its section header and that row remain.
        search(main, R.id.recycler_view, "пек", DISCOUNT, "Пекарня");
        search(main, R.id.recycler_view, "", all.toArray(new String[0]));

        assertEquals("Иван Петрович Сидоров", text(main, R.id.txt_name));
        click(main, R.id.layout_discount);
        // Drawer discount rows show the title in two views plus the description, so the joined
        // text repeats the title.
        assertEquals(Arrays.asList(DISCOUNT, "Кофейня Кофейня кофе", "Пекарня Пекарня хлеб"), rows(main, R.id.recycler_discount));
        click(main, R.id.layout_home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_discount).getVisibility());
        click(main, R.id.layout_discount);
        // Row 0 is the header, so row 2 is "Пекарня" (kept by cancelling) and row 1 is "Кофейня"
        // (deleted).
        delete(main, 2, R.id.txt_cancel);
        delete(main, 1, R.id.btn_delete);
        waitFor("the deleted card gone", () -> rows(main, R.id.recycler_view).equals(
                Arrays.asList(CREDIT, "card", "card", DISCOUNT, "Пекарня")));
        // The drawer list is read from laid-out children, and the filter bar stays hidden in this
        // section.
        assertEquals(Arrays.asList(DISCOUNT, "Пекарня Пекарня хлеб"), shownRows(main, R.id.recycler_discount));
        assertEquals(View.GONE, main.findViewById(R.id.layout_filter).getVisibility());
        laidOut(main, R.id.recycler_discount).getChildAt(1).performClick();
        Fragment card = shown(main);
        assertTrue(card instanceof DiscountDetailFragment && text(card.getView()).contains("Пекарня"));
        // The adapter is captured so that going back can be detected by the grid getting a new
        // adapter.
        RecyclerView.Adapter<?> grid = ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        card.getView().findViewById(R.id.icon_back).performClick();
        waitFor("home again", () -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != grid);

        click(main, R.id.layout_pay_card);
        // In the payment section bank cards show their numbers, unlike the logo-only rows of the
        // home grid.
        assertEquals(Arrays.asList(CREDIT, "4111111111111111", "5555555555554444"), rows(main, R.id.recycler_discount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_nfc).getVisibility());
        assertEquals(main.getString(R.string.disable), text(main, R.id.txt_enable_nfc));
        assertNfcDialog(main, R.string.full_setting);
        // Position 2 is the second bank card, so its detail must contain the "4444" ending.
        holder(main, R.id.recycler_discount, 2).itemView.performClick();
        Fragment detail = shown(main);
        assertTrue(detail instanceof CreditDetailFragment && text(detail.getView()).contains("4444"));
        click(main, R.id.layout_about);
        assertTrue(shown(main) instanceof AboutFragment);
        click(main, R.id.layout_support);
        assertTrue(shown(main) instanceof SupportFragment);
        click(main, R.id.icon_update);
        assertTrue(shown(main) instanceof UpdateProfileFragment);

        click(main, R.id.layout_exit);
        // Logging out clears preferences except for is_first set to true.
        assertEquals(Collections.singletonMap("is_first", true), prefs().getAll());
        next(main, AuthMainActivity.class);
    }

    @Test
    public void gridHasOnlyTheSectionsTheUserHasCardsInAndTheLastDeleteGoesHome() {
        String auth = signUp("home-discounts@example.com");
        addDiscountCard(auth, "Кофейня", "111", "кофе");
        addDiscountCard(auth, "Пекарня", "222", "хлеб");
        MainActivity discounts = home().get();
        // A user with only discount cards gets no credit section in the grid.
        assertEquals(Arrays.asList(DISCOUNT, "Кофейня", "Пекарня"), rows(discounts, R.id.recycler_view));
        click(discounts, R.id.layout_discount);
        delete(discounts, 1, R.id.btn_delete);
        waitFor("Кофейня deleted", () -> shownRows(discounts, R.id.recycler_discount).equals(
                Arrays.asList(DISCOUNT, "Пекарня Пекарня хлеб")));
        delete(discounts, 1, R.id.btn_delete);
        waitFor("no card left", () -> discounts.findViewById(R.id.txt_add_card).getVisibility() == View.VISIBLE);
        // Deleting the last card shows the no-data toast, hides the drawer list and returns to the
        // add-card prompt.
        assertEquals(discounts.getString(R.string.no_discount_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, discounts.findViewById(R.id.recycler_discount).getVisibility());

        auth = signUp("home-credits@example.com");
        addCreditCard(auth, "4111111111111111", "12/30");
        MainActivity main = home().get();
        // A user with only a bank card gets just the credit section, and the add-card prompt stays
        // hidden.
        assertEquals(Arrays.asList(CREDIT, "card"), rows(main, R.id.recycler_view));
        assertEquals(View.GONE, main.findViewById(R.id.txt_add_card).getVisibility());

        signUp("home-none@example.com");
        main = home().get();
        // A user with no cards sees the empty state without a filter bar, and neither the home
        // item nor the toggles bring up a grid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_add_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_no_card).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_filter).getVisibility());
        click(main, R.id.layout_home);
        click(main, R.id.toggle_credit);
        click(main, R.id.toggle_discount);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_add_card).getVisibility());
    }

    @Test
    public void searchMatchesDiscountTitleOrDescriptionAndDeletesTheFilteredCard() {
        String auth = signUp("home-search@example.com");
        addCreditCard(auth, "4111111111111111", "12/30");
        addDiscountCard(auth, "Кофейня", "111", "кофе в зёрнах");
        addDiscountCard(auth, "Пекарня", "222", "свежий хлеб");
        MainActivity main = home().get();
        // Search ignores case and matches a discount card's title or description; a card number
        // matches nothing, yet the discount header stays.
        search(main, R.id.recycler_view, "КОФ", DISCOUNT, "Кофейня");
        search(main, R.id.recycler_view, "хлеб", DISCOUNT, "Пекарня");
        search(main, R.id.recycler_view, "4111", DISCOUNT);
        search(main, R.id.recycler_view, "", CREDIT, "card", DISCOUNT, "Кофейня", "Пекарня");

        click(main, R.id.layout_discount);
        // Drawer search narrows the list to one row, so row 1 is "Пекарня", and deleting it
        // updates both the grid and the drawer list.
        search(main, R.id.recycler_discount, "ХЛЕБ", DISCOUNT, "Пекарня Пекарня свежий хлеб");
        delete(main, 1, R.id.btn_delete);
        waitFor("Пекарня deleted", () -> rows(main, R.id.recycler_view).equals(
                Arrays.asList(CREDIT, "card", DISCOUNT, "Кофейня")));
        assertEquals(Arrays.asList(DISCOUNT, "Кофейня Кофейня кофе в зёрнах"), shownRows(main, R.id.recycler_discount));
    }

    @Test
    public void cardDetailsAndDrawerSurviveTheScreenBeingRebuilt() {
        String auth = signUp("home-rebuilt@example.com");
        addCreditCard(auth, "4111111111111111", "12/30");
        addDiscountCard(auth, "Кофейня", "111", "кофе");
        ActivityController<MainActivity> controller = home();
        // Grid position 3 is "Кофейня": credit header, bank card, discount header, then the card.
        holder(controller.get(), R.id.recycler_view, 3).itemView.performClick();
        assertTrue(text(rebuilt(controller).getView()).contains("Кофейня"));
        MainActivity main = controller.get();
        // After a recreate, the rebuilt grid loads its cards again before the drawer is used.
        waitFor("the cards", () -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null);
        click(main, R.id.layout_pay_card);
        holder(main, R.id.recycler_discount, 1).itemView.performClick();
        assertTrue(text(rebuilt(controller).getView()).contains("4111111111111111"));
        // As when the process was ended in the background: the saved state comes back without the
        // old presenters, and the user is offline.
        Bundle state = new Bundle();
        // The state is saved before finish and destroy, so the new activity below starts from that
        // bundle alone.
        controller.pause().stop().saveInstanceState(state).get().finish();
        controller.destroy();
        noContent();
        try {
            MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
            idle();
            click(restored, R.id.layout_home);
            // The restored home still shows the filter bar even though the card load fails.
            assertEquals(View.VISIBLE, restored.findViewById(R.id.layout_filter).getVisibility());
        } finally {
            backend();
        }
    }

    @Test
    public void failedCardLoadWithoutAMessageHidesTheProgress() {
        signUp("home-204@example.com");
        noContent();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A card load that fails without a message must still hide the progress indicator and
            // show a toast.
            waitFor("the progress hidden", () -> main.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            backend();
        }
    }

    @Test
    public void nfcLabelFollowsTheAdapter() {
        addCreditCard(signUp("home-nfc@example.com"), "4111111111111111", "12/30");
        shadowOf(nfc()).setEnabled(true);
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        click(main, R.id.layout_pay_card);
        assertEquals(main.getString(R.string.enable), text(main, R.id.txt_enable_nfc));
        assertNfcDialog(main, R.string.txt_disabled_nfc);

        shadowOf(nfc()).setEnabled(false);
        // Pausing and resuming makes the activity read the adapter state again, so the label and
        // dialog follow the new NFC setting.
        controller.pause().resume();
        assertEquals(main.getString(R.string.disable), text(main, R.id.txt_enable_nfc));
        assertNfcDialog(main, R.string.full_setting);
    }

    @Test
    public void failureDialogShowsTheReasonsText() {
        assertFailText("card_expired", R.string.card_expired);
        assertFailText("insufficient_funds", R.string.insufficient_funds);
        // A reason with no dedicated text falls back to the generic credit error.
        assertFailText("unknown", R.string.error_credit);
    }

    /**
     * Starts the activity with the is_fail and reason extras, checks that the dialog shows the
     * text chosen for that reason, and checks that OK dismisses it.
     */
    private static void assertFailText(String reason, int text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("is_fail", true).putExtra("reason", reason);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(text), text(dialog.findViewById(R.id.txt_reason)));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Clicks the NFC label, checks the dialog text for the current adapter state, and checks that
     * OK closes the dialog and opens the system NFC settings.
     */
    private static void assertNfcDialog(MainActivity main, int text) {
        click(main, R.id.txt_enable_nfc);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(text), text(dialog.findViewById(R.id.txt_alert_full)));
        dialog.findViewById(R.id.txt_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Row is a laid-out child index, and child 0 is the section header; the delete icon opens a
     * confirmation whose button is then clicked.
     */
    private static void delete(MainActivity main, int row, int button) {
        laidOut(main, R.id.recycler_discount).getChildAt(row).findViewById(R.id.icon_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static NfcAdapter nfc() {
        // The NFC feature is declared first so that getDefaultAdapter has an adapter to return for
        // the shadow to control.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs the activity through create, start and resume; the wait covers both the loaded
     * grid and the no-card screen.
     */
    private static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor("the cards", () -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null
                || main.findViewById(R.id.txt_add_card).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** The fragment the system puts back after it rebuilds the screen, as on a rotation. */
    private static Fragment rebuilt(ActivityController<MainActivity> controller) {
        idle();
        controller.recreate();
        idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Unlike the click helper in DiscountCardTest, this one does not fail when the view has no
     * click listener.
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Asserts content_frame is visible, so a fragment counts only when the user can actually see
     * it.
     */
    private static Fragment shown(MainActivity main) {
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_frame).getVisibility());
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Waits instead of asserting once, because the filtered list may update after the text change.
     */
    private static void search(MainActivity main, int list, String query, String... expected) {
        ((TextView) main.findViewById(R.id.edt_search)).setText(query);
        waitFor("search " + query, () -> rows(main, list).equals(Arrays.asList(expected)));
    }

    /** Each row as the user reads it: its shown texts, or "card" for a bank card drawn as a logo. */
    private static List<String> rows(MainActivity main, int list) {
        // Walks every adapter position through holder(), not only the attached children; an empty
        // row text means a logo-only bank card.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount(); i++) {
            String text = text(holder(main, list, i).itemView);
            rows.add(text.isEmpty() ? "card" : text);
        }
        return rows;
    }

    /** The list after a layout pass, so that its child views are the rows the screen shows. */
    private static RecyclerView laidOut(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * Only attached children are read, so rows laid out beyond the 480x800 area are left out.
     */
    private static List<String> shownRows(MainActivity main, int list) {
        RecyclerView view = laidOut(main, list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(text(view.getChildAt(i)));
        }
        return rows;
    }

    private static String text(MainActivity main, int id) {
        return text(main.findViewById(id));
    }

    /**
     * Hidden views give "", a TextView gives its text, and a group joins its non-empty children's
     * texts with single spaces, e.g. "Пекарня Пекарня хлеб"; any other view gives "".
     */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" ", texts);
    }
}
