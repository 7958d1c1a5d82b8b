/*
 * End-to-end tests for the merchant back office, with every call made over HTTP with a real token.
 * setUp creates two merchants, gives shop one paid order credited through the money report, and
 * logs shop in on the shared api client. Tests that change a merchant's password, IP list or
 * secret use other or a throwaway merchant, so the shared login keeps working. Results are
 * confirmed by reading the database through the services or JdbcTemplate.
 */
package com.calneza;

import static com.calneza.framework.PortalTestSupport.assertLoginLogged;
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
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.domain.PayMerchantBank;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.merchant.service.IPayMerchantBankService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantService;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.system.domain.SysNotice;
import com.calneza.modules.system.service.ISysNoticeService;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

/**
 * 商户后台接口：登录、个人资料、银行卡、资金、公告、订单、提现，全部经由 HTTP
 * 商户按 README 的方式加入（addMerchant：BCrypt 密码 + 资金报表行），余额来自一笔已支付订单
 */
@SpringBootTest(classes = MerchantApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class MerchantPortalTest
{
    /**
     * Every merchant created here is saved with this password, so each one logs in with it.
     */
    private static final String PASSWORD = "shop123";

    /**
     * Exactly 32 characters, the length updateSecret requires; profile() reads it back from
     * getIfData.
     */
    private static final String SECRET = "12345678901234567890123456789012";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private IPayMerchantService merchantService;
    @Autowired
    private IPayMerchantMoneyReportService reportService;
    @Autowired
    private IPayMerchantBankService bankService;
    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private IPayOrderInfoService orderInfoService;
    @Autowired
    private ISysNoticeService noticeService;
    @Autowired
    private IPayWithdrawService withdrawService;

    /** 以 shop 登录 */
    private PortalTestSupport api;

    private PayMerchant shop;

    private PayMerchant other;

    /**
     * Built from the current time, so each run gets a distinct order id; tests use it to find this
     * run's order and money record.
     */
    private final String orderId = "T" + System.currentTimeMillis();

    @BeforeAll
    void setUp()
    {
        // Status "0" is the active status here; loginRefusals creates a merchant with "1" to get
        // the disabled refusal.
        shop = newMerchant("shop", "0", null);
        other = newMerchant("other", "0", null);
        // 一笔今天已支付的订单（1000 元，到账 950），余额 950 并有一条资金流水
        PayOrderList order = new PayOrderList();
        order.setOrderId(orderId);
        order.setMerchantId(shop.getMerchantId());
        order.setPhoneNumber("13800000000");
        order.setMoney(new BigDecimal("1000"));
        order.setPoundage(new BigDecimal("50"));
        order.setRealMoney(new BigDecimal("950"));
        order.setPayType("alipay");
        order.setOrderStatus("1");
        order.setCompany("yd");
        // Dated slightly in the past but within today, so it appears in the day totals and in the
        // last bar of the chart.
        order.setCreateTime(new Date(System.currentTimeMillis() - 2000));
        assertTrue(orderListService.save(order));
        PayOrderInfo info = new PayOrderInfo();
        info.setOrderId(orderId);
        info.setMerchantId(shop.getMerchantId());
        info.setOrderNo("NO-" + orderId);
        info.setMoney(new BigDecimal("1000"));
        info.setPayType("alipay");
        info.setCreateTime(order.getCreateTime());
        assertTrue(orderInfoService.save(info));
        BusinessVo vo = new BusinessVo();
        vo.setBusinessId(orderId);
        vo.setBusinessType("1");
        // vo links the resulting money record to orderId, which moneyRecordsAndReports finds again
        // through businessId.
        assertTrue(reportService.updateAmountByPaySuc(new BigDecimal("1000"), new BigDecimal("950"), shop.getMerchantId(), vo));

        api = new PortalTestSupport(rest, redis);
        // Logged in only after all data exists; api keeps this token for every test that uses it.
        api.login("shop", PASSWORD);
    }

    private PayMerchant newMerchant(String name, String status, String allowIps)
    {
        PayMerchant merchant = new PayMerchant();
        merchant.setMerchantName(name);
        // Hashed before saving, because login compares passwords with BCrypt.
        merchant.setPassword(SecurityUtils.encryptPassword(PASSWORD));
        merchant.setSecret(SECRET);
        merchant.setRate(new BigDecimal("0.05"));
        merchant.setStatus(status);
        merchant.setAllowIps(allowIps);
        // merchantId is read from this object right after saving, so the save must fill it in.
        assertTrue(merchantService.addMerchant(merchant));
        return merchant;
    }

    private PayMerchantBank newBank(PayMerchant merchant)
    {
        PayMerchantBank bank = new PayMerchantBank();
        bank.setMerchantId(merchant.getMerchantId());
        bank.setBankName("招商银行");
        bank.setBankNumber("6225880000000000");
        bank.setRealName("张三");
        assertTrue(bankService.save(bank));
        return bank;
    }

    /** 本类取的 data 都是对象：省去调用处的类型参数 */
    private static Map<String, Object> data(Map<String, Object> r)
    {
        // Delegates to the generic helper, with the type parameter inferred as Map.
        return PortalTestSupport.data(r);
    }

    private static BigDecimal dec(Object number)
    {
        // Going through String keeps the JSON number's printed digits, e.g. 950.0 becomes
        // BigDecimal 950.0; callers compare with compareTo, so the scale does not matter.
        return new BigDecimal(String.valueOf(number));
    }

    private BigDecimal balance()
    {
        // Reads the balance from the service directly, bypassing HTTP, to check what the endpoints
        // changed.
        return reportService.getMerchantMoneyReportByMerchantId(shop.getMerchantId()).getAmount();
    }

    @Test
    @SuppressWarnings("unchecked")
    void loginAndGetInfo() throws InterruptedException
    {
        // A separate client, so this login's token and login-log row do not depend on the shared
        // api.
        PortalTestSupport client = new PortalTestSupport(rest, redis);
        client.login("shop", PASSWORD);
        Map<String, Object> merchant = (Map<String, Object>) ok(client.get("/getInfo")).get("merchant");
        assertEquals("shop", merchant.get("merchantName"));
        // getInfo must not expose the secret; only the profile's getIfData returns it.
        assertNull(merchant.get("secret"));
        assertLoginLogged(jdbc, "shop", "0", "登陆成功");
        // Loopback address, because the test client connects to the local random port.
        assertEquals("127.0.0.1", merchantService.getById(shop.getMerchantId()).getLoginIp());
    }

    @Test
    void loginRefusals() throws InterruptedException
    {
        // A disabled merchant, and one whose IP list excludes the local address, to reach the two
        // remaining refusals.
        newMerchant("disabled", "1", null);
        newMerchant("elsewhere", "0", "10.9.9.9");
        String[] c = api.captcha();
        // Appending a character makes the code wrong while the uuid stays valid.
        refused(api.login("shop", PASSWORD, c[1] + "x", c[0]), "验证码错误");
        c = api.captcha();
        // Deleting the key before login leaves the same state as an expired captcha.
        redis.delete("captcha_codes:" + c[0]);
        refused(api.login("shop", PASSWORD, c[1], c[0]), "验证码过期");
        c = api.captcha();
        // Each attempt fetches a fresh captcha, because a login attempt uses up the one it was
        // given.
        refused(api.login("shop", "wrong", c[1], c[0]), "账号或密码错误");
        c = api.captcha();
        refused(api.login("disabled", PASSWORD, c[1], c[0]), "对不起，您的账号：disabled 已停用");
        c = api.captcha();
        refused(api.login("elsewhere", PASSWORD, c[1], c[0]), "登陆IP错误!");

        assertLoginLogged(jdbc, "shop", "1", "验证码错误");
        assertLoginLogged(jdbc, "shop", "1", "验证码过期");
        assertLoginLogged(jdbc, "shop", "1", "账号或密码错误");
        assertLoginLogged(jdbc, "disabled", "1", "对不起，您的账号：disabled 已停用");
        // The logged message lacks the trailing "!" that the reply's message carries.
        assertLoginLogged(jdbc, "elsewhere", "1", "登陆IP错误");

        // A new client has no token, so the entry point answers with code 401.
        assertEquals(401, new PortalTestSupport(rest, redis).get("/getInfo").get("code"));
    }

    @Test
    void profile()
    {
        PortalTestSupport client = new PortalTestSupport(rest, redis);
        // Uses other, so the password, IP and secret changes do not affect the shared shop login.
        client.login("other", PASSWORD);
        // {0} and {1} are plain text placeholders filled with String.replace, not a formatter.
        String pwd = "/merchant/profile/updatePwd?oldPassword={0}&newPassword={1}";
        // The refusals run first, while PASSWORD is still valid; after the successful change only
        // new123 works for other.
        refused(client.put(pwd.replace("{0}", "bad").replace("{1}", "new123"), null), "修改密码失败，旧密码错误");
        refused(client.put(pwd.replace("{0}", PASSWORD).replace("{1}", PASSWORD), null), "新密码不能与旧密码相同");
        ok(client.put(pwd.replace("{0}", PASSWORD).replace("{1}", "new123"), null));
        assertTrue(SecurityUtils.matchesPassword("new123", merchantService.getById(other.getMerchantId()).getPassword()));

        Map<String, Object> ifData = data(client.get("/merchant/profile/getIfData"));
        assertEquals(SECRET, ifData.get("secret"));
        assertEquals(other.getMerchantId().intValue(), ((Number) ifData.get("merchantId")).intValue());

        // "1.2.3" has only three parts, so the whole list is refused as an invalid address.
        refused(client.put("/merchant/profile/updateLoginIps?ips=127.0.0.1,1.2.3", null), "ip地址不合法");
        assertEquals("设置成功", ok(client.put("/merchant/profile/updateLoginIps?ips=10.0.0.1,127.0.0.1", null)).get("msg"));
        assertEquals("10.0.0.1,127.0.0.1", merchantService.getById(other.getMerchantId()).getAllowIps());
        // 登录IP是所列多个地址之一，即可登录（新密码）
        new PortalTestSupport(rest, redis).login("other", "new123");

        // "short" breaks the 32-character rule; the accepted value that follows is exactly 32
        // characters.
        refused(client.put("/merchant/profile/updateSecret?newSecret=short", null), "密匙长度限定32位");
        ok(client.put("/merchant/profile/updateSecret?newSecret=abcdefghabcdefghabcdefghabcdefgh", null));
        assertEquals("abcdefghabcdefghabcdefghabcdefgh", merchantService.getById(other.getMerchantId()).getSecret());
    }

    @Test
    void bankCards()
    {
        String add = "/merchant/bank/add?bankName={0}&bankNumber=6222020000000001&realName={1}";
        // Values travel as query parameters with no body; a bank name outside the accepted ones,
        // as in the next call, is refused.
        ok(api.post(add.replace("{0}", "中国银行").replace("{1}", "李四"), null));
        refused(api.post(add.replace("{0}", "火星银行").replace("{1}", "李四"), null), "操作失败");
        // An empty realName is refused with its own message.
        refused(api.post(add.replace("{0}", "中国银行").replace("{1}", ""), null), "请输入姓名");

        // Filtering by this bank name picks the card added above, since newBank cards carry a
        // different bank name.
        Map<String, Object> card = rows(api.get("/merchant/bank/list?bankName=中国银行")).get(0);
        assertEquals("6222020000000001", card.get("bankNumber"));
        Object bankId = card.get("bankId");
        ok(api.delete("/merchant/bank/" + bankId));
        // Deletion is checked in the database; the id arrives as a Number and is widened to long
        // for getById.
        assertNull(bankService.getById(((Number) bankId).longValue()));
    }

    @Test
    void moneyRecordsAndReports()
    {
        assertTrue(rows(api.get("/merchant/record/list")).stream().anyMatch(r -> orderId.equals(r.get("businessId"))));
        // receiptedAmount equals the credited 950, not the order amount of 1000.
        assertEquals(0, dec(data(api.get("/merchant/report/getInfo")).get("receiptedAmount")).compareTo(new BigDecimal("950")));
        assertEquals(0, dec(data(api.get("/merchant/home/amountStatement")).get("dayReceiptedAmount")).compareTo(new BigDecimal("950")));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> bars = (List<Map<String, Object>>) ok(api.get("/merchant/home/barChartStatement")).get("data");
        // Seven daily bars with today last at index 6, whose sucAmount is the full order money of
        // 1000.
        assertEquals(7, bars.size());
        assertEquals(0, dec(bars.get(6).get("sucAmount")).compareTo(new BigDecimal("1000")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void notices()
    {
        SysNotice notice = new SysNotice();
        notice.setNoticeTitle("商户公告");
        // The receiver decides the audience, so only "merchant" notices may appear in the merchant
        // list.
        notice.setReceiver("merchant");
        notice.setStatus("0");
        assertTrue(noticeService.save(notice));
        SysNotice hidden = new SysNotice();
        hidden.setNoticeTitle("供应商公告");
        hidden.setReceiver("supplier");
        hidden.setStatus("0");
        assertTrue(noticeService.save(hidden));

        List<Map<String, Object>> list = (List<Map<String, Object>>) ok(api.get("/merchant/notice/list")).get("data");
        assertTrue(list.stream().anyMatch(n -> "商户公告".equals(n.get("noticeTitle"))));
        assertTrue(list.stream().noneMatch(n -> "供应商公告".equals(n.get("noticeTitle"))));
        assertEquals("商户公告", data(api.get("/merchant/notice/" + notice.getNoticeId())).get("noticeTitle"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void orders()
    {
        List<Map<String, Object>> list = rows(api.get("/merchant/order/list"));
        // Exactly one order for shop: the one created in setUp.
        assertEquals(1, list.size());
        assertEquals("NO-" + orderId, ((Map<String, Object>) list.get(0).get("orderInfo")).get("orderNo"));

        // The export reply's msg is the generated file name, which is then passed to the download
        // endpoint.
        String fileName = (String) ok(api.get("/merchant/order/export")).get("msg");
        byte[] file = api.exchange(HttpMethod.GET, "/common/download?fileName=" + fileName, null, byte[].class);
        // An .xlsx file is a ZIP archive, so its first two bytes are "PK".
        assertEquals("PK", new String(file, 0, 2));

        assertEquals("NO-" + orderId, data(api.get("/merchant/orderInfo/getInfo?orderId=" + orderId)).get("orderNo"));
    }

    @Test
    void withdrawConfig()
    {
        Map<String, Object> config = data(api.get("/merchant/withdrawConfig/getInfo"));
        // Limits of 100 and 50000; withdrawalRequest relies on 50 being below the minimum.
        assertEquals(0, dec(config.get("minMoney")).compareTo(new BigDecimal("100")));
        assertEquals(0, dec(config.get("maxMoney")).compareTo(new BigDecimal("50000")));
    }

    @Test
    void withdrawalsListExportStatement()
    {
        PayWithdraw withdraw = new PayWithdraw();
        withdraw.setMerchantId(shop.getMerchantId());
        withdraw.setMoney(new BigDecimal("300"));
        // Rows are saved through the service directly, one with status "2" and one with status
        // "1".
        withdraw.setStatus("2");
        withdraw.setCreateTime(new Date());
        assertTrue(withdrawService.save(withdraw));
        PayWithdraw applied = new PayWithdraw();
        applied.setMerchantId(shop.getMerchantId());
        applied.setMoney(new BigDecimal("400"));
        applied.setStatus("1");
        applied.setCreateTime(new Date());
        assertTrue(withdrawService.save(applied));

        assertTrue(rows(api.get("/merchant/withdraw/list")).stream().anyMatch(w -> withdraw.getWithdrawId().equals(w.get("withdrawId"))));
        assertTrue(((String) ok(api.get("/merchant/withdraw/export")).get("msg")).endsWith(".xlsx"));
        // Counts at least the two rows just saved, whatever other tests added.
        assertTrue(((Number) data(api.get("/merchant/withdraw/statement")).get("withdrawTotal")).intValue() >= 2);
        // 统计与同样筛选条件下的列表一致
        Map<String, Object> rejected = data(api.get("/merchant/withdraw/statement?status=2"));
        long total = ((Number) ok(api.get("/merchant/withdraw/list?status=2")).get("total")).longValue();
        // With status=2, every counted withdrawal falls in errTotal and none in sucTotal, and both
        // totals equal the filtered list's total.
        assertEquals(List.of(total, total, 0L), List.of(((Number) rejected.get("withdrawTotal")).longValue(),
                ((Number) rejected.get("errTotal")).longValue(), ((Number) rejected.get("sucTotal")).longValue()));
    }

    @Test
    void withdrawalRequest()
    {
        Long own = newBank(shop).getBankId();
        Long foreign = newBank(other).getBankId();
        String url = "/merchant/withdraw/withdrawAmount?amount={0}&bankId={1}";
        // 5000 is well above the 950 balance, 50 is under the 100 minimum, and a bank id owned by
        // other is refused for shop.
        refused(api.put(url.replace("{0}", "5000").replace("{1}", own.toString()), null), "余额不足");
        refused(api.put(url.replace("{0}", "50").replace("{1}", own.toString()), null), "金额错误");
        refused(api.put(url.replace("{0}", "200").replace("{1}", foreign.toString()), null), "银行信息错误");

        // 两笔提现：每条资金流水的变更前、变更后余额与余额的实际变化一致
        for (String amount : List.of("200", "300"))
        {
            // The balance is re-read before each request, so the second withdrawal is checked
            // against the reduced value, e.g. 950, then 750, then 450.
            BigDecimal before = balance();
            assertEquals("申请提现成功!", ok(api.put(url.replace("{0}", amount).replace("{1}", own.toString()), null)).get("msg"));
            assertEquals(0, before.subtract(new BigDecimal(amount)).compareTo(balance()));
            // change_money is matched as the text "-200" or "-300", and the join on business_id
            // ties the record to a withdrawal of the same amount.
            Map<String, Object> record = jdbc.queryForMap("select c.old_money, c.after_money from pay_merchant_money_change_record c"
                    + " join pay_withdraw w on w.withdraw_id = c.business_id where c.merchant_id = ? and c.change_money = ? and w.money = ?",
                    shop.getMerchantId(), "-" + amount, amount);
            // old_money has to equal the balance before the request and after_money the balance
            // after it.
            assertEquals(0, before.compareTo((BigDecimal) record.get("old_money")));
            assertEquals(0, balance().compareTo((BigDecimal) record.get("after_money")));
        }
    }
}
