/*
 * Checks the first screens the app shows: the consent screen, whose choice is kept in the yszc
 * preferences under f, and the splash screen. The splash loads the backend config, then either
 * signs in with a stored token or sends the user to login. Backend state is changed directly
 * through backend.data() to switch the service off or to make a token unknown.
 */
package com.alvira.materialhome.hdt;

import android.content.Context;
import android.content.Intent;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.splash.SplashActivity;
import com.alvira.materialhome.hdt.ui.splash.YszcActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consent, then the splash screen's config and auto-login. */
public class StartupTest extends AppTestCase {
    @Test
    public void consentLinksAndAgreeOpenTheSplash() {
        YszcActivity consent = start(YszcActivity.class);
        assertEquals("欢迎使用示例物流", text(consent, R.id.titleTv));
        click(consent, R.id.yhxy);
        Intent web = next(consent, WebViewActivity.class);
        // The user agreement link opens a bundled asset page, and the web screen loads that same
        // address into its WebView under its own title.
        assertEquals("file:////android_asset/yhxy.html", web.getStringExtra("url"));
        WebViewActivity page = start(WebViewActivity.class, web);
        assertEquals("用户协议", text(page, R.id.titleTv));
        assertEquals("file:////android_asset/yhxy.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(consent, R.id.yszc);
        assertEquals("http://policy.example/privacy", next(consent, WebViewActivity.class).getStringExtra("url"));

        // Agreeing opens the splash, finishes the consent screen and stores true under f, so a
        // second consent screen skips straight to the splash.
        click(consent, R.id.ty);
        next(consent, SplashActivity.class);
        assertTrue(consent.isFinishing());
        assertTrue(app.getSharedPreferences("yszc", Context.MODE_PRIVATE).getBoolean("f", false));
        YszcActivity again = start(YszcActivity.class);
        next(again, SplashActivity.class);
    }

    @Test
    public void disagreeClosesWithoutRemembering() {
        YszcActivity consent = start(YszcActivity.class);
        // Disagreeing also finishes the screen but leaves f unset.
        click(consent, R.id.bty);
        assertTrue(consent.isFinishing());
        assertFalse(app.getSharedPreferences("yszc", Context.MODE_PRIVATE).getBoolean("f", false));
    }

    @Test
    public void splashLoadsConfigThenLogsInWithStoredToken() {
        // With no token, the splash loads the config into Constant.Md5Key and Constant.baseConfig
        // and then goes to login.
        SplashActivity first = start(SplashActivity.class);
        next(first, LoginActivity.class);
        assertEquals("hdt-backend-stand-in-key", Constant.Md5Key);
        assertEquals("3,5,10,20", Constant.baseConfig.getRange());

        signIn("13800000001");
        // The cached user is dropped, so the next splash must fetch it again through auto-login
        // with the token signIn stored.
        Constant.myInfo = null;
        SplashActivity second = start(SplashActivity.class);
        next(second, MainActivity.class);
        assertEquals("13800000001", Constant.myInfo.getPhone());
    }

    @Test
    public void splashStopsWhenTheServiceIsStoppedAndRefusesAnUnknownToken() {
        // isStop set to 1 in the config makes the splash show a maintenance dialog instead of
        // moving on.
        backend.data().getAsJsonObject("config").addProperty("isStop", "1");
        SplashActivity stopped = start(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("系统维护，请联系平台客服！", message.getText().toString());

        backend.data().getAsJsonObject("config").addProperty("isStop", "0");
        // A token the backend never issued is refused, so the splash goes to login and shows the
        // refusal as a toast.
        Constant.mSP.putValue(Constant.TOKEN, "expired");
        SplashActivity splash = start(SplashActivity.class);
        next(splash, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
    }
}
