/*
 * Drives the account login, SMS-code login, registration and password-reset screens under
 * Robolectric. It checks both what the user sees (toasts, button labels, the next screen) and what
 * is left behind in Constant's shared preferences and the backend's stored rows. Each test starts
 * an activity, fills fields by view id and clicks. Where the reply comes from the server, it polls
 * with waitFor before asserting. Codes sent by SMS are read back with backend.codeFor, whose
 * second argument differs per flow: 0 in registration, 1 in password reset and 2 in SMS login.
 */
package com.alvira.materialhome.hdt;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.MD5;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.home.send.SelectCompanyActivity;
import com.alvira.materialhome.hdt.ui.user.forgetpassword.ForgetPasswordActivity;
import com.alvira.materialhome.hdt.ui.user.forgetpassword.ForgetPasswordCodeActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;
import com.alvira.materialhome.hdt.ui.user.login.fragment.account.LoginFragmentAccount;
import com.alvira.materialhome.hdt.ui.user.login.fragment.vcode.LoginFragmentVcode;
import com.alvira.materialhome.hdt.ui.user.regedit.RegeditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and SMS login, registration, forgotten password. */
public class LoginTest extends AppTestCase {
    /**
     * LoginActivity holds its account and verification-code pages as fragments, so their fields
     * are reached through the first attached fragment of the given class. If none is attached, the
     * test fails with that class's simple name.
     */
    private static View page(LoginActivity login, Class<? extends Fragment> kind) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    /**
     * The cast to TextView lets this fill EditText fields and change Button labels alike; it sets
     * the text directly on the fragment's view.
     */
    private static void set(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void accountLoginStoresTheTokenAndOpensHome() {
        LoginActivity login = start(LoginActivity.class);
        View account = page(login, LoginFragmentAccount.class);
        set(account, R.id.et_phone, "13800000001");
        set(account, R.id.et_password, "123456");
        // Home must open before anything is read, since the token and phone are saved by the login
        // reply.
        click(account.findViewById(R.id.btn_login));
        next(login, MainActivity.class);
        assertEquals("登录成功", toast());
        // The token saved under Constant.TOKEN must match the one held in Constant.myInfo, and the
        // phone number is saved under NAME.
        assertEquals(Constant.myInfo.getToken(), Constant.mSP.getString(Constant.TOKEN));
        assertEquals("13800000001", Constant.mSP.getString(Constant.NAME));
    }

    @Test
    public void accountLoginChecksFieldsAndPassword() {
        LoginActivity login = start(LoginActivity.class);
        View account = page(login, LoginFragmentAccount.class);
        // Checks run in order: an empty phone is refused before the password is looked at, and
        // only a filled form goes to the server.
        click(account.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", toast());
        set(account, R.id.et_phone, "13800000001");
        click(account.findViewById(R.id.btn_login));
        assertEquals("请输入密码", toast());
        set(account, R.id.et_password, "654321");
        click(account.findViewById(R.id.btn_login));
        // 654321 is not the seeded password (123456 succeeds above), so the server refuses it. The
        // refusal toast comes from the asynchronous reply, hence the wait, and no token is stored.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertEquals("", Constant.mSP.getString(Constant.TOKEN));
    }

    @Test
    public void smsLoginCountsDownAndLogsInWithTheCode() {
        LoginActivity login = start(LoginActivity.class);
        // The SMS page's fragment is looked up only after its tab is clicked.
        click(login, R.id.yzmdlLayout);
        View vcode = page(login, LoginFragmentVcode.class);
        set(vcode, R.id.et_phone, "13800000002");
        click(vcode.findViewById(R.id.btn_getvcode));
        waitFor(() -> "验证码已发送".equals(toast()));
        settle();
        // After settle() runs the pending work, one simulated second of main-looper time is
        // expected to leave the button reading 59秒.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", ((TextView) vcode.findViewById(R.id.btn_getvcode)).getText().toString());

        set(vcode, R.id.et_vcode, "000000".equals(backend.codeFor("13800000002", 2)) ? "111111" : "000000");
        // The code typed above is whichever of 000000 and 111111 differs from the backend's code,
        // so the refusal is certain. After it, the countdown is dropped and the button shows its
        // label again.
        click(vcode.findViewById(R.id.btn_login));
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("获取验证码", ((TextView) vcode.findViewById(R.id.btn_getvcode)).getText().toString());

        // A second code is requested and the latest one from codeFor is typed, so the login
        // succeeds and the signed-in phone is the SMS one.
        click(vcode.findViewById(R.id.btn_getvcode));
        waitFor(() -> "验证码已发送".equals(toast()));
        set(vcode, R.id.et_vcode, backend.codeFor("13800000002", 2));
        click(vcode.findViewById(R.id.btn_login));
        next(login, MainActivity.class);
        assertEquals("13800000002", Constant.myInfo.getPhone());
    }

    @Test
    public void registrationPicksACompanyAndCreatesTheAccount() {
        RegeditActivity reg = start(RegeditActivity.class);
        type(reg, R.id.et_phone, "13600000006");
        // The verification code is checked before the company, so the missing-company toast
        // appears only after code, password and nickname are filled.
        click(reg, R.id.btn_reguser);
        assertEquals("请输入验证码", toast());
        click(reg, R.id.btn_getvcode);
        // The wait is on the backend having issued the registration code, not on a toast.
        waitFor(() -> backend.codeFor("13600000006", 0) != null);
        type(reg, R.id.et_vcode, backend.codeFor("13600000006", 0));
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_nickname, "新用户");
        click(reg, R.id.btn_reguser);
        assertEquals("请选择所属公司", toast());

        click(reg, R.id.ly_company);
        // The company picker is started for a result. The test starts it from the captured Intent,
        // taps the second of its two rows and passes its result back to reg with answer.
        Intent pick = next(reg, SelectCompanyActivity.class);
        SelectCompanyActivity companies = start(SelectCompanyActivity.class, pick);
        android.widget.ListView list = companies.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        answer(reg, pick, companies);
        assertEquals("天津示例物流", text(reg, R.id.tv_company));

        // With a company chosen, the account is created and login opens. The row keeps company_id
        // 2 from the second company and stores the password as its MD5 hash.
        click(reg, R.id.btn_reguser);
        next(reg, LoginActivity.class);
        JsonObject user = row("users", "phone", "13600000006");
        assertNotNull(user);
        assertEquals("2", user.get("company_id").getAsString());
        assertEquals(MD5.encode("abc123"), user.get("password").getAsString());
        assertEquals("新用户", user.get("nickname").getAsString());
    }

    @Test
    public void anErrorPageFromTheServerIsShownAsAFailure() throws Exception {
        // Port 0 lets the system choose a free port. Every path answers 502 with an HTML body
        // rather than JSON.
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // The app takes its API base from the hdt.api system property, so this sends its requests
        // to the local server.
        System.setProperty("hdt.api", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/inc/");
        try {
            ForgetPasswordCodeActivity code = start(ForgetPasswordCodeActivity.class);
            type(code, R.id.et_phone, "13800000001");
            click(code, R.id.btn_getvcode);
            // A non-JSON error reply must surface as a toast naming the HTTP status, and the code
            // button keeps its label, so no countdown starts.
            waitFor(() -> "服务器返回错误：502".equals(toast()));
            assertEquals("获取验证码", text(code, R.id.btn_getvcode));
        } finally {
            // stop(0) closes the server at once, even when an assertion above has failed.
            gateway.stop(0);
        }
    }

    @Test
    public void forgottenPasswordSetsTheNewOne() {
        // The title extra becomes the screen's title text.
        ForgetPasswordCodeActivity code = start(ForgetPasswordCodeActivity.class, new Intent(app, ForgetPasswordCodeActivity.class).putExtra("title", "忘记密码"));
        assertEquals("忘记密码", text(code, R.id.titleTv));
        type(code, R.id.et_phone, "13800000001");
        click(code, R.id.btn_getvcode);
        waitFor(() -> backend.codeFor("13800000001", 1) != null);
        type(code, R.id.et_vcode, backend.codeFor("13800000001", 1));
        click(code, R.id.btn_next);
        // The reset screen's Intent is kept so it can be started twice: once with a code the
        // server refuses, and once as issued.
        Intent resetIntent = next(code, ForgetPasswordActivity.class);
        // a refused code keeps the screen open and the old password
        ForgetPasswordActivity refused = start(ForgetPasswordActivity.class, new Intent(resetIntent).putExtra("code", "000000".equals(backend.codeFor("13800000001", 1)) ? "111111" : "000000"));
        type(refused, R.id.et_newpassword, "newpass");
        type(refused, R.id.et_newpassword_again, "newpass");
        click(refused, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(refused.isFinishing());
        // The stored hash is still that of the seeded 123456.
        assertEquals(MD5.encode("123456"), row("users", "phone", "13800000001").get("password").getAsString());

        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class, resetIntent);
        type(reset, R.id.et_newpassword, "newpass");
        type(reset, R.id.et_newpassword_again, "newpas");
        click(reset, R.id.btn_next);
        // The mismatch is caught on the screen, so the toast is there at once, without a wait.
        assertEquals("两次密码不一致", toast());
        type(reset, R.id.et_newpassword_again, "newpass");
        click(reset, R.id.btn_next);
        next(reset, LoginActivity.class);
        // A successful reset finishes the screen, opens login and replaces the stored hash with
        // that of newpass.
        assertTrue(reset.isFinishing());
        assertEquals(MD5.encode("newpass"), row("users", "phone", "13800000001").get("password").getAsString());
    }
}
