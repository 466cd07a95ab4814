/*
 * Fills a screen of operating-system and device details read from Build and Build.VERSION, and
 * stores the version name it shows in PreferenceStore. newInstance puts the detail flag in the
 * arguments, and onCreate reads it, with a saved state value taking precedence. onAttach creates
 * the store, and onCreateView binds every field and then shows either the short version view or
 * the detail view. The store must exist before onCreateView because bindDeviceInfo writes to it,
 * and the fragment lifecycle calls onAttach first.
 */
package com.selletor.info;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletor.utils.PreferenceStore;

import java.lang.reflect.Field;

import selletor.maheshmanseta.imeiinfo.R;

public class OsInfoFragment extends Fragment {

    Context context;
    /**
     * Chooses which of the two version containers is visible; it stays false unless the arguments
     * or saved state set it.
     */
    boolean isDetail;

    TextView modelText, deviceText, manufacturerText, osText, codeNameText, releaseText, sdkText, patchText,
            versionText, incrementalText, versionNameText;

    ImageView versionImage;

    PreferenceStore appSettings;

    /**
     * Finds by reflection the name of the VERSION_CODES constant equal to the running SDK level.
     * When none matches, it falls back to "Android : " plus the release string. Example: on SDK 28
     * the field P matches and the result is "P".
     */
    private String getAndroidVersionName() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android : ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The fields are static, so the instance passed is ignored; a field that fails to
                // read keeps -1 and cannot match a real SDK level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Each match replaces the whole builder, so when several constants are equal the last
            // one in getFields order wins, and reflection does not specify that order.
            if (fieldValue == Build.VERSION.SDK_INT) {
                builder = new StringBuilder();
                builder.append(fieldName);
            }
        }

        return builder.toString();
    }

    /**
     * Writes the raw Build values to the text views, then maps SDK_INT to a dessert name; only a
     * known level also sets the image and saves the name.
     */
    private void bindDeviceInfo() {
        // The string concatenation turns each value into text and prints a null value as "null".
        osText.setText("" + getAndroidVersionName());
        versionText.setText("" + Build.ID);
        codeNameText.setText("" + Build.VERSION.CODENAME);
        incrementalText.setText("" + Build.VERSION.INCREMENTAL);
        releaseText.setText("" + Build.VERSION.RELEASE);
        sdkText.setText("" + Build.VERSION.SDK_INT);
        // SECURITY_PATCH exists only from API level M, so on older devices the view keeps its
        // layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            patchText.setText("" + Build.VERSION.SECURITY_PATCH);
        modelText.setText(Build.MODEL);
        deviceText.setText(Build.DEVICE);
        manufacturerText.setText(Build.MANUFACTURER);

        // Checked in ascending order. A level not listed here, such as any level above P, falls
        // through to the else branch, which saves the view's layout text and skips the image.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.BASE) {
            versionNameText.setText("Apple Pie");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.BASE_1_1) {
            versionNameText.setText("Banana Bread");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.CUPCAKE) {
            versionNameText.setText("Cup Cake");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.DONUT) {
            versionNameText.setText("Donut");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            versionNameText.setText("Eclair");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            versionNameText.setText("Froyo");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD || Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
            versionNameText.setText("Ginger Bread");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
            versionNameText.setText("Honeycomb");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            versionNameText.setText("Ice Cream Sandwich");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            versionNameText.setText("Jelly Bean");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            versionNameText.setText("KitKat");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            versionNameText.setText("Lollipop");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            versionNameText.setText("Marshmallow");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            versionNameText.setText("Nougat");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            versionNameText.setText("Oreo");
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            versionNameText.setText("Android Pie");
        } else {
            // unknown version: store the current text and leave the image unset
            appSettings.setUserVersion(versionNameText.getText().toString().trim());
            return;
        }

        versionImage.setImageResource(R.mipmap.ic_launcher);
        // Saved after the text is set, so the store holds the displayed name, trimmed.
        appSettings.setUserVersion(versionNameText.getText().toString().trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes get no layout parameters
        // from a container.
        View view = inflater.inflate(R.layout.fragment_os, null);

        modelText = view.findViewById(R.id.tvModel);
        deviceText = view.findViewById(R.id.tvDevice);
        manufacturerText = view.findViewById(R.id.tvManufecturer);
        osText = view.findViewById(R.id.tvOs);
        codeNameText = view.findViewById(R.id.tvOsCodeName);
        releaseText = view.findViewById(R.id.tvOsRelease);
        sdkText = view.findViewById(R.id.tvOsSdkVersion);
        patchText = view.findViewById(R.id.tvOsSecurityPatch);
        versionText = view.findViewById(R.id.tvOsVersion);
        incrementalText = view.findViewById(R.id.tvOsIncremental);
        versionNameText = view.findViewById(R.id.tvVersion);

        versionImage = view.findViewById(R.id.ivVersion);

        // Runs only after every view is found, since bindDeviceInfo writes to all of them and to
        // appSettings, which onAttach created.
        bindDeviceInfo();

        View viewVersion = view.findViewById(R.id.viewVersion);
        View viewVersionDetail = view.findViewById(R.id.viewVersionDetail);

        // Exactly one of the two containers is visible, and GONE removes the other from the
        // layout.
        if (isDetail) {

            viewVersion.setVisibility(View.GONE);
            viewVersionDetail.setVisibility(View.VISIBLE);

        } else {
            viewVersion.setVisibility(View.VISIBLE);
            viewVersionDetail.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        appSettings = new PreferenceStore(context);
    }

    /**
     * Creating the fragment this way keeps the flag across recreation, because the framework keeps
     * the arguments and onCreate reads them again.
     */
    public static OsInfoFragment newInstance(boolean isDetail) {
        Bundle args = new Bundle();
        OsInfoFragment osInfoFragment = new OsInfoFragment();
        args.putBoolean("is_detail", isDetail);
        osInfoFragment.setArguments(args);
        return osInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDetail = getArguments().getBoolean("is_detail", false);
        }

        // A saved value under the same key overrides the argument; when the key is absent, the
        // argument value is kept as the default.
        if (savedInstanceState != null) {
            isDetail = savedInstanceState.getBoolean("is_detail", isDetail);
        }
    }
}
