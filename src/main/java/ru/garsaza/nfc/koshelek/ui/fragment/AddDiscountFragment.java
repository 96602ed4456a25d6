/*
 * Brand picker for adding a discount card: it reads a brand catalogue from brand_list.json in the
 * app assets, parses it with Gson and shows it in a two-column grid. The search field refilters
 * the list after every edit and passes the result to the adapter. Picking a brand saves it as JSON
 * under "brand" in the "settings" preferences and opens AddNewDiscountFragment; the add button
 * opens the same screen without saving a brand. The back arrow and the system back key both swap
 * in AddFragment, and every screen change replaces whatever is in content_frame.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Brand;
import ru.garsaza.nfc.koshelek.model.BrandList;
import ru.garsaza.nfc.koshelek.ui.adapter.AddDiscountAdapter;
import ru.garsaza.nfc.koshelek.utils.Utils;

public class AddDiscountFragment extends Fragment implements AddDiscountAdapter.ItemClick {

    /**
     * Holds the full catalogue loaded from the asset; filtering reads it but never changes it.
     */
    private ArrayList<Brand> brands = new ArrayList<>();
    /**
     * Holds the last search result given to the adapter; each filter call assigns it a new list.
     */
    private ArrayList<Brand> listFiltered = new ArrayList<>();
    private AddDiscountAdapter dataAdapter;
    private Button btnAdd;

    private SharedPreferences mSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_discount, container, false);

        ImageView btnBack = view.findViewById(R.id.icon_back);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        EditText edtSearch = view.findViewById(R.id.edt_search);
        btnAdd = view.findViewById(R.id.btn_add);

        mSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);

        btnBack.setOnClickListener(v -> {
            loadFragment(new AddFragment());
        });

        // The asset JSON must map onto BrandList; getBrands() supplies the entries appended to
        // brands.
        String gsonSrc = loadJSONFromAsset();
        BrandList brandList = new Gson().fromJson(gsonSrc, BrandList.class);
        brands.addAll(brandList.getBrands());

        // The adapter starts from the full catalogue and gets this fragment as its ItemClick
        // listener, so tapping a brand leads to onClick below.
        dataAdapter = new AddDiscountAdapter(brands, this);

        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip measuring itself again on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                // Each edit filters with the whole current text, not just the changed characters.
                String text = etd.toString();
                filter(text);
            }
        });

        btnAdd.setOnClickListener(v -> {
            loadFragment(new AddNewDiscountFragment());
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                loadFragment(new AddFragment());
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }

    private void filter(String text) {
        // An empty query shows a fresh copy of the full catalogue.
        if (text.isEmpty()) {
            listFiltered.clear();
            listFiltered = new ArrayList<>(brands);
        } else {
            ArrayList<Brand> filteredList = new ArrayList<>();
            for (Brand item : brands) {
                // Matching is a case-insensitive substring test: the query "Ab" becomes "ab", and
                // a Russian name "Cabinet" lowercases to "cabinet", which contains it, so the
                // brand is added. Keywords are checked only when the name is null or does not
                // match, so a brand is never added twice.
                if (item.getShopName().getRu() != null && item.getShopName().getRu().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                } else if(item.getKeywords() != null) {
                    // The break stops at the first matching keyword, so a brand with several
                    // matching keywords is still added once.
                    for(String keywords : item.getKeywords()){
                        if(keywords.toLowerCase().contains(text.toLowerCase())){
                            filteredList.add(item);
                            break;
                        }
                    }
                }
            }
            listFiltered = filteredList;
        }
        // The adapter gets the new list through filterList; the full catalogue in brands stays as
        // it was.
        dataAdapter.filterList(listFiltered);
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it as UTF-8; if
     * opening or reading throws IOException, the stack trace is printed and null is returned.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("brand_list.json");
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

    /**
     * replace swaps the given fragment into content_frame without adding the change to the back
     * stack, so this fragment is removed rather than kept behind the new one.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(Brand brand) {
        // A null brand is ignored. Otherwise the brand is serialized with the Gson parser from
        // Utils and stored under "brand" before AddNewDiscountFragment is shown; apply() makes the
        // value visible in memory at once and writes it to disk in the background.
        if (brand != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("brand", Utils.getGsonParser().toJson(brand));
            editor.apply();

            loadFragment(new AddNewDiscountFragment());
        }
    }

}
