/*
 * Collects a free-text support message and hands it to an email app through a mailto link. The
 * fragment serves as its own RegistrationInterface. Each text change stores the message in msg,
 * then validate and onNext switch the confirm button between two states. In the active state a tap
 * opens the email intent; in the inactive state a tap shows the error in a toast. Back, from the
 * icon or from the system, removes this fragment and calls onBack(true) on the host activity,
 * which must implement BackToHomeInterface.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.ui.interfaces.RegistrationInterface;

public class SupportFragment extends Fragment implements RegistrationInterface {

    private RegistrationInterface registrationInterface;
    /**
     * Holds the latest text from the message field. The confirm listener reads it when tapped, so
     * the email carries whatever was typed at that moment.
     */
    private String msg = "";

    /**
     * Kept as a field because onNext swaps its background and click listener on every text change.
     * Until the first change, this code sets no listener on it.
     */
    private ImageView btnConfirm;

    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_support,
                container, false);

        final ImageView iconBack = view.findViewById(R.id.icon_back);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        EditText edtMsg = view.findViewById(R.id.edt_msg);

        // Points at this fragment, so the text watcher and validate both reach onNext through the
        // interface.
        registrationInterface = this;

        edtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is validated again. An empty message triggers validate's own
                // onNext(false, ...) call, while a non-empty one triggers onNext(true, "") just
                // below. Either way the button state is reset.
                msg = String.valueOf(s);
                if (validate(msg))
                    registrationInterface.onNext(true, "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cast once, outside the listeners. It throws ClassCastException if the activity does not
        // implement BackToHomeInterface.
        BackToHomeInterface backToHomeInterface = (BackToHomeInterface) getActivity();


        iconBack.setOnClickListener(view1 -> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(SupportFragment.this).commit();
            backToHomeInterface.onBack(true);
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().getSupportFragmentManager().beginTransaction().remove(SupportFragment.this).commit();
                backToHomeInterface.onBack(true);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }

    /**
     * For null or empty text, validate reports the error itself through onNext(false, ...) and
     * returns false. Callers therefore only need to handle the true case.
     */
    private boolean validate(String msg) {
        if (TextUtils.isEmpty(msg)) {
            registrationInterface.onNext(false, getString(R.string.error_msg_empty));
            return false;
        } else
            return true;
    }

    @Override
    public void onNext(boolean isValid, String error) {
        if (isValid) {
            btnConfirm.setBackgroundResource(R.drawable.bg_image_view_active);
            btnConfirm.setOnClickListener(view -> {
                final Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                // Uri.encode percent-escapes the message so that spaces, ampersands and line
                // breaks survive in the query string. For example, "a b&c" becomes "a%20b%26c".
                emailIntent.setData(Uri.parse("mailto:contact@company.example?body=" + Uri.encode(msg)));
                startActivity(emailIntent);
            });
        } else {
            btnConfirm.setBackgroundResource(R.drawable.bg_image_view);
            // The error text captured here is shown on every tap until a non-empty message
            // replaces this listener.
            btnConfirm.setOnClickListener(view -> Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show());
        }
    }
}
