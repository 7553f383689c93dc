/*
 * Holds app launch until the expansion files are in place. On create it works out which main and
 * optional patch files are expected. If any is missing, it starts the downloader service and shows
 * its progress through the IDownloaderClient callbacks. Once the files are present, either at
 * startup or when the service reports STATE_COMPLETED, validateXAPKZipFiles unzips them on a
 * background task into paths supplied by AppActivity and then starts AppActivity. The client stub
 * is created in onCreate so that onStart can connect it and onStop can disconnect it.
 */
package com.calriza.downloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.calriza.legendofviking.R;
import com.calriza.raiseofheroes.AppActivity;

import java.io.File;

public class SampleDownloaderActivity extends Activity implements IDownloaderClient {
  private static final String LOG_TAG = "LVLDownloader";
  private TextView mStatusText;
  private TextView mProgressFraction;
  private TextView mProgressPercent;
  private ProgressBar mPB;

  private IStub mDownloaderClientStub;
  private IDownloaderService mRemoteService;

  /**
   * Last state shown, so setState only rewrites the status text when the state actually changes;
   * it starts at 0.
   */
  private int mState;

  // APK info
  private int obbVersionCode = 0;
  /**
   * A value above zero means a patch file is expected alongside the main one; zero or less means
   * main only.
   */
  private int obbPatchCode = 0;

  /**
   * One expected expansion file: whether it is main or patch, the version code used to build its
   * file name, and the size passed to the existence check.
   */
  private static class XAPKFile {
    public final boolean mIsMain;
    public final int mFileVersion;
    public final long mFileSize;

    XAPKFile(boolean isMain, int fileVersion, long fileSize) {
      mIsMain = isMain;
      mFileVersion = fileVersion;
      mFileSize = fileSize;
    }
  }

  // Expansion files expected by the app, filled in by initializeObbInfo()
  private XAPKFile[] xAPKS = null;

  /**
   * Updates the state display view based on the current state
   */
  private void setState(int newState) {
    if (mState != newState) {
      mState = newState;
      mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
    }
  }
  
  private void initializeObbInfo() {
  	obbVersionCode = AppActivity.getObbVersionCode(this);
    obbPatchCode = AppActivity.getObbPatchCode();
        
    // The array size follows the patch code: a patch code of 3 gives two entries (main, then patch
    // version 3), while a patch code of 0 gives only the main entry.
    xAPKS = new XAPKFile[obbPatchCode > 0 ? 2 : 1];
    // The expected size is given as 0 and passed on unchanged to doesFileExist in
    // expansionFilesDelivered.
    xAPKS[0] = new XAPKFile(true, obbVersionCode, 0);
    if (xAPKS.length > 1) {
    	xAPKS[1] = new XAPKFile(false, obbPatchCode, 0);
    }
  }

  /**
   * Checks whether every expected expansion file is already on the device.
   */
  boolean expansionFilesDelivered() {
    // Returns false at the first entry whose generated file name is not found, so the main file is
    // checked before the patch.
    for (XAPKFile xf : xAPKS) {
      String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
      if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Unzips each downloaded file into a sibling path ending in an underscore, then renames it to
   * the target. The target path therefore only exists once an unzip has finished. A target that
   * already exists is skipped. For the main file, progress is then reported as 1 of 1 so the bar
   * reads complete. Returns false only when an exception is thrown.
   */
  private boolean unzipApkExFile (ZipHelper.ZipProgress zipProgress) {
  	try {
  		String apkFilePath;
  		// 1) main obb file
  		String apkExFileMain = Helpers.getExpansionAPKFileName(this, true, obbVersionCode);
      // Full path of the downloaded main file in the library's save location; this is the zip
      // source.
      apkFilePath = Helpers.generateSaveFileName(this, apkExFileMain);
      Log.i("OBB", "main: " + apkFilePath);
      
      String obbFilePath = AppActivity.getObbDirectoryPath();
      File fObb = new File(obbFilePath);
      if (fObb.exists()) {
      	Log.i("OBB", "exists: " + obbFilePath);
      	zipProgress.onProgress(1, 1);
      } else {
      	File fObbTmp = new File(obbFilePath + "_");
      	Log.i("OBB", "unzip: " + obbFilePath);
      	// Progress from this unzip reaches the background task's publishProgress through
      	// zipProgress.
      	ZipHelper.unzip(apkFilePath, fObbTmp, zipProgress);
      	if (!fObbTmp.renameTo(fObb)) {
      		Log.e("OBB", "rename obb failed");
      	}
      }
      
      // 2) patch obb file
      if (obbPatchCode > 0) {
      	String apkExFilePatch = Helpers.getExpansionAPKFileName(this, false, obbPatchCode);
	    apkFilePath = Helpers.generateSaveFileName(this, apkExFilePatch);
	    Log.i("OBB", "patch: " + apkFilePath);
	    
	    String obbPatchFilePath = AppActivity.getObbPatchPath();
	    File fPatchObb = new File(obbPatchFilePath);
	    if (fPatchObb.exists()) {
	    	Log.i("OBB", "exists: " + obbPatchFilePath);
	    } else {
	    	File fObbTmp = new File(obbPatchFilePath + "_");
	    	Log.i("OBB", "unzip: " + obbPatchFilePath);
	    	// The patch is unzipped without a progress listener, so the views keep the main file's
	    	// last values.
	    	ZipHelper.unzip(apkFilePath, fObbTmp);
	    	if (!fObbTmp.renameTo(fPatchObb)) {
	    		Log.e("OBB", "rename patch failed");
	    	}
	    }
      }
  		
      return true;
  	} catch (Exception e) {
  		e.printStackTrace();
  	}
  	return false;
  }

  /**
   * Unpacks the expansion files in the background, showing progress, and
   * starts the main activity once they are in place.
   */
  void validateXAPKZipFiles() {
  	// The views are reset before the task starts so numbers from the download phase are not left
  	// on screen.
  	mStatusText.setText(R.string.text_verifying_download);
  	mProgressFraction.setText("");
    mProgressPercent.setText("0.00%");
    mPB.setProgress(0);

  	// Captured so the anonymous task can start the next activity and finish this one.
  	final Activity activity = this;
  	new AsyncTask<Object, Integer, Boolean>() {
  		@Override
  		protected Boolean doInBackground(Object... params) {
  			ZipHelper.ZipProgress zipProgress = new ZipHelper.ZipProgress() {
  				@Override
  				public void onProgress (int current, int total) {
  					// Runs on the worker thread; publishProgress hands the pair to
  					// onProgressUpdate on the UI thread.
  					publishProgress(current, total);
  				}
  			};
  			return unzipApkExFile(zipProgress);
  		}
  		
  		@Override
  		protected void onProgressUpdate(Integer... progress) {
  			int current = progress[0];
  			int total = progress[1];
  			// Computed in floating point, then truncated: 37 of 120 gives 30.83, which shows as
  			// 30%.
  			int percent = (int)(100.0 * current / total);
  			
		    mProgressFraction.setText(current + " / " + total);
		    mProgressPercent.setText(percent + "%");
		    mPB.setMax(total);
		    mPB.setProgress(current);
  		}
  		
  		@Override
  		protected void onPostExecute(Boolean success) {
  			// On success, AppActivity is started and this activity finishes. On failure, the
  			// activity stays open showing the validation-failed text.
  			if (success) {
  				Intent mainIntent = new Intent(activity, AppActivity.class);
      		  	startActivity(mainIntent);
      		  	activity.finish();
  			} else {
  				mStatusText.setText(R.string.text_validation_failed);
  			}
  		}
  	}.execute();
  }

  /**
   * Creates the downloader client stub and sets up the download UI views.
   */
  private void initializeDownloadUI() {
    // The stub is what onStart connects and onServiceConnected hands to the service.
    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);
    setContentView(R.layout.downloader);

    mPB = findViewById(R.id.progressBar);
    mStatusText = findViewById(R.id.statusText);
    mProgressFraction = findViewById(R.id.progressAsFraction);
    mProgressPercent = findViewById(R.id.progressAsPercentage);

    mStatusText.setText(getResources().getString(R.string.state_downloading));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run first, because expansionFilesDelivered and unzipApkExFile read xAPKS and the
    // version codes it sets.
    initializeObbInfo();

    initializeDownloadUI();

    if (!expansionFilesDelivered()) {
      try {
        Intent launchIntent = this.getIntent();
        // Builds an intent that relaunches this activity with the original action and categories.
        // It is wrapped in a PendingIntent and passed to the downloader service.
        Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
        intentToLaunchThisActivityFromNotification.setFlags(Intent
          .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

        if (launchIntent.getCategories() != null) {
          for (String category : launchIntent.getCategories()) {
            intentToLaunchThisActivityFromNotification.addCategory(category);
          }
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
          0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
			  
        // Any result other than NO_DOWNLOAD_REQUIRED runs the UI setup again below.
        int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
          this, pendingIntent, SampleDownloaderService.class);
				
		    Log.i("LVLDL", "startResult is: " + startResult);
        // If download has started, initialize UI
        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
          initializeDownloadUI();
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
        e.printStackTrace();
      }
    } else {
      // All files are present, so this goes straight to unpacking without starting the service.
      validateXAPKZipFiles();
    }
  }

  @Override
  protected void onStart() {
    if (null != mDownloaderClientStub) {
      // Connecting the stub lets the service deliver state and progress callbacks to this
      // activity.
      mDownloaderClientStub.connect(this);
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    if (null != mDownloaderClientStub) {
      mDownloaderClientStub.disconnect(this);
    }
    super.onStop();
  }

  @Override
  public void onServiceConnected(Messenger m) {
    // Wraps the service's messenger in a proxy and sends back the stub's messenger, so the service
    // knows where to deliver callbacks.
    mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
    mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
  }

  @Override
  public void onDownloadStateChanged(final int newState) {
    Log.i("LVLDL", "downloadState is: " + newState);

    setState(newState);
    boolean indeterminate;
    // Only the progress bar mode depends on the state. Idle, connecting, fetching-URL and unknown
    // states spin indeterminately, while downloading, failed and paused states show a determinate
    // bar.
    switch (newState) {
      case IDownloaderClient.STATE_IDLE:
        indeterminate = true;
        break;
      case IDownloaderClient.STATE_CONNECTING:
      case IDownloaderClient.STATE_FETCHING_URL:
        indeterminate = true;
        break;
      case IDownloaderClient.STATE_DOWNLOADING:
        indeterminate = false;
        break;

      case IDownloaderClient.STATE_FAILED_CANCELED:
      case IDownloaderClient.STATE_FAILED:
      case IDownloaderClient.STATE_FAILED_FETCHING_URL:
      case IDownloaderClient.STATE_FAILED_UNLICENSED:
        indeterminate = false;
        break;

      case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
      case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
        indeterminate = false;
        break;

      case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
        indeterminate = false;
        break;

      case IDownloaderClient.STATE_PAUSED_ROAMING:
      case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
        indeterminate = false;
        break;
      case IDownloaderClient.STATE_COMPLETED:
        // Completion hands over to unpacking and returns early, so the bar mode is not set here.
        validateXAPKZipFiles();
        return;
      default:
        indeterminate = true;
    }
    mPB.setIndeterminate(indeterminate);
  }

  @Override
  public void onDownloadProgress(DownloadProgressInfo progress) {
    // Updates are skipped until a total is known, which also avoids dividing by zero.
    if (progress.mOverallTotal > 0) {
      double percent = 100.0 * progress.mOverallProgress / progress.mOverallTotal;
      // Byte counts are shifted right by 8 (divided by 256) to fit the bar's int range; a total of
      // 2147483648 bytes becomes 8388608.
      mPB.setMax((int)(progress.mOverallTotal >> 8));
      mPB.setProgress((int)(progress.mOverallProgress >> 8));
      mProgressPercent.setText(String.format("%.2f", percent) + "%");
      mProgressFraction.setText(Helpers.getDownloadProgressString(
        progress.mOverallProgress,
        progress.mOverallTotal));
    }
  }
}
