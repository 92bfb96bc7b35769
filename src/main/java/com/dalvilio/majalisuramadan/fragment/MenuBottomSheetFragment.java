/*
 * Shows a bottom-sheet menu whose rows open the intro screen, info dialogs, an update check,
 * sharing, store and social links, email, and a picker for a Hijri date offset. setupDialog
 * inflates the sheet, registers a behavior callback and binds each row to a single helper. The
 * host must implement AdjustDaysListener, which onAttach checks; the offset picker saves its
 * choice in the "settings" preferences and then reports it to that listener. The update check
 * shares the progressDialog field: startUpdateCheck shows it before checkForUpdate runs, and both
 * update outcomes dismiss it. The sheet dismisses itself when it is hidden or when the fragment
 * pauses.
 */
package com.dalvilio.majalisuramadan.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;


import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.ui.intro.IntroActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class MenuBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * The host is cast to this type in onAttach; the offset dialog reports each choice to it.
     */
    private MenuBottomSheetFragment.AdjustDaysListener listener;
    /**
     * startUpdateCheck assigns this before the check starts, and both update callbacks dismiss it,
     * so checkForUpdate depends on it being set first.
     */
    private MaterialDialog progressDialog;

    /**
     * Registered on the sheet's behavior in setupDialog; the slide callback does nothing.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    // Dismiss the fragment once the sheet has been hidden.
                    dismiss();
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Prints this label and then calls dismiss(), the same step run when the sheet reaches
        // STATE_HIDDEN.
        System.out.println("onPause()");
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume()");
    }

    public interface AdjustDaysListener {
        void onAdjustDaysChanged(int value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement AdjustDaysListener; any other host gets a
            // ClassCastException carrying its toString text, so attaching fails at once.
            listener = (MenuBottomSheetFragment.AdjustDaysListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " Error in BottomSheetMenuFragment");
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent; setting it as the dialog's content gives it one, which the
        // behavior lookup below relies on.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottomsheet_menu, null);
        dialog.setContentView(contentView);
        // The layout params of the content view's parent carry the CoordinatorLayout behavior.
        // When that behavior is a BottomSheetBehavior, the callback is added so that hiding the
        // sheet dismisses the fragment.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        if (behavior instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);

        AppCompatTextView introAppButton = dialog.findViewById(R.id.app_intro_button);
        // Starting another activity pauses this fragment, and onPause then dismisses the sheet.
        introAppButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), IntroActivity.class));
        });

        AppCompatTextView aboutAppButton = dialog.findViewById(R.id.about_app_button);
        aboutAppButton.setOnClickListener(v -> {
            showAboutAppDialog();
        });

        AppCompatTextView checkForUpdateButton = dialog.findViewById(R.id.update_app__button);
        checkForUpdateButton.setOnClickListener(v -> {
            startUpdateCheck();
        });

        AppCompatTextView shareAppButton = dialog.findViewById(R.id.share_button);
        shareAppButton.setOnClickListener(v -> {
            shareApp();
        });

        AppCompatTextView copyRightButton = dialog.findViewById(R.id.copy_write_button);
        copyRightButton.setOnClickListener(v -> {
            showCopyrightDialog();
        });

        AppCompatTextView modifyDateButton = dialog.findViewById(R.id.fix_date_button);
        modifyDateButton.setOnClickListener(v -> {
            showModifyDateDialog();
        });

        AppCompatTextView otherAppsButton = dialog.findViewById(R.id.other_apps_button);
        otherAppsButton.setOnClickListener(v -> {
            String otherAppsUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(otherAppsUrl));
            startActivity(intent);
        });


        AppCompatTextView aboutUsButton = dialog.findViewById(R.id.about_us_button);
        aboutUsButton.setOnClickListener(v -> {
            showAboutDevDialog();
        });


        AppCompatTextView contactUsButton = dialog.findViewById(R.id.contact_us_button);
        contactUsButton.setOnClickListener(v -> {
            sendSupportEmail();
        });
    }

    private void showAboutAppDialog() {

        // requireNonNull throws NullPointerException at once if getActivity() returns null, before any
        // dialog is built.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()));
        // The second argument wraps the custom layout in a scroll view.
        dialogBuilder.customView(R.layout.dialog_about_app, true);
        dialogBuilder.cancelable(true);
        MaterialDialog aboutAppDialog = dialogBuilder.build();

        // The field is looked up after build(), once the custom layout exists, and filled with a
        // fixed version string before show().
        AppCompatTextView appVersionField = aboutAppDialog.findViewById(R.id.app_version);
        appVersionField.setText(getString(R.string.msg_app_version, "1.0.6"));
        aboutAppDialog.show();

    }

    private void showCopyrightDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()));
        dialogBuilder.customView(R.layout.dialog_copyight, true);
        dialogBuilder.cancelable(true);
        MaterialDialog copyrightDetailsDialog = dialogBuilder.build();
        copyrightDetailsDialog.show();
    }

    private void showAboutDevDialog() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()));
        dialogBuilder.customView(R.layout.dialog_about_dev, true);
        dialogBuilder.cancelable(true);
        MaterialDialog aboutDevDialog = dialogBuilder.build();

        // Each link runs its action and then closes the dialog, whether or not an app handled the
        // action.
        aboutDevDialog.findViewById(R.id.twitter).setOnClickListener(v -> {
            openTwitter();
            aboutDevDialog.dismiss();
        });

        aboutDevDialog.findViewById(R.id.facebook).setOnClickListener(v -> {
            openFacebook();
            aboutDevDialog.dismiss();
        });

        aboutDevDialog.findViewById(R.id.instagram).setOnClickListener(v -> {
            openUrl("https://instagram.com/sampledev/");
            aboutDevDialog.dismiss();
        });

        aboutDevDialog.findViewById(R.id.website).setOnClickListener(v -> {
            openUrl("https://sampledev.example");
            aboutDevDialog.dismiss();
        });

        aboutDevDialog.findViewById(R.id.email).setOnClickListener(v -> {
            sendInfoEmail();
            aboutDevDialog.dismiss();
        });

        aboutDevDialog.show();
    }

    private void showUpdateAvailableDialog() {

        MaterialDialog.Builder dialog_builder = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()));
        dialog_builder.customView(R.layout.dialog_update_available, true);
        // The positive button opens the store listing through onPositive; the negative button has
        // no handler of its own.
        dialog_builder.positiveText(R.string.agree);
        dialog_builder.negativeText(R.string.cancel);
        dialog_builder.positiveColorRes(R.color.customPurple);
        dialog_builder.negativeColorRes(R.color.customPurple);

        dialog_builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                openPlayStoreListing();
            }
        });

        MaterialDialog update_available_dialog = dialog_builder.build();
        update_available_dialog.show();

    }

    private void showModifyDateDialog() {
        MaterialDialog.Builder dialog_builder = new MaterialDialog.Builder(Objects.requireNonNull(getContext()));
        dialog_builder.customView(R.layout.dialog_modify_date, true);
        dialog_builder.positiveText(R.string.agree);
        dialog_builder.positiveColorRes(R.color.customPurple);
        dialog_builder.cancelable(true);
        MaterialDialog modifyDateDialog = dialog_builder.build();

        RadioGroup radiosGroup = modifyDateDialog.findViewById(R.id.radios);

        // Maps the stored offset -2..2 onto radio child indexes 0..4. For example, a stored 1
        // selects index 3, and any value outside that range selects the middle button.
        int index = 2;
        switch (getHijriAdjustDays()){
            case -2:index=0;break;
            case -1:index=1;break;
            case 1:index=3;break;
            case 2:index=4;break;
            default:index=2;
        }

        ((RadioButton) radiosGroup.getChildAt(index)).setChecked(true);

        // Attached after the initial check, so restoring the saved choice neither rewrites the
        // preference nor notifies the host.
        radiosGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                // Each button saves its offset first and then passes the same value to the host;
                // an unknown id does nothing.
                case R.id.radio0: setAdjustHijriDays(-2); listener.onAdjustDaysChanged(-2); break;
                case R.id.radio1: setAdjustHijriDays(-1); listener.onAdjustDaysChanged(-1); break;
                case R.id.radio2: setAdjustHijriDays(0); listener.onAdjustDaysChanged(0); break;
                case R.id.radio3: setAdjustHijriDays(1); listener.onAdjustDaysChanged(1); break;
                case R.id.radio4: setAdjustHijriDays(2); listener.onAdjustDaysChanged(2); break;
                default:
            }
        });

        modifyDateDialog.show();

    }

    private int getHijriAdjustDays(){
        // Reads the saved offset from the private "settings" file and returns 0 when nothing has
        // been saved yet.
        return Objects.requireNonNull(getContext())
                .getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt("adjustHijriDays", 0);
    }

    private void setAdjustHijriDays(int value) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        Objects.requireNonNull(getContext()).getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit()
                .putInt("adjustHijriDays", value)
                .apply();

    }

    private void checkForUpdate() {
        AppUpdaterUtils inAppUpdate = new AppUpdaterUtils(getActivity());
        inAppUpdate.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        inAppUpdate.withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update updateInfo, Boolean isUpdateAvailable) {
                // Both outcomes close the progress dialog first; a success with no newer version
                // shows a toast instead of the update dialog.
                progressDialog.dismiss();
                if (isUpdateAvailable) {
                    showUpdateAvailableDialog();
                } else {
                    showToast(getResources().getString(R.string.update_not_available));

                }
            }

            @Override
            public void onFailed(AppUpdaterError appUpdaterError) {
                progressDialog.dismiss();
                showToast(getResources().getString(R.string.errorAppUpdate));

            }
        });

        inAppUpdate.start();

    }

    private void startUpdateCheck() {
        MaterialDialog.Builder dialog_builder = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()));
        dialog_builder.customView(R.layout.dialog_update_looking, true);

        // show() builds and displays the dialog in one call, and the field is assigned before
        // checkForUpdate so that the callbacks can dismiss it.
        progressDialog = dialog_builder.show();
        checkForUpdate();
    }

    private void openUrl(String url) {
        // When no app handles the URI, startActivity throws ActivityNotFoundException;
        // openPlayStoreListing catches it and shows a toast instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void openFacebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookUrl(Objects.requireNonNull(getActivity()));
        intent.setData(Uri.parse(facebookUrl));
        startActivity(intent);
    }

    private String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try{
            // Reads the installed package's version code; a missing package throws
            // NameNotFoundException, and the catch falls back to the plain web address.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // At or above this version code, the page opens through a facewebmodal link wrapping
            // the web address; below it, a page link by name is used.
            if(versionCode  >=3002850){
                return "fb://facewebmodal/f?href="+ "https://www.facebook.com/sampledev/";
            }
            else{
                return "fb://page/" + "sampledev";
            }
        }catch (PackageManager.NameNotFoundException e){
            return "https://www.facebook.com/sampledev/";
        }
    }

    private void openTwitter() {
        try {
            String twitterUrl = "http://twitter.com/"+ getResources()
                    .getString(R.string.twitter_id);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            // The chooser lets the user pick which app opens the profile link; any exception while
            // building or starting it is caught and nothing is shown.
            Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.complete_action_using));
            startActivity(chooser);

        } catch (Exception e) {
        }
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.was_sent_from));
        // The body holds the app name, the share text, the URL title and short URL joined by a
        // space, and the encouragement line, each on its own line.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + '\n'
                + getResources().getString(R.string.share_app_text) + '\n'
                + getResources().getString(R.string.title_URL) + ' '
                + getResources().getString(R.string.app_short_URL) + '\n'
                + getResources().getString(R.string.encourage_sharing));
        Intent chooser = Intent.createChooser(sendIntent, getResources().getString(R.string.complete_action_using));
        startActivity(chooser);
    }

    private void openPlayStoreListing(){
        String appPackageName = getResources().getString(R.string.packageName);
        try {
            // The market scheme needs an app that handles it; without one, the
            // ActivityNotFoundException from openUrl is caught here.
            openUrl("market://details?id=" +  appPackageName);
        }
        catch (android.content.ActivityNotFoundException anfe) {
            showToast(getResources().getString(R.string.errorNoAppToHandle));
        }
    }

    private void sendInfoEmail() {
    Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Typed as an email message; only the recipient is filled in, with no subject or body.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.info_email_address)});
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast(getResources().getString(R.string.errorNoAppToHandle));
        }
    }

    private void sendSupportEmail() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        // Same flow as sendInfoEmail, but addressed to the support address resource.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.support_email_address)});
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast(getResources().getString(R.string.errorNoAppToHandle));
        }
    }

    private void showToast(String message){
        // Uses the host activity as context and shows the message for the short duration.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
