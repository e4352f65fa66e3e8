package com.pelranor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welmero.texaspoker.R;

/**
 * The game's web page in a dialog over the activity. The page reaches the game through the
 * JavaScript interface "AndroidApi": AndroidApi.closeWebView(text) closes the view and hands text
 * to native as "CloseWebView#text", AndroidApi.returnParam(json) sends a result to native, and
 * AndroidApi.share(json) asks the game to share. A file input on the page opens the album.
 */
public class MyWebView extends Dialog {
	private static String url = "";
	private static String title = "";
	private static String needRotate = "0";
	private static int width = WindowManager.LayoutParams.MATCH_PARENT;
	private static int height = WindowManager.LayoutParams.MATCH_PARENT;

	private final Activity activity;
	private WebView webView;
	private TextView titleView;
	private ValueCallback<Uri[]> filePathCallback;

	public MyWebView(Activity activity)
	{
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = activity;
	}

	/** Full screen; the screen turns to the other orientation first when strNeedRotate is "1". */
	public static void InitInfo(String strUrl, String strTitle, String strNeedRotate)
	{
		url = strUrl;
		title = strTitle;
		needRotate = strNeedRotate;
		width = WindowManager.LayoutParams.MATCH_PARENT;
		height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	/** strWidth x strHeight pixels. */
	public static void InitInfo(String strUrl, String strTitle, String strWidth, String strHeight)
	{
		url = strUrl;
		title = strTitle;
		needRotate = "0";
		width = Integer.parseInt(strWidth);
		height = Integer.parseInt(strHeight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		titleView = findViewById(R.id.title);
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsBridge(), "AndroidApi");
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				filePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				activity.startActivityForResult(intent, AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM);
				return true;
			}
		});
		findViewById(R.id.webviewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidApi.CloseWebView(null);
			}
		});
	}

	@Override
	public void show()
	{
		if(needRotate.equals("1"))
		{
			activity.setRequestedOrientation(AndroidApi.GetScreenOrientation().equals("1")
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.show();
		getWindow().setLayout(width, height);
		titleView.setText(title);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed()
	{
		AndroidApi.CloseWebView(null);
	}

	/** Hands the image picked from the album, or nothing when cancelled, to the page. */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM || filePathCallback == null)
			return;
		Uri[] result = null;
		if(resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			result = new Uri[] { data.getData() };
		filePathCallback.onReceiveValue(result);
		filePathCallback = null;
	}

	class JsBridge {
		@JavascriptInterface
		public void closeWebView(String text)
		{
			AndroidApi.CloseWebView(text);
		}

		@JavascriptInterface
		public void returnParam(String json)
		{
			send(AndroidApi.WEB_VIEW_PARAM, json);
		}

		@JavascriptInterface
		public void share(String json)
		{
			send(AndroidApi.WEB_VIEW_SHARE_MSG, json);
		}

		private void send(int what, String json)
		{
			Message msg = new Message();
			msg.what = what;
			msg.obj = json;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}
}
