/*
 * Settings screen: a distance unit saved as an int under unit in the my_setting preferences, the
 * app version, and clickable rows for the help email, clearing search history, rating the app and
 * the terms. init binds the views, registers the listeners and calls loadCurrentSettings, which
 * checks the radio button for the saved unit. Checking a button saves the new unit through
 * UnitChangedListener and saveSetting, and clicks on the text rows are sent through onClick by
 * view id.
 */
package in.bitcode.placesaroundme.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.constant.Constants;
import in.bitcode.placesaroundme.adapters.AdapterThemePager;
import in.bitcode.placesaroundme.util.AppRater;

public class FragmentSettings extends Fragment implements View.OnClickListener {

    public RadioButton radbtnKilo, radbtnMiles;
    Context context;
    boolean mIsChecked;
    String versionName = "";
    /**
     * versionName stays empty and versionCode -1 if the package lookup fails.
     */
    int versionCode = -1;
    private View mView;
    private SwitchCompat mSearchSuggestionSwitch;
    private TextView TxtEmailid, mTextViewAppVersion, mTextViewClearHistory, mTxtRateApp;
    private RadioGroup radioGroupUnit;
    private int unit;
    private SharedPreferences mySetting;
    private TextView mTextViewTermsConditions;
    /**
     * Drawables shown page by page in the theme dialog.
     */
    private int[] images = {R.drawable.atm1, R.drawable.bar1, R.drawable.coffee1};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_act_setting, container, false);
        init(mView);
        setHasOptionsMenu(true);
        // context is set only after init returns; onClick reads it for the rate dialog, which can
        // only open once the view is on screen.
        context = getActivity();
        return mView;
    }

    public void init(View view) {
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.settings));
        getVersionInfo();
        radioGroupUnit = (RadioGroup) view.findViewById(R.id.radioUnit);
        radbtnKilo = (RadioButton) view.findViewById(R.id.radbtnKilo);
        radbtnMiles = (RadioButton) view.findViewById(R.id.radbtnMiles);

        // The listener is registered before loadCurrentSettings, so its setChecked call fires the
        // listener and writes the unit back at once; mySetting is already assigned by then, which
        // saveSetting needs.
        radioGroupUnit.setOnCheckedChangeListener(new UnitChangedListener());
        mTxtRateApp = (TextView) view.findViewById(R.id.RateApp);
        mTextViewTermsConditions = (TextView) view.findViewById(R.id.txt_settings_terms_conditions);
        TxtEmailid = (TextView) view.findViewById(R.id.txt_settings_help_email);
        mTextViewAppVersion = (TextView) view.findViewById(R.id.txt_settings_app_version);
        mTextViewClearHistory = (TextView) view.findViewById(R.id.clear_search_history);

        // Shows the versionName that getVersionInfo read earlier in init.
        mTextViewAppVersion.setText(versionName);
        mTextViewClearHistory.setOnClickListener(this);
        mTextViewTermsConditions.setOnClickListener(this);
        TxtEmailid.setOnClickListener(this);
        mTxtRateApp.setOnClickListener(this);
        loadCurrentSettings();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the saved distance unit from the
     * shared preferences file (my_setting)
     * and checks the matching radio button.
     */
    private void loadCurrentSettings() {
        mySetting = getActivity().getSharedPreferences("my_setting", Context.MODE_PRIVATE);
        unit = mySetting.getInt("unit", -1);

        // Any value except PREFERRED_UNIT_KM checks miles, including the -1 default when nothing
        // is saved; through the listener, that case then stores PREFERRED_UNIT_MI.
        if (unit == Constants.PREFERRED_UNIT_KM) {
            radbtnKilo.setChecked(true);
        } else {
            radbtnMiles.setChecked(true);
        }
    }

    /* Inner Class For Radio Btn OnChange Events*/

    private class UnitChangedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int radioID) {
            // Only the two known button ids change unit and save it; any other id leaves both as
            // they are.
            if (radioID == R.id.radbtnKilo) {
                unit = Constants.PREFERRED_UNIT_KM;
                saveSetting();
            } else if (radioID == R.id.radbtnMiles) {
                unit = Constants.PREFERRED_UNIT_MI;
                saveSetting();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSetting() {
        SharedPreferences.Editor editor = mySetting.edit();
        editor.putInt("unit", unit);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_settings_help_email:
                // Opens a chooser of apps that handle message/rfc822, prefilled with the help
                // address from resources and a fixed subject and text.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                email.putExtra(Intent.EXTRA_SUBJECT, "subject");
                email.putExtra(Intent.EXTRA_TEXT, "message");
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, "Choose an Email client :"));
                break;
            case R.id.clear_search_history:
                ((MainActivity) getActivity()).clearSearchHistory();
                Snackbar.make(mView, getResources().getString(R.string.history_deleted), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.OK), null).show();
                break;
            case R.id.RateApp:
                AppRater.createDialog(context, null).show();
                break;

            case R.id.txt_settings_terms_conditions:
                ((MainActivity) getActivity()).replaceFragment(new PrivacyPolicyFragment());

                break;

        }
    }

    /**
     * Full-screen dialog with no title that pages through the images and closes on the apply
     * button; setCanceledOnTouchOutside(false) stops outside taps from dismissing it.
     */
    private void showThemeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_theme_images);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ViewPager mViewPager = (ViewPager) dialog.findViewById(R.id.viewpager_theme_photos);
        AdapterThemePager mAdapterThemePager = new AdapterThemePager(getActivity(), images);
        mViewPager.setAdapter(mAdapterThemePager);
        Button btnApplyTheme = (Button) dialog.findViewById(R.id.btnApplyTheme);
        btnApplyTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }


        });


        dialog.show();
    }

    /**
     * Fills versionName and versionCode from this package's PackageInfo; on NameNotFoundException
     * both keep their defaults, and the result is logged either way.
     */
    private void getVersionInfo() {

        // getting packageManager to fetch App data
        PackageManager packageManager = getActivity().getPackageManager();

        try {
            // getting PackageInfo saved into packageInfo variable
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("devuser", "Version name =" + versionName + "\n" + "Version code = " +
                versionCode);

    }
}
