/*
 * Exercises the game-side OKJOYSDK calls (role report, progress point, exit dialog, save-file
 * upload and read) against an SdkServer that each test starts and stops. setUp registers a fresh
 * account through ServerApi, saves it with AccountManager, sets the logged-in flag and then
 * installs listeners that turn every callback into one line in results. Each test drives the SDK
 * and waits on results with await, which pumps the Robolectric main Looper while the server
 * answers. It then compares results with the expected lines and reads back what the server kept in
 * its tables.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesGetFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesUploadFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.model.LoginResult;

/** Role report, progress point, exit and save files through OKJOYSDK, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and its
     * own empty results list.
     */
    private final SdkServer server = new SdkServer();
    /**
     * Each listener appends one line of the form "<kind> <success|failure> <fields>", so a single
     * toString comparison checks both the order and the content of the callbacks.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // The address that start returns goes into the soldavio.server property, and tearDown
        // clears it again.
        System.setProperty("soldavio.server", server.start(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so the refusal test's assertNull fails if a refused report stored its role, and
        // so the first test's assertSame sees only the role it submitted.
        GlobalConfig.lastRoleModel = null;
        // logged in as the login job leaves it: an account registered with the server, saved, and the flag
        ServerApi.register(activity, "player" + System.nanoTime(), "secret1", new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Account account = new Account();
                account.setUserId(result.getData().getUserId());
                account.setToken(result.getData().getToken());
                AccountManager.saveAccount(activity, account);
                userId = account.getUserId();
            }

            @Override
            public void onError(int code, String message) {
                // A failed registration throws from the callback instead of leaving setUp to carry
                // on logged out.
                throw new AssertionError(message);
            }
        });
        // The callback is delivered while await idles the main Looper; userId becoming non-null is
        // the sign that the account is saved.
        await(() -> userId != null);
        // Set only after the account is saved; submitRoleInfo checks this flag, as the third call
        // in the refusal test shows.
        GlobalConfig.isLoggedIn = true;
        // Registered again on the singleton for every test, so callbacks land in this instance's
        // results list.
        setListeners();
    }

    @After
    public void tearDown() {
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void roleReportKeepsTheRoleAndTheProgressPointCarriesIt() throws Exception {
        SoldaVioSdkRoleModel role = role("level");
        // The role carries "0", yet the server is expected to keep viplevel "1", so the stored
        // value is not the raw field the game passed.
        role.setVipLevel("0");
        OKJOYSDK.getInstance().submitRoleInfo(activity, "level", role);
        // Waiting for the role result first makes the progress point go out after the role is
        // kept; the point then carries roleid r1 from that role.
        await(() -> !results.isEmpty());
        OKJOYSDK.getInstance().reportGameProgressPoint(activity, "tutorial_done", "chapter1");
        await(() -> results.size() == 2);

        assertEquals("[role success 角色信息上报成功, point success tutorial_done 进度打点成功]", results.toString());
        // The roles table is keyed by userId, with one string map of role fields per user.
        Map<String, String> kept = server.<Map<String, String>>table("roles").get(userId);
        assertEquals("level", kept.get("scene"));
        assertEquals("1", kept.get("viplevel"));
        // assertSame checks that the SDK remembers the exact object the game passed, not a copy of
        // it.
        assertSame(role, GlobalConfig.lastRoleModel);
        // timePoints holds a list of points per user; get(0) is the only point this test sent.
        Map<String, String> point = server.<List<Map<String, String>>>table("timePoints").get(userId).get(0);
        assertEquals("tutorial_done chapter1 r1", point.get("point") + " " + point.get("ext") + " " + point.get("roleid"));
    }

    @Test
    public void roleReportWithAMissingFieldOrSceneIsRefused() throws Exception {
        SoldaVioSdkRoleModel role = role("login");
        // Only the server name is blanked, so the first failure message is about that field alone.
        role.setServerName("");
        OKJOYSDK.getInstance().submitRoleInfo(activity, "login", role);
        // The scene check is case-sensitive: "Login" is refused even though "login" is accepted.
        OKJOYSDK.getInstance().submitRoleInfo(activity, "Login", role("Login"));
        // This role is valid, so the only reason left for refusal is the cleared login flag.
        GlobalConfig.isLoggedIn = false;
        OKJOYSDK.getInstance().submitRoleInfo(activity, "login", role("login"));
        // No success or failure count is awaited here; pause gives any request that did go out
        // time to be answered, so the empty roles table and the null lastRoleModel show that
        // nothing reached the server.
        pause();

        assertEquals("[role failure 角色信息上报失败：区服名称不能为空, "
                + "role failure 角色信息上报失败：上报场景只能是 create、login 或 level, "
                + "role failure 角色信息上报失败：未登录]", results.toString());
        assertEquals(0, server.table("roles").size());
        assertNull(GlobalConfig.lastRoleModel);
    }

    @Test
    public void exitConfirmReachesTheExitListenerAndCancelDoesNot() throws Exception {
        // The dialog appears and its buttons call the exit listener without waiting, which is why
        // the assertion follows without any await.
        OKJOYSDK.getInstance().exitGame(activity);
        // Cancel is tapped on the first dialog, and confirm on the second, newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        OKJOYSDK.getInstance().exitGame(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();

        assertEquals("[exit failure 退出游戏失败：已取消退出, exit success 确认退出游戏]", results.toString());
    }

    @Test
    public void saveFileIsReadBackPerKey() throws Exception {
        // The upload is awaited before the read, so the read finds the value just written.
        OKJOYSDK.getInstance().uploadArchivesFile(activity, "slot1", "{\"level\":3}");
        await(() -> !results.isEmpty());
        OKJOYSDK.getInstance().getArchivesFile(activity, false, "slot1");
        await(() -> results.size() == 2);
        // slot2 was never uploaded, so the failure line echoes the key, a null value ("null" in
        // the text) and the not-found message.
        OKJOYSDK.getInstance().getArchivesFile(activity, false, "slot2");
        await(() -> results.size() == 3);

        assertEquals("[upload success slot1 存档上传成功, get success slot1 {\"level\":3}, "
                + "get failure slot2 null 获取存档失败：存档不存在]", results.toString());
    }

    /**
     * Builds a role with every field filled, so each refusal test blanks or changes exactly one
     * thing; the scene is passed both here and to submitRoleInfo.
     */
    private static SoldaVioSdkRoleModel role(String scene) {
        SoldaVioSdkRoleModel role = new SoldaVioSdkRoleModel();
        role.setScene(scene);
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setVipLevel("2");
        return role;
    }

    private void setListeners() {
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        sdk.setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            @Override
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model) {
                results.add("role success " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel model) {
                results.add("role failure " + model.getMsg());
            }
        });
        sdk.setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            @Override
            public void onSuccess(SoldaVioSdkGamePointCallBackModel model) {
                results.add("point success " + model.getPoint() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkGamePointCallBackModel model) {
                results.add("point failure " + model.getPoint() + " " + model.getMsg());
            }
        });
        sdk.setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onSuccess(SoldaVioSdkExitCallBackModel model) {
                results.add("exit success " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkExitCallBackModel model) {
                results.add("exit failure " + model.getMsg());
            }
        });
        sdk.setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesUploadFileCallBackModel model) {
                results.add("upload success " + model.getKey() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesUploadFileCallBackModel model) {
                results.add("upload failure " + model.getKey() + " " + model.getMsg());
            }
        });
        sdk.setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesGetFileCallBackModel model) {
                results.add("get success " + model.getKey() + " " + model.getValue());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesGetFileCallBackModel model) {
                // The value is included on failure too, which is how the missing-key case shows as
                // "null".
                results.add("get failure " + model.getKey() + " " + model.getValue() + " " + model.getMsg());
            }
        });
    }

    /** Runs the main Looper for 300 ms, so the answers of the calls already sent arrive. */
    private static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        // Roughly fifteen rounds of 20 ms, well inside await's cap of 500 rounds.
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs up to 500 rounds of idling the main Looper and then sleeping 20 ms, about 10 s in all.
     * The condition is checked before each round, so it returns at once if it already holds. It
     * returns without failing when time runs out, so the assertion that follows is what reports a
     * timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
