/*
 * Validates a role report and forwards it to the server. submitRole runs a fixed chain of checks:
 * activity, login state, scene, then six required role fields. The first check that fails builds a
 * message from a shared prefix, logs it and shows a short toast. If a submit-role listener is
 * registered, that listener gets the message through onFailure, and the method then returns. When
 * every check passes, the model is stored as the last submitted role and uploaded together with
 * account info, and the upload result is relayed to the same listener.
 */
package soldavio.role;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.listener.ListenerRegistry;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 内部使用，用于角色提交
 */
public class RoleSubmitter {
    public static void submitRole(final Activity activity , String eventType, SoldaVioSdkRoleModel roleModel) {

        // The application context is taken first because the activity may be null, and the message
        // for that case still needs string resources and a toast.
        Context context = SoldaVioSdkApplication.getAppContext();

        // Every failure message starts with this prefix, followed by the specific reason.
        String tipsPrefix = ResourceUtil.getString(context, "joy_string_tips_submit_role_failed");

        if (activity == null) {
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(context, "joy_string_tips_activity_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }

        // Login state is read from a global flag. Checks run in order, so when several problems
        // exist only the first is reported.
        if (!GlobalConfig.isLoggedIn) {

            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_not_logged_in"));

            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }

        String scene = roleModel.getScene();
        if (TextUtils.isEmpty(scene)) {
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_scene_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }

        // Only the exact lowercase values create, login and level pass; the comparison is
        // case-sensitive, so Login is rejected.
        if(!scene.equals("create") && !scene.equals("login") && !scene.equals("level")){
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_scene_error"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }

        // Account info is fetched before the remaining field checks but is used only for the
        // upload, so a later rejection discards it.
        String userId = AccountManager.getUserId(activity);

        if (TextUtils.isEmpty(roleModel.getRoleId())) {
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_role_id_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            // A role id of "0" is rewritten to "1" in the caller's own model, so the caller sees
            // the change; "00" or " 0" are left as they are. The same rewrite is applied below to
            // the name, level, server id, server name and VIP level.
            if(roleModel.getRoleId().equalsIgnoreCase("0")){
                roleModel.setRoleId("1");
            }
        }

        if (TextUtils.isEmpty(roleModel.getRoleName())) {
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_role_name_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            if(roleModel.getRoleName().equalsIgnoreCase("0")){
                roleModel.setRoleName("1");
            }
        }

        if (TextUtils.isEmpty(roleModel.getRoleLevel())) {

            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_role_level_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            if(roleModel.getRoleLevel().equalsIgnoreCase("0")){
                roleModel.setRoleLevel("1");
            }
        }

        if (TextUtils.isEmpty(roleModel.getServerId())) {

            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_server_id_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            if(roleModel.getServerId().equalsIgnoreCase("0")){
                roleModel.setServerId("1");
            }
        }

        if (TextUtils.isEmpty(roleModel.getServerName())) {

            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_server_name_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            if(roleModel.getServerName().equalsIgnoreCase("0")){
                roleModel.setServerName("1");
            }
        }

        // VIP level is required as well. A player without one must still send a non-empty value
        // such as "0", which is then sent as "1".
        if (TextUtils.isEmpty(roleModel.getVipLevel())) {
            String tips = String.format("%s%s", tipsPrefix, ResourceUtil.getString(activity, "joy_string_tips_vip_level_cannot_be_empty"));
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.submitRoleListener != null) {
                ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
            }
            return;
        }else{
            if(roleModel.getVipLevel().equalsIgnoreCase("0")){
                roleModel.setVipLevel("1");
            }
        }

        // Stored before the upload result is known, so it holds this model even when the upload
        // later fails.
        GlobalConfig.lastRoleModel = roleModel;
        // The callback captures the activity for string lookups, which is why the parameter is
        // final.
        ServerApi.uploadRoleInfo(activity, userId, roleModel, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Success only notifies the listener and shows no toast; with no listener
                // registered, the result goes unreported.
                if (ListenerRegistry.submitRoleListener != null) {
                    String tips = ResourceUtil.getString(activity, "joy_string_tips_submit_role_success");
                    ListenerRegistry.submitRoleListener.onSuccess(new SoldaVioSdkSubmitRoleCallBackModel(tips));
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger2.info("角色信息提交失败，code = " + code + " message = " + message);
                if (ListenerRegistry.submitRoleListener != null) {
                    // For example, code 500 with message timeout gives the failure prefix followed
                    // by " code = 500 message = timeout".
                    String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_submit_role_failed"), code, message);
                    ListenerRegistry.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(tips));
                }
            }
        });
    }
}
