/*
 * Builds the side navigation drawer. It shows the user's full name, read from the "settings"
 * preferences, and turns each menu row and the update icon into a call on the host activity's
 * NavigationInterface. The fragment makes no navigation decisions itself: every click is passed to
 * the activity, which chooses what to show. The host activity must implement NavigationInterface,
 * because onCreateView casts it to that type.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.interfaces.NavigationInterface;

public class DrawerFragment extends Fragment {

    /**
     * Assigned by the context constructor and again in onCreateView. The click lambdas read this
     * field at click time, so they use whichever value was assigned last.
     */
    private NavigationInterface navigationInterface;

    public DrawerFragment() {
        // Required empty public constructor
    }

    /**
     * The context must implement NavigationInterface or the cast throws ClassCastException.
     * onCreateView sets navigationInterface again from the host activity, because the system
     * rebuilds this fragment through the empty constructor after a rotation or a restore.
     */
    public DrawerFragment(Context context) {
        navigationInterface = (NavigationInterface) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.drawer_layout,
                container, false);
        // Cast from the hosting activity, so it throws ClassCastException if that activity does
        // not implement NavigationInterface.
        navigationInterface = (NavigationInterface) requireActivity();

        final LinearLayout layoutHome = view.findViewById(R.id.layout_home);
        final LinearLayout layoutDiscount = view.findViewById(R.id.layout_discount);
        final LinearLayout layoutPayCard = view.findViewById(R.id.layout_pay_card);
        final LinearLayout layoutAbout = view.findViewById(R.id.layout_about);
        final LinearLayout layoutSupport = view.findViewById(R.id.layout_support);
        final LinearLayout layoutExit = view.findViewById(R.id.layout_exit);
        final TextView txtName = view.findViewById(R.id.txt_name);
        final ImageView iconUpdate = view.findViewById(R.id.icon_update);
        final SharedPreferences mSettings = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The parts appear in the order name, patronym (key "partonym"), surname, joined with
        // single spaces. A missing key reads as an empty part, so only the separating spaces
        // remain.
        txtName.setText(mSettings.getString("name", "") + " "
                + mSettings.getString("partonym", "") + " "
                + mSettings.getString("surname", ""));

        // Each listener below calls one NavigationInterface method and does nothing else, so the
        // activity alone decides what each tap shows.
        iconUpdate.setOnClickListener(v -> navigationInterface.onUpdatePressed());

        layoutHome.setOnClickListener(v -> {
            navigationInterface.onHomePressed();
        });

        layoutDiscount.setOnClickListener(v -> navigationInterface.onDiscountPressed());

        layoutPayCard.setOnClickListener(v -> navigationInterface.onPayCardPressed());

        layoutAbout.setOnClickListener(v -> navigationInterface.onAboutPressed());

        layoutSupport.setOnClickListener(v -> navigationInterface.onSupportPressed());

        layoutExit.setOnClickListener(v -> navigationInterface.onExitPressed());

        return view;
    }
}
