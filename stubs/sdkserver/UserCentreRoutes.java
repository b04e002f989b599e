/*
 * Stand-in for the SDK server's user-centre calls: change the password, bind and unbind a phone
 * (each with the SMS code that sms/send put in the table "smsCodes" under "phone/type", used up
 * on success), real-name verification and the customer-service list. Accounts are UserRoutes'
 * table "accounts" (user id -> record); realName's rid is a login token, looked up in "tokens".
 * The id card is checked as far as a stand-in can: 18 characters, a birth date in the past and
 * the standard check digit; age and adult follow from the birth date. The customer-service
 * entries are the table "customerService" (title -> content, answered in title order; a test may
 * change it).
 */
package sdkserver;

import static sdkserver.SdkServer.isEmpty;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserCentreRoutes {

    private SdkServer server;

    public void register(SdkServer server) {
        this.server = server;
        Map<String, Object> service = server.table("customerService");
        service.put("客服QQ", "800000000");
        service.put("客服邮箱", "service@gamesdk.example");
        service.put("工作时间", "每天 9:00-21:00");

        server.route("user/editPassword", this::editPassword);
        server.route("user/bind", this::bind);
        server.route("user/unbind", this::unbind);
        server.route("user/realName", this::realName);
        server.route("info/customerService", p -> customerService(service));
    }

    private synchronized Object editPassword(Map<String, String> p) {
        Map<String, Object> account = account(p.get("rid"));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        if (isEmpty(p.get("phone"))) {
            return SdkServer.fail(2004, "手机号为空");
        }
        if (!p.get("phone").equals(account.get("phone"))) {
            return SdkServer.fail(2011, "手机号与账号不符");
        }
        if (!useCode(p, "find")) {
            return SdkServer.fail(2005, "验证码错误");
        }
        if (isEmpty(p.get("password")) || !p.get("password").equals(p.get("repassword"))) {
            return SdkServer.fail(2012, "两次密码不一致");
        }
        account.put("password", p.get("password"));
        return SdkServer.ok(null, null);
    }

    private synchronized Object bind(Map<String, String> p) {
        Map<String, Object> account = account(p.get("rid"));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        if (isEmpty(p.get("phone"))) {
            return SdkServer.fail(2004, "手机号为空");
        }
        if (UserRoutes.find(server, "phone", p.get("phone")) != null) {
            return SdkServer.fail(2013, "手机号已被绑定");
        }
        if (!useCode(p, "bind")) {
            return SdkServer.fail(2005, "验证码错误");
        }
        account.put("phone", p.get("phone"));
        return SdkServer.ok(null, null);
    }

    private synchronized Object unbind(Map<String, String> p) {
        Map<String, Object> account = account(p.get("rid"));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        if (isEmpty(p.get("phone"))) {
            return SdkServer.fail(2004, "手机号为空");
        }
        if (!p.get("phone").equals(account.get("phone"))) {
            return SdkServer.fail(2011, "手机号与账号不符");
        }
        if (!useCode(p, "unbind")) {
            return SdkServer.fail(2005, "验证码错误");
        }
        account.remove("phone");
        return SdkServer.ok(null, null);
    }

    private synchronized Object realName(Map<String, String> p) {
        Object userId = isEmpty(p.get("rid")) ? null : server.table("tokens").get(p.get("rid"));
        Map<String, Object> account = userId == null ? null : account(String.valueOf(userId));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        String name = p.get("cname");
        String idCard = p.get("idcard");
        LocalDate birth = isEmpty(name) || isEmpty(idCard) ? null : birthDate(idCard.toUpperCase());
        if (birth == null) {
            return SdkServer.fail(2014, "姓名或身份证号无效");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        account.put("realNameState", "1");
        account.put("age", String.valueOf(age));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", "1");
        data.put("age", String.valueOf(age));
        data.put("adult", age >= 18 ? 1 : 0);
        Map<String, Object> answer = SdkServer.ok("data", data);
        answer.put("msg", "实名认证成功");
        return answer;
    }

    private static Object customerService(Map<String, Object> service) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : new TreeMap<>(service).entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", entry.getKey());
            info.put("content", entry.getValue());
            list.add(info);
        }
        return SdkServer.ok("data", list);
    }

    /** The birth date of an 18-character id card whose check digit is right, else null. */
    static LocalDate birthDate(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    /** Uses up the SMS code sent to p's phone for the type, if p's verify matches it. */
    private boolean useCode(Map<String, String> p, String type) {
        Map<String, Object> codes = server.table("smsCodes");
        Object code = codes.get(p.get("phone") + "/" + type);
        if (code == null || !code.equals(p.get("verify"))) {
            return false;
        }
        codes.remove(p.get("phone") + "/" + type);
        return true;
    }

    private Map<String, Object> account(String userId) {
        return isEmpty(userId) ? null : server.<Map<String, Object>>table("accounts").get(userId);
    }
}
