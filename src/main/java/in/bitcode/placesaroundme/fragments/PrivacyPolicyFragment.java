/*
 * Shows a privacy policy web page in a WebView with JavaScript and zoom controls on, sets the
 * action bar title from a string resource, and treats the home button as back.
 */
package in.bitcode.placesaroundme.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;

public class PrivacyPolicyFragment extends Fragment {

	WebView webView;
	/**
	 * Loaded once, when the view is set up.
	 */
	String privacyUrl = "https://www.google.com/policies/privacy/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		
		View rootView = inflater.inflate(
				R.layout.fragmentwebviewprivacy, container, false);
		setupWebView(rootView);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {

			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void setupWebView(View rootView) {
		((MainActivity) getActivity()).setActionBarTitle(
				getResources().getString(R.string.terms_and_conditions));

		webView = (WebView) rootView.findViewById(R.id.webviewGooglePrivacy);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A tapped link is loaded into this same WebView rather than being handed to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		// Loading starts only after the settings and client are in place, so the first page uses
		// them.
		webView.loadUrl(privacyUrl);

	}

}
