package in.bitcode.placesaroundme.fragments;

import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;

public class PrivacyPolicyFragment extends h {

	WebView webView;
	String privacyUrl = "https://www.google.com/policies/privacy/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		d(true);
		
		View rootView = inflater.inflate(
				R.layout.fragmentwebviewprivacy, container, false);
		setupWebView(rootView);
		return rootView;
	}

	@Override
	public boolean a(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {

			l().onBackPressed();
		}
		return super.a(item);
	}

	public void setupWebView(View rootView) {
		((MainActivity) l()).setActionBarTitle(
				m().getString(R.string.terms_and_conditions));

		webView = (WebView) rootView.findViewById(R.id.webviewGooglePrivacy);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(privacyUrl);

	}

}
