/*
 * Robolectric tests that drive MainActivity through adding, scanning, viewing, deleting and
 * validating discount cards. Each test signs up a fresh user through the AppTestSupport helpers
 * and builds the activity. It then clicks and types into whatever fragment currently fills
 * content_frame, since every view lookup goes through frame(). idle() runs after each action so
 * that posted work has finished before the next assertion. Stored cards are read back through
 * ProviderModule with the token kept in auth, and drawn barcodes are checked by decoding the shown
 * bitmap with ZXing.
 */
package ru.garsaza.nfc.koshelek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.garsaza.nfc.koshelek.AppTestSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import ru.garsaza.nfc.koshelek.model.DiscountCard;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.ui.MainActivity;
import ru.garsaza.nfc.koshelek.ui.fragment.AddDiscountFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.AddNewDiscountFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.DiscountDetailFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.ScannerFragment;

@RunWith(RobolectricTestRunner.class)
public class DiscountCardTest {
    /**
     * Barcode text reused by every test; it is typed, scanned, stored and expected back in the
     * code and barcode views.
     */
    private static final String CODE = "4601234567893";
    /**
     * Intent extra key that carries the permission names in both the permission request and its
     * result; answerCamera reads it from one and writes it into the other.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private MainActivity main;
    /**
     * Token from signUp for the current user; cards() needs it, so a test must set it before it
     * reads stored cards.
     */
    private String auth;

    @Test
    public void addsBrandCardAndHomeShowsIt() throws Exception {
        // The query narrows the brand list so that row 0 is the coffee brand picked below.
        search("кофе");
        click(row((RecyclerView) view(R.id.recycler_view), 0));
        assertTrue(frame() instanceof AddNewDiscountFragment);
        assertEquals("Кофейня «Зерно»", text(R.id.title));
        // A brand card hides the name field because the brand supplies the title and colour.
        assertEquals(View.GONE, view(R.id.edt_name).getVisibility());
        assertEquals(Color.parseColor("#4E342E"), ((CardView) view(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        type(R.id.edt_barcode, CODE);
        assertEquals(View.VISIBLE, view(R.id.image_barcode).getVisibility());
        assertEquals(CODE, text(R.id.code));
        // The drawn image is decoded rather than trusted, proving it encodes the typed text as
        // CODE_128.
        assertEquals("CODE_128:" + CODE, barcodeIn(view(R.id.image)));
        save();
        DiscountCard card = cards().get(0);
        // The stored title is a brand key, not the shown name; the detail screen at 82 maps it
        // back to the display name.
        assertEquals("kofeynya_zerno", card.getTitle());
        assertEquals(CODE, card.getBarCode());
        assertEquals("Скидочная карта", card.getDescription());
        assertEquals(Color.parseColor("#4E342E"), ((ColorDrawable) homeRow().getBackground()).getColor());
        click(homeRow());
        assertEquals("Кофейня «Зерно»", text(R.id.title));
        // For a brand card the second title line stays hidden, whereas a custom card shows it in
        // the detail test.
        assertEquals(View.GONE, view(R.id.title_brand).getVisibility());
    }

    @Test
    public void scanFillsBarcodeAfterCameraPermission() throws Exception {
        newCard();
        click(view(R.id.scan_barcode));
        // A denial must leave the user on the form with an explanatory alert and no scanner
        // opened.
        answerCamera(PackageManager.PERMISSION_DENIED);
        assertEquals("Разрешение", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(frame() instanceof AddNewDiscountFragment);
        click(view(R.id.scan_barcode));
        // The grant is recorded in the shadow application before the result arrives, so any later
        // permission check by the app also sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCamera(PackageManager.PERMISSION_GRANTED);
        assertTrue(frame() instanceof ScannerFragment);
        CodeScannerView scanner = main.findViewById(R.id.scanner_view);
        // The scanner view is fed a rendered 800x300 CODE_128 frame directly in place of camera
        // input.
        scanner.decodeFrame(new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode(CODE, BarcodeFormat.CODE_128, 800, 300)));
        idle();
        assertTrue(frame() instanceof AddNewDiscountFragment);
        assertEquals(CODE, text(R.id.edt_barcode));
        assertEquals(CODE, text(R.id.code));
        // A scanned code turns the form into a custom card, so the name field is shown.
        assertEquals(View.VISIBLE, view(R.id.edt_name).getVisibility());
        click(view(R.id.scan_barcode));
        scanner = main.findViewById(R.id.scanner_view);
        // Seven copies of the 13-digit code make a 91-character text, which is encoded as a QR
        // code to check that long scans come through whole.
        String longCode = String.join("", Collections.nCopies(7, CODE));
        scanner.decodeFrame(new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode(longCode, BarcodeFormat.QR_CODE, 300, 300)));
        idle();
        assertEquals(longCode, text(R.id.code));
    }

    @Test
    public void detailShowsCardAndDeleteRemovesIt() throws Exception {
        auth = signUp("detail" + System.nanoTime() + "@example.com");
        // The card is created on the backend before the activity exists, so home has to load it;
        // waitFor at 117 covers that asynchronous load.
        addDiscountCard(auth, "Мой магазин", CODE, "Скидка 5%");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home row", () -> homeRow() != null);
        click(homeRow());
        assertTrue(frame() instanceof DiscountDetailFragment);
        assertEquals("Мой магазин", text(R.id.title));
        assertEquals("Мой магазин", text(R.id.title_brand));
        assertEquals(CODE, text(R.id.txt_barcode));
        assertEquals(CODE, text(R.id.code));
        assertEquals("Скидка 5%", text(R.id.txt_description));
        assertEquals("CODE_128:" + CODE, barcodeIn(view(R.id.image)));
        view(R.id.mapView).performClick();
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The title is URI-encoded into the maps search query because it is Cyrillic text with
        // spaces.
        assertEquals("https://www.google.com/maps/search/?api=1&query=" + Uri.encode("Мой магазин"), maps.getDataString());
        click(view(R.id.txt_delete));
        // Cancelling the confirmation must keep the card, which the stored count checks.
        click(dialogView(R.id.txt_cancel));
        assertEquals(1, cards().size());
        click(view(R.id.txt_delete));
        click(dialogView(R.id.btn_delete));
        // After a delete, home returns with the add-card prompt because this user has no cards
        // left, and content_frame is hidden.
        waitFor("home", () -> main.findViewById(R.id.txt_add_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.content_frame).getVisibility());
        assertTrue(cards().isEmpty());
    }

    @Test
    public void brandSearchMatchesRussianNameOrKeyword() {
        search("");
        // An empty query lists all six brands.
        assertEquals(6, brands().getItemCount());
        // Each pair holds a query and the colour of the single brand it should find; "РЕМОНТ"
        // checks that matching ignores case.
        String[][] cases = {{"лавка", "#AD1457"}, {"РЕМОНТ", "#EF6C00"}, {"книги", "#1565C0"}, {"кофе", "#4E342E"}};
        for (String[] c : cases) {
            type(R.id.edt_search, c[0]);
            assertEquals(c[0], 1, brands().getItemCount());
            assertEquals(c[0], Color.parseColor(c[1]), ((ColorDrawable) row((RecyclerView) view(R.id.recycler_view), 0).getBackground()).getColor());
        }
        // A Latin query finds nothing, so matching covers only the Russian names and keywords.
        type(R.id.edt_search, "Coffee");
        assertEquals(0, brands().getItemCount());
        type(R.id.edt_search, "");
        assertEquals(6, brands().getItemCount());
        // Setting the same empty text a second time must still leave the full list.
        type(R.id.edt_search, "");
        assertEquals(6, brands().getItemCount());
    }

    @Test
    public void failedSaveWithoutAMessageHidesTheProgress() {
        newCard();
        type(R.id.edt_name, "Мой магазин");
        type(R.id.edt_barcode, CODE);
        type(R.id.edt_card_desc, "Скидка 5%");
        // The failing backend mode is switched on only around the save, and backend() in finally
        // runs even when an assertion fails, so later tests are unaffected.
        noContent();
        try {
            view(R.id.btn_save).performClick();
            // The progress indicator shows at once on click, then must hide and leave a toast even
            // though the failure carries no message.
            assertEquals(View.VISIBLE, view(R.id.progress).getVisibility());
            waitFor("the progress hidden", () -> view(R.id.progress).getVisibility() == View.GONE);
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            backend();
        }
    }

    @Test
    public void saveStaysInactiveUntilNameBarcodeAndDescription() {
        newCard();
        assertEquals("Новая карта", text(R.id.title));
        // The toast names one missing field; barcode is checked before name and description, since
        // it is reported while both of those are also empty.
        assertSaveSays("Введите или отсканируйте штрихкод");
        type(R.id.edt_name, "Мой магазин");
        assertSaveSays("Введите или отсканируйте штрихкод");
        type(R.id.edt_barcode, CODE);
        type(R.id.edt_card_desc, "");
        assertSaveSays("Введите описание карты");
        type(R.id.edt_card_desc, "Скидка 5%");
        type(R.id.edt_name, "");
        assertSaveSays("Введите название магазина");
        type(R.id.edt_name, "Мой магазин");
        type(R.id.edt_barcode, "");
        assertSaveSays("Введите или отсканируйте штрихкод");
        // Clearing the barcode hides the preview and brings back the scan control.
        assertEquals(View.GONE, view(R.id.image_barcode).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.scan).getVisibility());
        assertTrue(cards().isEmpty());
        // Free text with letters and a space is accepted as a barcode and shown as is.
        type(R.id.edt_barcode, "Клубная 7");
        assertEquals("Клубная 7", text(R.id.code));
        save();
        assertEquals("Мой магазин", cards().get(0).getTitle());
        assertEquals("Скидка 5%", cards().get(0).getDescription());
        // A custom card's home row shows the entered title in its brand label.
        assertEquals("Мой магазин", ((TextView) homeRow().findViewById(R.id.item_title_brand)).getText().toString());
        click(homeRow());
        assertEquals("Клубная 7", text(R.id.txt_barcode));
    }

    /**
     * Signs up a new user on every call, so each test starts with no cards. It then opens the add
     * menu and the brand list; an empty query types nothing and leaves all brands listed.
     */
    private void search(String text) {
        auth = signUp("add" + System.nanoTime() + "@example.com");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.icon_add));
        click(view(R.id.add_discount_card));
        assertTrue(frame() instanceof AddDiscountFragment);
        if (!text.isEmpty()) {
            type(R.id.edt_search, text);
        }
    }

    /**
     * Goes through the brand list's add button to the blank custom-card form.
     */
    private void newCard() {
        search("");
        click(view(R.id.btn_add));
        assertTrue(frame() instanceof AddNewDiscountFragment);
    }

    /**
     * Saves the form, confirms the success dialog and waits until home shows a card row, so
     * callers can read the card right after.
     */
    private void save() {
        click(view(R.id.btn_save));
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(dialogView(R.id.btn_ok));
        waitFor("home row", () -> homeRow() != null);
    }

    /**
     * Resetting toasts first makes the check see only the toast raised by this click and not one
     * from an earlier step.
     */
    private void assertSaveSays(String message) {
        ShadowToast.reset();
        click(view(R.id.btn_save));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Answers the camera request as the system's permission screen does. */
    private void answerCamera(int grant) {
        // Takes the permission screen the activity started for a result, checks it asks for CAMERA
        // only, and returns RESULT_OK with the given grant in the same extras.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = {Manifest.permission.CAMERA};
        assertArrayEquals(names, request.getStringArrayExtra(NAMES));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        idle();
    }

    /**
     * Copies the bitmap's ARGB pixels into a luminance source, binarizes it and lets
     * MultiFormatReader find any supported format. It returns "FORMAT:text", e.g. "CODE_128:"
     * followed by the code, and throws if no barcode is found.
     */
    private static String barcodeIn(View image) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))));
        return r.getBarcodeFormat() + ":" + r.getText();
    }

    /**
     * Fragment currently in content_frame, or null when none is attached.
     */
    private Fragment frame() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        // requireView throws when the fragment has no view yet, so a lookup made too early fails
        // loudly instead of returning null.
        return frame().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers; idle lets their follow-up work, such as previews
     * and filtering, finish.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so a click on an inert
        // view fails the test.
        assertTrue(v.performClick());
        idle();
    }

    private View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private RecyclerView.Adapter<?> brands() {
        return ((RecyclerView) view(R.id.recycler_view)).getAdapter();
    }


    /** The home grid's first discount row (after its separator), or null while the grid is empty. */
    private View homeRow() {
        // Position 0 of the home grid is the section header, so a card row needs at least two
        // items. Null is also returned while main_content is hidden, which lets waitFor poll until
        // home is back.
        RecyclerView rv = main.findViewById(R.id.main_content).findViewById(R.id.recycler_view);
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() < 2 || main.findViewById(R.id.main_content).getVisibility() != View.VISIBLE) {
            return null;
        }
        return row(rv, 1);
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at 1080x1920 so that view holders exist; a position
        // outside that area has no holder, and the call then fails with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<DiscountCard> cards() {
        // blockingGet waits for the provider's reply, so the result reflects the stored state
        // rather than what the screen shows.
        return ProviderModule.getUserProvider().getAllCard(auth).blockingGet().getDiscountCards();
    }
}
