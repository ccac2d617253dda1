/*
 * Chooses, loads and shows full-screen interstitial ads from one of three networks (Google Mobile
 * Ads, Facebook Audience Network, Unity Ads), with per-slot daily show and click caps kept in the
 * "formerbound" shared preferences. start runs initialize, which reads keys and settings from
 * preferences and snapshots them as JSON; applyRemoteConfig then turns that JSON into three ranked
 * slot configs for configure. configure picks the first slot still under its caps and loadAd
 * fetches it; selectAndShow later either shows the loaded ad or starts a load. When online, start
 * compares a Firebase Realtime Database version with the local one and pushes or pulls the JSON.
 * All state is static, so every caller shares one load, one showing flag and one set of slot keys.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class AdManager {
    
    /**
     * The three slot keys and their config strings, as last passed to configure; the load-failure
     * callbacks pass them back to configure so it can move on to the next slot.
     */
    private static String primaryKey;
	private static String secondaryKey;
	private static String tertiaryKey;
	
	/**
	 * activeConfig is the slot picked by the latest configure or selectAndShow; chosenConfig is
	 * configure's working choice.
	 */
	private static ConfigRecord activeConfig;
	private static ConfigRecord chosenConfig;
	
	/**
	 * Network names read in initialize. A ConfigRecord's kind is compared with these to decide
	 * which SDK loadAd, showAd and isReady use; if two are equal, the earlier branch (Google, then
	 * Facebook, then Unity) wins.
	 */
	private static String unityKey;	
	private static String googleKey;
	private static String facebookKey;
	/**
	 * Slot key picked by selectAndShow, used for its cap check and passed to showAd as the click
	 * slot.
	 */
	private static String chosenKey;
	
	private static SharedPreferences prefs;
    private static Activity currentActivity;
    private static Activity mainActivity;
    private static Activity lastActivity;
	private static String primaryConfig;	
	private static String secondaryConfig;	
	private static String tertiaryConfig;	
	
	/**
	 * Number of loadAd calls that got past the loading guard since initialize reset it; isReady
	 * reports nothing ready while it is zero.
	 */
	private static int loadCount;
	
	/**
	 * Version parsed from the "entropy" preference. It stamps local snapshots and a pushed remote
	 * entry, and a remote updateTime must be greater than the stored version for start to pull.
	 */
	private static long localVersion;
	
	private static String logSuffix;
	/**
	 * clickSlot is the slot whose click counter the click callbacks raise, set by showAd; showSlot
	 * is the slot of the current load, whose show counter showAd raises and which a failed load
	 * marks as used up.
	 */
	private static String clickSlot;
	private static String showSlot;
	
	/**
	 * Network and unit id of the latest load. isReady treats an ad as ready only when both match
	 * what is asked for, and configure clears both when no slot qualifies.
	 */
	private static String currentKey;
	private static String adUnitId;
	/**
	 * Set by initialize and used as the default for most preference reads and for the no-snapshot
	 * test; until initialize runs it is null, so initialize must run before the other methods.
	 */
	private static String empty;
	private static String configuredKey;
	private static String separator;
	
	private static String fallback;
	
	/**
	 * Public switch decided by the random draw in applyRemoteConfig; while false, configure and
	 * selectAndShow do nothing and return false.
	 */
	public static boolean enabled;

	/**
	 * True from the moment showAd hands an ad to an SDK until a show, click, dismiss or failure
	 * callback clears it; showAd returns early while it is set, so only one ad is shown at a time.
	 */
	private static boolean showing;
	/**
	 * Whether the load in progress should be shown as soon as it arrives, subject to isAllowed.
	 */
	private static boolean showOnLoad;
	/**
	 * Set in applyRemoteConfig; error toasts appear only while it is true.
	 */
	private static boolean showErrors;
	/**
	 * Guard for one load at a time: loadAd returns at once while it is set, and the success and
	 * failure paths clear it.
	 */
	private static boolean loading;
	
	private static Context loadContext;
	private static Context appContext;
	private static Activity loadActivity;
	private static ConfigRecord currentConfig;
	private static int retryLimit;
	
	
	/**
	 * Load results for the networks whose ad object alone does not tell readiness; Facebook is
	 * asked through isAdLoaded instead.
	 */
	private static boolean googleLoaded;
	private static boolean unityLoaded;
	
	/**
	 * Saved from start's autoDisplay so applyRemoteConfig, which also runs later from the Firebase
	 * callback, passes the same display choice to configure.
	 */
	private static boolean autoShow;
	
	private static boolean predicting;
	private static long presenterValue;
	
	/**
	 * Reads today's show count for a slot. The key joins a fixed prefix, the date as eight digits
	 * (year, month, day) and the slot key, so each day starts from zero without any reset; showAd
	 * and the load-failure callbacks write the same key.
	 */
	public static long getShowCount(Activity thisActivity, String key) {
		SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		
		// java.sql.Date.toString gives year-month-day with dashes in the default time zone; the
		// dashes are removed below.
		String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
		if (dateString == null) {
			dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
		}
		
		String counter = "amelia" + dateString.replace("-", "") + key;
		return prefs.getLong(counter, 0);
	    }	
	    
	    /**
	     * Picks the first of three slot configs that has a non-empty label, fewer shows today than
	     * first and fewer clicks today than second, then starts loading it. Keys and config
	     * strings are kept in static fields so a failed load can call this again with the same
	     * choices. Returns true when a load was requested, and false when the class is disabled or
	     * no slot qualifies.
	     */
	    public static boolean configure(Activity thisActivity, String keyA, String confA, String keyB, String confB, String keyC, String confC, boolean display) {
		
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		
		    // Stored before any checks, so a retry from a load-failure callback sees the same
		    // three slots even when this call picks none.
		    primaryKey=keyA;
		    tertiaryKey=keyC;
		    secondaryKey=keyB;
		
		    secondaryConfig = confB;
		    primaryConfig = confA;
		    tertiaryConfig = confC;
		
		    // A null config is treated as "", which then fails the label check, so a missing slot
		    // is skipped rather than chosen.
		    if (primaryConfig==null) {primaryConfig = "";}
		    ConfigRecord configuration1 = new ConfigRecord(primaryConfig);
		
		    if (secondaryConfig==null) {secondaryConfig = "";}
		    ConfigRecord configuration2 = new ConfigRecord(secondaryConfig);	    
		
		    if (tertiaryConfig==null) {tertiaryConfig = "";}
		    ConfigRecord configuration3 = new ConfigRecord(tertiaryConfig);	    
		
		    prefs.getLong("humor", (long) 0);
		
		    if (enabled) {
  			
			    long count=0;
			    long clicks;
  			
			    // A slot passes only if it has a label, today's show count is below first and
			    // today's click count is below second. Example: first 5 and second 2 with 5 shows
			    // today fail the primary slot, so the secondary is tried.
			    count = getShowCount(thisActivity,primaryKey);
			
			    clicks = getClickCount(thisActivity,primaryKey);
			
			    chosenConfig = null;
			    // Holds a single space until a slot is picked; in that case it is not passed on.
			    configuredKey=" ";
			
			    if (!configuration1.label.equals("") && count<configuration1.first && clicks<configuration1.second) {
				    chosenConfig = configuration1;				        
				    configuredKey = primaryKey;
			    }
			    else {
				    // retrieve second choice 	
	 				count = getShowCount(thisActivity,secondaryKey);
					
					clicks = getClickCount(thisActivity,secondaryKey);
				
					if (!configuration2.label.equals("") && count<configuration2.first && clicks<configuration2.second) {
				        chosenConfig = configuration2;
					    configuredKey = secondaryKey;
			        }
			        else {
				        // retrieve third choice 
	 					count = getShowCount(thisActivity,tertiaryKey);
						clicks = getClickCount(thisActivity,tertiaryKey);
						    			  					
						if (!configuration3.label.equals("") && count<configuration3.first && clicks<configuration3.second) {
				        	chosenConfig = configuration3;
				            configuredKey = tertiaryKey;
				        }
				    }
		        } 				        
			
		        // activeConfig changes only on success, so a failed pick leaves the previous
		        // choice in place.
		        if (chosenConfig!=null) {				
				    activeConfig = chosenConfig;
			        loadAd(chosenConfig,thisActivity,configuredKey,display);
			        return true;
			    }
			    else {
			        // Clearing both makes isReady report not ready until the next load.
			        currentKey = null;
			        adUnitId = null;
			    }
		    }
		    
		    return false;
		
	    }
	
	    
	    public static String getClickSlot(){
		    return clickSlot;
	    }
	    
	    // counts the call for the slot and returns false when the ad may be shown
	    private static Boolean isAllowed(Activity thisActivity, String adslot,Long passover,Long frequency,Long limit) {
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = prefs.edit();
		    // The call counter uses a fixed prefix plus the slot key with no date, so it keeps
		    // growing across days and counts blocked calls too.
		    Long counter = prefs.getLong("pagina" + adslot, (long) 0);
	
	        counter++;
			editor.putLong("pagina" + adslot , counter);
			editor.apply();
			
		    // draw is the random value initialize stored for this slot; a slot whose draw is at
		    // least limit is blocked on every call until initialize draws again.
		    Long draw = prefs.getLong("walters" + adslot, 0);
		
		    // Example: passover 2, frequency 3, limit 5, draw 1. Calls 1 and 2 are blocked by
		    // passover; call 3 gives passed 0 and is allowed; calls 4 and 5 give 1 and 2 and are
		    // blocked; call 6 gives 3 and is allowed. A frequency of 0 makes the remainder throw
		    // ArithmeticException.
		    Long passed = counter - passover - 1;
		    if (counter<=passover || passed%frequency!=0 || draw>=limit) {
				    return true;
					    	
			}
		    else {
                return false;
		    }	
		
	    }
	
	    /**
	     * Doubles the key until it is at least as long as data, XORs the character codes pairwise
	     * and writes each result as lowercase hex. Example: 'a' (0x61) with 'b' (0x62) gives 0x03,
	     * written "03". Results above 0xFF take more than two digits.
	     */
	    private static String xorToHex(String data, String key) {
		    while (key.length()<data.length()) {key = key+key;}
 		
		    String encoded="";
		    for (int c = 0; c < data.length(); c++) {
			    String value1 = Integer.toHexString(Integer.valueOf(data.charAt(c)) ^ Integer.valueOf(key.charAt(c))); 
			    // Padding keeps each byte at exactly two hex digits, which hexXorDecode reads back
			    // in pairs.
			    if (value1.length()<2) {value1="0"+value1;}			
			    if (c==0) {
				    encoded = value1; 
			    }
			    else {
				    encoded = encoded + value1; 
			    }
		    }
		    return encoded;
	    }

		private static FirebaseDatabase database;
		
		/**
		 * Reverses xorToHex for single-byte results: each pair of hex digits is parsed and XORed
		 * with the key character at index h/2. Example: "03" with key "b" gives 0x03 ^ 0x62 =
		 * 0x61, 'a'. Odd-length input makes substring throw, and a non-hex pair throws
		 * NumberFormatException.
		 */
		private static String hexXorDecode(String hexEncoded, String key)  {
		
		    StringBuilder result = new StringBuilder();
		    // The key needs only one character per decoded byte, which is half the hex length.
		    while (key.length()<hexEncoded.length()/2) {key = key+key;}
		    for (int h = 0; h < hexEncoded.length(); h+=2) {
			    String oneHex=hexEncoded.substring(h,h+2);
			    int toDecimal = Integer.parseInt(oneHex, 16); 
			    String chHex = Character.toString((char) (toDecimal ^ key.charAt(h/2)));
			    result.append(chHex);
		    }
		    return result.toString();
		}
	
	    /**
	     * updateTime read from the database in start's callback; null there means no remote entry
	     * exists yet.
	     */
	    private static Long remoteValue;
	
	    /**
	     * Fetches the full remote config at the path arivuchelvan+policy, stores its settings part as
	     * JSON under "vendors" and its version under "danta", and then applies it. The callback
	     * writes through mainActivity, so start must have set it first.
	     */
	    private static void pullRemoteConfig(Activity thisActivity) {
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		    String reference = prefs.getString("arivuchelvan",empty) + prefs.getString("policy",empty);
		
		    DatabaseReference myRef = database.getReference(reference);
		    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The snapshot maps onto ConfigData; a null result means nothing is stored at
                    // the path, and then nothing local changes.
                    ConfigData config = dataSnapshot.getValue(ConfigData.class);
			        if (config != null) {
                        SharedPreferences.Editor editor = mainActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE).edit();
                        Gson gson = new Gson();			
                        editor.putString("vendors", gson.toJson(config.settings));			
                        editor.putLong("danta", config.updateTime);			
                        editor.apply();
                        // Applying again reruns the random enable draw and configure with the new
                        // slot configs.
                        applyRemoteConfig(mainActivity); 
                    }
                }
			    @Override
			    public void onCancelled(DatabaseError databaseError) {
				    // Unlike start's listener, this reports a cancel with a toast whether or not
				    // showErrors is on.
				    Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
			    }
		    });

	    }
	    
	    /**
	     * Publishes the local preference values as the first remote entry, with updateTime set to
	     * localVersion as its version. The Long.parseLong fields need numeric strings in preferences,
	     * or this throws before anything is written.
	     */
	    private static void pushRemoteConfig(Activity thisActivity) {
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);

        	// Fields come from the same preference names as saveConfigJson, so a pushed entry
        	// matches the local snapshot; voltage is always written as 0.
        	ConfigSettings configuration = new ConfigSettings();
	
      		configuration.freebsd = prefs.getString("compress", empty);
      		configuration.priest33 = prefs.getString("postcards33", "");
      		configuration.voltage = (long) 0;
      		configuration.priest32 = prefs.getString("postcards32", "");
      		configuration.priest24 = prefs.getString("postcards24", "");	  
      		configuration.priest22 = prefs.getString("postcards22", "");
      		configuration.priest13 = prefs.getString("postcards13", "");
      		configuration.slipknot = prefs.getString("dhcp", empty);
      		configuration.priest21 = prefs.getString("postcards21", "");
      		configuration.priest12 = prefs.getString("postcards12", "");
      		configuration.priest34 = prefs.getString("postcards34", "");
      		configuration.priest31 = prefs.getString("postcards31", "");
      		configuration.thrill = Long.parseLong(prefs.getString("vanderbilt", empty));
      		configuration.folds = prefs.getString("neighbors", empty);
      		configuration.priest14 = prefs.getString("postcards14", "");
      		configuration.priest26 = prefs.getString("postcards26", "");
      		configuration.priest15 = prefs.getString("postcards15", "");
      		configuration.priest35 = prefs.getString("postcards35", "");
      		configuration.oven = prefs.getString("randomly", empty);
      		configuration.priest16 = prefs.getString("postcards16", "");
      		configuration.priest23 = prefs.getString("postcards23", "");
      		configuration.rapids = Long.parseLong(prefs.getString("performers", empty));
      		configuration.eyewear = Long.parseLong(prefs.getString("msgstr", empty));
      		configuration.priest25 = prefs.getString("postcards25", "");
      		configuration.priest36 = prefs.getString("postcards36", "");
      		configuration.priest11 = prefs.getString("postcards11", "");
      		configuration.shaped = Long.parseLong(prefs.getString("sheep", empty));
		
        	ConfigData config = new ConfigData();
					
		    config.updateTime = localVersion;
			config.settings = configuration;
	
		    String reference = prefs.getString("arivuchelvan",empty) + prefs.getString("policy",empty);		
		    // setValue replaces whatever is stored at the path with this entry.
		    database.getReference(reference).setValue(config);
	    }
	
        /**
         * Picks a slot the same way as configure, but from the caller's keys and configs, then
         * shows it if it is already loaded and isAllowed lets it, or loads it with display on so
         * it shows on arrival. Returns true when a show or a load was started; false when
         * disabled, when no slot qualifies, when the cap blocks the ready ad, or when the show
         * step throws. Unlike configure, it does not store the keys for failure retries.
         */
        public static boolean selectAndShow(Activity thisActivity, String keyA, String confA, String keyB, String confB, String keyC, String confC) {

	    	SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
	
	       currentActivity = thisActivity;
	
	       if (confA==null) {confA = "";}
	       ConfigRecord configuration1 = new ConfigRecord(confA);
	
	       if (confB==null) {confB = "";}
	       ConfigRecord configuration2 = new ConfigRecord(confB);	    
	
	       if (confC==null) {confC = "";}
	       ConfigRecord configuration3 = new ConfigRecord(confC);	    
	
           prefs.getLong("humor",(long)0);
	
           if (enabled) {
  	       
  		   long count = 0;
  		   long clicks;
  		
  		   count = getShowCount(thisActivity,keyA);			 
  		
	       clicks = getClickCount(thisActivity,keyA);
  		
	       // Replaced even when nothing qualifies, so it ends null in that case.
	       activeConfig = null;
	       chosenKey=" ";
	
	       if (!configuration1.label.equals("") && count<configuration1.first && clicks<configuration1.second) {
				activeConfig = configuration1;	
				chosenKey = keyA; 
           }
           else {
			   // retrieve second choice 	
			   count = getShowCount(thisActivity,keyB);
			   clicks = getClickCount(thisActivity,keyB);
			
			   if (!configuration2.label.equals("") && count<configuration2.first && clicks<configuration2.second) {
                    activeConfig = configuration2;	
					chosenKey = keyB; 
			   }
               else {
				 	 // retrieve third choice 	            		
					 count = getShowCount(thisActivity,keyC);
				 	 clicks = getClickCount(thisActivity,keyC);
			
				 	 if (!configuration3.label.equals("") && count<configuration3.first && clicks<configuration3.second) {
				        	activeConfig = configuration3;	
							chosenKey = keyC; 
				 	 }
               }
	       } 				        
	
	       if (activeConfig!=null) {		

                    // Ready means the last load was for this same network and unit and the SDK
                    // holds a loaded ad; an ad left over from another slot does not count.
                    if (!isReady(thisActivity, activeConfig.kind, activeConfig.label)) {
                        // not ready so load and wait
                        loadAd(activeConfig, thisActivity, chosenKey, true);
                        // Reported as success although nothing is on screen yet; the load callback
                        // shows it later if isAllowed lets it.
                        return true;
                    }
                    else {
                        // check for frequency capping
                        if (!isAllowed(thisActivity, chosenKey, activeConfig.fourth, activeConfig.fifth, activeConfig.sixth)) {
                            // ad is ready and OK for capping so present
                            try {
                                lastActivity = thisActivity;
                                // stash the app context for error toasts
                                appContext = thisActivity.getApplicationContext();
                                // execute ad display
                                showAd(thisActivity,activeConfig.kind,chosenKey);
                                return true;
                                        
                            } catch (Exception e) {
                                // Logged with the logSuffix text and, when showErrors is on, shown
                                // through the application context stored above.
                                Log.e("insurer", e.getMessage() + logSuffix);
                                if (showErrors) {Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
                                return false;
                            }	
                        }        
                    }
                }
			
		    }
		    
		    // Reached when disabled, when no slot qualifies, or when isAllowed blocks the ready
		    // ad.
		    return false;
		
	    }
	
	    /**
	     * Entry point, run from the main activity before the other methods. Order matters:
	     * initialize sets the defaults and keys, mainActivity must be set before the Firebase
	     * callbacks use it, and the local config is applied before any network work, so ads can
	     * load offline.
	     */
	    public static void start(Activity thisActivity, boolean autoDisplay) {
		
		    initialize(thisActivity);
		
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
            String configJson = prefs.getString("vendors",empty);

		    mainActivity = thisActivity;
		            
		    Gson gson = new Gson();
		    
            storedValue = (long) 0;
 		    autoShow = autoDisplay;
		
		    // The stored version is trusted only when a snapshot JSON exists; otherwise it stays
		    // 0.
		    if (!configJson.equals(empty)) {
			    storedValue = Long.valueOf(prefs.getLong("danta", (long)0));
		    }
		
		    // A zero version means there is no local snapshot yet. One is written from the current
		    // preferences with version localVersion, so the comparison below always has a number.
		    if (storedValue==0) {
		   		// update local storage
		   		saveConfigJson(thisActivity);
			    storedValue = localVersion;
		    }

            // Applies the local snapshot now; a newer remote one is applied again later from
            // pullRemoteConfig.
            applyRemoteConfig(thisActivity);
		
		    if (isOnline(thisActivity)) {
		    
			    try {
			    
                    remoteValue = null;
			    
				    // The database path is the concatenation of two preference values, the same
				    // path pullRemoteConfig and pushRemoteConfig use.
				    String reference = prefs.getString("arivuchelvan",empty) + prefs.getString("policy",empty);

	                // Firebase is set up here, so database stays null until start runs while
	                // online; pull and push depend on it.
	                FirebaseApp.initializeApp(thisActivity);
	                database = FirebaseDatabase.getInstance();	
	                DatabaseReference myRef;

		            // Only the updateTime child is read first, so the full config is fetched only
		            // when the remote version is newer.
		            myRef = database.getReference(reference).child("updateTime");
			        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
 		                    @Override
		                    public void onDataChange(DataSnapshot dataSnapshot) {
                            // data found
                            remoteValue = dataSnapshot.getValue(Long.class);
                            if (remoteValue==null) {
                                // no remote entry exists so create it from the local values
                                pushRemoteConfig(mainActivity); 
                                remoteValue = localVersion;
                            }				
                            // Example: stored 5 and remote 7 pulls; remote 5 or lower keeps the
                            // local snapshot. After a push remoteValue equals localVersion, which
                            // pulls only if the stored version is smaller.
                            if (remoteValue>storedValue) {
                                // update local configuration			
                                pullRemoteConfig(mainActivity); 
                            }
		                    }
	                        @Override
		                    public void onCancelled(DatabaseError databaseError) {
                                if (showErrors) Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
		                    }
		                });
		
			    } catch (Exception e) {
				    if (showErrors) {Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();}		
			    }

		    }
		    
	    }
	
	    /**
	     * Same key scheme as getShowCount with a different prefix; the click callbacks of all
	     * three networks raise this counter for clickSlot.
	     */
	    private static long getClickCount(Activity thisActivity, String key) {
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		
		    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
		    if (dateString == null) {
			   dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
		    }
		
		    String counter = "communal" + dateString.replace("-", "") + key;
		    return prefs.getLong(counter, 0);
	    }

        /**
         * True only when there is an active network that reports connected; no active network
         * counts as offline.
         */
        private static boolean isOnline(Activity thisActivity) {
	       ConnectivityManager connectivityManager = (ConnectivityManager) thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	   NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	       return (networkInfo != null && networkInfo.isConnected());
        } 

	    /**
	     * Writes each name and value pair from the decoded resource into preferences, overwriting
	     * any earlier value under the same name.
	     */
	    public static void loadDefaults(Activity thisActivity) {	
  
		    // load the encoded defaults from the raw resource into shared preferences
 			SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);

		    BufferedReader reader = null;

		    try {

			    InputStream textFile = thisActivity.getResources().openRawResource(R.raw.axel);
			    reader = new BufferedReader(new InputStreamReader(textFile));

			    // read in the characters
    			int size = textFile.available();
    			char messages[] = new char[size];
    			reader.read(messages);
    			
    			reader.close();	
        		
        		// remove encoding
                String decodedText = hexXorDecode(new String(messages),xorToHex("com.prisanex.bluewallpaper.wallpaperhd1google","1dhrepapllaw.repapllaweulb.repapllaw.moc"));	            
    			
    			// parse text - each line is a separate variable
    			SharedPreferences.Editor editor = prefs.edit();
    			
    			// Each line is split on double quotes: a line of the form "name" : "value" gives
    			// pieces "", name, " : ", value, so pieces[1] is the name and pieces[3] the value.
    			// Lines with fewer than three quotes are skipped.
    			String[] tokens = decodedText.split("\n");
    			for (int j=0; j<tokens.length; j++) {
    			
            		String[] pieces = tokens[j].split("\"");
            		if (pieces.length>3) {
    				    editor.putString(pieces[1], pieces[3]); 
                    }
    			}
    			// apply writes to disk in the background, but the in-memory preferences hold the
    			// new values at once.
    			editor.apply();
    			
		    } catch (IOException ex)  {
                Log.e("ContentValues", ex.getMessage());
		    } finally {
			    try {
                    if (reader != null) reader.close();
			    } 
			    catch (IOException ex) {
				    Log.e("ContentValues", ex.getMessage());
			    }
		    }

	    }
	
      	/**
      	 * Version of the local snapshot: the "danta" value when a snapshot JSON exists, otherwise
      	 * localVersion once one is written. start compares it with the remote updateTime.
      	 */
      	private static Long storedValue;
		
        /**
         * Snapshots the current preferences as the config JSON under "vendors", with version
         * "danta" set to localVersion. The same numeric-string rule as pushRemoteConfig applies.
         */
        private static void saveConfigJson(Activity thisActivity) {
		
		        SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);

            	ConfigSettings configuration = new ConfigSettings();
		
        		configuration.priest21 = prefs.getString("postcards21", "");
        		configuration.priest36 = prefs.getString("postcards36", "");
        		configuration.priest12 = prefs.getString("postcards12", "");
        		configuration.oven = prefs.getString("randomly", empty);
        		configuration.priest15 = prefs.getString("postcards15", "");
        		configuration.eyewear = Long.parseLong(prefs.getString("msgstr", empty));
        		configuration.priest14 = prefs.getString("postcards14", "");
        		configuration.slipknot = prefs.getString("dhcp", empty);
        		configuration.priest31 = prefs.getString("postcards31", "");
        		configuration.priest16 = prefs.getString("postcards16", "");
        		configuration.priest22 = prefs.getString("postcards22", "");
        		configuration.priest32 = prefs.getString("postcards32", "");
        		configuration.priest26 = prefs.getString("postcards26", "");	        
        		configuration.priest13 = prefs.getString("postcards13", "");
        		configuration.freebsd = prefs.getString("compress", empty);
        		configuration.priest33 = prefs.getString("postcards33", "");
        		configuration.priest24 = prefs.getString("postcards24", "");
        		configuration.priest11 = prefs.getString("postcards11", "");
        		configuration.shaped = Long.parseLong(prefs.getString("sheep", empty));
        		// voltage is always 0 in a local snapshot.
        		configuration.voltage = (long) 0;
        		configuration.thrill = Long.parseLong(prefs.getString("vanderbilt", empty));
        		configuration.folds = prefs.getString("neighbors", empty);
        		configuration.priest23 = prefs.getString("postcards23", "");
        		configuration.priest34 = prefs.getString("postcards34", "");
        		configuration.rapids = Long.parseLong(prefs.getString("performers", empty));
        		configuration.priest25 = prefs.getString("postcards25", "");
        		configuration.priest35 = prefs.getString("postcards35", "");
		
          	    Gson gson = new Gson();
		        String configJson = gson.toJson(configuration); 
		        
		        SharedPreferences.Editor editor = prefs.edit();
			    // Version and JSON go out in one apply, so they change together.
			    editor.putLong("danta", localVersion); 			
			    editor.putString("vendors", configJson); 
		
		        editor.apply();
		
	    }
	    
	    /**
	     * Starts the Google and Facebook ad SDKs, reads keys and settings from preferences and
	     * resets the per-run state. It must run before the other methods since it sets empty and
	     * the network keys; start calls it first.
	     */
	    public static void initialize(Activity thisActivity) {
		
		    MobileAds.initialize(thisActivity, new OnInitializationCompleteListener() {
                @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			    }
		    });
		    AudienceNetworkAds.initialize(thisActivity);
		    		
		    empty = ""; 
		    separator = "-"; 
		    
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		
            fallback = prefs.getString("puerto", empty);
		    // maxFallback and localVersion both come from "entropy", falling back to "puerto"; the
		    // value must parse as a number, and maxFallback must be positive for Random.nextInt.
		    int maxFallback = Integer.parseInt(prefs.getString("entropy", fallback));
		    localVersion = Long.parseLong(prefs.getString("entropy", fallback));
		
		    String keyA = prefs.getString("deviprasad",empty);
		    String keyB = prefs.getString("frost",empty);
		    String keyC = prefs.getString("stoke",empty);
		    String keyD = prefs.getString("midst",empty);
		    String keyE = prefs.getString("nirijhar",empty);
		    String keyF = prefs.getString("submission",empty);
		    String keyG = prefs.getString("doctorate",empty);
		    String keyH = prefs.getString("collision",empty);
		    String keyI = prefs.getString("devarpana",empty);
		    String keyJ = prefs.getString("bathroom",empty);
		    String keyK = prefs.getString("conducts",empty);
		    String keyL = prefs.getString("anxious",empty);
		    String keyM = prefs.getString("mckenzie",empty);
		    String keyN = prefs.getString("answer",empty);
		    String keyO = prefs.getString("chellapan",empty);
		    String keyP = prefs.getString("selvannmbi",empty);
		    String keyQ = prefs.getString("drain",empty);
		    String keyR = prefs.getString("disorders",empty);
		
		    // Starts true, but applyRemoteConfig may turn it off.
		    enabled = true;
		
		    showing = false;
		    loading = false;
		
		    showErrors = false;
		
		    SharedPreferences.Editor editor = prefs.edit();
		    // These three counters go back to 0 on every initialize.
		    editor.putLong("believing", (long) 0);
		    editor.putLong("solid", (long) 0);	
		    editor.putLong("hurricane", (long) 0);	
		
		    // Each slot key gets a fresh draw from 1 to maxFallback, which isAllowed compares with
		    // the slot's limit. Example: maxFallback 3 and limit 2 block the slot when the draw is
		    // 2 or 3, so in two runs out of three it never shows. If two keys are equal, the later
		    // draw is kept.
		    int rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyR, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyA, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyN, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyI, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyB, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyG, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyL, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyC, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyH, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyO, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyJ, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyK, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyP, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyF, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyD, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyE, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyM, rndInt);	
		    rndInt = new Random().nextInt(maxFallback) + 1;
		    editor.putLong("walters" + keyQ, rndInt);	
		    editor.apply();
		    
		    // Resets the load count so isReady reports nothing ready until loadAd runs.
		    loadCount = 0;
		
		    logSuffix = prefs.getString("drill", empty);
            fallback = prefs.getString("puerto", empty);
            facebookKey = prefs.getString("examples", empty);
	        googleKey = prefs.getString("image", empty);
            unityKey = prefs.getString("nabarun", empty);

            // Must also parse as an integer, with "puerto" as the fallback.
            retryLimit = Integer.parseInt(prefs.getString("wizards", fallback));
		    
  		    // Same snapshot step as start, so applyRemoteConfig finds JSON under "vendors" even
  		    // when initialize runs without start.
  		    storedValue = (long) 0;
  		    String configJson = prefs.getString("vendors",empty);
      		
		    if (!configJson.equals(empty)) {
			    storedValue = Long.valueOf(prefs.getLong("danta", (long)0));
		    }
		    
		    if (storedValue==0) {
			    // update local storage
				saveConfigJson(thisActivity);
			    storedValue = localVersion;
		    }	  
				
	        	    
	    }
	
		/**
		 * The loaded Google ad; cleared when a load starts or fails and when the ad is shown, so
		 * each ad is shown once.
		 */
		public static InterstitialAd googleInterstitial;
	    private static AdRequest adRequest;
	
	    /**
	     * Created at load start; cleared on dismiss, error or click.
	     */
	    private static com.facebook.ads.InterstitialAd facebookInterstitial;
	
	    /**
	     * Game id and placement split from a Unity unit id of the form game#placement.
	     */
	    private static String unityGameId = "";
	    private static String unityPlacement = "";
	    /**
	     * Set only after a Unity unit id splits into exactly two parts; isReady takes it as the
	     * sign that a Unity load was set up.
	     */
	    private static IUnityAdsShowListener unityShowListener;

	    /**
	     * Shows the loaded ad of the named network and counts it. Each branch copies the "western"
	     * value to "hoteles", refuses while showing is set, raises today's show counter for
	     * showSlot and for the slot named in "weekends", then hands the ad to the SDK. clickSlot
	     * is set first so the click callbacks count against key.
	     */
	    private static void showAd(Activity thisActivity, String network, String key) {
		    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
		    clickSlot = key;
		
		    try {
		
			    String imps = prefs.getString("western",empty); 
			
			    // Google and Facebook need a loaded object; without one nothing is counted or
			    // shown. The Unity branch relies on the placement and listener set by loadAd.
			    if (network.equals(googleKey)) {
				    if (googleInterstitial!=null) {
					    prefs.edit().putString("hoteles", imps).apply();
					    if (showing) {
					        return;
					    }
					    showing = true;

                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        // The show is counted before the SDK call, so a show that fails afterwards
                        // still counts toward the slot's daily limit in configure.
                        String counter = "amelia" + dateString.replace("-", "") + showSlot;
                        Long count = prefs.getLong(counter,0);
                        count = count + 1;	
                        editor.putLong(counter, count);

                        // A second counter with the same date scheme, keyed by the "weekends"
                        // value, counts shows of every slot together.
                        String weekId = "amelia" + dateString.replace("-", "") + prefs.getString("weekends",empty);
                        count = prefs.getLong(weekId,0);
                        count = count + 1;	
                        editor.putLong(weekId, count);

                        editor.apply();

                        // onAdShowedFullScreenContent then clears googleInterstitial, and dismiss
                        // or failure clears showing.
                        googleInterstitial.show(thisActivity);
				    }
			    }
			    else if (network.equals(facebookKey)) {
				    if (facebookInterstitial!=null) {
					    prefs.edit().putString("hoteles", imps).apply();
					    if (showing) {
					        return;
					    }
					    showing = true;

                        SharedPreferences.Editor editor = prefs.edit();
                        String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                        if (dateString == null) {
                            dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String counter = "amelia" + dateString.replace("-", "") + showSlot;
                        Long count = prefs.getLong(counter,0);
                        count = count + 1;	
                        editor.putLong(counter, count);

                        String weekId = "amelia" + dateString.replace("-", "") + prefs.getString("weekends",empty);
                        count = prefs.getLong(weekId,0);
                        count = count + 1;	
                        editor.putLong(weekId, count);

                        editor.apply();
                        
                        // Facebook's dismiss, display, impression, click and error callbacks clear
                        // showing.
                        facebookInterstitial.show();
				    }
				}
			    else if (network.equals(unityKey)) {
				    prefs.edit().putString("hoteles", imps).apply();
				    if (showing) {
				        return;
				    }
				    showing = true;

                    SharedPreferences.Editor editor = prefs.edit();
                    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
                    if (dateString == null) {
                        dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    String counter = "amelia" + dateString.replace("-", "") + showSlot;
                    Long count = prefs.getLong(counter,0);
                    count = count + 1;	
                    editor.putLong(counter, count);

                    String weekId = "amelia" + dateString.replace("-", "") + prefs.getString("weekends",empty);
                    count = prefs.getLong(weekId,0);
                    count = count + 1;	
                    editor.putLong(weekId, count);

                    editor.apply();

                    // The listener from loadAd clears showing on start, completion, failure or
                    // click.
                    UnityAds.show(thisActivity, unityPlacement, new UnityAdsShowOptions(), unityShowListener);
			    }
			    else if (showErrors) {
  				    // No network matched; the "costs" text is shown only in error mode.
  				    Toast.makeText(appContext,prefs.getString("costs",empty),Toast.LENGTH_LONG).show();		
			    }			
			    
		    } catch (Exception e) {
			    Log.e("insurer", e.getMessage());
			    if (showErrors) {Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();}		
		    }			
		    
	    }
	
	    /**
	     * Reports whether an ad for this network and unit is loaded and can be shown. The latest
	     * load must be for the same network and unit, a load must have happened, and then the
	     * network's own flag or the SDK is asked. Any exception counts as not ready.
	     */
	    private static boolean isReady(Activity thisActivity, String platform, String units) {
		    boolean ready = false;
		
		    currentActivity = thisActivity;
		
		    if (currentKey == null) {ready = false;}
		    else if (!currentKey.equals(platform)) {ready = false;}
		    else if (!adUnitId.equals(units)) {ready = false;}
		    else if (loadActivity == null) {ready = false;}
		    else if (thisActivity == null) {ready = false;}
		    else {		
			    try {
				    // Google readiness comes from googleLoaded, set in onAdLoaded; the ad object
				    // is also dropped once shown, so a shown ad is never ready again.
				    if (loadCount==0) {ready = false;}
				    else if (platform.equals(googleKey)) {
					    if (googleInterstitial==null) {
						    ready = false;
					    }
					    else {
						    ready = googleLoaded;
					    }
				    }
				    else if (platform.equals(facebookKey)) {
					    if (facebookInterstitial==null) {
						    ready = false;
					    }
					    else {
						    ready = facebookInterstitial.isAdLoaded();
					    }
				    }
				    else if (platform.equals(unityKey)) {
					    if (unityShowListener==null) {
						    ready = false;
					    }
					    else {
						    ready = unityLoaded;
					    }
				    }
				    
				} catch (Exception e) {
					Log.e("insurer", e.getMessage() + logSuffix);
				    if (showErrors) {Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
					ready = false;
				}					
						
			}
		    
		    return ready;
	    }
	

    /**
     * Turns the snapshot JSON under "vendors" into settings, draws whether ads are on for this
     * run, sets error mode and passes the three ranked slots to configure. "vendors" must hold
     * JSON when this runs; initialize and start write a snapshot when none exists.
     */
    private static void applyRemoteConfig(Activity thisActivity) {
	    SharedPreferences prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
           
	    Gson gson = new Gson();
	    String confJson = prefs.getString("vendors",empty);
	    ConfigSettings configuration = gson.fromJson(confJson, ConfigSettings.class);
	
	    Random rnd = new Random(); 
	    // aRandom is 1 to 100, so thrill acts as a percentage: with thrill 30 the draws 1 to 30
	    // enable ads, about 30% of runs; 0 never enables and 100 or more always does.
	    int aRandom = rnd.nextInt(100) + 1;
	
	    if (aRandom>configuration.thrill) {            
	        enabled = false; 
	    }
	    else {            
	        enabled = true; 
    }

         String tCode = prefs.getString("uttal",empty);
        showErrors=false;
        if (configuration.freebsd.equals(tCode)) {showErrors=true;}

		// The three slot keys come from fixed preference names and are paired in rank order with
		// priest11, priest12 and priest13.
		String keyL = prefs.getString("anxious",empty);
		String keyD = prefs.getString("midst",empty);
		String keyQ = prefs.getString("drain",empty);
	
	    configure(thisActivity, keyD, configuration.priest11, keyL, configuration.priest12, keyQ, configuration.priest13,autoShow);
	
    }

    /**
     * Starts loading the chosen slot's ad with the SDK named by config.kind. The slot, network,
     * unit and display choice go into static fields that the SDK callbacks read later, which is
     * why a second load before those callbacks is refused by the loading guard. Earlier ad objects
     * and flags are cleared first, so isReady sees only the new load.
     */
    private static void loadAd(ConfigRecord config, Activity thisActivity, String slot, boolean display) {
	    if (loading) {
	        return;
	    }
	    loading = true;
	    prefs = thisActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
	    // Counted before any network work, so isReady's count test passes even when the load then
	    // fails; the per-network flags still keep it not ready.
	    loadCount++;
	    currentActivity = thisActivity;
	    adUnitId = config.label;
	    loadContext = thisActivity.getApplicationContext();
	    presenterValue = config.third;
	    String network = currentKey = config.kind;
	    loadActivity = thisActivity;
	    currentConfig = config;
	    showSlot = slot;
	    showOnLoad = display;

	    try {
		    predicting = false;
		    googleLoaded = false;
		    facebookInterstitial = null;
		    unityShowListener = null;
		    googleInterstitial = null;
		    unityLoaded = false;

		    if (network.equals(googleKey)) {
			    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
			            .setTestDeviceIds(Arrays.asList(new String[]{"your device id should go here"})).build());
			    adRequest = new AdRequest.Builder().build();

			    // Attached to the ad in onAdLoaded; it counts clicks and ends the show state.
			    final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
				    @Override
				    public void onAdClicked() {
					    SharedPreferences prefs = currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor = prefs.edit();
					    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
					    if (dateString == null) {
						    dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
					    }
					    // Clicks count against clickSlot, the slot given to the latest showAd,
					    // plus the shared "weekends" counter.
					    String counter = "communal" + dateString.replace("-", "") + clickSlot;
					    editor.putLong(counter, prefs.getLong(counter, 0) + 1);
					    String weekId = "communal" + dateString.replace("-", "") + prefs.getString("weekends", empty);
					    editor.putLong(weekId, prefs.getLong(weekId, 0) + 1);
					    editor.apply();
					    showing = false;
				    }

				    @Override
				    public void onAdShowedFullScreenContent() {
					    // Dropping the ad once shown makes isReady false, so the next
					    // selectAndShow loads a fresh one.
					    googleInterstitial = null;
				    }

				    @Override
				    public void onAdDismissedFullScreenContent() {
					    loading = false;
					    showing = false;
				    }

				    @Override
				    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
					    loading = false;
					    showing = false;
				    }
			    };

			    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
				    @Override
				    public void onAdFailedToLoad(LoadAdError loadAdError) {
					    Log.i("feminine", loadAdError.getMessage());
					    googleInterstitial = null;
					    loading = false;
					    // On these error codes today's show count for showSlot is set to 9999,
					    // which fails configure's count test for any first up to 9999, and
					    // configure runs again from the stored keys. loading was cleared just
					    // above so the new loadAd is not refused. Other failures leave the slot as
					    // it is.
					    if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
						    // block this slot for today and try the next choice
						    SharedPreferences.Editor editor = currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE).edit();
						    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
						    if (dateString == null) {
							    dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
						    }
						    editor.putLong("amelia" + dateString.replace("-", "") + showSlot, 9999L);
						    editor.apply();
						    configure(currentActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showOnLoad);
					    }
				    }

				    @Override
				    public void onAdLoaded(InterstitialAd interstitialAd) {
					    // The ad is shown here only if the load was asked to display and isAllowed
					    // lets it; otherwise it waits for selectAndShow.
					    googleLoaded = true;
					    loading = false;
					    googleInterstitial = interstitialAd;
					    googleInterstitial.setFullScreenContentCallback(contentCallback);
					    if (showOnLoad) {
						    currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
						    if (!isAllowed(currentActivity, showSlot, currentConfig.fourth, currentConfig.fifth, currentConfig.sixth)) {
							    showAd(currentActivity, currentConfig.kind, showSlot);
						    }
					    }
				    }
			    };

			    InterstitialAd.load(loadActivity, adUnitId, adRequest, loadCallback);
		    }
		    else if (currentKey.equals(facebookKey)) {
			    // The object exists before it is loaded, so isReady asks isAdLoaded rather than
			    // testing for null.
			    facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);

			    InterstitialAdListener adListener = new InterstitialAdListener() {
				    @Override
				    public void onInterstitialDismissed(Ad ad) {
					    showing = false;
					    facebookInterstitial = null;
				    }

				    @Override
				    public void onInterstitialDisplayed(Ad ad) {
					    showing = false;
				    }

				    @Override
				    public void onError(Ad ad, AdError adError) {
					    showing = false;
					    facebookInterstitial = null;
					    loading = false;
					    System.out.println(adError.getErrorMessage());
					    if (showErrors) {Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();}
					    // Same used-up marking and retry as the Google branch, for this set of
					    // Facebook error codes.
					    if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011
					            || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
						    // block this slot for today and try the next choice
						    SharedPreferences.Editor editor = currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE).edit();
						    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
						    if (dateString == null) {
							    dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
						    }
						    editor.putLong("amelia" + dateString.replace("-", "") + showSlot, 9999L);
						    editor.apply();
						    configure(currentActivity, primaryKey, primaryConfig, secondaryKey, secondaryConfig, tertiaryKey, tertiaryConfig, showOnLoad);
					    }
				    }

				    @Override
				    public void onAdLoaded(Ad ad) {
					    loading = false;
					    if (showOnLoad) {
						    currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
						    if (!isAllowed(currentActivity, showSlot, currentConfig.fourth, currentConfig.fifth, currentConfig.sixth)) {
							    showAd(currentActivity, currentConfig.kind, showSlot);
						    }
					    }
				    }

				    @Override
				    public void onLoggingImpression(Ad ad) {
					    showing = false;
				    }

				    @Override
				    public void onAdClicked(Ad ad) {
					    SharedPreferences prefs = currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					    SharedPreferences.Editor editor = prefs.edit();
					    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
					    if (dateString == null) {
						    dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
					    }
					    String counter = "communal" + dateString.replace("-", "") + clickSlot;
					    editor.putLong(counter, prefs.getLong(counter, 0) + 1);
					    String weekId = "communal" + dateString.replace("-", "") + prefs.getString("weekends", empty);
					    editor.putLong(weekId, prefs.getLong(weekId, 0) + 1);
					    editor.apply();
					    facebookInterstitial = null;
					    showing = false;
				    }
			    };

			    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
		    }
		    else if (currentKey.equals(unityKey)) {
			    // unit id holds the game id and the placement separated by '#'
			    String[] parts = adUnitId.split("#");
			    unityGameId = "";
			    unityPlacement = "";
			    // Any other number of parts sets no listener and ends the load, so isReady never
			    // reports Unity ready for it.
			    if (parts.length == 2) {
				    unityGameId = parts[0];
				    unityPlacement = parts[1];

				    // Clears showing on every show outcome; clicks are counted the same way as for
				    // the other networks.
				    unityShowListener = new IUnityAdsShowListener() {
					    @Override
					    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
						    showing = false;
					    }

					    @Override
					    public void onUnityAdsShowStart(String placementId) {
						    // A placement is shown once. Clearing the flag makes isReady false, so
						    // the next selectAndShow loads it again.
						    unityLoaded = false;
						    showing = false;
					    }

					    @Override
					    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
						    showing = false;
					    }

					    @Override
					    public void onUnityAdsShowClick(String placementId) {
						    showing = false;
						    SharedPreferences prefs = currentActivity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
						    SharedPreferences.Editor editor = prefs.edit();
						    String dateString = new java.sql.Date(System.currentTimeMillis()).toString();
						    if (dateString == null) {
							    dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
						    }
						    String counter = "communal" + dateString.replace("-", "") + clickSlot;
						    editor.putLong(counter, prefs.getLong(counter, 0) + 1);
						    String weekId = "communal" + dateString.replace("-", "") + prefs.getString("weekends", empty);
						    editor.putLong(weekId, prefs.getLong(weekId, 0) + 1);
						    editor.apply();
					    }
				    };

				    final IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
					    @Override
					    public void onUnityAdsAdLoaded(String placementId) {
						    unityLoaded = true;
						    loading = false;
						    if (showOnLoad) {
							    if (!isAllowed(currentActivity, showSlot, currentConfig.fourth, currentConfig.fifth, currentConfig.sixth)) {
								    // showAd counts the show, as for the other networks.
								    showAd(currentActivity, currentConfig.kind, showSlot);
							    }
						    }
					    }

					    @Override
					    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
						    loading = false;
						    // A failed Unity load is only logged; no slot is marked and no retry
						    // starts.
						    Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
					    }
				    };

				    // Loading waits for initialization: the placement is requested only once Unity
				    // reports initialization complete.
				    IUnityAdsInitializationListener initListener = new IUnityAdsInitializationListener() {
					    @Override
					    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
						    loading = false;
					    }

					    @Override
					    public void onInitializationComplete() {
						    UnityAds.load(unityPlacement, unityLoadListener);
					    }
				    };

				    // The third argument is the test-mode flag, here off.
				    UnityAds.initialize(loadActivity, unityGameId, false, initListener);
			    }
			    else {
				    loading = false;
			    }
		    }
		    else {
			    // No network takes this load, so none will end it.
			    loading = false;
			    if (showErrors) {
				    Toast.makeText(loadContext, loadContext.getSharedPreferences("formerbound", Context.MODE_PRIVATE).getString("costs", empty), Toast.LENGTH_LONG).show();
			    }
		    }
	    } catch (Exception e) {
		    // Any exception ends the load so later calls are not refused by the guard.
		    loading = false;
		    System.out.println(e.getMessage());
		    Log.e("insurer", e.getMessage() + logSuffix);
		    if (showErrors) {Toast.makeText(loadContext, e.getMessage(), Toast.LENGTH_LONG).show();}
	    }
    }

}
