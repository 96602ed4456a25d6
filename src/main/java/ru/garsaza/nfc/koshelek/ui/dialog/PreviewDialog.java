/*
 * Full-screen dialog that shows the Const.previewData pages in a ViewPager2 with a dots indicator
 * and back and next image buttons, the same as PayDialog. Page selection hides the back button on
 * the first page. Pressing next on page index 1 sets "is_first" to true in the "settings"
 * preferences and dismisses the dialog.
 */
package ru.garsaza.nfc.koshelek.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.ui.adapter.PreviewAdapter;
import ru.garsaza.nfc.koshelek.utils.Const;

public class PreviewDialog extends DialogFragment {
    private SharedPreferences mSettings;

    private ImageView btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, so it is set in onCreate.
        setStyle(STYLE_NORMAL,R.style.AppTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the window attributes are changed to fill the screen in both directions;
        // otherwise the dialog window keeps its default size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_preview, null);
        ViewPager2 pager = view.findViewById(R.id.preview_pager);
        DotsIndicator dotsIndicator = view.findViewById(R.id.dots_indicator);
        btnBack = view.findViewById(R.id.btn_back);
        ImageView btnNext = view.findViewById(R.id.btn_next);

        // The "settings" preferences are opened from the host activity so the next button can
        // record the "is_first" flag.
        mSettings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        PreviewAdapter adapter = new PreviewAdapter(Const.previewData);
        pager.setAdapter(adapter);

        // The indicator is bound to the pager after the adapter is set, so it draws one dot per
        // Preview item.
        dotsIndicator.setViewPager2(pager);

        btnBack.setOnClickListener(v -> {
            pager.setCurrentItem((pager.getCurrentItem()-1));
        });

        // This callback is the only place the back button's visibility changes: it is hidden at
        // position 0 and shown on every other page.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (position == 0) {
                    btnBack.setVisibility(View.GONE);
                } else {
                    btnBack.setVisibility(View.VISIBLE);
                }

            }
        });

        btnNext.setOnClickListener(v -> {

            // When the current index is 1, the flag is applied asynchronously and dismiss() is
            // requested before the increment below runs.
            if (pager.getCurrentItem() == 1) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean("is_first", true);
                editor.apply();
                dismiss();
            }

            pager.setCurrentItem((pager.getCurrentItem()+1));
        });

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

    }
}
