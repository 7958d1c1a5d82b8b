/*
 * Exercises the supplier portal end to end over HTTP against a server on a random port, checking
 * both the responses and the database, Redis and service state they leave behind. With one test
 * instance per class, setUp runs once: it adds two suppliers, gives each one ticket and one order
 * for today, credits 500 to sup, and logs the shared client api in as sup. Tests that need other
 * accounts or a fresh session build their own suppliers and PortalTestSupport clients. Several
 * tests pass other's id as a query parameter and still expect only sup's rows, so the server must
 * scope lists by the logged-in supplier.
 */
package com.calneza;

import static com.calneza.framework.PortalTestSupport.assertEventually;
import static com.calneza.framework.PortalTestSupport.assertLoginLogged;
import static com.calneza.framework.PortalTestSupport.data;
import static com.calneza.framework.PortalTestSupport.ok;
import static com.calneza.framework.PortalTestSupport.refused;
import static com.calneza.framework.PortalTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import com.calneza.common.utils.SecurityUtils;
import com.calneza.framework.PortalTestSupport;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.system.domain.SysNotice;
import com.calneza.modules.system.service.ISysNoticeService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

/**
 * 供应商后台接口：登录、个人资料、资金、公告、订单、字典，全部经由 HTTP
 * 供应商按 README 的方式加入（addSupplier：BCrypt 密码 + 资金报表行），余额来自一笔加款，另有自己与别家的各一张话单
 */
@SpringBootTest(classes = SupplierApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SupplierPortalTest
{
    /**
     * Shared plain password for every supplier created here; newSupplier stores only its encrypted
     * form, so logins and the password change in profile reuse this value.
     */
    private static final String PASSWORD = "supplier";

    /**
     * Exactly 32 characters, the length updateSecret demands in profile; getIfData is expected to
     * return it unchanged.
     */
    private static final String SECRET = "12345678901234567890123456789012";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private IPaySupplierService supplierService;
    @Autowired
    private IPaySupplierMoneyReportService reportService;
    @Autowired
    private IPaySupplierOrderService orderService;
    @Autowired
    private IPayRechargeTicketService ticketService;
    @Autowired
    private ISysNoticeService noticeService;

    /** 以 sup 登录 */
    private PortalTestSupport api;

    private PaySupplier sup;

    private PaySupplier other;

    /**
     * Built from the current millis, so the id differs between runs; the other supplier's copy
     * adds a trailing X.
     */
    private final String orderId = "S" + System.currentTimeMillis();

    /**
     * Runs once for the whole class because of the PER_CLASS lifecycle, which also lets it be
     * non-static. The 500 credit through updateAmountByRedo is the only money movement set up, so
     * moneyRecordsAndReports expects an amount of 500 and exactly one record, of business type 3.
     */
    @BeforeAll
    void setUp()
    {
        sup = newSupplier("sup", "0", null);
        other = newSupplier("other", "0", null);
        newOrder(orderId, sup);
        newOrder(orderId + "X", other);
        PaySupplierRedoRecord redo = new PaySupplierRedoRecord();
        redo.setSupplierId(sup.getSupplierId());
        redo.setMoney(new BigDecimal("500"));
        redo.setRemark("加款");
        assertTrue(reportService.updateAmountByRedo(redo));
        api = new PortalTestSupport(rest, redis);
        // From here api holds sup's session for every test that uses it.
        api.login("sup", PASSWORD);
    }

    /**
     * Status "1" makes a disabled account and a non-null allowIps limits logins to those
     * addresses, as loginRefusals relies on. Callers read supplierId from the returned object
     * after addSupplier.
     */
    private PaySupplier newSupplier(String name, String status, String allowIps)
    {
        PaySupplier supplier = new PaySupplier();
        supplier.setSupplierName(name);
        supplier.setPassword(SecurityUtils.encryptPassword(PASSWORD));
        supplier.setSecret(SECRET);
        supplier.setRate(new BigDecimal("0.02"));
        supplier.setStatus(status);
        supplier.setAllowIps(allowIps);
        assertTrue(supplierService.addSupplier(supplier));
        return supplier;
    }

    /** 今天的一张话单（工单号与订单号相同） */
    private void newOrder(String id, PaySupplier supplier)
    {
        // The ticket and the order share id and creation time; orders expects the listed order's
        // rechargeTicket to carry the ticket with that same id.
        PayRechargeTicket ticket = new PayRechargeTicket();
        ticket.setTicketId(id);
        ticket.setSupplierId(supplier.getSupplierId());
        ticket.setPhoneNo("13300000000");
        ticket.setCompany("DX");
        ticket.setAmount(new BigDecimal("100"));
        ticket.setStatus("0");
        ticket.setCreateTime(new Date());
        assertTrue(ticketService.save(ticket));
        PaySupplierOrder order = new PaySupplierOrder();
        order.setOrderId(id);
        order.setSupplierId(supplier.getSupplierId());
        order.setOrderNo("NO-" + id);
        order.setPhoneNo("13300000000");
        order.setCompany("DX");
        order.setAmount(new BigDecimal("100"));
        // 98 matches 100 less the 0.02 rate set in newSupplier.
        order.setRealAmount(new BigDecimal("98"));
        order.setCreateTime(ticket.getCreateTime());
        assertTrue(orderService.save(order));
    }

    @Test
    @SuppressWarnings("unchecked")
    void loginAndGetInfo() throws InterruptedException
    {
        PortalTestSupport client = new PortalTestSupport(rest, redis);
        client.login("sup", PASSWORD);
        Map<String, Object> supplier = (Map<String, Object>) ok(client.get("/getInfo")).get("supplier");
        assertEquals("sup", supplier.get("supplierName"));
        assertNull(supplier.get("secret"));
        assertLoginLogged(jdbc, "sup", "0", "登陆成功");
        assertEquals("127.0.0.1", supplierService.getById(sup.getSupplierId()).getLoginIp());
    }

    /**
     * Fetches a fresh captcha before each attempt, with c[0] as the key under captcha_codes: in
     * Redis and c[1] as its answer; each attempt hits one refusal branch and each must leave a
     * failure log with status 1.
     */
    @Test
    void loginRefusals() throws InterruptedException
    {
        newSupplier("disabled", "1", null);
        newSupplier("elsewhere", "0", "10.9.9.9");
        String[] c = api.captcha();
        // Appending x to the right answer makes it wrong.
        refused(api.login("sup", PASSWORD, c[1] + "x", c[0]), "验证码错误");
        c = api.captcha();
        // Deleting the stored code under its Redis key makes the server report it as expired
        // rather than wrong.
        redis.delete("captcha_codes:" + c[0]);
        refused(api.login("sup", PASSWORD, c[1], c[0]), "验证码过期");
        c = api.captcha();
        refused(api.login("sup", "wrong", c[1], c[0]), "账号或密码错误");
        c = api.captcha();
        refused(api.login("nobody", PASSWORD, c[1], c[0]), "登录商户：nobody 不存在");
        c = api.captcha();
        refused(api.login("disabled", PASSWORD, c[1], c[0]), "对不起，您的账号：disabled 已停用");
        c = api.captcha();
        refused(api.login("elsewhere", PASSWORD, c[1], c[0]), "登陆IP错误!");

        assertLoginLogged(jdbc, "sup", "1", "验证码错误");
        assertLoginLogged(jdbc, "sup", "1", "验证码过期");
        assertLoginLogged(jdbc, "sup", "1", "账号或密码错误");
        assertLoginLogged(jdbc, "nobody", "1", "登录商户：nobody 不存在");
        assertLoginLogged(jdbc, "disabled", "1", "对不起，您的账号：disabled 已停用");
        // The log message is expected without the trailing ! that the response text carries.
        assertLoginLogged(jdbc, "elsewhere", "1", "登陆IP错误");

        // A client that never logged in gets code 401 from getInfo.
        assertEquals(401, new PortalTestSupport(rest, redis).get("/getInfo").get("code"));
    }

    /**
     * Uses its own supplier prof, so the changed password, IP list and secret stay off sup, whose
     * login and data the other tests use.
     */
    @Test
    void profile() throws InterruptedException
    {
        PaySupplier prof = newSupplier("prof", "0", null);
        PortalTestSupport client = new PortalTestSupport(rest, redis);
        client.login("prof", PASSWORD);
        // {0} and {1} are filled by plain string replace below, not by URI template expansion.
        String pwd = "/supplier/profile/updatePwd?oldPassword={0}&newPassword={1}";
        refused(client.put(pwd.replace("{0}", "bad").replace("{1}", "new123"), null), "修改密码失败，旧密码错误");
        refused(client.put(pwd.replace("{0}", PASSWORD).replace("{1}", PASSWORD), null), "新密码不能与旧密码相同");
        ok(client.put(pwd.replace("{0}", PASSWORD).replace("{1}", "new123"), null));
        assertTrue(SecurityUtils.matchesPassword("new123", supplierService.getById(prof.getSupplierId()).getPassword()));
        // Checked with assertEventually, so the operation log row is allowed to appear after the
        // response returns.
        assertEventually(jdbc, "select count(*) from sys_oper_log where oper_name = ? and oper_url = ? and title = ? and json_result like ?",
                "prof", "/supplier/profile/updatePwd", "个人信息", "%操作成功%");

        Map<String, Object> ifData = data(client.get("/supplier/profile/getIfData"));
        assertEquals(SECRET, ifData.get("secret"));
        assertEquals(prof.getSupplierId().intValue(), ((Number) ifData.get("supplierId")).intValue());
        // Compared with compareTo so that 0.02 and a value with other trailing zeros, such as
        // 0.0200, still match.
        assertEquals(0, new BigDecimal("0.02").compareTo(new BigDecimal(ifData.get("supplierRate").toString())));

        refused(client.put("/supplier/profile/updateLoginIps?ips=127.0.0.1,1.2.3", null), "ip地址不合法");
        assertEquals("设置成功", ok(client.put("/supplier/profile/updateLoginIps?ips=127.0.0.1,10.0.0.1", null)).get("msg"));
        assertEquals("127.0.0.1,10.0.0.1", supplierService.getById(prof.getSupplierId()).getAllowIps());

        // short has 5 characters; the accepted value below has 32.
        refused(client.put("/supplier/profile/updateSecret?newSecret=short", null), "密匙长度限定32位");
        ok(client.put("/supplier/profile/updateSecret?newSecret=abcdefghabcdefghabcdefghabcdefgh", null));
        assertEquals("abcdefghabcdefghabcdefghabcdefgh", supplierService.getById(prof.getSupplierId()).getSecret());
    }

    /**
     * The home statement must show the 500 credited in setUp. Passing other's supplierId to the
     * record list still yields only sup's single record, the type 3 row from that credit.
     */
    @Test
    void moneyRecordsAndReports()
    {
        Map<String, Object> home = data(api.get("/supplier/home/amountStatement"));
        assertEquals(0, new BigDecimal("500").compareTo(new BigDecimal(home.get("amount").toString())));
        Map<String, Object> report = data(api.get("/supplier/report/getInfo"));
        assertEquals(sup.getSupplierId().intValue(), ((Number) report.get("supplierId")).intValue());

        List<Map<String, Object>> records = rows(api.get("/supplier/record/list?supplierId=" + other.getSupplierId()));
        assertEquals(1, records.size());
        assertEquals("3", records.get(0).get("businessType"));
        assertEquals(sup.getSupplierId().intValue(), ((Number) records.get(0).get("supplierId")).intValue());
    }

    /**
     * Only notices whose receiver is supplier may be listed: the merchant notice saved alongside
     * must not appear, and the detail endpoint returns the supplier notice by the noticeId that
     * save fills in.
     */
    @Test
    void notices()
    {
        SysNotice notice = newNotice("供应商公告", "supplier");
        newNotice("商户公告", "merchant");
        List<Map<String, Object>> list = data(api.get("/supplier/notice/list"));
        assertTrue(list.stream().anyMatch(n -> "供应商公告".equals(n.get("noticeTitle"))));
        assertTrue(list.stream().noneMatch(n -> "商户公告".equals(n.get("noticeTitle"))));
        // The explicit type argument is needed because data's result is used directly here instead
        // of being assigned to a typed variable.
        assertEquals("供应商公告", PortalTestSupport.<Map<String, Object>>data(api.get("/supplier/notice/" + notice.getNoticeId())).get("noticeTitle"));
    }

    private SysNotice newNotice(String title, String receiver)
    {
        SysNotice notice = new SysNotice();
        notice.setNoticeTitle(title);
        notice.setReceiver(receiver);
        notice.setStatus("0");
        assertTrue(noticeService.save(notice));
        return notice;
    }

    /**
     * As with records, passing other's id still lists only sup's order. Export answers with a file
     * name in msg, and the file downloaded under that name must start with PK, the ZIP signature.
     */
    @Test
    @SuppressWarnings("unchecked")
    void orders()
    {
        List<Map<String, Object>> list = rows(api.get("/supplier/order/list?supplierId=" + other.getSupplierId()));
        assertEquals(1, list.size());
        assertEquals("NO-" + orderId, list.get(0).get("orderNo"));
        assertEquals(orderId, ((Map<String, Object>) list.get(0).get("rechargeTicket")).get("ticketId"));

        String fileName = (String) ok(api.get("/supplier/order/export")).get("msg");
        byte[] file = api.exchange(HttpMethod.GET, "/common/download?fileName=" + fileName, null, byte[].class);
        assertEquals("PK", new String(file, 0, 2));
    }

    @Test
    void proofAndQueryUrls()
    {
        // Each short code maps to the carrier segment expected in the proof and query urls under
        // the test cashier host.
        Map<String, String> carriers = Map.of("yy", "telecom", "ks", "cmcc", "hy", "unicom");
        carriers.forEach((code, carrier) -> {
            assertEquals("http://cashier.test/cashier/" + carrier + "/proof/", data(api.get("/supplier/order/proofUrl/" + code)));
            assertEquals("http://cashier.test/cashier/" + carrier + "/query/", data(api.get("/supplier/order/queryUrl/" + code)));
        });
        // A code outside the three, dx, is refused with 系统异常 by both endpoints.
        refused(api.get("/supplier/order/proofUrl/dx"), "系统异常");
        refused(api.get("/supplier/order/queryUrl/dx"), "系统异常");
    }

    @Test
    void dictionaryByType()
    {
        // Depends on seeded dictionary data: sys_bank_list must contain 中国工商银行.
        List<Map<String, Object>> banks = data(api.get("/system/dict/data/dictType/sys_bank_list"));
        assertTrue(banks.stream().anyMatch(d -> "中国工商银行".equals(d.get("dictLabel"))));
    }
}
