/*
 * Shows one discount card, with its brand styling, a Code 128 barcode of its code, its description
 * and an embedded Google map, and lets the user delete it. onCreateView takes the card and brand
 * list from the arguments, matches the card title against brand ids, and wires up delete, back and
 * system back. The MapView receives resume, pause, destroy and low-memory calls from the overrides
 * below. A tap on the map opens a maps search for the shown title. The injected presenter answers
 * through deleteCard, showProgress and showError. On success, and on both back paths, the fragment
 * is removed and the host activity goes home.
 */
package ru.garsaza.nfc.koshelek.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;

import moxy.MvpAppCompatFragment;
import moxy.presenter.InjectPresenter;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Brand;
import ru.garsaza.nfc.koshelek.model.DiscountCard;
import ru.garsaza.nfc.koshelek.presenter.DeleteDiscountPresenter;
import ru.garsaza.nfc.koshelek.ui.interfaces.BackToHomeInterface;
import ru.garsaza.nfc.koshelek.view.ViewDeleteCard;

public class DiscountDetailFragment extends MvpAppCompatFragment implements ViewDeleteCard {

    private DiscountCard discountCard;
    /**
     * Brands checked against the card's title to pick the logo, name and background color.
     */
    private ArrayList<Brand> brandList;

    /**
     * Kept as a field, not a local, because the map tap listener reads its text to build the
     * search query.
     */
    private TextView title;
    private ProgressBar progressBar;
    private FrameLayout frame;
    private BackToHomeInterface backToHomeInterface;
    private Fragment fragment;
    private SharedPreferences mSettings;

    private MapView mMapView;
    /**
     * Filled asynchronously in setUpMap once the map is ready, and null until then.
     */
    private GoogleMap googleMap;

    public DiscountDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Card and brand list live in these fields and in the arguments, from which onCreateView
     * takes them back when the system has rebuilt the fragment with the empty constructor.
     */
    public DiscountDetailFragment(DiscountCard discountCard, ArrayList<Brand> brandList) {
        this.discountCard = discountCard;
        this.brandList = brandList;
        Bundle arguments = new Bundle();
        arguments.putSerializable("discount_card", discountCard);
        arguments.putSerializable("brand_list", brandList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_detail, container, false);
        discountCard = (DiscountCard) requireArguments().getSerializable("discount_card");
        // The cast is unchecked, so the serialized list must hold Brand objects.
        brandList = (ArrayList<Brand>) requireArguments().getSerializable("brand_list");

        ImageView iconBack = view.findViewById(R.id.icon_back);
        View background = view.findViewById(R.id.background);
        title = view.findViewById(R.id.title);
        TextView titleBrand = view.findViewById(R.id.title_brand);
        ImageView icon = view.findViewById(R.id.icon);
        TextView code = view.findViewById(R.id.code);
        ImageView image = view.findViewById(R.id.image);
        TextView txtBarcode = view.findViewById(R.id.txt_barcode);
        TextView txtDescription = view.findViewById(R.id.txt_description);
        TextView txtDelete = view.findViewById(R.id.txt_delete);

        fragment = this;
        backToHomeInterface = (BackToHomeInterface) getActivity();

        progressBar = view.findViewById(R.id.progress);
        frame = view.findViewById(R.id.frame);

        mSettings = requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        mMapView = view.findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before use. It is also resumed right away
        // here, besides in onResume below.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        // The tap listener set there reads the title only at tap time, after the brand loop below
        // has filled it.
        setUpMap();

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops at the first brand whose id equals the card title. Each non-matching brand before
        // it applies the fallback look, which is a fixed color with the title text in place of a
        // logo, and a later match overwrites that look. With no match the fallback stays. With an
        // empty list neither look is applied.
        for (Brand brand : brandList) {
            if (brand.getId().equals(discountCard.getTitle())) {
                titleBrand.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                title.setText(brand.getShopName().getRu());
                // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException
                // on others.
                background.setBackgroundColor(Color.parseColor(brand.getCardBgColor()));
                // Glide fetches the brand logo asynchronously into the icon.
                Glide.with(icon).load(brand.getListLogo()).into(icon);
                break;
            } else {
                background.setBackgroundColor(Color.parseColor("#E8505B"));
                titleBrand.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                titleBrand.setText(discountCard.getTitle());
                title.setText(discountCard.getTitle());
            }
        }

        MultiFormatWriter multiFormatWriter=new MultiFormatWriter();
        try {
            // Code 128 drawn at 800 by 300 pixels. When the code cannot be encoded the image stays
            // empty while the text views still show the code.
            BitMatrix bitMatrix=multiFormatWriter.encode(discountCard.getBarCode(), BarcodeFormat.CODE_128,800,300);
            BarcodeEncoder barcodeEncoder=new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            image.setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Both text views show the raw code whether or not the barcode image was drawn.
        txtBarcode.setText(discountCard.getBarCode());
        code.setText(discountCard.getBarCode());
        txtDescription.setText(discountCard.getDescription());

        txtDelete.setOnClickListener(v -> {
            showConfirm();
        });


        // This local shadows the field and refers to the same host activity. The back listeners
        // below capture this local, while deleteCard uses the field.
        BackToHomeInterface backToHomeInterface = (BackToHomeInterface) getActivity();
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
        // Registered with this fragment as owner, so the callback is dropped when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return view;
    }

    private void setUpMap() {
        // Runs once the map is ready. It hides the my-location button, animates to a fixed point
        // at zoom 5 and makes any tap open a search.
        mMapView.getMapAsync(googleMap -> {
            DiscountDetailFragment.this.googleMap = googleMap;
            DiscountDetailFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            LatLng place = new LatLng(55.6972451, 37.427954);
            DiscountDetailFragment.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place,5));
            DiscountDetailFragment.this.googleMap.setOnMapClickListener(latLng -> {
                // The title text is read at tap time and URL-encoded, so a title of Shop A yields
                // query=Shop%20A.
                String uri = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(title.getText().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            });
        });
    }

    @InjectPresenter
    DeleteDiscountPresenter deleteDiscountPresenter;
    /**
     * Uses the same confirmation layout as the credit card screen. The dialog is not cancelable,
     * so only cancel or delete closes it.
     */
    private void showConfirm() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        dialogBuilder.setView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView btnDelete = dialogView.findViewById(R.id.btn_delete);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);

        btnDelete.setOnClickListener(v -> {
            // Sends the card id with the token header. The dialog closes at once, and the outcome
            // arrives later through the view callbacks.
            deleteDiscountPresenter.delete("Token " + mSettings.getString("token", ""), discountCard.getId());
            dialog.dismiss();

        });
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * MapView does not follow the fragment lifecycle by itself, so resume, pause, destroy and
     * low-memory are forwarded here by hand.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Deletion succeeded, so the fragment closes and returns home, the same as back.
     */
    @Override
    public void deleteCard(String msg) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
        backToHomeInterface.onBack(true);
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

}
