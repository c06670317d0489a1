/*
 * Drives log-in and onboarding screen by screen, with mAct as the screen in use. open seeds the
 * users table, stores user 101 and builds a screen. follow clicks a view, takes the next intent
 * the screen started and can build that screen into mAct. code requests an SMS and reads the code
 * back from the server's sms table. pick answers the picture picker's callback with a three-byte
 * file. The asserts then check the server rows and Hawk keys each step leaves.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.chad.library.adapter.base.util.SpUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.SealApp;
import cn.ixladex.qixiyuan.ServerTestBase;
import cn.ixladex.qixiyuan.bean.MyInfoBean;

/** Log-in and the onboarding screens after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {
    /**
     * type, code and pick act on whatever mAct holds, so they must run after the open or follow(…,
     * true) that put the intended screen there.
     */
    private Activity mAct;

    /** A new user gets a code, logs in, is created on the server, and the onboarding flags are stored. */
    @Test
    public void newUserLogsInWithSmsCode() throws Exception {
        // An empty users array, so logging in has to create the user.
        open(LoginActivity.class, "[]");
        type(R.id.et_phone, "13900000001");
        type(R.id.et_code, code());
        assertEquals(SplashActivity.class, follow(R.id.bt_login, false));
        assertEquals("" + server.find("users", "mobile", "13900000001").get("id"), Hawk.get("userid"));
        // After sign-up the stored flags are gender -1, isRegister 1, isSetPhone 1 and isSetGender
        // 0.
        assertEquals("-1 1 1 0", Hawk.get("gender") + " " + Hawk.get("isRegister") + " " + Hawk.get("isSetPhone") + " " + Hawk.get("isSetGender"));
    }

    /** An empty phone and a wrong code are told, and nobody is logged in. */
    @Test
    public void refusesEmptyPhoneAndWrongCode() throws Exception {
        open(LoginActivity.class, "[]");
        mAct.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "13900000001");
        // Any code other than the one sent works here: if 0000 was sent, 1111 is typed, otherwise
        // 0000.
        type(R.id.et_code, code().equals("0000") ? "1111" : "0000");
        mAct.findViewById(R.id.bt_login).performClick();
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(mAct).getNextStartedActivity());
    }

    /** After a WeChat log-in: bind a phone, pick gender "1", set nickname and avatar, land on MainActivity. */
    @Test
    public void onboardingEndsOnMainForMan() throws Exception {
        // The isAgree flag and initSDK are set before SplashActivity is built, and the userinfo
        // stored below holds id 101 and a rongtoken.
        SpUtils.encode("isAgree", 1);
        SealApp.getApplication().initSDK();
        Hawk.put("gender", "-1");
        Hawk.put("isRegister", 1);
        Hawk.put("userinfo", new Gson().fromJson("{\"data\":{\"id\":101,\"rongtoken\":\"101@im.example\"}}", MyInfoBean.class));
        // Passing 0 to follow clicks nothing and just waits for the splash to start its next
        // screen.
        open(SplashActivity.class, "[{\"id\":101,\"gender\":\"-1\"}]");
        assertEquals(SetPhoneActivity.class, follow(0, true));
        type(R.id.et_phone, "13900000002");
        type(R.id.et_code, code());
        follow(R.id.bt_ok, true);
        assertEquals(SelectGenderActivity.class, follow(0, true));
        mAct.findViewById(R.id.ll_man).performClick();
        follow(R.id.bt_ok, true);
        assertEquals(EditSimpleInfoActivity.class, follow(0, true));
        pick(R.id.iv_avatar);
        type(R.id.et_nickname, "小明");
        follow(R.id.bt_ok, true);
        assertEquals(MainActivity.class, follow(0, false));
        Map<String, Object> u = server.find("users", "id", 101);
        assertEquals("13900000002 1 小明", u.get("mobile") + " " + u.get("gender") + " " + u.get("nickname"));
        // The stored avatar value minus its first eight characters names the file under uploadDir.
        // A length of 3 matches the three bytes pick wrote.
        assertEquals(3, new File(server.uploadDir, ("" + u.get("avatar")).substring(8)).length());
    }

    /** A valid ID number passes face verification; the server marks the user and the photo screen opens. */
    @Test
    public void validIdNumberPassesFaceCheck() throws Exception {
        // This 18-character number has a matching check digit. The invalid test changes only its
        // last character.
        realName("11010519491231002X");
        assertEquals(UploadPicActivity.class, follow(0, false));
        assertEquals(1L, server.find("users", "id", 101).get("idcardVerify"));
    }

    /** A wrong check digit is refused and the user stays unverified; a failed request closes the dialog with its message. */
    @Test
    public void invalidIdNumberRefused() throws Exception {
        realName("110105194912310021");
        await(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("users", "id", 101).get("idcardVerify"));
        // The endpoint now answers with a body that cannot be parsed, and the second submit must
        // show the parse-failure toast and close the dialog.
        server.on("api/alipayauthen/Usercertify", r -> "-".getBytes()); // a reply that does not read
        mAct.findViewById(R.id.bt_ok).performClick();
        await(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The photo taken is uploaded, saved as cardurl, and the screen shows the review state. */
    @Test
    public void idPhotoUploadsForReview() throws Exception {
        // Both keys are set empty before the screen opens, so it starts with no card state.
        Hawk.put("cardverify", "");
        Hawk.put("cardurl", "");
        open(UploadPicActivity.class, "[{\"id\":101,\"gender\":\"0\"}]");
        pick(R.id.iv_pic);
        mAct.findViewById(R.id.bt_ok).performClick();
        await(() -> "上传成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.find("users", "id", 101).get("cardVerify"));
        // A disabled bt_ok is how the review state shows after upload.
        assertFalse(mAct.findViewById(R.id.bt_ok).isEnabled());
    }

    /**
     * Stores gender "0" to match the seeded user, opens the real-name screen and submits a fixed
     * name with the given ID number. The caller then checks the outcome.
     */
    private void realName(String idNumber) throws Exception {
        Hawk.put("gender", "0");
        open(ShenFenRenZhengActivity.class, "[{\"id\":101,\"gender\":\"0\"}]");
        type(R.id.et_real_name, "张三");
        type(R.id.et_card_num, idNumber);
        mAct.findViewById(R.id.bt_ok).performClick();
    }

    private void open(Class<? extends Activity> screen, String users) throws Exception {
        // Each call starts the server with only a users table built from the given JSON array.
        startServer("{\"users\":" + users + "}");
        Hawk.put("userid", "101");
        mAct = Robolectric.buildActivity(screen).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) mAct.findViewById(id)).setText(text);
    }

    /**
     * Reads the code from the first sms row, which is right only while a test has sent a single
     * SMS since its server started.
     */
    private String code() {
        mAct.findViewById(R.id.tv_get_code).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return "" + server.table("sms").get(0).get("code");
    }

    private void pick(int id) throws Exception {
        Field f = DoubleUtils.class.getDeclaredField("lastClickTime"); // the test clock starts near 0
        f.setAccessible(true);
        // Setting the static field to -1000 puts the last recorded click at least 1000 ms before
        // any test-clock time, so the click below is not treated as coming too soon after another.
        f.setLong(null, -1000);
        mAct.findViewById(id).performClick();
        // Takes the started album intent off the queue, so a later follow does not mistake it for
        // the next screen.
        shadowOf(mAct).getNextStartedActivity(); // the album screen, answered here
        File img = new File(mAct.getCacheDir(), "pick.png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(img.getPath());
        // Calls the picker's result listener directly with one LocalMedia whose path is the
        // three-byte file; List.of is copied into a mutable ArrayList.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(m)));
    }

    /** Clicks id (0: none), waits for the next screen, opens it if asked. */
    private Class<?> follow(int id, boolean open) throws Exception {
        // mAct is reassigned below, so the screen is copied into a local that the await lambda can
        // capture.
        Activity a = mAct;
        if (id != 0) {
            a.findViewById(id).performClick();
        }
        // peek leaves the intent queued, and the get on the next line takes it off.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The started intent's component names the next screen; it is loaded and checked to be an
        // Activity subclass.
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        if (open) {
            mAct = Robolectric.buildActivity(c, i).setup().get();
        }
        return c;
    }
}
