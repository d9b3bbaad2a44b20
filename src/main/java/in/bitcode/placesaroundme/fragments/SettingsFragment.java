/*
 * Settings screen. The distance unit is saved to the "my_setting" preferences under "unit"; the
 * screen also shows the app version and has rows that send a help e-mail, clear search history
 * after confirmation, open a rating dialog, or show the terms screen. setupViews attaches the unit
 * listener before restoreUnitSelection checks a radio button. Restoring therefore fires the
 * listener and saves the unit again, which works only because restoreUnitSelection assigns
 * preferences before calling setChecked.
 */
package in.bitcode.placesaroundme.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.constant.Constants;
import in.bitcode.placesaroundme.util.AppRater;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Assigned in restoreUnitSelection; saveUnit depends on it being set first.
	 */
	SharedPreferences preferences;
	private LinearLayout helpLayout,historyLayout,rateLayout,termsLayout;
	private TextView versionText;
	Context context;
	private View rootView;
	public RadioButton kiloRadio,milesRadio;
	private RadioGroup unitGroup;
	/**
	 * Holds a Constants unit value, or -1 when nothing has been stored yet.
	 */
	private int unit;
	private int[] categoryIcons = new int[] {R.drawable.atm1,R.drawable.bar1,R.drawable.coffee1};
	/**
	 * If the package lookup fails, these defaults ("" and -1) stay and the version text is blank.
	 */
	String appVersion = "";
	int versionCode = -1;
	

	/**
	 * commit writes synchronously and returns only after the value is stored.
	 */
	private void saveUnit() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("unit", unit);
		editor.commit();
	}
	
	private void loadVersionInfo() {
		PackageInfo pInfo;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			appVersion = pInfo.versionName;
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("alex","Version name ="+appVersion+"\nVersion code = "+ versionCode);
	}
	
	private void restoreUnitSelection() {
		preferences = getActivity().getSharedPreferences("my_setting", Context.MODE_PRIVATE);
		// Any value other than the kilometre constant, including the -1 default, checks miles. On
		// a first run, miles is checked, the listener fires, and PREFERRED_UNIT_MI is saved.
		unit = preferences.getInt("unit", -1);
		if(unit == Constants.PREFERRED_UNIT_KM){
			kiloRadio.setChecked(true);
		}else{
			milesRadio.setChecked(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_act_setting, container,
				false);
		

		setupViews(rootView);
		setHasOptionsMenu(true);
		// Kept for the rating dialog, which is built later in onClick.
		context = getActivity();
		return rootView;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void setupViews(View rootView) {
		((MainActivity) getActivity()).setActionBarTitle(
				getResources().getString(R.string.settings));
		
		loadVersionInfo();
		
		unitGroup = (RadioGroup) rootView.findViewById(R.id.radioUnit);
		kiloRadio = (RadioButton) rootView.findViewById(R.id.radbtnKilo);
		milesRadio = (RadioButton) rootView.findViewById(R.id.radbtnMiles);
		unitGroup.setOnCheckedChangeListener(new UnitChangeListener());
		
		helpLayout = (LinearLayout) rootView.findViewById(R.id.linearHelp);
		historyLayout = (LinearLayout) rootView.findViewById(R.id.linearHistory);
		rateLayout = (LinearLayout) rootView.findViewById(R.id.linearRateApp);
		termsLayout = (LinearLayout) rootView.findViewById(R.id.linearTerms);
		versionText = (TextView) rootView.findViewById(R.id.txt_settings_app_version);
		versionText.setText(appVersion);
		
		helpLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		termsLayout.setOnClickListener(this);
		
		restoreUnitSelection();
		
	}
	
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.linearHelp:
	        	// The message/rfc822 type and the chooser limit the choice to apps that send
	        	// e-mail, addressed to the help address from resources.
	        	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "message");
				emailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
	        	break;
	        case R.id.linearHistory:
	        	 new AlertDialog.Builder(getActivity())
	        	 .setTitle(R.string.clear_search_history)
	        	 .setMessage(R.string.delete_search_history)
	        	 .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	        		 // On yes, MainActivity clears the history and a Snackbar confirms it.
	        		 public void onClick(DialogInterface dialog, int which) {
	        			 Log.d("test","delete");
	        			 dialog.dismiss();
	        			 ((MainActivity)getActivity()).clearSearchHistory();
	        			 Snackbar.make(rootView,
									getResources().getString(R.string.history_deleted),
									Snackbar.LENGTH_LONG)
									.setAction(getResources().getString(
											R.string.OK), null)
									.show();
	        		 }
	        	 })
	        	 .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

	        		 public void onClick(DialogInterface dialog, int which) {
	        			 dialog.dismiss();
	        			 Log.d("test","no");
	        		 }
	        	 })
	        	 .show();
	        	 break;
	        case R.id.linearRateApp:
	        	// Uses the context saved in onCreateView; the second argument is null.
	        	AppRater.createDialog(context, null).show();
	        	break;
	        case R.id.linearTerms:
	        	((MainActivity) getActivity()).replaceFragment(new PrivacyPolicyFragment());
	        	break;
	        }
	    }

	public void onResume() {
		super.onResume();

	}
	/**
	 * Maps the checked radio id to a unit constant and saves it at once; any other id is ignored
	 * and nothing is saved.
	 */
	private class UnitChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radbtnKilo) {
				unit = Constants.PREFERRED_UNIT_KM;
				saveUnit();
			} else if (checkedId == R.id.radbtnMiles) {
				unit = Constants.PREFERRED_UNIT_MI;
				saveUnit();
			}
		}
		
	}

}
