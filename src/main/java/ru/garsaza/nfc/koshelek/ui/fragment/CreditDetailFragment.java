/*
 * Shows the details of one saved bank card and lets the user delete it or flip its active flag.
 * onCreateView reads the card from the fragment arguments, picks the card type from the first four
 * digits and fills the layout. The delete and activate links open confirmation dialogs that call
 * the injected presenters with the stored token. The presenters answer through deleteCard,
 * updateCredit, showProgress and showError. Both success callbacks, the back icon and system back
 * remove the fragment and tell the host activity, which must implement BackToHomeInterface, to
 * return home.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.CreditCard;
import ru.garsaza.nfc.koshelek.model.UpdateCredit;
import ru.garsaza.nfc.koshelek.presenter.DeleteCreditPresenter;
import ru.garsaza.nfc.koshelek.presenter.UpdateCreditPresenter;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.utils.CardType;
import ru.garsaza.nfc.koshelek.view.ViewDeleteCard;
import ru.garsaza.nfc.koshelek.view.ViewUpdateCredit;

public class CreditDetailFragment extends MvpAppCompatFragment implements ViewDeleteCard, ViewUpdateCredit {

    /**
     * The card shown here. onCreateView replaces it with the copy from the arguments, so it is set
     * before any listener reads it.
     */
    private CreditCard creditCard;
    private ProgressBar progressBar;
    private FrameLayout frame;
    /**
     * Set by updateCardType from the card number prefix and read right after that call to choose
     * the brand styling.
     */
    private CardType mCardType;
    private BackToHomeInterface backToHomeInterface;
    /**
     * Holds this fragment so the listeners and callbacks can name it in their remove transactions.
     */
    private Fragment fragment;
    private TextView txtBankName;
    /**
     * The preferences file named settings. Its token entry builds the authorization string sent to
     * both presenters.
     */
    private SharedPreferences mSettings;

    public CreditDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The card is kept in this field and in the arguments, from which onCreateView takes it back
     * when the system has rebuilt the fragment with the empty constructor.
     */
    public CreditDetailFragment(CreditCard creditCard) {
        this.creditCard = creditCard;
        Bundle arguments = new Bundle();
        arguments.putSerializable("credit_card", creditCard);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_detail, container, false);
        // Reading from the arguments rather than the field keeps the card after a rebuild through
        // the empty constructor. requireArguments throws if the fragment was created without
        // arguments.
        creditCard = (CreditCard) requireArguments().getSerializable("credit_card");

        ImageView iconBack =view.findViewById(R.id.icon_back);
        TextView itemCardType = view.findViewById(R.id.item_card_type);
        TextView itemCardNum = view.findViewById(R.id.item_card_num);
        ConstraintLayout cardItem =view.findViewById(R.id.card_item);
        ImageView enableCard = view.findViewById(R.id.enable_card);
        ImageView itemImageCardType = view.findViewById(R.id.item_image_card_type);
        TextView expDate = view.findViewById(R.id.exp);
        TextView cardNumber = view.findViewById(R.id.card_num);
        txtBankName = view.findViewById(R.id.bank_name);
        TextView countryText = view.findViewById(R.id.currency);
        TextView title = view.findViewById(R.id.title);
        TextView deleteCardText = view.findViewById(R.id.delete_card);
        TextView activateCardText = view.findViewById(R.id.activate_card);
        LinearLayout gPayButton = view.findViewById(R.id.btn_g_pay);
        fragment = this;

        progressBar = view.findViewById(R.id.progress);
        frame = view.findViewById(R.id.frame);

        mSettings = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // The card number must have at least four characters or substring throws. For a number
        // starting 1234, the type lookup receives 1234.
        updateCardType(creditCard.getCardNumber().substring(0, 4));

        // Branches match the exact strings from getLabel. Any other value falls to the
        // last branch, which shows the text as a label instead of a logo and hides the payment
        // button.
        if (mCardType.getLabel().equals("VISA")) {
            itemImageCardType.setVisibility(View.VISIBLE);
            itemCardType.setVisibility(View.GONE);
            cardItem.setBackgroundResource(R.color.colorCardVISA);
            itemImageCardType.setImageResource(R.drawable.ic_visa);
            title.setText(mCardType.getLabel());
            gPayButton.setVisibility(View.VISIBLE);
        } else if (mCardType.getLabel().equals("MasterCard")) {
            itemImageCardType.setVisibility(View.VISIBLE);
            itemCardType.setVisibility(View.GONE);
            cardItem.setBackgroundResource(R.color.colorAllCard);
            itemImageCardType.setImageResource(R.drawable.ic_mastercard);
            title.setText(mCardType.getLabel());
            gPayButton.setVisibility(View.VISIBLE);
        } else if (mCardType.getLabel().equals("МИР")) {
            itemImageCardType.setVisibility(View.VISIBLE);
            itemCardType.setVisibility(View.GONE);
            cardItem.setBackgroundResource(R.color.colorCardMIR);
            itemImageCardType.setImageResource(R.drawable.ic_mir);
            title.setText(mCardType.getLabel());
            gPayButton.setVisibility(View.GONE);
        } else {
            itemImageCardType.setVisibility(View.INVISIBLE);
            itemCardType.setVisibility(View.VISIBLE);
            cardItem.setBackgroundResource(R.color.colorAllCard);
            itemCardType.setText(mCardType.getLabel());
            title.setText(mCardType.getLabel());
            gPayButton.setVisibility(View.GONE);
        }

        // Runs after the brand branches, so for an inactive card it overrides their background and
        // payment button visibility and masks both number fields with sixteen asterisks.
        if (creditCard.getIsActive()) {
            enableCard.setImageResource(R.drawable.ic_item_enable);
            itemCardNum.setText(creditCard.getCardNumber());
            cardNumber.setText(creditCard.getCardNumber());
        } else {
            enableCard.setImageResource(R.drawable.ic_item_disable);
            cardItem.setBackgroundResource(R.color.colorInactiveCard);
            itemCardNum.setText("****************");
            cardNumber.setText("****************");
            gPayButton.setVisibility(View.GONE);
        }

        // Opens the Google Wallet app by package name. When that app is not installed the launch
        // intent is null and the tap does nothing.
        gPayButton.setOnClickListener(v -> {
            Intent i = getActivity().getPackageManager()
                    .getLaunchIntentForPackage("com.google.android.apps.walletnfcrel");
            if (i != null) {
                startActivity(i);
            }
        });

        // A null issuer name and an empty one both fall back to the unknown bank string. The
        // country below follows the same rule.
        if (creditCard.getIssuerName() != null) {
            if (creditCard.getIssuerName().equals(""))
                txtBankName.setText(R.string.unknown_bank);
            else
                txtBankName.setText(creditCard.getIssuerName());
        } else
            txtBankName.setText(R.string.unknown_bank);

        if (creditCard.getIssuerCountry() != null) {
            if (creditCard.getIssuerCountry().equals(""))
                countryText.setText(R.string.unknown_country);
            else
                countryText.setText(creditCard.getIssuerCountry());
        } else
            countryText.setText(R.string.unknown_country);

        // Shows the unknown string only if either part is null or both are empty. A single empty
        // part still prints, so month 07 with an empty year shows 07/.
        if (creditCard.getExpiryMonth() != null && creditCard.getExpiryYear() != null) {
            if (creditCard.getExpiryMonth().equals("") && creditCard.getExpiryYear().equals(""))
                expDate.setText(R.string.unknown_exp);
            else
                expDate.setText(creditCard.getExpiryMonth()+"/"+creditCard.getExpiryYear());
        } else
            expDate.setText(R.string.unknown_exp);

        // The link names the action a tap will take, which is the opposite of the current state.
        if (creditCard.getIsActive()) {
            activateCardText.setText(R.string.deactivate_card);
        } else {
            activateCardText.setText(R.string.activate_card);
        }

        deleteCardText.setOnClickListener(v -> {
            showConfirmDelete();
        });
        activateCardText.setOnClickListener(v -> {
            showConfirmDeactivate();
        });

        // The cast throws ClassCastException if the host activity does not implement
        // BackToHomeInterface.
        backToHomeInterface = (BackToHomeInterface) getActivity();
        // Removes this fragment first, then asks the activity to go home. System back below does
        // the same.
        iconBack.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
            backToHomeInterface.onBack(true);
        });

        // System back removes this fragment and returns to the home screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commit();
                backToHomeInterface.onBack(true);
            }
        };
        // Registered with this fragment as the lifecycle owner, so the callback stops handling
        // back once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }

    /**
     * Created and assigned by the generated binder, which is why the field is package-private.
     */
    @InjectPresenter
    DeleteCreditPresenter deleteCreditPresenter;
    /**
     * Opens the confirmation dialog for deletion. setCancelable(false) means only the two buttons
     * close it, and only the delete button reaches the presenter.
     */
    private void showConfirmDelete() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        dialogBuilder.setView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView btnDelete = dialogView.findViewById(R.id.btn_delete);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        btnDelete.setOnClickListener(v -> {
            // Sends this card's id with a header built from the stored token. The dialog closes at
            // once, and progress and the outcome arrive later through the view callbacks.
            deleteCreditPresenter.delete("Token " + mSettings.getString("token", ""), creditCard.getId());
            dialog.dismiss();
        });
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @InjectPresenter
    UpdateCreditPresenter updateCreditPresenter;
    /**
     * Reuses the delete dialog layout, retitling it and its button for activation or deactivation
     * according to the current flag.
     */
    private void showConfirmDeactivate() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        dialogBuilder.setView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView btnDelete = dialogView.findViewById(R.id.btn_delete);
        TextView title = dialogView.findViewById(R.id.title);

        if (creditCard.getIsActive()) {
            title.setText(R.string.txt_confirm_deactivate);
            btnDelete.setText(R.string.deactivate_card);
        } else {
            title.setText(R.string.txt_confirm_activate);
            btnDelete.setText(R.string.activate_card);
        }

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        // Builds an UpdateCredit whose active flag is the inverse of the current one. An active
        // card is sent active=false and an inactive one active=true.
        btnDelete.setOnClickListener(v -> {
            if (creditCard.getIsActive()) {
                UpdateCredit update = new UpdateCredit();
                update.setActive(false);
                updateCreditPresenter.updateCredit("Token " + mSettings.getString("token", ""), creditCard.getId(), update);
            } else {
                UpdateCredit update = new UpdateCredit();
                update.setActive(true);
                updateCreditPresenter.updateCredit("Token " + mSettings.getString("token", ""), creditCard.getId(), update);
            }
            dialog.dismiss();
        });
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Looks up the type for the given prefix. After the call mCardType always equals the lookup
     * result; the comparison only skips a redundant assignment.
     */
    private void updateCardType(String pan) {
        final CardType cardType = CardType.forCardNumber(pan);
        if (mCardType != cardType) {
            mCardType = cardType;
        }
    }

    /**
     * Success callback for deletion. It closes the fragment and returns home, as the back button
     * does.
     */
    @Override
    public void deleteCard(String msg) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
        backToHomeInterface.onBack(true);
    }

    /**
     * Success callback for the flag change. Rather than redrawing the card, it closes the fragment
     * and returns home.
     */
    @Override
    public void updateCredit(UpdateCredit result) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
        backToHomeInterface.onBack(true);
    }

    /**
     * The progress bar and the frame view share one visibility while a presenter request runs.
     */
    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the presenter's error text as a long toast.
     */
    @Override
    public void showError(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

}
