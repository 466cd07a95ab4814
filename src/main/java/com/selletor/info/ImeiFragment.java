/*
 * Shows the device's two IMEIs, loading them off the main thread while a progress view covers the
 * content. onAttach saves the context, and onCreateView hides the content, shows the progress view
 * and posts a load for 500 ms later. ImeiLoadTask then fetches both values in the background and
 * swaps the progress view for the filled text views.
 */
package com.selletor.info;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selletor.MainActivity;
import com.selletor.utils.DeviceIdUtils;
import com.selletor.utils.PreferenceStore;

import selletor.maheshmanseta.imeiinfo.R;

public class ImeiFragment extends Fragment {

    PreferenceStore prefsHelper;
    Context context;
    /**
     * Written by the background task and read in onPostExecute; AsyncTask makes the background
     * writes visible on the UI thread.
     */
    String imei1, imei2;

    TextView imei1Text, imei2Text;
    View progressBar, contentView;

    private void loadImeis() {
        new ImeiLoadTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root, container, false);
        progressBar = view.findViewById(R.id.pbarRoot);
        contentView = view.findViewById(R.id.tvRoot);

        contentView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        imei1Text = view.findViewById(R.id.tvIMEI1);
        imei2Text = view.findViewById(R.id.tvIMEI2);

        Button detailButton = view.findViewById(R.id.btnDetail);

        // Only acts when the fragment is attached to MainActivity; with any other host the click
        // does nothing.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openDetailOrAd();
                }
            }
        });

        // The Handler is built on the main thread here, so the runnable, and with it the task
        // start, runs there. The delay keeps the progress view up for at least half a second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadImeis();
            }
        }, 500);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        prefsHelper = new PreferenceStore(context);
    }

    private class ImeiLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // the helper returns both IMEIs separated by a comma
            imei1 = DeviceIdUtils.getDeviceIdOrFallback(context).split(",")[0];
            // Calls the helper again and takes the second comma-separated part; a result without a
            // comma makes index 1 throw ArrayIndexOutOfBoundsException.
            imei2 = DeviceIdUtils.getDeviceIdOrFallback(context).split(",")[1];
            // Nothing is returned; the IMEIs travel through the fields, so onPostExecute receives
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            showImeis(s);
        }

        /**
         * Ignores its argument and shows the fields, and GONE makes the progress view stop taking
         * layout space.
         */
        protected void showImeis(String s) {

            progressBar.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            imei1Text.setText(imei1);
            imei2Text.setText(imei2);
        }
    }
}
