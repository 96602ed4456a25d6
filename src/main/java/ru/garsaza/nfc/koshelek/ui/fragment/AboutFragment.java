/*
 * About screen with three collapsible panels, legal texts whose links can be tapped, a support
 * entry that opens a mail link, and a back arrow. Each ExpansionLayout listener swaps only its own
 * arrow between the expanded and collapsed drawables. The arrow and the system back key both
 * remove this fragment from the host's fragment manager and then call onBack(true) on the host
 * activity. The host activity must implement BackToHomeInterface.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.github.florent37.expansionpanel.ExpansionLayout;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;

public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);

        ImageView btnBack = view.findViewById(R.id.icon_back);
        TextView txtRules = view.findViewById(R.id.txt_rules);
        TextView txtLicenses = view.findViewById(R.id.txt_licenses);
        TextView txtPrivacy = view.findViewById(R.id.txt_privacy);
        TextView txtSupport = view.findViewById(R.id.support);

        ExpansionLayout expansionLayout = view.findViewById(R.id.expansionLayout);
        ImageView btnExpand = view.findViewById(R.id.btn_expand);
        // The three panels follow the same pattern; each listener changes only the arrow found
        // next to its own panel, so the icons follow their panels independently.
        expansionLayout.addListener((expansionLayout1, expanded) -> {
            if (expanded) {
                btnExpand.setImageResource(R.drawable.ic_expanded);
            } else {
                btnExpand.setImageResource(R.drawable.ic_expand);
            }
        });

        ExpansionLayout expansionLayout2 = view.findViewById(R.id.expansionLayout2);
        ImageView btnExpand2 = view.findViewById(R.id.btn_expand2);
        expansionLayout2.addListener((expansionLayout1, expanded) -> {
            if (expanded) {
                btnExpand2.setImageResource(R.drawable.ic_expanded);
            } else {
                btnExpand2.setImageResource(R.drawable.ic_expand);
            }
        });

        ExpansionLayout expansionLayout3 = view.findViewById(R.id.expansionLayout3);
        ImageView btnExpand3 = view.findViewById(R.id.btn_expand3);
        expansionLayout3.addListener((expansionLayout1, expanded) -> {
            if (expanded) {
                btnExpand3.setImageResource(R.drawable.ic_expanded);
            } else {
                btnExpand3.setImageResource(R.drawable.ic_expand);
            }
        });

        txtSupport.setOnClickListener(v -> {
            // ACTION_VIEW with a mailto URI lets the system pick an app that handles mail links.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:help@support.example"));
            startActivity(intent);
        });

        // LinkMovementMethod makes link spans in these texts respond to taps; without it the links
        // would show but do nothing.
        txtRules.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        txtLicenses.setMovementMethod(LinkMovementMethod.getInstance());

        // The cast happens once, when the view is created, and throws ClassCastException if the
        // host activity does not implement BackToHomeInterface.
        BackToHomeInterface backToHomeInterface = (BackToHomeInterface) getActivity();
        // Inside the anonymous OnBackPressedCallback below, this means the callback itself, so the
        // fragment is captured here so that block can name it; the arrow's lambda uses the same
        // variable.
        Fragment fragment = this;
        btnBack.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            backToHomeInterface.onBack(true);
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                backToHomeInterface.onBack(true);
            }
        };

        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }
}
