/*
 * Shows a prompt screen that, on each launch, picks one of three modes from a persistent launch
 * counter: a rating prompt, a contact link, or opening InfoActivity. Its buttons are then wired to
 * that mode. Texts, links and store settings come from the "formerbound" preferences. A JSON
 * string under "vendors" is parsed with Gson into ConfigSettings, and its priest21 to priest23
 * values are passed to AdManager on create, on each later resume and from the continue button. The
 * "hoteles" preference is shared with InfoActivity: when this screen resumes and finds it equal to
 * the "vicious", "western" or "saakaar" value, it closes itself.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class RatingActivity extends AppCompatActivity {

    SharedPreferences prefs;
    String savedState;
    String westernValue;
    String conductsValue;
    String disordersValue;
    String frostValue;
    String viciousValue;
    String weekendsValue;
    String saakaarValue;
    long humorCount;
    long setOrSaveCount;
    long resumeCount;
    boolean infoSelected;
    boolean contactSelected;
    boolean rateSelected;
    Activity activity;
    /**
     * Set once the ok button has handled rate mode; from then on, the continue button only closes
     * the screen.
     */
    boolean reviewRequested = false;

    /**
     * An id made only of digits gets the "reform" prefix, and any other id gets the "douglas"
     * prefix. For example, "12345" opens the "reform" prefix followed by "12345". An empty id
     * counts as digits only.
     */
    private void openContact(String id) {
        SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        String uriStr;
        if (TextUtils.isDigitsOnly(id))
        {
            String domain = prefs.getString("reform", "");
            uriStr = domain + id;
        }
        else
        {
            String domain = prefs.getString("douglas", "");
            uriStr = domain + id;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        RatingActivity.this.startActivity(intent);
    }

    /**
     * Works like InfoActivity.openLink, but reads the three link settings from preferences on
     * every call instead of from fields.
     */
    public void openInStoreOrBrowser(Context context, String packageName)
    {
        SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);

        String marketBaseLink = prefs.getString("polish", "");
        String webBaseLink = prefs.getString("blowout", "");
        String googlePlayPkg = prefs.getString("senegal", "");

        boolean found = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketBaseLink + packageName));
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps)
        {
            if (otherApp.activityInfo.applicationInfo.packageName.equals(googlePlayPkg))
            {
                ComponentName otherAppActivity = new ComponentName(otherApp.activityInfo.applicationInfo.packageName, otherApp.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(otherAppActivity);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        if (!found)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webBaseLink + packageName)));
    }

    /**
     * In-app review through the Play review API. If the request fails, the store or web link
     * opens instead, once.
     */
    private void requestReview(String packageName)
    {
        // The manager is built on the stored activity, so the review sheet appears over this
        // screen.
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, continue regardless of the result.
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                // On failure, the exception message is shown first, and then the app's own package
                // is opened in the store app or a browser.
                openInStoreOrBrowser(activity, packageName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate directly and is skipped. The check runs from the
        // second resume on, that is, after returning from another screen: create and resume give
        // 1, and coming back from InfoActivity gives 2.
        resumeCount++;

        if (resumeCount > 1)
        {
            SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
            String hotelesValue = prefs.getString("hoteles", "");
            // The screen stays open only if "hoteles" differs from all three values.
            boolean isNotVicious = !hotelesValue.equals(viciousValue);
            boolean isNotWestern = !hotelesValue.equals(westernValue);
            boolean isNotSaakaar = !hotelesValue.equals(saakaarValue);

            if (isNotVicious && isNotWestern && isNotSaakaar)
            {
                String mainConfig = prefs.getString("vendors", "");
                Gson gson = new Gson();
                ConfigSettings mainSettings = gson.fromJson(mainConfig, ConfigSettings.class);
                String firstConfig = mainSettings.priest21;
                String secondConfig = mainSettings.priest22;
                String thirdConfig = mainSettings.priest23;

                AdManager.configure(activity, frostValue, firstConfig, conductsValue, secondConfig, disordersValue, thirdConfig, false);
            }
            else
            {
                // For example, ok in contact or rate mode sets "hoteles" to the "saakaar" value,
                // and InfoActivity sets it to the "vicious" value, so returning from any of them
                // closes this screen.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        // On exit, "hoteles" is set back to the "thankful" value, the same value onCreate writes.
        prefs.edit().putString("hoteles",savedState).apply();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;


        resumeCount = 0;

        prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        // savedState holds the "thankful" value, the neutral "hoteles" value that keeps the resume
        // check from closing the screen, unless "thankful" holds one of the three values that
        // check closes on.
        savedState = prefs.getString("thankful", "");
        westernValue = prefs.getString("western", "");
        conductsValue = prefs.getString("conducts", "");
        setOrSaveCount = prefs.getLong("set_or_save_count",0);
        weekendsValue = prefs.getString("weekends", "");
        frostValue = prefs.getString("frost", "");
        viciousValue = prefs.getString("vicious", "");
        humorCount = prefs.getLong("humor",0);
        saakaarValue = prefs.getString("saakaar", "");
        disordersValue = prefs.getString("disorders", "");

        // The counter is saved before the mode is chosen, so the first launch ever sees a count of
        // 1.
        setOrSaveCount++;
        prefs.edit().putLong("set_or_save_count",setOrSaveCount).apply();

        // Resetting "hoteles" here keeps a value left by an earlier visit from closing this new
        // screen on its next resume.
        prefs.edit().putString("hoteles",savedState).apply();

        setContentView(R.layout.fuck);
        Button continueBtn = findViewById(R.id.reactions);
        RatingBar ratingBar = findViewById(R.id.verisign);

        ratingBar.setVisibility(View.GONE);
        TextView textToDisplay = findViewById(R.id.athens);
        textToDisplay.setText(prefs.getString("rocky", ""));

        textToDisplay = findViewById(R.id.autonomous);
        textToDisplay.setText(prefs.getString("dwarf", ""));

        rateSelected = false;
        contactSelected = false;
        infoSelected = false;

        // While AdManager.getShowCount for the "weekends" value is 0 and no rating has been
        // recorded, the modes cycle in fours: count 1 is rate, 2 is contact, 3 is rate and 4 is
        // info. Otherwise they alternate: an odd count is contact and an even count is info, so
        // count 6 gives info.
        if (AdManager.getShowCount(this, weekendsValue) == 0 && humorCount == 0)
        {
            if (setOrSaveCount % 4 == 1)
                rateSelected = true;
            if (setOrSaveCount % 4 == 2)
                contactSelected = true;
            if (setOrSaveCount % 4 == 3)
                rateSelected = true;
            if (setOrSaveCount % 4 == 0)
                infoSelected = true;
        }
        else
        {
            if (setOrSaveCount % 2 == 1)
                contactSelected = true;
            else
                infoSelected = true;
        }

        // This override runs after the choice above, so when AdManager.enabled is false and no
        // rating has been recorded, rate mode wins and the continue button is hidden.
        if (!AdManager.enabled && humorCount==0)
        {
            rateSelected = true;
            infoSelected = false;
            contactSelected = false;
            continueBtn.setVisibility(View.GONE);
        }

        if (rateSelected)
        {
            ratingBar.setVisibility(View.VISIBLE);
            // From the fifth launch on, rate mode hides the continue button, leaving only ok and
            // close. For example, a count of 5 hides it.
            if (setOrSaveCount > 4)
                continueBtn.setVisibility(View.GONE);
        }

        // Exactly one mode flag is true at this point, so only one of these three texts is
        // applied.
        TextView rateText = findViewById(R.id.ratul);
        if (contactSelected)
            rateText.setText(prefs.getString("planned", ""));

        if (infoSelected)
            rateText.setText(prefs.getString("addr", ""));

        if (rateSelected)
            rateText.setText(prefs.getString("oppose", ""));

        // The "vendors" JSON is parsed again here and in the continue listener, so each use sees
        // the value stored at that moment.
        String mainConfig = prefs.getString("vendors", "");
        Gson gson = new Gson();
        ConfigSettings mainSettings = gson.fromJson(mainConfig, ConfigSettings.class);

        String firstConfig = mainSettings.priest21;
        String secondConfig = mainSettings.priest22;
        String thirdConfig = mainSettings.priest23;

        AdManager.configure(activity, frostValue, firstConfig, conductsValue, secondConfig, disordersValue, thirdConfig, false);

        Button closeBtn = findViewById(R.id.bhadranidhi);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        continueBtn.setText(prefs.getString("identified",""));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a review request, the continue button stops calling AdManager and just
                // closes the screen.
                if (reviewRequested)
                    activity.finish();
                else
                {
                    SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);

                    String mainConfig = prefs.getString("vendors", "");
                    Gson gson = new Gson();
                    ConfigSettings mainSettings = gson.fromJson(mainConfig, ConfigSettings.class);

                    String firstConfig = mainSettings.priest21;
                    String secondConfig = mainSettings.priest22;
                    String thirdConfig = mainSettings.priest23;

                    // The screen stays open only when selectAndShow returns true.
                    if (!AdManager.selectAndShow(activity, frostValue, firstConfig, conductsValue, secondConfig, disordersValue, thirdConfig))
                        activity.finish();
                }

            }
        });

        Button okBtn = findViewById(R.id.traveled);
        okBtn.setText(prefs.getString("rights",""));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contact mode sets "hoteles" to the "saakaar" value before leaving, so the screen
                // closes when the user comes back.
                if (contactSelected) {
                    SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
                    prefs.edit().putString("hoteles", saakaarValue).apply();

                    String contactId = prefs.getString("neighbors", "");
                    openContact(contactId);
                }

                if (infoSelected){
                    // Info mode writes nothing here; InfoActivity sets "hoteles" itself.
                    startActivity(new Intent(RatingActivity.this.activity, InfoActivity.class));}

                if (rateSelected){
                    SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
                    prefs.edit().putString("hoteles", saakaarValue).apply();

                    prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
                    // Raising "humor" above 0 moves later launches onto the alternating contact
                    // and info branch and disables the forced rate override.
                    prefs.edit().putLong("humor", humorCount+1).apply();

                    // - Rate Application -----
                    String pName = getPackageName();
                    // The in-app review is used only from API 21 up; older devices go straight to
                    // the store or web link.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(pName);
                    }
                    else
                        openInStoreOrBrowser(activity, pName);

                    // After the request, the screen collapses to a single BACK button, which
                    // closes the screen because reviewRequested is now true.
                    continueBtn.setVisibility(View.VISIBLE);
                    continueBtn.setText("BACK");
                    continueBtn.setBackgroundResource(R.drawable.oder);
                    ratingBar.setVisibility(View.GONE);
                    rateText.setVisibility(View.GONE);
                    okBtn.setVisibility(View.GONE);
                    reviewRequested = true;
                }
            }
        });
    }
}
