/*
 * Shows a screen of eight entries whose texts and link targets all come from the "formerbound"
 * preferences. Tapping an entry's image passes a stored package name to openLink. openLink opens
 * that package in the store app named by the "senegal" preference, or else in a browser using the
 * "blowout" prefix. onCreate loads the link prefixes into fields before any click can happen, so
 * openLink relies on onCreate having run. Both onCreate and onDestroy write the "vicious" value
 * into "hoteles", the key RatingActivity checks when it resumes.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class InfoActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listeners can read their target package when clicked rather
     * than when the screen is built.
     */
    SharedPreferences prefs;
    /**
     * The "vicious" value read in onCreate, written again to "hoteles" in onDestroy.
     */
    String viciousValue;
    String emptyDefault;
    String marketBaseLink;
    String googlePlayPkg;
    String webBaseLink;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a view intent from marketBaseLink plus packageName and asks the package manager for
     * every activity that can handle it. It launches the first one whose app package equals
     * googlePlayPkg, naming it with setComponent so that app handles the intent directly. If none
     * matches, for example when that app is not installed, the same package name is opened with
     * webBaseLink instead.
     */
    public void openLink(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketBaseLink + packageName));

        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo otherApp : otherApps)
        {
            if (otherApp.activityInfo.applicationInfo.packageName.equals(googlePlayPkg))
            {
                ComponentName otherAppActivity = new ComponentName(otherApp.activityInfo.applicationInfo.packageName, otherApp.activityInfo.name);
                // These flags start the store in its own task and clear activities above the
                // target if that task already exists.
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
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webBaseLink +packageName)));
    }

    @Override
    protected void onDestroy() {
        // Android resumes the previous screen before this one is destroyed, so this late write
        // alone would not reach RatingActivity's resume check; the write in onCreate covers that.
        SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        prefs.edit().putString("hoteles",viciousValue).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Has the same effect as the close button's listener set in onCreate.
     */
    public void closeScreen(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.brooke);

        Button closeBtn = findViewById(R.id.allegiance);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // These prefixes must be loaded before any image listener can call openLink.
        prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        emptyDefault = "";
        webBaseLink = prefs.getString("blowout", emptyDefault);
        viciousValue = prefs.getString("vicious", emptyDefault);
        marketBaseLink = prefs.getString("polish", emptyDefault);
        googlePlayPkg = prefs.getString("senegal", emptyDefault);

        // Writing "hoteles" now means that when RatingActivity resumes after this screen, it finds
        // the "vicious" value there and closes itself.
        prefs.edit().putString("hoteles",viciousValue).apply();

        // Each of the eight blocks sets a name text from its own key, a second text from the
        // shared "francesco" key, and an image that opens the package stored under another key. In
        // this first block, "density" fills the second view and "francesco" fills a separate
        // label.
        TextView lblField = findViewById(R.id.arvindaarabinda);
        lblField.setText(prefs.getString("sunil", emptyDefault));
        TextView lblOrg = findViewById(R.id.rugby);
        lblOrg.setText(prefs.getString("density", emptyDefault));
        TextView txtLabel = findViewById(R.id.hang);
        txtLabel.setText(prefs.getString("francesco", emptyDefault));
        ImageView img = findViewById(R.id.logos);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is read at click time, so it uses whatever value the preferences hold
                // then.
                openLink(InfoActivity.this, prefs.getString("topology", emptyDefault));
            }
        });

        lblField = findViewById(R.id.measured);
        lblField.setText(prefs.getString("simulated", emptyDefault));
        lblOrg = findViewById(R.id.presumably);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.includes);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("individual", emptyDefault));
            }
        });

        lblField = findViewById(R.id.branch);
        lblField.setText(prefs.getString("gardener", emptyDefault));
        lblOrg = findViewById(R.id.addiction);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.backpacks);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("idris", emptyDefault));
            }
        });


        lblField = findViewById(R.id.importance);
        lblField.setText(prefs.getString("graphics", emptyDefault));
        lblOrg = findViewById(R.id.olds);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.xerox);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("prem", emptyDefault));
            }
        });

        lblField = findViewById(R.id.rendering);
        lblField.setText(prefs.getString("plaintiff", emptyDefault));
        lblOrg = findViewById(R.id.craftsman);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));

        img = findViewById(R.id.pavani);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("portugal", emptyDefault));
            }
        });

        lblField = findViewById(R.id.exact);
        lblField.setText(prefs.getString("username", emptyDefault));
        lblOrg = findViewById(R.id.shrine);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.emotions);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("plate", emptyDefault));
            }
        });

        lblField = findViewById(R.id.omja);
        lblField.setText(prefs.getString("daksha", emptyDefault));
        lblOrg = findViewById(R.id.capsule);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.corrupted);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("transplant", emptyDefault));
            }
        });


        lblField = findViewById(R.id.pill);
        lblField.setText(prefs.getString("denial", emptyDefault));
        lblOrg = findViewById(R.id.katie);
        lblOrg.setText(prefs.getString("francesco", emptyDefault));
        img = findViewById(R.id.strips);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(InfoActivity.this, prefs.getString("tokens", emptyDefault));
            }
        });

        // The black background is set in code after the layout is inflated, so it overrides the
        // layout's own background.
        RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);
    }
}
