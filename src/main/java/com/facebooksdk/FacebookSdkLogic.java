/*
 * Drives Facebook login and photo sharing through one CallbackManager, and builds the intent for
 * the text share. Login and photo share each register a callback first and then start the SDK flow
 * on the main activity. Every outcome (success, cancel or error) goes to native with a
 * NativeActType and a Suc or Fail ResultType. The callbacks fire only when activity results are
 * handed to callbackManager.
 */
package com.facebooksdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Facebook sign-in and sharing for the game, and the text share to WhatsApp. Results reach native
 * through AndroidApi.nativeCallbackResult.
 */
public class FacebookSdkLogic {
    /**
     * Created once for the class and used by both login and share, so it routes each activity
     * result to the callback registered for that request.
     */
    private static final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Registers the callback before starting the login, so the result has a listener when the
     * login activity returns. Each call registers again.
     */
    public static void loginFacebook() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Native receives the user id and the token as one string, userId|token, split at
                // the '|'.
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Suc,
                        result.getAccessToken().getUserId() + "|" + result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error both report Fail, so native can tell them apart only by the
                // message text.
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Fail, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, AndroidApi.ResultType_Fail, error.getMessage());
            }
        });
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(AndroidApi.mainActivity, Collections.singletonList("public_profile"));
    }

    public static void logOutFacebook() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Shares the PNG at pathPng through Facebook's share dialog; a file that is missing or not an
     * image fails without opening it.
     */
    public static void sharePhoto(String pathPng) {
        // The bitmap stays null when the file can't be opened or can't be decoded. Both cases take
        // the same Fail report below, and no dialog opens.
        Bitmap bitmap = null;
        try (FileInputStream stream = new FileInputStream(pathPng)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
        }
        if (bitmap == null) {
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "no image at " + pathPng);
            return;
        }
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build())
                .build();
        ShareDialog shareDialog = new ShareDialog(AndroidApi.mainActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Suc, result.getPostId());
            }

            @Override
            public void onCancel() {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, error.getMessage());
            }
        });
        // The outcome arrives later, through callbackManager, to the callback registered above.
        shareDialog.show(content);
    }

    /**
     * Sends shareContent followed by the invite URL to WhatsApp, or to the app refAppName names;
     * to the system share sheet when that app does not take it.
     */
    public static void whatsAppShare(String gameInviteUrl, String shareContent, String refAppName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For example, "Join my table" and ".../invite/9" become "Join my table\n.../invite/9".
        intent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n" + gameInviteUrl);
        intent.setPackage(Tools.strIsNullOrEmpty(refAppName) ? "com.whatsapp" : refAppName);
        // An empty query means no installed activity in the targeted package accepts a text/plain
        // ACTION_SEND. The package is then cleared and the intent wrapped in a chooser, so
        // startActivity still finds a receiver.
        if (AndroidApi.mainActivity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, null);
        }
        AndroidApi.mainActivity.startActivity(intent);
    }
}
