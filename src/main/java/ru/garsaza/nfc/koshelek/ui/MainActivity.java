/*
 * Runs the card wallet's home screen: a drawer menu, a two-column grid of credit and discount
 * cards with search and filter toggles, single-type lists for pay cards and discount cards, and a
 * frame that swaps in detail, add and profile fragments. Data arrives through Moxy presenter
 * callbacks in a chain. onCreate or onBack asks UserPresenter for the user with the stored token,
 * getUser then loads the drawer and asks for cards, and getAllCard rebuilds the lists and requests
 * settings, which getResult writes to preferences. initData refills the shared cardItems,
 * creditCard and discountCard lists, and the adapters and filter toggles read them. isCredit and
 * isDiscount record which single-type list is open.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.BrandList;
import ru.garsaza.nfc.koshelek.model.CardItems;
import ru.garsaza.nfc.koshelek.model.CreditCard;
import ru.garsaza.nfc.koshelek.model.DiscountCard;
import ru.garsaza.nfc.koshelek.model.Settings;
import ru.garsaza.nfc.koshelek.model.User;
import ru.garsaza.nfc.koshelek.model.UserCards;
import ru.garsaza.nfc.koshelek.presenter.DeleteDiscountPresenter;
import ru.garsaza.nfc.koshelek.presenter.GetCardPresenter;
import ru.garsaza.nfc.koshelek.presenter.SettingsPresenter;
import ru.garsaza.nfc.koshelek.presenter.UserPresenter;
import ru.garsaza.nfc.koshelek.ui.adapter.CardAdapter;
import ru.garsaza.nfc.koshelek.ui.adapter.CreditAdapter;
import ru.garsaza.nfc.koshelek.ui.adapter.DiscountAdapter;
import ru.garsaza.nfc.koshelek.ui.fragment.AboutFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.AddFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.CreditDetailFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.DiscountDetailFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.DrawerFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.SupportFragment;
import ru.garsaza.nfc.koshelek.ui.fragment.UpdateProfileFragment;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.ui.interfaces.NavigationInterface;
import ru.garsaza.nfc.koshelek.view.ViewAllCard;
import ru.garsaza.nfc.koshelek.view.ViewDeleteCard;
import ru.garsaza.nfc.koshelek.view.ViewGetUser;
import ru.garsaza.nfc.koshelek.view.ViewSettings;

public class MainActivity extends MvpAppCompatActivity implements NavigationInterface,BackToHomeInterface, ViewGetUser, ViewAllCard, ViewDeleteCard, ViewSettings, CardAdapter.ItemClick, DiscountAdapter.DiscountClick, CreditAdapter.CreditClick{

    @InjectPresenter
    UserPresenter userPresenter;

    @InjectPresenter
    GetCardPresenter getCardPresenter;

    @InjectPresenter
    DeleteDiscountPresenter deleteDiscountPresenter;

    @InjectPresenter
    SettingsPresenter settingsPresenter;

    private DrawerLayout drawerLayout;

    private ConstraintLayout mainContent;

    private FrameLayout menuContent;

    /**
     * recyclerView shows the mixed home grid. recyclerDiscount is reused for both the discount
     * list and the pay-card list.
     */
    private RecyclerView recyclerView, recyclerDiscount;

    private EditText edtSearch;

    private CardAdapter cardAdapter;

    private DiscountAdapter discountAdapter;

    /**
     * Rows of the home grid. Separator rows carry no card, credit rows carry a CreditCard and
     * discount rows a DiscountCard, told apart by the type string.
     */
    private ArrayList<CardItems> cardItems = new ArrayList<>();

    private ArrayList<DiscountCard> discountCard = new ArrayList<>();

    private ArrayList<CreditCard> creditCard = new ArrayList<>();

    private ImageView imageNoCard, imageLine;

    private TextView txtNoCard;

    private ToggleButton creditToggle, discountToggle;

    private BackToHomeInterface backToHomeInterface;

    private BrandList brandList;

    /**
     * Holds the last card set received in getAllCard, so switching a filter toggle off can rebuild
     * the full grid through initData.
     */
    private UserCards allUserCard = new UserCards();

    private LinearLayout layoutFilter, layoutNfc;

    /**
     * Set while the drawer's pay-card or discount list is open. onBackPressed then returns home
     * instead of leaving, and getAllCard redraws the discount list while isDiscount is set. Only
     * onBack clears both flags.
     */
    private boolean isCredit = false;

    private boolean isDiscount = false;

    /**
     * True when an NFC adapter exists and is switched off. With no adapter it keeps its previous
     * value, which is false at first.
     */
    private boolean isSetting;

    /**
     * The private "settings" preferences, holding the auth token and the user and settings values
     * written by getUser and getResult.
     */
    private SharedPreferences mSettings;

    private TextView btnEnable;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FrameLayout frame;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        ImageView imageMenu = findViewById(R.id.icon_menu);
        ImageView imageAdd = findViewById(R.id.icon_add);
        ImageView imageBtnAdd = findViewById(R.id.btn_add);
        creditToggle = findViewById(R.id.toggle_credit);
        discountToggle = findViewById(R.id.toggle_discount);
        drawerLayout = findViewById(R.id.drawer_layout);
        mainContent = findViewById(R.id.main_content);
        menuContent = findViewById(R.id.content_frame);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerDiscount = findViewById(R.id.recycler_discount);
        imageNoCard = findViewById(R.id.icon_no_card);
        imageLine = findViewById(R.id.line);
        txtNoCard = findViewById(R.id.txt_add_card);
        edtSearch = findViewById(R.id.edt_search);
        layoutFilter = findViewById(R.id.layout_filter);
        layoutNfc = findViewById(R.id.layout_nfc);
        btnEnable = findViewById(R.id.txt_enable_nfc);
        progressBar = findViewById(R.id.progress);
        frame = findViewById(R.id.frame);
        // Navigation methods call onBack through this field, and it always points at this
        // activity.
        backToHomeInterface = this;
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        removeLast();

        // A launch with the is_fail extra logs an analytics event and shows the failure reason
        // from the reason extra in a dialog.
        if (getIntent() != null && getIntent().getBooleanExtra("is_fail", false)){
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("my_error_add_card", bundle);
            showFailDialog(getIntent().getStringExtra("reason"));
        }

        // The NFC state is read here so the label is right on the first screen; onResume repeats
        // the same check.
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null) {
            isSetting = !adapter.isEnabled();
        }

        // When NFC is off, the label is R.string.disable in red and a click opens showDialog. In
        // every other case it is R.string.enable in green and a click opens showDialogDisable.
        if (isSetting){
            btnEnable.setText(R.string.disable);
            btnEnable.setTextColor(getResources().getColor(R.color.colorRed));
            btnEnable.setOnClickListener(v -> showDialog());
        } else {
            btnEnable.setText(R.string.enable);
            btnEnable.setTextColor(getResources().getColor(R.color.colorGreen));
            btnEnable.setOnClickListener(v -> showDialogDisable());
        }

        Gson gson = new Gson();
        // Brand data is read once from assets. The adapters and the discount detail screen all
        // receive brandList.getBrands().
        brandList = gson.fromJson(loadJSONFromAsset(), BrandList.class);

        imageMenu.setOnClickListener(v -> {
            // Hides the keyboard before opening the drawer. A new View is used when nothing has
            // focus, so getWindowToken is never called on null.
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            inputManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
            drawerLayout.openDrawer(GravityCompat.START);
        });

        imageAdd.setOnClickListener(v -> {
            // Both add buttons lock the drawer closed and open AddFragment in the content frame.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            loadFragment(new AddFragment());
        });

        imageBtnAdd.setOnClickListener(v -> {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            loadFragment(new AddFragment());
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same query filters both adapters, and each adapter stays null until its list
                // has been built once. Navigation methods clear the field with setText(""), which
                // runs this again with an empty query.
                if (discountAdapter != null){
                    discountAdapter.getFilter().filter(s);
                }
                if (cardAdapter != null){
                    cardAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The two toggles work as exclusive filters, since clicking one unchecks the other. When
        // credit ends up checked, cardItems holds only the credit separator and then the credit
        // cards; for example, 3 credits give 4 rows at indexes 0 to 3. When it is unchecked,
        // initData restores the full grid from allUserCard.
        creditToggle.setOnClickListener(v -> {
            discountToggle.setChecked(false);
            if (creditToggle.isChecked()){
                discountToggle.setTextColor(getResources().getColor(R.color.hintColor));
                discountToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
                creditToggle.setTextColor(getResources().getColor(android.R.color.white));
                creditToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_active));

                cardItems.clear();

                if (creditCard != null) {
                    cardItems.add(0, new CardItems(null, null, "separator_credit"));
                    for (int i = 0; i < creditCard.size(); i++) {
                        cardItems.add(i + 1, new CardItems(creditCard.get(i), null, "credit"));
                    }
                }

            } else {
                creditToggle.setTextColor(getResources().getColor(R.color.hintColor));
                creditToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
                initData(allUserCard);
            }

            // cardAdapter is built in getAllCard only when the user has cards, but Home in the
            // drawer shows the filter bar without cards too.
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the credit toggle for discount cards, with the discount separator at index 0 and
        // the discounts after it.
        discountToggle.setOnClickListener(v -> {
            creditToggle.setChecked(false);
            if (discountToggle.isChecked()){
                creditToggle.setTextColor(getResources().getColor(R.color.hintColor));
                creditToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
                discountToggle.setTextColor(getResources().getColor(android.R.color.white));
                discountToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_active));


                cardItems.clear();

                if (discountCard != null) {
                    cardItems.add(0, new CardItems(null, null, "separator_discount"));
                    for (int i = 0; i < discountCard.size(); i++) {
                        cardItems.add(i + 1, new CardItems(null, discountCard.get(i), "discount"));
                    }
                }

            } else {
                discountToggle.setTextColor(getResources().getColor(R.color.hintColor));
                discountToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
                initData(allUserCard);
            }

            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
        });

        // The user, and through the callback chain the cards, are loaded only when a non-empty
        // token is stored.
        if (mSettings.contains("token") && !mSettings.getString("token", "").equals("")){
            userPresenter.getUser("Token " + mSettings.getString("token", ""));
        }
    }

    @Override
    protected void onResume() {
        // Re-reads the NFC state on every resume, so coming back from the system NFC settings
        // opened by the dialogs updates the label and its click action.
        super.onResume();
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter != null) {
            isSetting = !adapter.isEnabled();
        }
        if (isSetting){
            btnEnable.setText(R.string.disable);
            btnEnable.setTextColor(getResources().getColor(R.color.colorRed));
            btnEnable.setOnClickListener(v -> showDialog());
        } else {
            btnEnable.setText(R.string.enable);
            btnEnable.setTextColor(getResources().getColor(R.color.colorGreen));
            btnEnable.setOnClickListener(v -> showDialogDisable());
        }
    }

    /**
     * The dialog can't be cancelled, so only its two buttons close it, and OK opens the system NFC
     * settings screen. showDialogDisable differs only in its message.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_possible, null);
        builder.setView(view);
        TextView textFull = view.findViewById(R.id.txt_alert_full);
        TextView cancelButton = view.findViewById(R.id.txt_btn_abort);
        TextView okButton = view.findViewById(R.id.txt_btn_ok);
        okButton.setText(R.string.go_to_setting);
        textFull.setText(R.string.full_setting);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        okButton.setOnClickListener(v -> {
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showDialogDisable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_possible, null);
        builder.setView(view);
        TextView textFull = view.findViewById(R.id.txt_alert_full);
        TextView cancelButton = view.findViewById(R.id.txt_btn_abort);
        TextView okButton = view.findViewById(R.id.txt_btn_ok);
        okButton.setText(R.string.go_to_setting);
        textFull.setText(R.string.txt_disabled_nfc);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        okButton.setOnClickListener(v -> {
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Maps the reason code from the launch intent to a message. Any code not listed falls back to
     * R.string.error_credit.
     */
    private void showFailDialog(String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_fail_credit, null);
        builder.setView(view);
        TextView okButton = view.findViewById(R.id.btn_ok);
        TextView txtReason = view.findViewById(R.id.txt_reason);
        switch (reason){
            case "insufficient_funds":
                txtReason.setText(R.string.insufficient_funds);
                break;
            case "fraud_suspected":
                txtReason.setText(R.string.fraud_suspected);
                break;
            case "3d_secure_failed":
                txtReason.setText(R.string.secure_failed);
                break;
            case "country_forbidden":
                txtReason.setText(R.string.country_forbidden);
                break;
            case "call_issuer":
                txtReason.setText(R.string.call_issuer);
                break;
            case "card_expired":
                txtReason.setText(R.string.card_expired);
                break;
            case "invalid_csc":
                txtReason.setText(R.string.invalid_csc);
                break;
            case "invalid_card_number":
                txtReason.setText(R.string.invalid_card_number);
                break;
            default:
                txtReason.setText(R.string.error_credit);
                break;

        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        okButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Removes the code and brand keys at launch and on every onBack.
     */
    private void removeLast(){
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove("code");
        editor.remove("brand");
        editor.apply();
    }


    private void loadMenu(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // DrawerFragment gets this activity as its NavigationInterface. getUser replaces it after
        // each user load.
        fragmentTransaction.replace(R.id.frame_menu, new DrawerFragment(this));
        fragmentTransaction.commit();
    }

    /**
     * Switches from the home content to content_frame, hides both the filter bar and the NFC bar,
     * and locks the drawer closed. onBack undoes each of these visibility changes and unlocks the
     * drawer.
     */
    private void loadFragment(Fragment fragment){
        menuContent.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.GONE);
        layoutNfc.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The id goes to DeleteDiscountPresenter with the stored token. Its deleteCard callback then
     * reloads the cards.
     */
    private void showConfirmDelete(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        builder.setView(view);
        TextView cancelButton = view.findViewById(R.id.txt_cancel);
        TextView btnDelete = view.findViewById(R.id.btn_delete);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        btnDelete.setOnClickListener(v -> {
            deleteDiscountPresenter.delete("Token " + mSettings.getString("token", ""), id);
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then leaves a pay-card or discount list for home
        // through onBack(true), and takes the default action only in the remaining case.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (isDiscount || isCredit){
            backToHomeInterface.onBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUpdatePressed() {
        edtSearch.setText("");
        drawerLayout.closeDrawers();
        loadFragment(new UpdateProfileFragment());
    }

    @Override
    public void onHomePressed() {
        // Unlocks the drawer and shows the home grid with its filter bar in place of a single-type
        // list, without reloading any data.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        edtSearch.setText("");
        drawerLayout.closeDrawers();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerDiscount.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.VISIBLE);
        layoutNfc.setVisibility(View.GONE);
    }

    @Override
    public void onDiscountPressed() {
        drawerLayout.closeDrawers();
        edtSearch.setText("");
        // When discounts exist, a new DiscountAdapter over discountCard goes into the shared
        // recyclerDiscount and the discount list is marked open. When there are none, a toast
        // shows and onBack returns home and reloads. Because onBack clears isDiscount, a
        // getAllCard that reaches here through its isDiscount branch cannot loop.
        if (discountCard != null && !discountCard.isEmpty()){
            isDiscount = true;
            layoutFilter.setVisibility(View.GONE);
            layoutNfc.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerDiscount.setVisibility(View.VISIBLE);
            discountAdapter = new DiscountAdapter(discountCard, this, brandList.getBrands());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerDiscount.setHasFixedSize(true);
            recyclerDiscount.setAdapter(discountAdapter);
            recyclerDiscount.setLayoutManager(linearLayoutManager);
        } else {
            Toast.makeText(this, R.string.no_discount_data, Toast.LENGTH_LONG).show();
            backToHomeInterface.onBack(true);
        }
    }

    @Override
    public void onPayCardPressed() {
        edtSearch.setText("");
        drawerLayout.closeDrawers();
        // Follows the same pattern as onDiscountPressed for credit cards, but shows the NFC bar,
        // and no field keeps the CreditAdapter.
        if (creditCard != null && !creditCard.isEmpty()) {
            isCredit = true;
            layoutFilter.setVisibility(View.GONE);
            layoutNfc.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerDiscount.setVisibility(View.VISIBLE);
            CreditAdapter creditAdapter = new CreditAdapter(creditCard, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerDiscount.setHasFixedSize(true);
            recyclerDiscount.setAdapter(creditAdapter);
            recyclerDiscount.setLayoutManager(linearLayoutManager);
        } else {
            Toast.makeText(this, R.string.no_credit_data, Toast.LENGTH_LONG).show();
            backToHomeInterface.onBack(true);
        }
    }

    @Override
    public void onAboutPressed() {
        edtSearch.setText("");
        drawerLayout.closeDrawers();
        loadFragment(new AboutFragment());
    }

    @Override
    public void onSupportPressed() {
        edtSearch.setText("");
        drawerLayout.closeDrawers();
        loadFragment(new SupportFragment());
    }

    @Override
    public void onExitPressed() {
        drawerLayout.closeDrawers();
        SharedPreferences.Editor editor = mSettings.edit();
        // After the clear and the put, the settings file holds only is_first = true, so the token
        // is gone before AuthMainActivity starts. finish then removes this screen.
        editor.clear();
        editor.apply();
        editor.putBoolean("is_first", true);
        editor.apply();
        Intent intent = new Intent(this, AuthMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBack(boolean isOpen) {
        // Resets every home screen state. It empties cardItems, drops the saved code and brand,
        // clears the search, the flags and the toggles, and restores the views changed by
        // loadFragment and the single-type lists. Then it reloads the user and the cards.
        cardItems.clear();
        removeLast();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        edtSearch.setText("");
        isCredit = false;
        isDiscount = false;
        creditToggle.setChecked(false);
        discountToggle.setChecked(false);
        creditToggle.setTextColor(getResources().getColor(R.color.hintColor));
        creditToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
        discountToggle.setTextColor(getResources().getColor(R.color.hintColor));
        discountToggle.setBackground(getResources().getDrawable(R.drawable.bg_filter_inactive));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerDiscount.setVisibility(View.GONE);
        // The reload fetches the user first and then the cards through getUser, so getAllCard
        // refills cardItems after the clear above.
        userPresenter.getUser("Token " + mSettings.getString("token", ""));
        mainContent.setVisibility(View.VISIBLE);
        menuContent.setVisibility(View.GONE);
        layoutFilter.setVisibility(View.VISIBLE);
        layoutNfc.setVisibility(View.GONE);
    }

    @Override
    public void getUser(User user) {
        // A null user ends the chain here, with no drawer loaded and no card request made.
        if (user != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("name", user.getName());
            editor.putString("surname", user.getSurname());
            editor.putString("partonym", user.getPatronym());
            editor.apply();
            loadMenu();
            getCardPresenter.getCard("Token " + mSettings.getString("token", ""));
        }
    }

    @Override
    public void getAllCard(UserCards datum) {
        // Settings are requested on every card callback, even when datum is null.
        settingsPresenter.getSettings();
        if (datum != null) {
            allUserCard = datum;
            // The grid and the filter bar appear when either card type has entries; otherwise the
            // empty-state image, line and text show instead. CardAdapter is created only in the
            // first case, so it can stay null.
            if ((datum.getDiscountCards() != null && !datum.getDiscountCards().isEmpty()) ||
                    (datum.getCreditCards() != null && !datum.getCreditCards().isEmpty())){
                initData(datum);
                imageNoCard.setVisibility(View.GONE);
                imageLine.setVisibility(View.GONE);
                txtNoCard.setVisibility(View.GONE);
                layoutFilter.setVisibility(View.VISIBLE);
                layoutNfc.setVisibility(View.GONE);
                cardAdapter = new CardAdapter(cardItems, this, brandList.getBrands(), this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // a separator takes the whole row, all others take one column
                        if (cardAdapter.getItemViewType(position) != CardAdapter.VIEW_TYPE_SEPARATOR) {
                            return 1;
                        }
                        return 2;
                    }
                });
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(cardAdapter);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                layoutFilter.setVisibility(View.GONE);
                layoutNfc.setVisibility(View.GONE);
                imageNoCard.setVisibility(View.VISIBLE);
                imageLine.setVisibility(View.VISIBLE);
                txtNoCard.setVisibility(View.VISIBLE);
            }
            // A reload while the drawer's discount list is open, as after a delete there, redraws
            // that list from the new cards, or sends the user home when none is left.
            if (isDiscount) {
                initData(datum);
                onDiscountPressed();
            }
        }
    }

    /**
     * Rebuilds creditCard, discountCard and cardItems from scratch, so repeated calls from the
     * toggles and from reloads never duplicate rows. Credits come first with their separator, then
     * discounts with theirs.
     */
    private void initData(UserCards datum) {
        // index of the last credit card in cardItems, -1 when there is none
        int lastCreditIndex = 0;
        cardItems.clear();
        creditCard.clear();
        discountCard.clear();
        if (datum.getCreditCards() != null && !datum.getCreditCards().isEmpty()) {
            creditCard.addAll(datum.getCreditCards());
            cardItems.add(0, new CardItems(null, null, "separator_credit"));
            for (int i = 0; i < datum.getCreditCards().size(); i++) {
                lastCreditIndex++;
                cardItems.add(i + 1, new CardItems(datum.getCreditCards().get(i), null, "credit"));
            }
        }

        // cardItems can only still be empty here when no credit card was added.
        if (cardItems.isEmpty()) {
            lastCreditIndex = -1;
        }
        if (datum.getDiscountCards() != null && !datum.getDiscountCards().isEmpty()) {
            discountCard.addAll(datum.getDiscountCards());
            // For example, 2 credits give lastCreditIndex = 2, so the discount separator goes to 3
            // and the discounts to 4, 5 and on. With no credits, lastCreditIndex = -1 puts the
            // separator at 0 and the discounts from 1.
            cardItems.add(lastCreditIndex + 1, new CardItems(null, null, "separator_discount"));
            for (int i = 0; i < datum.getDiscountCards().size(); i++) {
                cardItems.add(i + lastCreditIndex + 2, new CardItems(null, datum.getDiscountCards().get(i), "discount"));
            }
        }

    }

    /**
     * Reads all of brand_list.json into a buffer sized by available() and decodes it as UTF-8. An
     * IOException is printed and the method returns null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("brand_list.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void deleteCard(String status) {
        // Whatever the status, the cards are reloaded, and the reload ends in getAllCard.
        getCardPresenter.getCard("Token " + mSettings.getString("token", ""));
    }

    @Override
    public void showProgress(boolean show) {
        // The progress bar and the frame are always shown and hidden together.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(DiscountCard discountCards) {
        // Both discount tap callbacks clear the search and open the same detail screen with the
        // brand list.
        edtSearch.setText("");
        loadFragment(new DiscountDetailFragment(discountCards, brandList.getBrands()));
    }

    @Override
    public void onDelete(Integer id) {
        showConfirmDelete(id);
    }

    @Override
    public void onDiscountSelect(DiscountCard discountCards) {
        edtSearch.setText("");
        loadFragment(new DiscountDetailFragment(discountCards, brandList.getBrands()));
    }

    @Override
    public void onCreditSelect(CreditCard creditCard) {
        edtSearch.setText("");
        // In the pay-card list, where isCredit is set, a tap opens that card's detail. From the
        // home grid, it first opens the pay-card list.
        if(isCredit){
            loadFragment(new CreditDetailFragment(creditCard));
        } else {
            onPayCardPressed();
        }
    }

    @Override
    public void getResult(Settings settings) {
        // Copies the four settings values into preferences under is_google, is_pay, textLicense
        // and textCheckBox.
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("is_google", settings.getShowGoogle());
        editor.putBoolean("is_pay", settings.getIsPayEnable());
        editor.putString("textLicense", settings.getLicenseText());
        editor.putString("textCheckBox", settings.getCheckboxText());
        editor.apply();
    }
}
