/*
 * Shows one story. It reads the story id and classid from the launching intent, shows a loading
 * dialog, and sends one detail request whose service method and callback are chosen by classid.
 * Each callback is given this activity, which exposes its views and an Html.ImageGetter. The
 * getter returns a placeholder drawable at once and swaps in each downloaded picture later on the
 * main thread.
 */
package com.alreren.tsscyq.ui.activity;

import app.net.ApiManager;
import app.net.ApiObserver;
import app.ui.dialog.ToastDialog;
import app.ui.listener.StoryDetailCallback;
import app.ui.listener.StoryDetailLoadCallback;
import app.ui.listener.StoryDetailRefreshCallback;
import app.ui.listener.StoryDetailRetryCallback;
import app.ui.listener.StoryDetailShareCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;

import com.alreren.tsscyq.R;
import com.alreren.tsscyq.model.StoryDetail;

import java.io.InputStream;
import java.net.URL;

public class StoryDetailActivity extends AppCompatActivity {
	public TextView titleView, textView;
	public ImageView backButton;
	public String id, classid;
	public ToastDialog loader;
	public StoryDetail story;
	/**
	 * Created on the thread that constructs the activity, so runnables posted from the download
	 * threads run on the UI thread.
	 */
	public Handler mainHandler = new Handler();
	/**
	 * Html.fromHtml calls this for each img tag and needs a drawable back at once, so each picture
	 * is fetched on its own new thread.
	 */
	public Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(final String source) {
			// Level 0 holds the logo as a 10 by 10 placeholder; level 1 is added only once the
			// picture arrives.
			final LevelListDrawable levelDrawable = new LevelListDrawable();
			levelDrawable.addLevel(0, 0, getResources().getDrawable(R.drawable.logo));
			levelDrawable.setBounds(0, 0, 10, 10);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// Removes every backslash-quote pair from the source before opening it as a
					// URL.
					try (InputStream in = new URL(source.replace("\\\"", "")).openStream()) {
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						// A stream that does not decode to a bitmap leaves the placeholder
						// showing.
						if (bitmap == null)
							return;
						mainHandler.post(new Runnable() {          //mainHandler定义在外部
							@Override
							public void run() {
								BitmapDrawable bmpDrawable = new BitmapDrawable(null, bitmap);
								levelDrawable.addLevel(1, 1, bmpDrawable);
								// Resizes the drawable to the bitmap's pixel size, for example 640
								// by 480, replacing the 10 by 10 placeholder bounds.
								levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
								levelDrawable.setLevel(1);
								// Setting the same text again makes the TextView measure its spans
								// anew, so the larger image gets room.
								CharSequence t = textView.getText();
								textView.setText(t);
								textView.invalidate();
							}
						});

					} catch (Exception e) {
						// On failure the drawable keeps the logo placeholder, as it does for no picture.
						e.printStackTrace();
					}

				}

			});

			t.start();

			return levelDrawable;

		}

	};
	/**
	 * Leaves onShowCustomView empty and passes JavaScript alerts on to the default handling.
	 */
	private class MyWebChromeClient extends WebChromeClient{

		@Override
		public void onShowCustomView(View view,CustomViewCallback callback){
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
			return super.onJsAlert(view, url, message, result);
		}
	}

	public StoryDetailActivity() {
		new MyWebChromeClient();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_detail);
		loader = new ToastDialog(this);
		Intent intent = getIntent();
		classid = intent.getStringExtra("classid");
		id = intent.getStringExtra("id");
		backButton = findViewById(R.id.iv_back);
		titleView = findViewById(R.id.tv_title);
		textView = findViewById(R.id.tv_text);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		loader.show();
		// Each classid branch pairs one service method with its own callback class; only the
		// fallback branch also sends classid to the server.
		if ("42".equals(classid)) {
			ApiObserver callback = new ApiObserver(new StoryDetailCallback(this));
			Observable call = ApiManager.getInstance().service.getStoryDetail(id);
			ApiManager.getInstance().subscribe(call, callback);
		}

		else if ("20".equals(classid)) {
			ApiObserver callback = new ApiObserver(new StoryDetailRefreshCallback(this));
			Observable call = ApiManager.getInstance().service.getStoryDetailRefresh(id);
			ApiManager.getInstance().subscribe(call, callback);
		} else if ("21".equals(classid)) {
			ApiObserver callback = new ApiObserver(new StoryDetailLoadCallback(this));
			Observable call = ApiManager.getInstance().service.getStoryDetailLoad(id);
			ApiManager.getInstance().subscribe(call, callback);
		} else if ("19".equals(classid)) {
			ApiObserver callback = new ApiObserver(new StoryDetailRetryCallback(this));
			Observable call = ApiManager.getInstance().service.getStoryDetailRetry(id);
			ApiManager.getInstance().subscribe(call, callback);
		} else {
			// Covers any other classid, including null when the extra is absent.
			ApiObserver callback = new ApiObserver(new StoryDetailShareCallback(this));
			Observable call = ApiManager.getInstance().service.getStoryDetailShare(id, classid);
			ApiManager.getInstance().subscribe(call, callback);
		}
	}
}
