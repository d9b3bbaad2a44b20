/*
 * Decides when to ask for a store rating and builds the prompt dialog. showIfNeeded counts
 * launches and records the first launch time in the private apprater preferences, then shows the
 * dialog once both thresholds are met. The dialog's Rate now button writes dontshowagain through
 * the editor it was given, and that makes later showIfNeeded calls return at once.
 */
package in.bitcode.placesaroundme.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import in.bitcode.placesaroundme.R;

/**
 * Class To show Rating Dialog
 */
public class AppRater {

    /**
     * Builds a no-title, full-width dialog that cannot be closed by touching outside it. Only
     * "Rate now" opens the store listing and, when editor is not null, records dontshowagain.
     * "Later" and "Not now" only dismiss, so the prompt can appear again.
     */
    public static Dialog createDialog(final Context context, final SharedPreferences.Editor editor) {

        final Dialog rateDialog= new Dialog(context);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws AndroidRuntimeException.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.dialog_app_rate);
        rateDialog.setCanceledOnTouchOutside(false);

        rateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtRateAppNotNow   = (TextView) rateDialog.findViewById(R.id.txt_rate_app_not_now);
        TextView txtRateAppLater   = (TextView) rateDialog.findViewById(R.id.txt_rate_app_later);
        TextView txtRateAppRateNow   = (TextView) rateDialog.findViewById(R.id.txt_rate_app_rate_now);

        txtRateAppLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });

        txtRateAppNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });

        txtRateAppRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through a market URI; if no installed app handles that
                // scheme, startActivity throws ActivityNotFoundException before dontshowagain is
                // written.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.bitcode.placesaroundme")));
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                rateDialog.dismiss();
            }
        });

        return rateDialog;
    }

    public static void showIfNeeded(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if(prefs.getBoolean("dontshowagain", false)){
            Log.d("test1234","User gave us a rating on play store, Now Rate dialog will not appear again.....");
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // The stored counter starts at 0, so the first call saves 1.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
            createDialog(context,null);
        }


        // 3*24*60*60*1000 is 259,200,000 ms, or three days, which fits in an int. With a first
        // launch at time T, a seventh launch at T plus four days shows the dialog, while a seventh
        // launch at T plus one day does not.
        if (launch_count >= 7 && System.currentTimeMillis() >= date_firstLaunch + (3*24 * 60 * 60 * 1000)) {

            Log.d("test1234","inside if launch_count >= LAUNCHES_UNTIL_PROMPT : "+date_firstLaunch);

            Dialog rateDialog = AppRater.createDialog(context,editor);
            rateDialog.show();

        }
        // Saves the new launch count and any first-launch time; the dontshowagain write from Rate
        // now is committed separately when that button is clicked.
        editor.commit();
    }

}
