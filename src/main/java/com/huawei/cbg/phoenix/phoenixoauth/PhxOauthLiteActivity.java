/*
 * Signs the user in or out through the shared state of PhxOauthLiteManager and reports to the
 * callbacks it holds. A logout clears the stored token, mtoken and user, tells the logout callback
 * and finishes without showing a layout. A login posts the typed name as a form, reads an mtoken
 * from the JSON reply and hands it to the manager to complete the sign-in.
 */
package com.huawei.cbg.phoenix.phoenixoauth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.cbg.phoenix.callback.Callback;
import com.huawei.cbg.phoenix.phoenixoauth.model.IphxOauth;
import com.huawei.cbg.phoenix.phoenixoauth.model.PhxOauthLiteManager;
import com.huawei.cbg.phoenix.phoenixoauth.utils.PhxOauthUtils;
import com.huawei.huaweiconnect.jdc.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company sign-in page (a sign-in service, not rebuilt): the user types a user
 * name, the sign-in server named by "login_url" (uniportal.properties) answers with an mtoken,
 * which is stored and then checked through the app's own mtoken login
 * (PhxOauthLiteManager.autoLogin). Extra "flag": 0 = login, 1 = logout.
 */
public class PhxOauthLiteActivity extends Activity {
    public static final int FLAG_LOGIN = 0;
    public static final int FLAG_LOGOUT = 1;

    private EditText userName;
    private Button signIn;
    private boolean isDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhxOauthLiteManager manager = PhxOauthLiteManager.get();
        if (getIntent().getIntExtra("flag", FLAG_LOGIN) == FLAG_LOGOUT) {
            // The user is read before the fields are cleared, so the logout callback still
            // receives whoever was signed in, possibly null.
            IphxOauth.PxUser user = manager.getUserInfo();
            manager.setToken("");
            manager.setMtoken("");
            manager.pxUser = null;
            isDone = true;
            Callback<IphxOauth.PxUser> callback = manager.getLogoutCallback();
            if (callback != null) {
                callback.onSuccess(user);
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_phx_oauth_lite);
        userName = (EditText) findViewById(R.id.et_phx_user_name);
        signIn = (Button) findViewById(R.id.btn_phx_sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    userName.setError(getString(R.string.phx_oauth_user_name_empty));
                    return;
                }
                // The button stays disabled until signInFailed re-enables it. Success finishes the
                // activity instead, so taps cannot start overlapping requests.
                signIn.setEnabled(false);
                requestMtoken(name);
            }
        });
    }

    private void requestMtoken(String name) {
        // The uniportal_app_id extra selects the login URL. A new OkHttpClient is built for this
        // single call.
        String url = PhxOauthUtils.getLoginUrl(getIntent().getStringExtra("uniportal_app_id"));
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("username", name).build()).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported with code 0 and the exception's message.
                runOnUiThread(() -> signInFailed(0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. An empty body, non-JSON text or a reply
                // without mtoken all give an empty token, which is reported as a refusal with the
                // HTTP code. For example, a 200 reply of {} fails with code 200.
                String body = response.body() == null ? "" : response.body().string();
                String mtoken = "";
                try {
                    mtoken = new JSONObject(body).optString("mtoken", "");
                } catch (JSONException e) {
                    mtoken = "";
                }
                final String token = mtoken;
                final int code = response.code();
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(token)) {
                        signInFailed(code, "sign-in refused");
                    } else {
                        signedIn(token);
                    }
                });
            }
        });
    }

    private void signedIn(String mtoken) {
        PhxOauthLiteManager manager = PhxOauthLiteManager.get();
        manager.setMtoken(mtoken);
        // The login callback is read once, before autoLogin, and that same callback is told on
        // success. The mtoken stays stored even if autoLogin then fails.
        final Callback<IphxOauth.PxUser> callback = manager.getLoginCallback();
        manager.autoLogin(new Callback<IphxOauth.PxUser>() {
            @Override
            public void onSuccess(IphxOauth.PxUser user) {
                // Posting to the UI thread makes the callback and finish run there, whichever
                // thread autoLogin answers on.
                runOnUiThread(() -> {
                    isDone = true;
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                    finish();
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                runOnUiThread(() -> signInFailed(errorCode, errorMsg));
            }
        });
    }

    /**
     * Common failure path for network errors, empty tokens and autoLogin failures. The activity
     * stays open, so the login callback can hear of several failures in one visit.
     */
    private void signInFailed(int errorCode, String errorMsg) {
        signIn.setEnabled(true);
        userName.setError(getString(R.string.phx_oauth_sign_in_failed));
        Callback<IphxOauth.PxUser> callback = PhxOauthLiteManager.get().getLoginCallback();
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back before success reports a cancel with code 0. isDone, set on success or logout,
        // keeps a cancel from following a result already sent.
        if (!isDone) {
            Callback<IphxOauth.PxUser> callback = PhxOauthLiteManager.get().getLoginCallback();
            if (callback != null) {
                callback.onFailure(0, "login cancelled");
            }
        }
    }
}
