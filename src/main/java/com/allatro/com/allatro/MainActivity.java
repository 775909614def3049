/*
 * Hosts one WebView that shows the site's app page with JavaScript on, and connects the page's
 * file inputs to the system file chooser. onShowFileChooser keeps the page's callback in
 * filePathCallback and starts the chooser with request code 100. onActivityResult then hands the
 * parsed result back and clears the field. onCreate also asks Dexter for a list of runtime
 * permissions and asks Firebase for the instance ID token, which sendDeviceToken posts to the
 * server. Back presses walk back through the WebView history before leaving the activity.
 */
package com.allatro.com.allatro;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by onBackPressed, so a back press relies on onCreate having
     * set it.
     */
    static WebView webView;
    /**
     * Holds the page's pending chooser callback between onShowFileChooser and onActivityResult,
     * and is null when no request is pending, so at most one request is open at a time.
     */
    public ValueCallback filePathCallback;

    /**
     * Posts the token as the form field "devicekeyid" and returns before the request completes,
     * since the reply arrives in the handler callbacks.
     */
    private void sendDeviceToken(String token)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // An empty token ends the method here, so no request is sent.
        if(token.length()==0)
            return;
        RequestParams params = new RequestParams();
        params.put("devicekeyid",token);
        final String url="https://www.tradesite.example/appandios9342/appapi.php";

        Log.d("firebaseurl",url +" ");
        // Only the string-body failure overload logs anything; every other overload just defers to
        // the base handler, so the server's reply is not used.
        client.post(url, params,new JsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Joins the response body, the exception text and the status code into one debug
                // line.
                Log.d("firebase",responseString + " " + throwable.toString() + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the request code used in onShowFileChooser; other codes, or a result with no
        // pending callback, are ignored.
        if (requestCode != 100 || filePathCallback == null) {
            return;
        }

        // parseResult turns the result code and intent into an array of content URIs, or null when
        // the chooser was cancelled. Clearing the field afterwards keeps a later result from
        // reaching the same callback twice.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }


    @Override
    public void onBackPressed() {
        // Steps back inside the page history first, and only leaves the activity when there is
        // nothing to go back to.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The listener's methods are empty, so nothing here depends on which permissions are
        // granted. The code below runs without waiting for the user's answers.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.INTERNET
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                })
                .check();

        webView=findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.tradesite.example/index.php?app=1");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setSupportZoom(false);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setAllowContentAccess(true);
        webView.setWebChromeClient(new WebChromeClient(){

                        @Override
                        public boolean onShowFileChooser(WebView mWebView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                            // If an earlier request is still open, it is answered with null so
                            // that page input is resolved as cancelled before the new callback
                            // replaces it.
                            if (MainActivity.this.filePathCallback != null) {
                                MainActivity.this.filePathCallback.onReceiveValue(null);
                                MainActivity.this.filePathCallback = null;
                            }

                            MainActivity.this.filePathCallback = filePathCallback;

                            // The chooser intent is built from the page's request, for example its
                            // accepted types.
                            Intent intent = fileChooserParams.createIntent();

                            try {
                                startActivityForResult(intent, 100);
                            } catch (ActivityNotFoundException e) {
                                // No app can handle the intent, so the callback is dropped and
                                // false is returned, which tells the WebView that the callback
                                // will not be invoked.
                                MainActivity.this.filePathCallback = null;
                                Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                                return false;
                            }

                            // True promises the WebView that the stored callback will be invoked
                            // later, from onActivityResult.
                            return true;
                        }
                    }
        );

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void
            onComplete(Task<InstanceIdResult> task) {
                // On failure the error is logged and no token is sent.
                if (!task.isSuccessful()) {
                    Log.w("firebase", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();
                Log.d("firebase", token + " ");
                sendDeviceToken(token);
            }
        });
    }
}
