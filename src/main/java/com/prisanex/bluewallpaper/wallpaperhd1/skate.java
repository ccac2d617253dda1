/*
 * Shows a gallery of wallpaper thumbnails, decodes the selected item's full-size resource in the
 * background for a large preview, and offers three actions on that item: share, set as wallpaper,
 * and save to Downloads. onCreate reads its settings from the "formerbound" preferences and fills
 * two resource id lists from string arrays. Thumbnails feed the adapter, while the gallery's
 * selected position indexes wallpaperResIds for preview, share, set and save. previewTask holds
 * the one pending decode and is cancelled when a new item is selected or the activity is
 * destroyed. A successful set or save updates preference counters and then opens RatingActivity.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class skate extends AppCompatActivity  implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Bitmap now shown in previewView; onPostExecute recycles it when a newer preview replaces it,
     * so only one full-size preview is kept.
     */
    private Bitmap currentBitmap;

	private Gallery gallery;
	private ImageView previewView;
	/**
	 * Ids of the full-size images named in R.array.downstairs whose names resolved; indexed by
	 * gallery position.
	 */
	private ArrayList<Integer> wallpaperResIds;
	
	/**
	 * Ids of the thumbnails named in R.array.amsterdam; its size is the adapter's item count.
	 */
	private ArrayList<Integer> thumbnailResIds;

    /**
     * Most recently started decode; onPostExecute sets it back to null once its result is
     * displayed.
     */
    private ImageLoadTask previewTask;

	/**
	 * When true, onItemSelected still cancels a pending decode but starts no new one.
	 */
	boolean suppressPreview;
	/**
	 * Number of getView calls since the last ad or the last onResume; compared against the ad
	 * thresholds in ImageAdapter.
	 */
	int viewCount = 0;
	/**
	 * resumeCount counts onResume calls; adShownCount picks the first-ad threshold (32) while zero
	 * and the later one (25) after that.
	 */
	long resumeCount = 0, adShownCount = 0;
	AppCompatActivity context;
	String appname, adIdFirst, adIdSecond, adIdThird;
	String resourceType;
	/**
	 * JPEG quality used by both shareBitmap and saveBitmap, parsed in onCreate.
	 */
	int quality;
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		String defaultQuality;
		String thankfulSetting;
		String adName;
		String prefix;
		String westernSetting;
		String defaultValue;
		Activity active_activity;



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // if we're pending in a decode, kill it
        if (previewTask != null && previewTask.getStatus() !=
                AsyncTask.Status.FINISHED) {
            // cancel(true) may interrupt the worker thread; a cancelled AsyncTask delivers its
            // result to onCancelled instead of onPostExecute.
            previewTask.cancel(true);
            previewTask = null;
        }
    }


    /**
     * Every call inserts a new MediaStore row, writes the JPEG at quality, then offers that
     * content URI to a chooser. A failed write is only printed, and no chooser opens.
     */
    private void shareBitmap(Bitmap bitmap){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        ContentValues values=new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Every row gets the same title, so repeated shares create separate rows with identical
        // titles.
        values.put(MediaStore.MediaColumns.TITLE,"title");
        Uri uri =getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        // The stream extra is the MediaStore row, so the receiving app reads the JPEG through the
        // content resolver.
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent,"Share Image"));
    }
	
	/**
	 * Resolves each name in two string arrays to an id of type resourceType and appends it to the
	 * matching list. getIdentifier returns 0 for an unknown name, which is skipped, so a list can
	 * be shorter than its array. For example, names ["a", "missing", "c"] yield two ids, and
	 * position 1 then refers to "c". The lists are appended to, not cleared, so a second call
	 * would duplicate every entry.
	 */
	private void collectResourceIds(Resources res, String packageName,
                                    int resArray, int resArray2) {
        String[] resAry;
        resAry = res.getStringArray(resArray);
        for (String imgName : resAry) {
            int n = res.getIdentifier(imgName, resourceType, packageName);
            if (n != 0) {
                // if 0, then resource did not exist!
                wallpaperResIds.add(n);
            }
        }

        resAry = res.getStringArray(resArray2);
        for (String imgName : resAry) {
            int n = res.getIdentifier(imgName, resourceType, packageName);
            if (n != 0) {
                // if 0, then resource did not exist!
                thumbnailResIds.add(n);
            }
        }
	}
	/**
	 * Apply the selected wallpaper to the home screen, the lock screen or both.
	 */
	private void applyWallpaper(String target) {
		// Decodes the selected resource anew instead of reusing currentBitmap, so this works even
		// if the preview decode has not finished.
		WallpaperManager mgr = WallpaperManager.getInstance(this);
		int idx = gallery.getSelectedItemPosition();
		Bitmap b = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperResIds.get(idx)));
		try {
			// A target other than the three cases below sets nothing and leaves the counters
			// unchanged.
			switch (target) {
				case "home":
					// FLAG_SYSTEM changes only the home screen; the null crop hint uses the whole
					// image.
					mgr.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
					editor = prefs.edit();
					// Each successful set adds one to "believing" and "genome" (for example 3
					// becomes 4) and copies "judge" into "dwarf".
					editor.putLong("believing", prefs.getLong("believing", 0) + 1);
					editor.putString("dwarf", prefs.getString("judge", defaultValue));
					editor.putLong("genome", prefs.getLong("genome", 0) + 1);
					editor.apply();

					prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					// Reached only after setBitmap succeeded; an IOException skips the counters
					// and RatingActivity and shows its message instead.
					startActivity(new Intent(skate.this, RatingActivity.class));
					break;
				case "home_and_lock":

					mgr.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
					// If this lock-screen call throws, the home screen has already changed, but
					// the counters are not updated.
					mgr.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);
					editor = prefs.edit();
					editor.putLong("genome", prefs.getLong("genome", 0) + 1);
					editor.putString("dwarf", prefs.getString("judge", defaultValue));
					editor.putLong("believing", prefs.getLong("believing", 0) + 1);
					editor.apply();

					prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					startActivity(new Intent(skate.this, RatingActivity.class));

					break;
				case "lock":
					mgr.setBitmap(b, null, false, WallpaperManager.FLAG_LOCK);

					editor = prefs.edit();
					editor.putLong("believing", prefs.getLong("believing", 0) + 1);
					editor.putString("dwarf", prefs.getString("judge", defaultValue));
					editor.putLong("genome", prefs.getLong("genome", 0) + 1);
					editor.apply();

					prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					startActivity(new Intent(skate.this, RatingActivity.class));
					break;
			}

		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Load the full-size preview for the newly selected gallery item.
	 */

	@Override
	public void onItemSelected(AdapterView parent, View v, int pos, long id)
    {
        // if we're pending in a decode request, kill it
        if (previewTask != null && previewTask.getStatus() !=
                AsyncTask.Status.FINISHED) {
            // cancelDecode also sets the decode options' cancel flag, so a running BitmapFactory
            // decode can stop early and any bitmap it still returns is recycled.
            previewTask.cancelDecode();
        }

        if (! suppressPreview) {
            // Each selection starts a fresh task for its position; doInBackground uses that
            // position to index wallpaperResIds.
            previewTask = (ImageLoadTask)new ImageLoadTask(this).execute(pos);
        }
    }

	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public void onClick(View v) {
		// Handle clicks

		switch (v.getId()) {
			case R.id.athletics: {
				// The bitmap is decoded before the permission check and captured by the listener;
				// if any permission is denied, nothing is shared and no message appears.
				int idx = gallery.getSelectedItemPosition();
				Bitmap b = BitmapFactory.decodeStream(context.getResources().openRawResource(wallpaperResIds.get(idx)));
				Dexter.withContext(context)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						).withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							shareBitmap(b);
						}

					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						// Lets the system permission dialog appear without first showing a
						// rationale.
						token.continuePermissionRequest();
					}
				}).check();


				break;

			}
			case R.id.courses:
				// setBitmap with a target flag exists from API 24, so newer devices get the
				// home/lock/both dialog. Older ones go through Context.setWallpaper, which sets
				// only the system wallpaper.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					showSetDialog();
				}
				else
				{
					int idx = gallery.getSelectedItemPosition();
					// try-with-resources closes the raw resource stream whether or not
					// setWallpaper succeeds.
					try (InputStream wallpaperStream = getResources().openRawResource(wallpaperResIds.get(idx))) {
						setWallpaper(wallpaperStream);
						setResult(RESULT_OK);
					} catch (IOException e) {
						Log.e("adams", e.getMessage());
						// On failure, break leaves the switch before the counters and
						// RatingActivity, as applyWallpaper does.
						break;
					}

					// Same counter update as applyWallpaper: "genome" and "believing" each go up
					// by one, and "judge" is copied into "dwarf".
					editor = prefs.edit();
					editor.putLong("genome", prefs.getLong("genome", 0) + 1);
					editor.putString("dwarf", prefs.getString("judge", defaultValue));
					editor.putLong("believing", prefs.getLong("believing", 0) + 1);
					editor.apply();

					prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
					startActivity(new Intent(skate.this, RatingActivity.class));

				}


				break;

			case R.id.polling: {
				int idx = gallery.getSelectedItemPosition();
				String extension = prefs.getString("ratnakar", defaultValue);
				String separator = prefs.getString("weezer", defaultValue);
				Bitmap b = BitmapFactory.decodeStream(context.getResources().openRawResource(wallpaperResIds.get(idx)));
				// The file name comes from the same array as wallpaperResIds, indexed by the same
				// position, so the name matches the image only while every name in that array
				// resolved.
				String[] fileNames = getResources().getStringArray(R.array.downstairs);
				// For example, prefix "BlueWall", separator "_", fileNames[idx] "img3" and
				// extension ".jpg" give "BlueWall_img3.jpg".
				final String fileName = prefix + separator + fileNames[idx] + extension;
				Dexter.withContext(context)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						).withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// An empty folder argument makes saveBitmap write straight into Downloads;
						// the RatingActivity step runs only if the write returned true.
						if (report.areAllPermissionsGranted() && saveBitmap(b, fileName, "")) {
							// The "pmid" value plus the file name is stored under "dwarf" before
							// RatingActivity opens.
							context.getSharedPreferences("formerbound", Context.MODE_PRIVATE)
									.edit()
									.putString("dwarf", prefs.getString("pmid", defaultValue) + fileName)
									.apply();
							context.startActivity(new Intent(context, RatingActivity.class));
						}

					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();
				break;
			}
		}
		
	}
	private class ImageAdapter extends BaseAdapter {
		/**
		 * Items are identified by their position alone; getItem and getItemId both return it.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every built view counts, including reused ones. The first ad is requested on the
			// 33rd call (more than 32), each later one on the 26th call after the previous ad, and
			// the counter restarts at 0 after each request.
			viewCount++;

			if (adShownCount==0) {
				if (viewCount > 32) {
					SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);

					// fromJson returns null for an empty string, so "vendors" must already hold
					// JSON before settings.priest11 is read.
					String configJson = prefs.getString("vendors", "");

					Gson gson = new Gson();


					ConfigSettings settings = gson.fromJson(configJson, ConfigSettings.class);

					AdManager.selectAndShow(context, adIdFirst, settings.priest11, adIdSecond, settings.priest12, adIdThird, settings.priest13);
					adShownCount++;
					viewCount = 0;
				}

			}


			else
			{

				if(viewCount > 25)
				{
					SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);

					String configJson = prefs.getString("vendors", "");

					Gson gson = new Gson();


					ConfigSettings settings = gson.fromJson(configJson, ConfigSettings.class);

					AdManager.selectAndShow(context, adIdFirst, settings.priest11, adIdSecond, settings.priest12, adIdThird, settings.priest13);
					adShownCount++;
					viewCount = 0;
				}
			}
			
			// position indexes thumbnailResIds, whose size getCount reports, so it is always in
			// range.
			int resId = thumbnailResIds.get(position);
			ImageView v;
			// Reuses the recycled view when the Gallery offers one; the root of R.layout.scam must
			// be an ImageView for the cast to hold.
			if (convertView == null) {
				v = (ImageView) inflater.inflate(R.layout.scam, parent, false);
			} else {
				v = (ImageView) convertView;
			}
			v.setImageResource(resId);
			
			Drawable d = v.getDrawable();
			if (d != null) {
				d.setDither(true);
			} else {
				Log.e("illinois", String.format("francs", resId, position));
			}
		
			return v;
		}

		/**
		 * Takes the inflater once here, so getView does not ask for one on every call.
		 */
		public ImageAdapter(skate context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			this.context = context;
			inflater = context.getLayoutInflater();
		}

		/**
		 * Remember our context so we can use it when constructing views.
		 */
		private skate context;

		private LayoutInflater inflater;

		public int getCount() {
			return context.thumbnailResIds.size();
		}


	}

	/**
	 * Decodes one full-size wallpaper off the main thread and swaps it into previewView, unless it
	 * was cancelled meanwhile.
	 */
	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        BitmapFactory.Options opt;
        skate activity;

        ImageLoadTask(skate act) {
            activity = act;
            opt = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour for the large preview; dithering is applied later on the
            // drawable instead.
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // Sets opt.mCancel, which onPostExecute checks, then cancels the task itself.
            opt.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Skips decoding if the task was cancelled before it started running.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperResIds.get(params[0]), opt);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected  void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }

            // A result that arrives after cancelDecode is recycled rather than shown, so an older
            // selection cannot overwrite a newer one.
            if (! isCancelled() && ! opt.mCancel) {
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }
                activity.previewView.setImageBitmap(result);
                activity.currentBitmap = result;

                Drawable preview = activity.previewView.getDrawable();
                // Filtering and dithering smooth the full-size bitmap as the ImageView scales it.
                preview.setFilterBitmap(true);
                preview.setDither(true);
                activity.previewView.postInvalidate();
                activity.previewTask = null;
            } else {
                result.recycle();
            }
        }
    }


	/*======================= lifecycle methods ======================*/

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting viewCount restarts the ad threshold count each time the activity returns to
		// the foreground.
		resumeCount++;
		viewCount = 0;

		// The first resume follows onCreate, which already started AdManager; from the second
		// resume on, AdManager is configured again from the stored ids and the "vendors" JSON.
		if (resumeCount>1) {
				SharedPreferences prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);

				String ad_name = prefs.getString("hoteles", "");

				Gson gson = new Gson();


				// Needs the same non-empty "vendors" JSON as getView.
				ConfigSettings settings = gson.fromJson(prefs.getString("vendors", ""), ConfigSettings.class);
				AdManager.configure(context, adIdFirst, settings.priest11, adIdSecond, settings.priest12, adIdThird, settings.priest13, false);
			}

		}
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		adShownCount=0;
		resumeCount = 0;
		context = this;

	AdManager.loadDefaults(this);
	AdManager.initialize(this);
	AdManager.start(this, false);

			prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);
			editor = prefs.edit();
			defaultValue = "";
			defaultQuality = prefs.getString("puerto","");
			viewCount = 0;
			thankfulSetting = prefs.getString("thankful", defaultValue);
			// "entropy" falls back to the "puerto" value and must parse as an integer (for example
			// "85" gives 85); otherwise parseInt throws NumberFormatException. Bitmap.compress
			// accepts qualities from 0 to 100.
			quality = Integer.parseInt(prefs.getString("entropy", defaultQuality));
			adIdFirst = prefs.getString("midst", defaultValue);
			adName = prefs.getString("expands", defaultValue);
			adIdThird = prefs.getString("drain", defaultValue);
			appname = prefs.getString("moss", defaultValue);
			// For example, "Blue Wall HD" becomes "BlueWallHD", the start of every saved file
			// name.
			prefix = appname.replace(" ", "");
			resourceType = prefs.getString("aafreen", defaultValue);
			westernSetting = prefs.getString("western", defaultValue);
			adIdSecond = prefs.getString("anxious", defaultValue);


		editor = prefs.edit();
		// Copies the "expands" value into "hoteles" and adds one to "diets" on every creation.
		editor.putString("hoteles", adName);
		editor.putLong("diets", prefs.getLong("diets", 0) + 1);
		editor.apply();

		prefs = getSharedPreferences("formerbound", Context.MODE_PRIVATE);


	// allocate these once ahead of time, for snappy UI later.

		thumbnailResIds = new ArrayList<>(24);

		// Must run before any findViewById below, or those lookups find no views.
		setContentView(R.layout.explosives);

		String packageName = getApplication().getPackageName();

		wallpaperResIds = new ArrayList<>(24);

		Resources res = getResources();
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Loads the banner in the layout's adView with a default request.
        mAdView.loadAd(adRequest);
// and then load images into the resource pool first

		collectResourceIds(res, packageName, R.array.downstairs, R.array.amsterdam);
 
		// Set up the wallpaper gallery
		gallery = findViewById(R.id.marginal);
		// Set after collectResourceIds, so getCount already sees the filled thumbnail list.
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// Selection callbacks then fire only once a fling settles, so a fling starts one preview
		// decode instead of one per passing item.
		gallery.setCallbackDuringFling(false);
		
		findViewById(R.id.athletics).setOnClickListener(this);
		findViewById(R.id.courses).setOnClickListener(this);
		findViewById(R.id.polling).setOnClickListener(this);

		previewView = findViewById(R.id.angry);

	}

	/**
	 * Writes a JPEG into the public Downloads folder, or into a subfolder if prefixFolder is not
	 * blank. An existing file with the same name is replaced. Returns false, after printing the
	 * error, when the JPEG could not be written.
	 */
	private boolean saveBitmap(Bitmap b, String picName, String prefixFolder){

		// Saves go to the shared public Downloads directory, not to app-private storage.
		String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		// A null, empty or whitespace-only prefixFolder leaves the path at Downloads itself.
		if(prefixFolder!=null && !prefixFolder.equals("") && !prefixFolder.trim().equals("")) {
			folder += "/" + prefixFolder ;
		}

		File mDir = new File(folder);
		try {
			if (!mDir.exists()) {
				// The result of mkdirs is not checked; if the folder is missing, the
				// FileOutputStream below throws and the method returns false.
				mDir.mkdirs();
			}

		}catch (Exception e){
		    e.printStackTrace();
		}



		try {
			File file = new File(mDir, picName);
			if(file.exists()){
				// Deletes an existing file of the same name, so each save replaces the previous
				// copy.
				file.delete();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	private void showSetDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.breeder);
		dialog.setCanceledOnTouchOutside(true);
		// A transparent window background lets the breeder layout supply its own shape at the
		// bottom of the screen, full width.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();


		// Each screen button applies the wallpaper and then dismisses the dialog; close, a touch
		// outside or back dismiss it without changing anything.
		dialog.findViewById(R.id.home_screen).setOnClickListener(v -> {
			applyWallpaper("home");
			dialog.dismiss();
		});

		dialog.findViewById(R.id.home_and_lock_screen).setOnClickListener(v -> {
			applyWallpaper("home_and_lock");
			dialog.dismiss();
		});

		dialog.findViewById(R.id.lock_screen).setOnClickListener(v -> {
			applyWallpaper("lock");
			dialog.dismiss();
		});

		dialog.findViewById(R.id.close).setOnClickListener(v ->
				dialog.dismiss()
		);
	}

}
