/*
 * Shows a splash screen that asks for runtime permissions when needed, fetches and shows a splash
 * ad, then opens MainActivity and finishes. The ad is started from onCreate or, after a permission
 * prompt, from onRequestPermissionsResult, whether or not the prompt is granted. The ad listener
 * callbacks drive the exit. A dismissal goes through jumpToMain, which works with onPause and
 * onResume through readyToJump so the jump waits until the activity is in the foreground. A failed
 * load instead waits out the rest of minSplashDelay on the main-thread handler.
 */
package com.alreren.tsscyq.ui.activity;

import app.story.core.util.PermissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.alreren.tsscyq.MyApplication;
import com.alreren.tsscyq.R;

public class SplashActivity extends BaseActivity implements SplashADListener{
	public ViewGroup adContainer;
	public TextView skipView;
	public ImageView splashImage;
	public SplashAD splashAd;
	public PermissionHelper permissionHelper; 
	public boolean readyToJump = false;//是否准备跳转，用于控制不要从后台切换回来时重复跳转到主界面的问题
	public long startTime = 0;
	/**
	 * Bound to the main looper so the delayed jump posted in onNoAD runs on the UI thread;
	 * onDestroy clears it.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()); 
	/**
	 * Minimum time in milliseconds the splash stays up when no ad arrives, counted from startTime.
	 */
	public int minSplashDelay = 2000;

	/**
	 * All five are requested together under request code 1; needsRequest decides whether any
	 * prompt is shown at all.
	 */
	public static final String[] permissions = {
		"android.permission.READ_PHONE_STATE", 
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.ACCESS_COARSE_LOCATION"
	};

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		adContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
		splashImage = findViewById(R.id.iv_splash);
		// Runtime permission requests are made from API 23 on; older devices go straight to the
		// ad.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (permissionHelper == null) {
            	permissionHelper = new PermissionHelper(this);
			}
			//判斷是否有授予app所需的权限
			if (permissionHelper.needsRequest(permissions)) {
				// Request code 1 is matched in onRequestPermissionsResult, which then starts the
				// ad, so the ad is not fetched here.
				ActivityCompat.requestPermissions(this, permissions, 1);
			} else {
				showSplashAd(this, adContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
			}
		} else {
			showSplashAd(this, adContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
		}
		
		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending delayed jump from onNoAD so MainActivity is not started after this
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}


	public final void showSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
			SplashADListener adListener, int fetchDelay) {
		// Recorded before the fetch so onNoAD can measure how long the splash has already been on
		// screen.
		startTime = System.currentTimeMillis();
		splashAd = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
		splashAd.fetchAndShowIn(adContainer);
	}

	@Override
	public void onResume() {
		super.onResume();
		// True here only if jumpToMain ran while paused, because it sets the flag instead of
		// jumping then; a return to the foreground performs that pending jump, while the first
		// resume just arms the flag.
		if (readyToJump) {
			jumpToMain();
		}
		readyToJump = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		readyToJump = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public final void jumpToMain() {
		// Jumps only while resumed; otherwise it records the request so the next onResume performs
		// it.
		if (readyToJump) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			readyToJump = true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1 :
				// Only the first result is checked, and the ad is shown either way; a denial just
				// adds a toast first.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showSplashAd(this, adContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
				} else {
					Toast.makeText(MyApplication.instance, "请开启手机相关权限", Toast.LENGTH_SHORT).show();
					showSplashAd(this, adContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back and Home key events so they do not reach the default handling while the
		// splash is up.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onADLoaded(long expireTimestamp) {

	}

	@Override
	public void onADPresent() {
		// Hides the static splash image once the ad is on screen.
		splashImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		// Rounds the remaining time to whole seconds: 2600 ms becomes 2.6 and then 3.
		skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADExposure() {

	}

	@Override
	public void onADDismissed() {
		// Goes through jumpToMain so a dismissal while paused waits for the next onResume.
		jumpToMain();
	}

	@Override
	public void onNoAD(AdError adError) {
		Log.i("info", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
		//开屏页至少停留 minSplashDelay 毫秒后再进入主界面
		long elapsedTime = System.currentTimeMillis() - startTime;
		long delayTime = 0;
		// Example: 500 ms elapsed gives a 1500 ms delay, 2500 ms gives 0, and exactly 2000 ms
		// takes the else branch and also gives 0.
		if (elapsedTime > minSplashDelay) {
			delayTime = 0;
		} else {
			delayTime = minSplashDelay - elapsedTime;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starts MainActivity directly, without the readyToJump check used by jumpToMain.
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		},delayTime);
	}
}
