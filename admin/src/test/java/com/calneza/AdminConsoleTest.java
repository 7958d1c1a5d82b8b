/*
 * Exercises the running admin application end to end over HTTP, logged in as admin through
 * PortalTestSupport. Effects are checked directly in the database through JdbcTemplate, in Redis,
 * and on RabbitMQ. setUp starts a local HTTP stub on the port of cen.produceUrl and keeps the stub
 * and the admin session for the whole class, which PER_CLASS lifecycle allows. Tests share one
 * database, so rows are created under test-specific names and totals are compared as before/after
 * differences. Only clearDataAndReports carries @Order(Integer.MAX_VALUE); under OrderAnnotation
 * the unannotated tests get a smaller default order and run first.
 */
package com.calneza;

import static com.calneza.framework.PortalTestSupport.assertEventually;
import static com.calneza.framework.PortalTestSupport.data;
import static com.calneza.framework.PortalTestSupport.ok;
import static com.calneza.framework.PortalTestSupport.refused;
import static com.calneza.framework.PortalTestSupport.rows;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.common.enums.ProvicneEnum;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.framework.PortalTestSupport;
import com.calneza.modules.job.domain.SysJob;
import com.calneza.modules.mq.MqSenderService;
import com.sun.net.httpserver.HttpServer;

/**
 * 管理后台接口：登录与权限、商户、结算、订单、供应商、话单、面额、代理、提现配置、首页、数据清理，全部经由 HTTP；
 * 支付服务（/api/provide、/admin/api/clearProxy）和商户、供应商的回调地址（/notify/...，回答 success）
 * 由测试在 cen.produceUrl 的端口上起的 HTTP 服务扮演，它记下收到的每个请求
 */
@SpringBootTest(classes = AdminApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminConsoleTest
{
    /**
     * Client bound to the random port the application was started on.
     */
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Used directly in quartzManageMessage, so that test exercises the sender without going
     * through an HTTP endpoint.
     */
    @Autowired
    private MqSenderService mqSender;
    @Autowired
    private AmqpTemplate amqp;

    /**
     * The stub listens on this URL's port, and tests expect callback and notify URLs built from
     * this same base.
     */
    @Value("${cen.produceUrl}")
    private String produceUrl;

    /** 扮演支付服务与回调地址 */
    private HttpServer payService;

    /** 支付服务收到的请求：路径 + 空格 + 请求体 */
    private final List<String> payCalls = new CopyOnWriteArrayList<>();

    /** 以 admin 登录 */
    private PortalTestSupport api;

    /**
     * Runs once before any test, so the stub is listening before any endpoint that calls out is
     * hit.
     */
    @BeforeAll
    void setUp() throws IOException
    {
        // A backlog of 0 lets HttpServer use the system default; binding fails if the configured
        // port is already taken.
        payService = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(produceUrl).getPort()), 0);
        payService.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is read in full before answering; assertions later search these "path body"
            // strings, for example "/notify/mch orderId=...".
            payCalls.add(path + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // Callback paths under /notify/ get the bare word success, and every other path gets a
            // JSON reply with code 200 and msg 下单成功, which rechargeTickets expects to see echoed.
            byte[] res = (path.startsWith("/notify/") ? "success" : "{\"code\":200,\"msg\":\"下单成功\"}").getBytes(UTF_8);
            // The exact byte length is sent as Content-Length, so the client knows where the reply
            // ends.
            ex.sendResponseHeaders(200, res.length);
            ex.getResponseBody().write(res);
            ex.close();
        });
        payService.start();
        // One admin session serves all tests; tests needing another identity build their own
        // PortalTestSupport.
        api = new PortalTestSupport(rest, redis);
        api.login("admin", "admin123");
    }

    @AfterAll
    void tearDown()
    {
        // A delay of 0 stops the stub at once, without waiting for open exchanges.
        payService.stop(0);
    }

    // ---------------------------------------------------------------- helpers

    private static void assertAmount(String expected, Object actual)
    {
        // compareTo ignores scale, so "500" equals 500.00. String.valueOf lets Integer, Double or
        // BigDecimal values from JSON or JDBC be compared alike; a null actual becomes "null" and
        // fails parsing.
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(String.valueOf(actual))), expected + " != " + actual);
    }

    private static BigDecimal diff(Map<String, Object> after, Map<String, Object> before, String key)
    {
        // Returns after minus before for one key, for example 400 − 300 = 100. This isolates the
        // effect of a test from data that other tests left in the shared database.
        return new BigDecimal(String.valueOf(after.get(key))).subtract(new BigDecimal(String.valueOf(before.get(key))));
    }

    private <T> T one(String sql, Class<T> type, Object... args)
    {
        // queryForObject requires exactly one row and fails otherwise; a SQL NULL in that row
        // comes back as null, which the allow_ips checks rely on.
        return jdbc.queryForObject(sql, type, args);
    }

    /** 操作日志是异步写的：稍等直到 admin 对该地址的日志行出现 */
    private void assertLogged(String... urls) throws InterruptedException
    {
        // Each URL is awaited separately, so every listed operation must have left its own log
        // row.
        for (String url : urls)
        {
            assertEventually(jdbc, "select count(*) from sys_oper_log where oper_name = 'admin' and oper_url = ?", url);
        }
    }

    private long merchant(String name)
    {
        // Looks the new id up by name, so each test must use a merchant name that no other test
        // creates, or the single-row lookup breaks.
        ok(api.post("/merchant/add", Map.of("merchantName", name, "password", "pw123456", "rate", 0.02)));
        return one("select merchant_id from pay_merchant where merchant_name = ?", Long.class, name);
    }

    private long supplier(String name)
    {
        ok(api.post("/supplier/add", Map.of("supplierName", name, "password", "pw123456", "rate", 0.01)));
        return one("select supplier_id from pay_supplier where supplier_name = ?", Long.class, name);
    }

    /** 今天的一笔 100 元商户订单（手续费 2），连同订单信息和下单请求记录 */
    private long order(String orderId, long merchantId, String status, String payType)
    {
        // Only a paid order (status "1") gets a pay_time; the notify row starts at notify_status
        // '2' with one attempt and points at the stub's /notify/mch path.
        jdbc.update("insert into pay_order_list(order_id, merchant_id, phone_number, money, poundage, real_money, pay_type, order_status, pay_time, company, create_time)"
                + " values (?, ?, '13300000000', 100, 2, 98, ?, ?, ?, 'dx', now())", orderId, merchantId, payType, status, "1".equals(status) ? new Date() : null);
        jdbc.update("insert into pay_order_info(order_id, merchant_id, order_no, money, pay_type, notify_url, notify_status, notify_num, create_time)"
                + " values (?, ?, ?, 100, ?, ?, '2', 1, now())", orderId, merchantId, "NO-" + orderId, payType, produceUrl + "/notify/mch");
        // param1 carries the pay type, and the pay_order row shares the merchant order number
        // NO-<orderId> with pay_order_info.
        jdbc.update("insert into pay_order(merchant_id, merchant_order_no, money, param1, create_time) values (?, ?, 100, ?, now())", merchantId, "NO-" + orderId, payType);
        // Returns the pay_order_info id because notifyMch identifies the order by that id, not by
        // order_id.
        return one("select id from pay_order_info where order_id = ?", Long.class, orderId);
    }

    /** 今天的一张 100 元话单及同号的供应商订单（返点 1） */
    private void supplierOrder(String id, long supplierId, String ticketStatus, String notifyStatus)
    {
        // Ticket and supplier order share the same id and order number NO-<id>; the order records
        // amount 100, discount 1 and real amount 99, and notifies the stub's /notify/sup path.
        jdbc.update("insert into pay_recharge_ticket(ticket_id, supplier_id, merchant_no, phone_no, company, amount, status, produce_status, create_time)"
                + " values (?, ?, ?, '13300000000', 'dx', 100, ?, '1', now())", id, supplierId, "NO-" + id, ticketStatus);
        jdbc.update("insert into pay_supplier_order(order_id, supplier_id, order_no, phone_no, company, amount, discount_amount, real_amount, notify_url, notify_status, create_time)"
                + " values (?, ?, ?, '13300000000', 'dx', 100, 1, 99, ?, ?, now())", id, supplierId, "NO-" + id, produceUrl + "/notify/sup", notifyStatus);
    }

    // ---------------------------------------------------------------- login and permissions

    @Test
    void login() throws InterruptedException
    {
        // Status '1' marks the stored account as disabled; its password is valid, so only the
        // status check can refuse it.
        jdbc.update("insert into sys_user(user_name, password, status) values ('stopped', ?, '1')", SecurityUtils.encryptPassword("admin123"));
        // A fresh captcha is fetched before each attempt, and appending "x" makes the code wrong
        // while the uuid stays valid.
        String[] c = api.captcha();
        refused(api.login("admin", "admin123", c[1] + "x", c[0]), "验证码错误");
        c = api.captcha();
        refused(api.login("admin", "wrong", c[1], c[0]), "账号或密码错误");
        c = api.captcha();
        // This text is the one UserDetailsServiceImpl builds for an unknown user name.
        refused(api.login("nobody", "admin123", c[1], c[0]), "登录用户：nobody 不存在");
        c = api.captcha();
        refused(api.login("stopped", "admin123", c[1], c[0]), "对不起，您的账号：stopped 已停用");

        // A new PortalTestSupport logs in with a separate session, leaving the shared admin
        // session untouched.
        assertNotNull(new PortalTestSupport(rest, redis).login("admin", "admin123"));
        // The test client connects from the loopback address, which the login stores as login_ip.
        assertEquals("127.0.0.1", one("select login_ip from sys_user where user_name = 'admin'", String.class));
        // The login log row is written asynchronously, hence the polling check.
        assertEventually(jdbc, "select count(*) from sys_logininfor where user_name = 'admin' and msg = '登陆成功'");
    }

    @Test
    void permissionRefused()
    {
        // The viewer gets no role or menu rows from this test, so permission-guarded endpoints
        // answer 403. /merchant/statistic answers 200, and a client that never logged in gets 401;
        // all codes are read from the body's code field.
        jdbc.update("insert into sys_user(user_name, password, status) values ('viewer', ?, '0')", SecurityUtils.encryptPassword("viewer123"));
        PortalTestSupport viewer = new PortalTestSupport(rest, redis);
        viewer.login("viewer", "viewer123");
        assertEquals(403, viewer.get("/merchant/list").get("code"));
        assertEquals(403, viewer.post("/card/add", Map.of("company", "dx", "amount", 10)).get("code"));
        assertEquals(403, viewer.get("/merchant/orderInfo/getInfo?orderId=OP").get("code"));
        assertEquals(200, viewer.get("/merchant/statistic").get("code"));
        assertEquals(401, new PortalTestSupport(rest, redis).get("/merchant/list").get("code"));
    }

    // ---------------------------------------------------------------- merchants

    @Test
    void merchants() throws InterruptedException
    {
        long id = merchant("m_life");
        // Adding a merchant also creates its money report row, which later balance checks read.
        assertEquals(1, one("select count(*) from pay_merchant_money_report where merchant_id = ?", Integer.class, id));
        refused(api.post("/merchant/add", Map.of("merchantName", "m_life", "password", "x")), "商户名已存在");
        Map<String, Object> row = rows(api.get("/merchant/list?merchantName=m_life")).get(0);
        assertAmount("0", row.get("amount"));
        assertAmount("0", row.get("lockAmount"));
        assertEquals("m_life", PortalTestSupport.<Map<String, Object>>data(api.get("/merchant/getInfo/" + id)).get("merchantName"));

        String secret = one("select secret from pay_merchant where merchant_id = ?", String.class, id);
        // changeStatus is sent with password and secret fields, yet the checks below show only
        // status changing: the secret is unchanged and the stored password still matches pw123456.
        ok(api.put("/merchant/changeStatus", Map.of("merchantId", id, "status", "1", "password", "plain", "secret", "mine")));
        assertEquals(Map.of("status", "1", "secret", secret), jdbc.queryForMap("select status, secret from pay_merchant where merchant_id = ?", id));
        assertTrue(SecurityUtils.matchesPassword("pw123456", one("select password from pay_merchant where merchant_id = ?", String.class, id)));
        merchant("m_taken");
        // Renaming onto another merchant's name is refused just like adding a duplicate.
        refused(api.post("/merchant/edit", Map.of("merchantId", id, "merchantName", "m_taken")), "商户名已存在");
        ok(api.post("/merchant/edit", Map.of("merchantId", id, "merchantName", "m_life2", "allowIps", "10.1.1.1")));
        assertEquals("10.1.1.1", one("select allow_ips from pay_merchant where merchant_name = 'm_life2'", String.class));
        // Clearing allowed IPs stores SQL NULL, not an empty string.
        ok(api.get("/merchant/clearAllowIps/" + id));
        assertNull(one("select allow_ips from pay_merchant where merchant_id = ?", String.class, id));

        Map<String, Object> stat = data(api.get("/merchant/statistic"));
        // The count of merchants is returned under the key supplierNum.
        assertEquals(one("select count(*) from pay_merchant", Integer.class), stat.get("supplierNum"));
        assertNotNull(stat.get("amount"));

        ok(api.get("/merchant/delete?merchantId=" + id));
        assertEquals(0, one("select count(*) from pay_merchant where merchant_id = ?", Integer.class, id));
        assertLogged("/merchant/add", "/merchant/changeStatus", "/merchant/edit", "/merchant/clearAllowIps/" + id, "/merchant/delete");
    }

    @Test
    void merchantBankCards()
    {
        long id = merchant("m_bank");
        // Two bank rows are inserted directly for this merchant, so the list must show exactly
        // two.
        jdbc.update("insert into pay_merchant_bank(merchant_id, bank_name, bank_number, real_name) values (?, '招商银行', '6225001', '张三'), (?, '中国银行', '6225002', '张三')", id, id);
        List<Map<String, Object>> banks = rows(api.get("/merchant/bank/list?merchantId=" + id));
        assertEquals(2, banks.size());
        // Removal takes the bank ids joined with commas in the path, for example
        // /merchant/bank/remove/5,6.
        ok(api.delete("/merchant/bank/remove/" + banks.stream().map(b -> b.get("bankId").toString()).collect(Collectors.joining(","))));
        assertEquals(0, rows(api.get("/merchant/bank/list?merchantId=" + id)).size());
    }

    @Test
    void merchantBalanceCorrection() throws InterruptedException
    {
        long id = merchant("m_redo");
        // A correction of 500 must raise the balance report and write a change record of business
        // type '2' for the same amount.
        ok(api.put("/merchant/redo/add", Map.of("merchantId", id, "money", 500, "remark", "加款")));
        assertEquals("加款", rows(api.get("/merchant/redo/list?merchantId=" + id)).get(0).get("remark"));
        assertAmount("500", one("select amount from pay_merchant_money_report where merchant_id = ?", BigDecimal.class, id));
        assertAmount("500", one("select change_money from pay_merchant_money_change_record where merchant_id = ? and business_type = '2'", BigDecimal.class, id));
        assertLogged("/merchant/redo/add");
    }

    @Test
    void settlements() throws InterruptedException
    {
        long id = merchant("m_settle");
        // Both withdrawals start at status '1': WA for 100 (fee 0.6, net 99.4) and WR for 50 (fee
        // 0.3, net 49.7).
        jdbc.update("insert into pay_withdraw(withdraw_id, merchant_id, status, money, fee, real_money, create_time)"
                + " values ('WA', ?, '1', 100, 0.6, 99.4, now()), ('WR', ?, '1', 50, 0.3, 49.7, now())", id, id);
        assertEquals(2, rows(api.get("/merchant/settlement/list?merchantId=" + id)).size());
        Map<String, Object> before = data(api.get("/merchant/settlement/statistic"));

        // WA is moved to status '3' with money 100, and WR to status '2' without a money field.
        ok(api.put("/merchant/settlement/changeStatus", Map.of("withdrawId", "WA", "merchantId", id, "money", 100, "status", "3")));
        ok(api.put("/merchant/settlement/changeStatus", Map.of("withdrawId", "WR", "status", "2")));
        // 已驳回、已处理的提现不再处理，不再退款
        assertEquals(500, api.put("/merchant/settlement/changeStatus", Map.of("withdrawId", "WR", "merchantId", id, "money", 50, "status", "2")).get("code"));
        // A second change on an already handled withdrawal answers code 500. The new merchant's
        // balance then ends at 50 and the settlement total falls by exactly 50, so the refused
        // repeats changed nothing.
        assertEquals(500, api.put("/merchant/settlement/changeStatus", Map.of("withdrawId", "WA", "status", "2")).get("code"));
        assertEquals("3", one("select status from pay_withdraw where withdraw_id = 'WA'", String.class));
        assertEquals("2", one("select status from pay_withdraw where withdraw_id = 'WR'", String.class));
        assertAmount("50", one("select amount from pay_merchant_money_report where merchant_id = ?", BigDecimal.class, id));
        assertAmount("-50", diff(data(api.get("/merchant/settlement/statistic")), before, "totalAmount"));

        // Export returns the generated file name in msg, and the file is fetched through the
        // common download endpoint.
        String fileName = (String) ok(api.get("/merchant/settlement/export?merchantId=" + id)).get("msg");
        byte[] file = api.exchange(HttpMethod.GET, "/common/download?fileName=" + fileName, null, byte[].class);
        // "PK" is the ZIP signature with which xlsx workbooks begin.
        assertEquals("PK", new String(file, 0, 2));
        assertLogged("/merchant/settlement/changeStatus", "/merchant/settlement/export");
    }

    // ---------------------------------------------------------------- merchant orders

    @Test
    @SuppressWarnings("unchecked")
    void orders() throws InterruptedException
    {
        // The snapshot is taken before any order exists, so the differences below count only this
        // test's two orders.
        List<Map<String, Object>> allBefore = data(api.get("/statistics/all?minute=10"));
        long id = merchant("m_order");
        long paidInfo = order("OP", id, "1", "wechat");
        long unpaidInfo = order("OU", id, "0", "alipay");

        // One paid order out of two gives the 50.00% success rate.
        assertEquals("50.00%", rows(api.get("/merchant/statistic/orderStatisticByDate?merchantId=" + id)).get(0).get("sucRate"));
        List<Map<String, Object>> list = rows(api.get("/merchant/order/list?merchantId=" + id));
        assertEquals(2, list.size());
        // Each list row nests its pay_order_info as orderInfo, which carries the merchant order
        // number.
        assertEquals("NO-OP", ((Map<String, Object>) list.stream().filter(o -> "OP".equals(o.get("orderId"))).findFirst().get().get("orderInfo")).get("orderNo"));
        Map<String, Object> head = data(api.get("/merchant/order/statistics?merchantId=" + id));
        assertEquals(2, head.get("orderTotal"));
        assertEquals(1, head.get("sucOrderTotal"));
        assertEquals("NO-OP", PortalTestSupport.<Map<String, Object>>data(api.get("/merchant/orderInfo/getInfo?orderId=OP")).get("orderNo"));

        // Resending the paid order's notification must flip notify_status from '2' to '1' and
        // reach the stub's /notify/mch path with orderId=OP in the body.
        assertEquals("已补发！", ok(api.post("/merchant/orderInfo/notifyMch", Map.of("id", paidInfo))).get("msg"));
        assertEquals("1", one("select notify_status from pay_order_info where order_id = 'OP'", String.class));
        assertTrue(payCalls.stream().anyMatch(c -> c.startsWith("/notify/mch ") && c.contains("orderId=OP")));
        // The unpaid order has no pay time and is refused.
        refused(api.post("/merchant/orderInfo/notifyMch", Map.of("id", unpaidInfo)), "未付款不能补发");
        assertLogged("/merchant/orderInfo/notifyMch");

        List<Map<String, Object>> allAfter = data(api.get("/statistics/all?minute=10"));
        // The same position (index 4) of the before and after lists is compared, so the list order
        // must stay stable between the calls.
        Map<String, Object> b = allBefore.get(4), a = allAfter.get(4);
        assertEquals(100, a.get("amount"));
        // Two orders, one paid: totals grow by 2, successes by 1, and wechat and alipay by 1 each.
        assertAmount("2", diff(a, b, "orderListCount"));
        assertAmount("1", diff(a, b, "orderSuccessCount"));
        assertAmount("1", diff(a, b, "wechatCount"));
        assertAmount("1", diff(a, b, "alipayCount"));
    }

    // ---------------------------------------------------------------- suppliers

    @Test
    void suppliers() throws InterruptedException
    {
        long id = supplier("s_life");
        assertEquals(1, one("select count(*) from pay_supplier_money_report where supplier_id = ?", Integer.class, id));
        // The duplicate-name check for suppliers has its own message.
        refused(api.post("/supplier/add", Map.of("supplierName", "s_life", "password", "x")), "话费商账号已存在");
        assertAmount("0", rows(api.get("/supplier/list?supplierName=s_life")).get(0).get("amount"));
        assertEquals("s_life", PortalTestSupport.<Map<String, Object>>data(api.get("/supplier/getInfo/" + id)).get("supplierName"));

        String secret = one("select secret from pay_supplier where supplier_id = ?", String.class, id);
        // As with merchants, the password and secret fields sent here do not change the stored
        // values.
        ok(api.put("/supplier/changeStatus", Map.of("supplierId", id, "status", "1", "password", "plain", "secret", "mine")));
        assertEquals(Map.of("status", "1", "secret", secret), jdbc.queryForMap("select status, secret from pay_supplier where supplier_id = ?", id));
        assertTrue(SecurityUtils.matchesPassword("pw123456", one("select password from pay_supplier where supplier_id = ?", String.class, id)));
        supplier("s_taken");
        refused(api.post("/supplier/edit", Map.of("supplierId", id, "supplierName", "s_taken")), "话费商账号已存在");
        ok(api.post("/supplier/edit", Map.of("supplierId", id, "supplierName", "s_life2", "allowIps", "10.1.1.1")));
        assertEquals("10.1.1.1", one("select allow_ips from pay_supplier where supplier_name = 's_life2'", String.class));
        ok(api.get("/supplier/clearAllowIps/" + id));
        assertNull(one("select allow_ips from pay_supplier where supplier_id = ?", String.class, id));
        assertEquals(one("select count(*) from pay_supplier", Integer.class), PortalTestSupport.<Map<String, Object>>data(api.get("/supplier/statistic")).get("supplierNum"));

        ok(api.get("/supplier/delete?supplierId=" + id));
        assertEquals(0, one("select count(*) from pay_supplier where supplier_id = ?", Integer.class, id));
        assertLogged("/supplier/add", "/supplier/changeStatus", "/supplier/edit", "/supplier/clearAllowIps/" + id, "/supplier/delete");
    }

    @Test
    void supplierOrders() throws InterruptedException
    {
        long id = supplier("s_order");
        // SF starts at notify status '2' and SO at '1'; only SF may be resent.
        supplierOrder("SF", id, "2", "2");
        supplierOrder("SO", id, "2", "1");
        assertEquals(2, rows(api.get("/supplier/order/list?supplierId=" + id)).size());
        assertEquals("NO-SF", PortalTestSupport.<Map<String, Object>>data(api.get("/supplier/order/getInfo/SF")).get("orderNo"));

        // Resending SF must set its notify status to '1' and reach the stub's /notify/sup path
        // with orderId=SF.
        ok(api.post("/supplier/order/notifySup", Map.of("orderId", "SF")));
        assertEquals("1", one("select notify_status from pay_supplier_order where order_id = 'SF'", String.class));
        assertTrue(payCalls.stream().anyMatch(c -> c.startsWith("/notify/sup ") && c.contains("orderId=SF")));
        refused(api.post("/supplier/order/notifySup", Map.of("orderId", "SO")), "该订单，未处理无法补发");
        assertLogged("/supplier/order/notifySup");
    }

    @Test
    void supplierBalanceCorrection() throws InterruptedException
    {
        long id = supplier("s_redo");
        // A correction of 1000 must appear in the supplier report and in its change record.
        ok(api.put("/supplier/redo/add", Map.of("supplierId", id, "money", 1000, "remark", "充值")));
        assertEquals("充值", rows(api.get("/supplier/redo/list?supplierId=" + id)).get(0).get("remark"));
        assertAmount("1000", one("select amount from pay_supplier_money_report where supplier_id = ?", BigDecimal.class, id));
        assertAmount("1000", one("select change_money from pay_supplier_money_change_record where supplier_id = ?", BigDecimal.class, id));
        assertLogged("/supplier/redo/add");
    }

    // ---------------------------------------------------------------- recharge tickets

    @Test
    void rechargeTickets()
    {
        long id = supplier("s_ticket");
        // TP is inserted with ticket status '2' and TW with '0', and both with produce status '1';
        // the test expects 50.00% success and 100.00% produce rates for the day.
        supplierOrder("TP", id, "2", "1");
        supplierOrder("TW", id, "0", "0");
        assertEquals(2, rows(api.get("/recharge/list?supplierId=" + id)).size());
        Map<String, Object> day = rows(api.get("/recharge/ticketStatisticByDate?supplierId=" + id)).get(0);
        assertEquals("50.00%", day.get("sucRate"));
        assertEquals("100.00%", day.get("sucProRate"));
        Map<String, Object> head = data(api.get("/recharge/statistics?supplierId=" + id));
        assertEquals(2, head.get("orderTotal"));
        assertEquals(1, head.get("sucOrderTotal"));

        // The added ticket is forwarded to the stub's /api/provide, and the stub's msg comes back
        // prefixed with 服务器返回：.
        assertEquals("服务器返回：下单成功", data(api.post("/recharge/add", Map.of("supplierId", id, "company", "dx", "phoneNo", "13300000001", "amount", "100"))));
        String call = payCalls.stream().filter(c -> c.startsWith("/api/provide ")).findFirst().get();
        JSONObject provide = JSON.parseObject(call.substring("/api/provide ".length()));
        assertEquals(produceUrl + "/api/pay/test", provide.getString("notifyUrl"));
        assertEquals("13300000001", provide.getString("phoneNo"));
        // sign is removed before recomputing, because it was computed over the remaining fields
        // with the supplier's secret.
        String sign = (String) provide.remove("sign");
        assertEquals(SignUtils.getSign(provide, one("select secret from pay_supplier where supplier_id = ?", String.class, id)), sign);
        // Without phoneNo and amount the request is refused before anything is forwarded.
        refused(api.post("/recharge/add", Map.of("supplierId", id, "company", "dx")), "参数异常");

        assertEquals("操作发送成功", ok(api.get("/recharge/clearProxy")).get("msg"));
        // The path ends in the configured key, and the body is empty, which leaves the trailing
        // space after the path.
        assertTrue(payCalls.contains("/admin/api/clearProxy/test-sign-key "));

        // Each of these three codes maps to its own query URL; dx, tried next, has no mapping and
        // yields 系统异常.
        Map.of("yy", "telecom", "ks", "cmcc", "hy", "unicom").forEach((code, carrier) ->
                assertEquals("http://cashier.test/cashier/" + carrier + "/query/", data(api.get("/recharge/queryUrl/" + code))));
        refused(api.get("/recharge/queryUrl/dx"), "系统异常");
        // Both resets on TP are expected to fail with 操作失败.
        refused(api.post("/recharge/resetProduce", Map.of("ticketId", "TP")), "操作失败");
        refused(api.post("/recharge/resetSettlement", Map.of("ticketId", "TP")), "操作失败");
    }

    // ---------------------------------------------------------------- cards, proxies, withdraw config, home

    @Test
    void cards()
    {
        ok(api.post("/card/add", Map.of("company", "lt", "amount", 300, "status", "0")));
        // The card is found by company and amount, so no other test may create an lt card of 300.
        long id = one("select card_id from pay_card where company = 'lt' and amount = 300", Long.class);
        assertTrue(rows(api.get("/card/list?company=lt")).stream().anyMatch(c -> ((Number) c.get("cardId")).longValue() == id));
        ok(api.post("/card/edit", Map.of("cardId", id, "amount", 500)));
        ok(api.put("/card/changeStatus", Map.of("cardId", id, "status", "1")));
        // The amount column keeps two decimals, so the edited 500 reads back as "500.00" next to
        // status 1.
        assertEquals("500.00 1", one("select concat(amount, ' ', status) from pay_card where card_id = ?", String.class, id));
        ok(api.get("/card/del/" + id));
        assertEquals(0, one("select count(*) from pay_card where card_id = ?", Integer.class, id));
    }

    @Test
    @SuppressWarnings("unchecked")
    void proxies()
    {
        // Proxy IPs for a province live in a Redis list keyed by proxy:ip: plus the province code.
        String key = "proxy:ip:" + ProvicneEnum.XIZANG.getCode();
        Map<String, Object> before = ok(api.get("/proxyServer/list"));
        redis.opsForList().rightPushAll(key, "10.9.9.1:80", "10.9.9.2:80");
        try
        {
            Map<String, Object> after = ok(api.get("/proxyServer/list"));
            // The listed total must grow by exactly the two pushed entries.
            assertAmount("2", diff(after, before, "total"));
            List<Map<String, Object>> pros = (List<Map<String, Object>>) after.get("rows");
            // One row per ProvicneEnum value, whether or not its list is empty.
            assertEquals(ProvicneEnum.values().length, pros.size());
            // num arrives as a string, and the list may already hold entries, hence at least 2.
            assertTrue(Integer.parseInt((String) pros.stream().filter(p -> "西藏".equals(p.get("pro"))).findFirst().get().get("num")) >= 2);
        }
        finally
        {
            // Each pushed address is removed once (LREM count 1), so other runs and tests see the
            // list as it was.
            redis.opsForList().remove(key, 1, "10.9.9.1:80");
            redis.opsForList().remove(key, 1, "10.9.9.2:80");
        }

        // The list is expected to hold exactly these two rows, so pay_proxy_pro must contain no
        // other rows when this test runs.
        jdbc.update("insert into pay_proxy_pro(pro_code, pro_name, get_url, reserved_num) values ('GD', '广东', 'http://p/gd', 5), ('ZJ', '浙江', 'http://p/zj', 5)");
        List<Map<String, Object>> sets = rows(api.get("/proxySet/list"));
        assertEquals(2, sets.size());
        ok(api.post("/proxySet/edit", Map.of("id", sets.get(0).get("id"), "reservedNum", 9)));
        assertEquals(9, rows(api.get("/proxySet/list")).get(0).get("reservedNum"));
        // editAll applies one reserved number to every row, so none may differ from 3 afterwards.
        ok(api.post("/proxySet/editAll", Map.of("reservedNum", 3)));
        assertEquals(0, one("select count(*) from pay_proxy_pro where reserved_num != 3", Integer.class));
    }

    @Test
    void withdrawConfig()
    {
        // The withdraw configuration read back has merchantId 0.
        assertEquals(0, PortalTestSupport.<Map<String, Object>>data(api.get("/withdrawConfig/getInfo")).get("merchantId"));
        ok(api.post("/withdrawConfig/edit", Map.of("configId", 1, "minMoney", 10)));
        Map<String, Object> config = data(api.get("/withdrawConfig/getInfo"));
        assertAmount("10", config.get("minMoney"));
        // The edit records the logged-in admin as updateBy.
        assertEquals("admin", config.get("updateBy"));
    }

    @Test
    void homePanel()
    {
        Map<String, Object> before = data(api.get("/home/panelData"));
        // The merchant order adds recharge 100 and poundage 2, and the supplier order adds
        // discount 1. The profit difference of 1 equals 2 − 1.
        order("HP", merchant("m_home"), "1", "wechat");
        supplierOrder("HS", supplier("s_home"), "2", "1");
        Map<String, Object> after = data(api.get("/home/panelData"));
        assertAmount("100", diff(after, before, "dayRechargeMoney"));
        assertAmount("100", diff(after, before, "totalRechargeMoney"));
        assertAmount("2", diff(after, before, "merchantDayPoundage"));
        assertAmount("1", diff(after, before, "supplierDiscountAmount"));
        assertAmount("1", diff(after, before, "dayProfit"));
        assertNotNull(after.get("totalWithdrawMoney"));
        assertNotNull(after.get("supplierRechargeMoney"));
    }

    // ---------------------------------------------------------------- quartz message

    @Test
    void quartzManageMessage()
    {
        // A name made unique with nanoTime singles out this message among any older ones still
        // waiting on the durable queue.
        SysJob job = new SysJob();
        job.setJobId(7L);
        job.setJobName("job-" + System.nanoTime());
        job.setCronExpression("0/5 * * * * ?");
        mqSender.sendQuartzManageMsg("pauseJob", job);
        JSONObject found = null;
        Object msg;
        // Messages are taken off the queue and discarded until the matching one appears;
        // receiveAndConvert returns null after 5 s with nothing left, which ends the loop.
        while (found == null && (msg = amqp.receiveAndConvert("quartz.manage.queue", 5000)) != null)
        {
            // Each message body is a JSON string holding the method name and the job.
            JSONObject json = JSON.parseObject((String) msg);
            found = job.getJobName().equals(json.getJSONObject("job").getString("jobName")) ? json : null;
        }
        assertNotNull(found, "message not on quartz.manage.queue");
        assertEquals("pauseJob", found.getString("method"));
        assertEquals("0/5 * * * * ?", found.getJSONObject("job").getString("cronExpression"));
    }

    // ---------------------------------------------------------------- clearing (last: it empties the reports)

    @Test
    @Order(Integer.MAX_VALUE)
    void clearDataAndReports() throws InterruptedException
    {
        // Rows for the day to be cleared use 2001-01-01, and C2 sits on the next day to prove the
        // end of the range is respected.
        String d = "'2001-01-01 10:00:00'";
        jdbc.batchUpdate(
                "insert into pay_order_list(order_id, create_time) values ('C1', " + d + "), ('C2', '2001-01-02 10:00:00')",
                "insert into pay_order_info(order_id, create_time) values ('C1', " + d + ")",
                "insert into pay_order(merchant_id, create_time) values (0, " + d + ")",
                "insert into pay_supplier_order(order_id, create_time) values ('C1', " + d + ")",
                "insert into pay_recharge_ticket(ticket_id, create_time) values ('C1', " + d + ")",
                "insert into pay_supplier_money_change_record(trans_id, create_time) values ('C1', " + d + ")",
                "insert into pay_supplier_redo_record(supplier_id, create_time) values (0, " + d + ")",
                "insert into pay_merchant_redo_record(merchant_id, create_time) values (0, " + d + ")",
                "insert into pay_merchant_money_change_record(trans_id, create_time) values ('C1', " + d + ")",
                "insert into pay_cache_form(cache_key, create_time) values ('C1', " + d + ")",
                "insert into pay_withdraw(withdraw_id, create_time) values ('C1', " + d + ")");
        // Clearing is requested for the whole of 2001-01-01.
        ok(api.get("/system/database/clear?beginTime=2001-01-01 00:00:00&endTime=2001-01-01 23:59:59"));
        String[] tables = { "pay_order_list", "pay_order_info", "pay_order", "pay_supplier_order", "pay_recharge_ticket",
                "pay_supplier_money_change_record", "pay_supplier_redo_record", "pay_merchant_redo_record",
                "pay_merchant_money_change_record", "pay_cache_form", "pay_withdraw" };
        for (String t : tables)
        {
            String sql = "select count(*) from " + t + " where create_time < '2001-01-02'";
            // Polls up to 50 times at 100 ms (about 5 s), since rows may still be going after the
            // response.
            for (int i = 0; i < 50 && one(sql, Integer.class) > 0; i++)
            {
                Thread.sleep(100);
            }
            assertEquals(0, one(sql, Integer.class), t);
        }
        // C2, one day after the range, must survive.
        assertEquals(1, one("select count(*) from pay_order_list where order_id = 'C2'", Integer.class));

        // A merchant and a supplier are created first, so both report tables hold rows before
        // clearReport runs.
        merchant("m_report");
        supplier("s_report");
        ok(api.delete("/system/database/clearReport"));
        assertEquals(0, one("select count(*) from pay_merchant_money_report", Integer.class));
        assertEquals(0, one("select count(*) from pay_supplier_money_report", Integer.class));
    }
}
