/*
 * Stand-in for the SDK server's billing: pay/product, pay/order, pay/authenticationOrder (review
 * builds), pay/status, and the two web pages: the pay-method page ("/", s=PayApi.webPayViewNew,
 * one okgamepay:<type> link per pay type) and the pay page ("/pay/page", the pay app's link and
 * the okgamepayover:success link back). Products live in the table "products" (product id ->
 * the keys of PayParamsHolder.Data); orders in "orders" (order number -> record with "status").
 * No payment is ever taken here: every order is created and stays unpaid (status 0); only a test
 * may set one paid. An order needs a real-named account (else code 8002).
 */
package sdkserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayRoutes {

    private static final String[] PAY_TYPES = {"wxpay", "alipay", "huabeipay"};
    private SdkServer server;

    public void register(SdkServer server) {
        this.server = server;
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productName", "60钻石");
        product.put("param", "gem_60");
        product.put("price", "6.00");
        product.put("orderParam", "order_gem_60");
        server.table("products").put("gem_60", product);

        server.route("pay/product", p -> {
            Object found = server.table("products").get(String.valueOf(p.get("productid")));
            return found == null ? SdkServer.fail(3001, "商品不存在") : SdkServer.ok("data", found);
        });
        server.route("pay/order", this::order);
        server.route("pay/authenticationOrder", this::authenticationOrder);
        server.route("pay/status", p -> {
            Map<String, Object> order = server.<Map<String, Object>>table("orders").get(String.valueOf(p.get("cno")));
            return order == null ? SdkServer.fail(3004, "订单不存在") : SdkServer.ok("data", status(order));
        });
        server.route("/", this::payMethodPage);
        server.route("/pay/page", this::payPage);
    }

    private synchronized Object order(Map<String, String> p) {
        Map<String, Object> account = server.<Map<String, Object>>table("accounts").get(String.valueOf(p.get("rid")));
        if (account == null) {
            return SdkServer.fail(2007, "用户不存在");
        }
        if (!"1".equals(account.get("realNameState"))) {
            return SdkServer.fail(8002, "根据国家规定，充值前请先完成实名认证");
        }
        if (!Arrays.asList(PAY_TYPES).contains(p.get("paytype"))) {
            return SdkServer.fail(3002, "支付方式错误");
        }
        Map<String, Object> product = null;
        for (Map<String, Object> candidate : server.<Map<String, Object>>table("products").values()) {
            if (candidate.get("orderParam").equals(p.get("productid"))) {
                product = candidate;
            }
        }
        if (product == null) {
            return SdkServer.fail(3001, "商品不存在");
        }
        Map<String, Object> order = newOrder(p, product);
        if (order == null) {
            return SdkServer.fail(3003, "游戏订单号为空");
        }
        order.put("payType", p.get("paytype"));
        order.put("payUrl", "https://sdk.gamesdk.example/pay/page?orderNo=" + order.get("orderNo"));
        return SdkServer.ok("data", order);
    }

    /** A review build's order: made like any other, with no pay page; it stays unpaid too. */
    private synchronized Object authenticationOrder(Map<String, String> p) {
        if (!server.table("accounts").containsKey(String.valueOf(p.get("rid")))) {
            return SdkServer.fail(2007, "用户不存在");
        }
        Object product = server.table("products").get(String.valueOf(p.get("productid")));
        if (product == null) {
            return SdkServer.fail(3001, "商品不存在");
        }
        Map<String, Object> order = newOrder(p, (Map<String, Object>) product);
        if (order == null) {
            return SdkServer.fail(3003, "游戏订单号为空");
        }
        Map<String, Object> answer = SdkServer.ok("data", order);
        answer.put("msg", "审核模式下单成功");
        return answer;
    }

    /** A new unpaid order with the request's game order and role, or null without a game order number. */
    private Map<String, Object> newOrder(Map<String, String> p, Map<String, Object> product) {
        String gameOrder = p.get("gamecno");
        if (gameOrder == null || gameOrder.isEmpty()) {
            return null;
        }
        Map<String, Map<String, Object>> orders = server.table("orders");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", String.valueOf(900001 + orders.size()));
        order.put("amount", product.get("price"));
        order.put("productName", product.get("productName"));
        order.put("rid", p.get("rid"));
        order.put("gameOrderNo", gameOrder);
        for (String key : new String[]{"roleid", "rolename", "serverid", "servername", "rolelevel", "extradata"}) {
            order.put(key, p.get(key));
        }
        order.put("status", 0);
        orders.put((String) order.get("orderNo"), order);
        return order;
    }

    private static Map<String, Object> status(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", order.get("status"));
        return data;
    }

    private Object payMethodPage(Map<String, String> p) {
        if (!"PayApi.webPayViewNew".equals(p.get("s"))) {
            return null;
        }
        StringBuilder page = new StringBuilder("<html><body><h3>" + p.get("productName") + " ￥" + p.get("price") + "</h3>");
        for (String type : PAY_TYPES) {
            page.append("<p><a href=\"okgamepay:").append(type).append("\">").append(type).append("</a></p>");
        }
        return page.append("</body></html>").toString();
    }

    private Object payPage(Map<String, String> p) {
        Map<String, Object> order = server.<Map<String, Object>>table("orders").get(String.valueOf(p.get("orderNo")));
        if (order == null) {
            return null;
        }
        String app = "wxpay".equals(order.get("payType")) ? "weixin://wap/pay?prepayid=" : "alipays://platformapi/startapp?orderNo=";
        return "<html><body><h3>订单 " + order.get("orderNo") + " ￥" + order.get("amount") + "</h3>"
                + "<p><a href=\"" + app + order.get("orderNo") + "\">打开支付应用</a></p>"
                + "<p><a href=\"okgamepayover:success\">返回游戏</a></p></body></html>";
    }
}
