/*
 * Walks the user through adding a card on a pager whose swiping is disabled. On creation it builds
 * a PaymentsClient and logs readiness, sets up the pager, and last inspects the card_type extra,
 * which can leave the pager at once for the package ru.nspk.mirpay or a store dialog. The
 * adapter's onClick starts a Google Pay sheet; success with a token, cancel and error all end the
 * same way, advancing from page 2 and going home from page 3. Pressing Next on page 2 stores
 * is_first = true in the shared "settings" preferences.
 */
package ru.garsaza.nfc.koshelek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentsClient;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import moxy.MvpAppCompatActivity;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.adapter.InstructionAdapter;
import ru.garsaza.nfc.koshelek.utils.CardType;
import ru.garsaza.nfc.koshelek.utils.PaymentsUtil;

/**
 * Step-by-step instruction pager. currentPage holds the selected page index and decides what the
 * Google Pay result handlers do: page 2 advances, page 3 goes to MainActivity.
 */
public class InstructionActivity extends MvpAppCompatActivity implements InstructionAdapter.GPayClick {

    /**
     * 0-based page index, updated in onPageSelected. Titles show currentPage + 1, e.g. page 0 is
     * "step 1".
     */
    private int currentPage = 0;
    private ViewPager2 instructionPager;
    private InstructionAdapter instructionAdapter;
    private TextView txtTitle;
    private ProgressBar progressBar;
    private FrameLayout frame;
    /**
     * Assigned only by updateCardType and read by handleCardType right after.
     */
    private CardType mCardType;
    private ImageView btnBack, btnNext;
    private PaymentsClient paymentsClient;
    /**
     * Links the sheet started in requestPayment to its result in onActivityResult; both must use
     * this value.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
    /**
     * Same "settings" file that AuthMainActivity reads is_first from.
     */
    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        instructionPager = findViewById(R.id.preview_pager);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        btnBack = findViewById(R.id.btn_back);
        btnNext = findViewById(R.id.btn_next);
        txtTitle = findViewById(R.id.txt_title_step);
        progressBar = findViewById(R.id.progress);
        frame = findViewById(R.id.frame);
        txtTitle.setText(getText(R.string.txt_step) + " " + (currentPage + 1));
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // инициализация PaymentsClient (Google Pay API)
        paymentsClient = PaymentsUtil.createPaymentsClient(this);
        // The readiness result is only logged; requestPayment does not check it.
        checkIsReadyToPay();

        instructionAdapter = new InstructionAdapter(this);
        // Up to four pages on each side of the current one stay created, not only the adjacent
        // ones.
        instructionPager.setOffscreenPageLimit(4);
        instructionPager.setAdapter(instructionAdapter);
        dotsIndicator.setViewPager2(instructionPager);


        // The button is hidden on pages 0 and 2, so a click steps back from page 1 or from page 3
        // and later.
        btnBack.setOnClickListener(view -> instructionPager.setCurrentItem(instructionPager.getCurrentItem() - 1));
        // User swipes are disabled; the handlers here move pages with setCurrentItem.
        instructionPager.setUserInputEnabled(false);
        instructionPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                instructionAdapter.notifyDataSetChanged();
                txtTitle.setText(getText(R.string.txt_step) + " " + (currentPage + 1));
                // Resulting buttons: page 0 shows only Next, page 1 both, page 2 neither (its
                // title becomes the add-card text), page 3 and later only Back.
                if (position == 0) {
                    btnBack.setVisibility(View.GONE);
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                }

                // With both buttons hidden on page 2, the user leaves it through a Google Pay
                // result or system back.
                if (position == 2){
                    txtTitle.setText(R.string.add_card);
                   btnBack.setVisibility(View.GONE);
                   btnNext.setVisibility(View.GONE);
                }else {
                    btnNext.setVisibility(View.VISIBLE);
                }

                if (position > 2) {
                    btnNext.setVisibility(View.GONE);
                }

                // Shows currentPage, not currentPage + 1, so page 3 is titled "step 3", the number
                // page 2 would have had.
                if (position == 3) {
                    txtTitle.setText(getText(R.string.txt_step) + " " + currentPage);
                }
            }
        });
        btnNext.setOnClickListener(view -> {
            // Checked before moving, so is_first is stored whenever page 2 is left forward,
            // including the performClick calls in the payment handlers.
            if (instructionPager.getCurrentItem() == 2){
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean("is_first", true);
                editor.apply();
            }
            instructionPager.setCurrentItem(instructionPager.getCurrentItem() + 1);
        });

        // Runs after the pager is set up and may leave this activity at once; the card_type extra
        // must hold at least four characters.
        handleCardType(getIntent().getStringExtra("card_type"));
    }

    /**
     * Offered when the ru.nspk.mirpay package is absent. Both buttons go to MainActivity; OK also
     * opens that package's store page. The dialog is not cancelable, so one of them must be
     * pressed.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_possible, null);
        builder.setView(view);
        TextView txtAlert = view.findViewById(R.id.txt_alert_full);
        TextView cancel = view.findViewById(R.id.txt_btn_abort);
        TextView btnOk = view.findViewById(R.id.txt_btn_ok);

        btnOk.setText(R.string.txt_market);
        txtAlert.setText(R.string.full_no_mir_pay);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        cancel.setOnClickListener(view1 -> {
            startHomeActivity();

            dialog.dismiss();
        });
        btnOk.setOnClickListener(view1 -> {
            startHomeActivity();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=ru.nspk.mirpay"));
            startActivity(intent);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Checks whether Google Pay is ready to pay and logs the result.
     */
    private void checkIsReadyToPay() {
        PaymentsUtil.isReadyToPay(paymentsClient).addOnCompleteListener(task -> {
            try {
                // getResult rethrows a failed task's ApiException, which is caught here and
                // logged.
                boolean result = task.getResult(ApiException.class);
                Log.d("isReadyToPay ", String.valueOf(result));
            } catch (ApiException exception) {
                Log.w("isReadyToPay failed", exception);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes only reach super.
        switch (requestCode) {
            // значение переменной передаваемое через метод PaymentsClient.loadPaymentData
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                // результат запроса
                switch (resultCode) {
                    case RESULT_OK:
                        // handlePaymentSuccess acts only when the data holds a payment method
                        // token.
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        handlePaymentSuccess(paymentData);
                        break;
                    case RESULT_CANCELED:
                        // Cancelling the sheet moves on the same way success does; on pages other
                        // than 2 and 3 nothing happens. Page 3 is checked first because
                        // performClick moves the pager. If onPageSelected updated currentPage at
                        // once, a later page-3 check would also send the user home.
                        if (currentPage == 3) {
                            startHomeActivity();
                        }
                        if (currentPage == 2) {
                            btnNext.performClick();
                        }
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        // The status code is logged and then handled exactly like a cancel.
                        handlePaymentError(status.getStatusCode());
                }
        }
    }

    // обработка успешного payment
    private void handlePaymentSuccess(PaymentData paymentData) {
        final PaymentMethodToken token = paymentData.getPaymentMethodToken();

        // Without a token nothing moves; the pager stays on its current page.
        if (token != null) {
            Log.d("GooglePaymentToken", "Payment token received");
            if (currentPage == 3) {
                startHomeActivity();
            }
            if (currentPage == 2) {
                btnNext.performClick();
            }
        }
    }

    // ошибки ответов
    private void handlePaymentError(int statusCode) {
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode));

        // Same order as the cancel branch, for the reason given there.
        if (currentPage == 3) {
            startHomeActivity();
        }
        if (currentPage == 2) {
            btnNext.performClick();
        }
    }

    // вызов диалогового окна gPay
    private void requestPayment() {
        // сумма транзакции
        String priceMicros = PaymentsUtil.microsToString(1L);
        PaymentDataRequest request =
                PaymentsUtil.createPaymentDataRequest(PaymentsUtil.createTransaction(priceMicros));
        // The sheet's outcome returns asynchronously through onActivityResult with
        // LOAD_PAYMENT_DATA_REQUEST_CODE.
        Task<PaymentData> futurePaymentData = paymentsClient.loadPaymentData(request);
        // вызов платежа через gPay
        AutoResolveHelper.resolveTask(futurePaymentData, this, LOAD_PAYMENT_DATA_REQUEST_CODE);
    }

    /**
     * Every start of MainActivity in this class goes through here; finish keeps this activity off
     * the back stack.
     */
    private void startHomeActivity() {
        startActivity(new Intent(InstructionActivity.this, MainActivity.class));
        finish();
    }

    private void updateCardType(String cardNumber) {
        // The type is derived only from the digits passed in, which handleCardType cuts to the
        // first four.
        CardType cardType = CardType.forCardNumber(cardNumber);
        if (mCardType != cardType) {
            mCardType = cardType;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button but also works on page 2, where that button is hidden; on page 0
        // it goes home.
        if (instructionPager.getCurrentItem() > 0) {
            instructionPager.setCurrentItem(instructionPager.getCurrentItem() - 1);
        } else {
            startHomeActivity();
        }
    }

    /**
     * Called from the adapter's payment button; it starts the sheet with no page check, so the
     * result handlers decide by currentPage.
     */
    @Override
    public void onClick() {
        requestPayment();
    }

    public void handleCardType(String number) {
        updateCardType(number.substring(0, 4));

        // Only applies when getLabel() equals the literal checked here; any other type
        // stays on the pager. If ru.nspk.mirpay is missing, the dialog offers the store. If it is
        // installed, MainActivity starts and that package is launched on top.
        if (mCardType.getLabel().equals("МИР")){
            PackageManager pm = getPackageManager();
            PackageInfo info = null;
            try {
                // Throws NameNotFoundException when the package is absent, leaving info null.
                info = pm.getPackageInfo("ru.nspk.mirpay", 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }if (info == null){

                showDialog();
            }else {
                startHomeActivity();
                Intent i = getPackageManager().getLaunchIntentForPackage("ru.nspk.mirpay");
                if (i != null) {
                    // NEW_TASK starts the package in its own task rather than in this app's task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        }

    }
}
