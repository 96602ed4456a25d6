/*
 * Scans a code with the camera through the CodeScanner library and stores the decoded text under
 * "code" in the "settings" preferences. It then swaps in a new AddNewDiscountFragment, which can
 * read that value. A successful scan, the back button and the system back action each replace this
 * fragment in content_frame with a new AddNewDiscountFragment. The camera preview starts in
 * onResume and is released in onPause, so the scanner holds the camera only while the fragment is
 * resumed.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;

import java.util.Objects;

import ru.garsaza.nfc.koshelek.R;

public class ScannerFragment extends Fragment {

    private CodeScanner mCodeScanner;
    private SharedPreferences mSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_barcode_scaner, container, false);
        CodeScannerView scannerView = root.findViewById(R.id.scanner_view);
        final Button btnBack = root.findViewById(R.id.btn_back);

        mSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);


        mCodeScanner = new CodeScanner(activity, scannerView);
        // The decode callback is wrapped in runOnUiThread, so the preference write and the
        // fragment replacement run on the main thread. apply() saves the value asynchronously, but
        // the in-memory preferences already hold it when the next fragment reads them.
        mCodeScanner.setDecodeCallback(result -> activity.runOnUiThread(() -> {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("code", result.getText());
            editor.apply();
            loadFragment(new AddNewDiscountFragment());
        }));
        // Tapping the preview calls startPreview again, so scanning can resume without leaving the
        // screen.
        scannerView.setOnClickListener(view -> mCodeScanner.startPreview());

        btnBack.setOnClickListener(view -> loadFragment(new AddNewDiscountFragment()));

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                loadFragment(new AddNewDiscountFragment());
            }
        };
        // Registered with this fragment as lifecycle owner. The callback is therefore active only
        // while the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);


        return root;
    }


    /**
     * Replaces whatever occupies content_frame with the given fragment. The transaction is not
     * added to the back stack, so pressing back afterwards does not return to the scanner.
     */
    private void loadFragment(Fragment selectedFragment) {
        // replace fragment

        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.content_frame, selectedFragment);

        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCodeScanner.startPreview();
    }

    @Override
    public void onPause() {
        // Releasing the camera before super.onPause frees it as the fragment leaves the
        // foreground; onResume opens it again with startPreview.
        mCodeScanner.releaseResources();
        super.onPause();
    }
}
