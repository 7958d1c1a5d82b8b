/*
 * Each test places supplier or merchant orders through the real HTTP endpoints, then polls Redis,
 * the notification list or database rows with await until the asynchronous consumers have acted.
 * setUp clears leftover wait-queue keys and queued messages, starts a local HttpServer that
 * records every notification body, creates a funded supplier, a merchant and amount-specific
 * cards, and clears the shared caches. MqSenderService and the telecom channel are spied on, so
 * sends can be counted and one failed generation can be injected. Order numbers come from no(), so
 * they do not clash within a run or with earlier runs.
 */
package com.calneza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cache.CacheManager;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

import com.calneza.common.facade.mq.MqConstants;
import com.calneza.common.modules.mq.ProduceResult;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;
import com.calneza.modules.mq.MqSenderService;
import com.calneza.modules.mq.RabbitConfig;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.stubs.channel.TelecomNewDX;
import com.sun.net.httpserver.HttpServer;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * 支付服务：供应商下单、预产码消费者与等待队列、商户下单、延时退款、产码失败重试，全部经由 HTTP，
 * 对本机的 RabbitMQ（含 x-delayed-message 替身插件，测试自己的 vhost calneza_test）、Redis（测试自己的库 1）
 * 与 MariaDB（独立库 calneza_test_pay），配置为主配置加 profile test。
 * 运营商渠道为 stubs 中的替身；供应商、商户的通知地址由本测试的 HttpServer 扮演（回答 success 并记下收到的内容）。
 */
@SpringBootTest(classes = PayApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PayServiceTest
{
    /**
     * Supplier signing secret, used both to sign requests and to verify the notifications the
     * supplier receives.
     */
    private static final String SECRET = "supplier-secret-0123456789abcdef";

    /**
     * Merchant signing secret for /api/pay and /api/pay/query requests.
     */
    private static final String M_SECRET = "merchant-secret-0123456789abcdef";

    /**
     * Phone number sent with every supplier order and repeated in the supplier order query.
     */
    private static final String PHONE = "13800000000";

    /** 本次运行的单号前缀：订单缓存等 Redis 键与早先的测试运行共用 */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    /**
     * Expected generation channel per carrier; tests compare the ticket's monitor column with the
     * channel plus _monitor, e.g. yd expects PaymentYD_monitor.
     */
    private static final Map<String, String> CHANNEL = Map.of("dx", "telecomNewDX", "yd", "PaymentYD", "lt", "PaymentLT");

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private CacheManager cacheManager;
    @Autowired
    private AmqpAdmin amqpAdmin;
    @Autowired
    private RabbitTemplate rabbit;
    @Autowired
    private IPaySupplierService supplierService;
    @Autowired
    private IPayMerchantService merchantService;
    @Autowired
    private IPayOrderInfoService orderInfoService;
    /**
     * Real sending still happens, but the spy lets produceErrorRetriedThenFailed count
     * sendTicketProduceByYDMsg calls for one ticket.
     */
    @SpyBean
    private MqSenderService sender;
    /**
     * Spies on the bean named telecomNewDX so payGetsPayUrlOfSuccessfulRetry can make only its
     * first produce call return a failure.
     */
    @SpyBean(name = "telecomNewDX")
    private TelecomNewDX dxChannel;

    /**
     * Written from the HttpServer's handler threads and read by the test thread, hence a
     * concurrent list.
     */
    private final List<String> notified = new CopyOnWriteArrayList<>();

    private HttpServer notifyServer;

    private String notifyUrl;

    private Long supplierId;

    private Long merchantId;

    /**
     * Plain counter read and incremented only by no(), which runs on the test thread.
     */
    private int seq;

    @BeforeAll
    void setUp() throws IOException
    {
        // 早先运行留下的等待队列与消息（话单不在这个新库里）
        redis.delete(redis.keys("WAIT_QUEUE::*"));
        redis.delete("RECHARGE_WAIT_ZSET");
        for (String queue : List.of(RabbitConfig.TICKET_PRODUCE_QUEUE_DX, RabbitConfig.TICKET_PRODUCE_QUEUE_YD,
                RabbitConfig.TICKET_PRODUCE_QUEUE_LT, RabbitConfig.TICKET_DELAY_QUEUE, RabbitConfig.MONITOR_PAY_QUEUE))
        {
            // With noWait false the purge is synchronous, so it has finished before setUp goes on.
            amqpAdmin.purgeQueue(queue, false);
        }
        // Port 0 lets the operating system pick a free port, read back below for notifyUrl;
        // backlog 0 means the system default.
        notifyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notifyServer.createContext("/notify", exchange -> {
            // Stores the raw body; awaitNotify later parses it as form-encoded pairs.
            notified.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "success".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written, here the 7 bytes of success, for
            // the response to complete.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(answer);
            }
        });
        notifyServer.start();
        notifyUrl = "http://127.0.0.1:" + notifyServer.getAddress().getPort() + "/notify";

        PaySupplier supplier = new PaySupplier();
        supplier.setSupplierName("pay-sup");
        supplier.setSecret(SECRET);
        supplier.setRate(new BigDecimal("0.02"));
        supplier.setStatus("0");
        // addSupplier must succeed and set supplierId on the object, which the money-report update
        // and every supplier order use.
        assertTrue(supplierService.addSupplier(supplier));
        supplierId = supplier.getSupplierId();
        // Gives the supplier's report row 100000 available so every order the tests place can be
        // frozen.
        jdbc.update("update pay_supplier_money_report set amount = 100000 where supplier_id = ?", supplierId);
        PayMerchant merchant = new PayMerchant();
        merchant.setMerchantName("pay-mch");
        merchant.setSecret(M_SECRET);
        merchant.setRate(new BigDecimal("0.03"));
        merchant.setStatus("0");
        assertTrue(merchantService.addMerchant(merchant));
        merchantId = merchant.getMerchantId();
        // 面额卡：商户下单的三笔各用一个只有它的面额
        jdbc.update("insert into pay_card (company, amount, status) values ('yd', 300, '0'), ('dx', 400, '0'), ('yd', 500, '0'), ('dx', 600, '0')");
        // Spring 缓存在 redis 中与早先的测试运行共用：配置值、密钥按本库重新读取
        for (String cache : List.of("config", "supplierSecretAndRate", "merchantSecretAndRate"))
        {
            cacheManager.getCache(cache).clear();
        }
    }

    @AfterAll
    void tearDown()
    {
        // Delay 0 stops the server at once without waiting for open exchanges.
        notifyServer.stop(0);
    }

    /** 三家运营商下单：订单与话单、冻结供应商资金、经消费者进入等待队列 */
    @Test
    void provideCreatesTicketFreezesMoneyAndQueuesIt() throws Exception
    {
        for (String company : List.of("dx", "yd", "lt"))
        {
            // Balances are read before each order so the change from that single order can be
            // checked.
            BigDecimal[] before = money();
            String id = provideOk(company, 50, no());
            Map<String, Object> row = jdbc.queryForMap("select o.real_amount, t.status, t.company from pay_supplier_order o"
                    + " join pay_recharge_ticket t on t.ticket_id = o.order_id where o.order_id = ?", id);
            assertEquals("0", row.get("status"));
            assertEquals(company, row.get("company"));
            BigDecimal real = (BigDecimal) row.get("real_amount");
            // The supplier gets the amount minus its 2% rate: 50 × (1 − 0.02) = 49.
            assertEquals(0, new BigDecimal("49").compareTo(real));
            BigDecimal[] after = money();
            // Available falls and frozen rises by exactly real_amount; compareTo ignores
            // BigDecimal scale, so 49 and 49.00 compare equal.
            assertEquals(0, before[0].subtract(real).compareTo(after[0]));
            assertEquals(0, before[1].add(real).compareTo(after[1]));

            // The consumer runs asynchronously, so the test polls until the ticket is in that
            // carrier's list for 5000 cents.
            awaitWaiting(company, 50, id);
            // Once generated, the ticket has produce_status 1 and its channel's monitor tag, e.g.
            // dx gives telecomNewDX_monitor.
            assertEquals(Map.of("produce_status", "1", "monitor", CHANNEL.get(company) + "_monitor"),
                    jdbc.queryForMap("select produce_status, monitor from pay_recharge_ticket where ticket_id = ?", id));
        }
    }

    /** 下单被拒：签名错误、供应商不存在、其它运营商、面额不在 10 元档、面额无卡、等待队列已满 */
    @Test
    void provideRefusals() throws Exception
    {
        // Each refused request uses its own order number, suffixes a to f, so none is refused
        // merely as a duplicate.
        Map<String, Object> bad = order(supplierId, "dx", 50, "R" + RUN + "a");
        bad.put("sign", "bad");
        // Expected codes: 1001 for a bad signature, 1002 for an unknown supplier, 1007 for an
        // unknown carrier.
        assertEquals(1001, code(post("/api/provide", bad)));
        assertEquals(1002, code(post("/api/provide", signed(order(999999L, "dx", 50, "R" + RUN + "b"), SECRET))));
        assertEquals(1007, code(post("/api/provide", signed(order(supplierId, "xx", 50, "R" + RUN + "c"), SECRET))));
        // 15 is not a multiple of 10 and 30 has no card, and both give 1005.
        assertEquals(1005, code(post("/api/provide", signed(order(supplierId, "dx", 15, "R" + RUN + "d"), SECRET))));
        assertEquals(1005, code(post("/api/provide", signed(order(supplierId, "dx", 30, "R" + RUN + "e"), SECRET))));

        // A yd 100 ticket now waits, so with cp.amount.num set to 0 the next yd 100 order finds
        // the limit reached.
        String id = provideOk("yd", 100, no());
        awaitWaiting("yd", 100, id);
        config("cp.amount.num", "0");
        try
        {
            Map<String, Object> full = post("/api/provide", signed(order(supplierId, "yd", 100, "R" + RUN + "f"), SECRET));
            assertEquals(1007, code(full));
            assertEquals("当前话费缴费数量过多，请稍后重试！", full.get("msg"));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave the limit at 0 for later
            // tests; config also evicts the cached value.
            config("cp.amount.num", "50");
        }
        // Only refused requests use the R+RUN prefix (successful ones use T from no()), so a count
        // of 0 proves no refusal left a supplier order.
        assertEquals(0, jdbc.queryForObject("select count(*) from pay_supplier_order where order_no like ?", Integer.class, "R" + RUN + "%"));
    }

    /** 供应商查单与查余额，签名错误被拒 */
    @Test
    void queryOrderAndSupplierAmount()
    {
        String no = no();
        String id = provideOk("lt", 100, no);
        // The same map is reused below with its sign overwritten to check that a tampered
        // signature is refused.
        Map<String, Object> query = signed(params("supplierId", supplierId, "orderNo", no, "phoneNo", PHONE), SECRET);
        Map<String, Object> res = post("/api/query", query);
        assertEquals(200, code(res));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(id, data.get("orderId"));
        assertEquals("0", data.get("status"));
        // The response data carries its own signature for the supplier to check.
        assertTrue(data.get("sign") instanceof String);

        res = post("/api/querySupAmount", signed(params("supplierId", supplierId), SECRET));
        assertEquals(200, code(res));
        // The reported amount must equal the available balance in the database, compared by value.
        assertEquals(0, money()[0].compareTo(new BigDecimal(String.valueOf(((Map<?, ?>) res.get("data")).get("amount")))));

        query.put("sign", "bad");
        assertEquals(1001, code(post("/api/query", query)));
        // Unsigned request with a literal bad sign shows that querySupAmount also checks
        // signatures.
        assertEquals(1001, code(post("/api/querySupAmount", params("supplierId", supplierId, "sign", "bad"))));
    }

    /** 商户下单（微信、支付宝，支付宝也取电信以外的话单）：取该面额的等待话单、渠道替身给出支付地址、商户订单、话单支付中、监视消息；重复请求给出缓存的地址 */
    @Test
    void payTakesWaitingTicket() throws Exception
    {
        // Each case has its own amount (300, 400, 500) with exactly one card from setUp, so the
        // ticket taken is the one just produced; the fourth element is the carrier segment
        // expected in the stub cashier URL.
        for (Object[] c : new Object[][] { { "wechat", "yd", 300, "cmcc" }, { "alipay", "dx", 400, "telecom" }, { "alipay", "yd", 500, "cmcc" } })
        {
            String payType = (String) c[0], company = (String) c[1], carrier = (String) c[3];
            int amount = (Integer) c[2];
            String id = provideOk(company, amount, no());
            awaitWaiting(company, amount, id);

            String orderNo = no();
            // The same ts and order number are kept for the repeat request at the end, so its
            // signature stays valid.
            long ts = System.currentTimeMillis();
            Map<String, Object> res = pay(merchantId, orderNo, amount, payType, ts, M_SECRET);
            assertEquals(200, code(res), res.toString());
            assertEquals("匹配成功", res.get("msg"));
            String payUrl = (String) res.get("payUrl");
            assertTrue(payUrl.startsWith("http://cashier.test/cashier/" + carrier + "/pay/") && payUrl.endsWith("payType=" + payType), payUrl);

            // The matched ticket moves to status 1 and records the merchant order number and the
            // returned pay URL.
            assertEquals(Map.of("status", "1", "merchant_no", orderNo, "pay_url", payUrl),
                    jdbc.queryForMap("select status, merchant_no, pay_url from pay_recharge_ticket where ticket_id = ?", id));
            assertEquals(1, jdbc.queryForObject("select count(*) from pay_order_list where order_id = ? and merchant_id = ?"
                    + " and pay_type = ? and order_status = '0'", Integer.class, id, merchantId, payType));
            assertEquals(id, jdbc.queryForObject("select order_id from pay_order_info where merchant_id = ? and order_no = ?",
                    String.class, merchantId, orderNo));
            // A matched ticket has left the wait list.
            assertFalse(waiting(company, amount).contains(id));
            String monitor = null;
            // Each receive waits up to 5 seconds; messages for other tickets are skipped, and the
            // loop ends on a match or when no message arrives in time.
            for (Message m; monitor == null && (m = rabbit.receive(RabbitConfig.MONITOR_PAY_QUEUE, 5000)) != null; )
            {
                String body = new String(m.getBody(), StandardCharsets.UTF_8);
                monitor = body.contains(id) ? body : null;
            }
            assertTrue(monitor != null && monitor.contains(CHANNEL.get(company) + "_monitor"), "monitor message for " + id);

            // Repeating the identical request returns the same URL rather than matching another
            // ticket.
            assertEquals(payUrl, pay(merchantId, orderNo, amount, payType, ts, M_SECRET).get("payUrl"));
        }
    }

    /** 商户下单时实时产码首次失败、重试成功：商户拿到重试产出的支付地址 */
    @Test
    void payGetsPayUrlOfSuccessfulRetry() throws Exception
    {
        // 600 has its own dx card, so this ticket is the only candidate for the merchant order.
        String id = provideOk("dx", 600, no());
        awaitWaiting("dx", 600, id);
        ProduceResult failed = new ProduceResult();
        failed.setCode(1);
        failed.setErrMsg("渠道繁忙");
        // The spied channel returns the failure once and then calls the real method, so the pay
        // call succeeds only if generation is retried.
        doReturn(failed).doCallRealMethod().when(dxChannel).produce(any(), any());

        Map<String, Object> res = pay(merchantId, no(), 600, "wechat", System.currentTimeMillis(), M_SECRET);
        assertEquals("匹配成功", res.get("msg"), res.toString());
        // produce_status 1 and a stored pay_url equal to the returned one show the merchant got
        // the retry's URL.
        assertEquals(Map.of("produce_status", "1", "pay_url", res.get("payUrl")),
                jdbc.queryForMap("select produce_status, pay_url from pay_recharge_ticket where ticket_id = ?", id));
    }

    /** 商户下单被拒：单号重复、ts 超过五分钟、签名错误、商户不存在、系统余额不足；无等待话单时答正在匹配；商户查单 */
    @Test
    void payRefusalsMatchingAndQuery()
    {
        // Saves a merchant order directly so its order number is already taken, for the duplicate
        // check and the merchant query below.
        PayOrderInfo prior = new PayOrderInfo();
        prior.setOrderId("O" + RUN);
        prior.setMerchantId(merchantId);
        prior.setOrderNo(no());
        prior.setMoney(new BigDecimal("50"));
        prior.setPayType("wechat");
        prior.setNotifyUrl(notifyUrl);
        prior.setNotifyStatus("0");
        prior.setCreateTime(new Date());
        assertTrue(orderInfoService.save(prior));
        long now = System.currentTimeMillis();

        // A reused merchant order number gives 1004.
        assertEquals(1004, code(pay(merchantId, prior.getOrderNo(), 50, "wechat", now, M_SECRET)));
        // A ts six minutes old is outside the five-minute window and gives 1001 with the
        // closed-order message.
        Map<String, Object> res = pay(merchantId, no(), 50, "wechat", now - 6 * 60 * 1000, M_SECRET);
        assertEquals(1001, code(res));
        assertEquals("订单超时已关闭，请重新发起！", res.get("msg"));
        assertEquals("签名错误", pay(merchantId, no(), 50, "wechat", now, "wrong").get("msg"));
        assertEquals("商户已关闭或不存在", pay(999999L, no(), 50, "wechat", now, M_SECRET).get("msg"));
        // extend1 of user_info row 8 is the value this check reads as the system balance; setting
        // it to 0 triggers the refusal, and finally restores it.
        jdbc.update("update user_info set extend1 = 0 where id = 8");
        try
        {
            assertEquals("系统余额不足,无法下单，请联系管理员！", pay(merchantId, no(), 50, "wechat", now, M_SECRET).get("msg"));
        }
        finally
        {
            jdbc.update("update user_info set extend1 = 100000000 where id = 8");
        }
        // No ticket waits for 10 yuan, so the call gives code 200 with only the matching message
        // and no payUrl.
        res = pay(merchantId, no(), 10, "alipay", now, M_SECRET);
        assertEquals(200, code(res));
        assertEquals("正在匹配订单...", res.get("msg"));
        assertNull(res.get("payUrl"));

        res = post("/api/pay/query", signed(params("merchantId", merchantId, "orderNo", prior.getOrderNo()), M_SECRET));
        assertEquals(200, code(res));
        assertEquals("O" + RUN, ((Map<?, ?>) res.get("data")).get("orderId"));
        // An unknown merchant order number gives 1003.
        assertEquals(1003, code(post("/api/pay/query", signed(params("merchantId", merchantId, "orderNo", no()), M_SECRET))));
        assertEquals(1001, code(post("/api/pay/query", params("merchantId", merchantId, "orderNo", prior.getOrderNo(), "sign", "bad"))));
    }

    /** ticket.delay.time 之后延时消息经 x-delayed-message 交换机到达：未支付的话单退款并通知供应商 */
    @Test
    void unpaidTicketRefundedAfterDelay() throws Exception
    {
        BigDecimal[] before = money();
        String no = no();
        String id;
        // The 3-second delay is in force only while this order is placed, and finally puts back
        // 600, so the delay is taken when the order is made.
        config("ticket.delay.time", "3");
        long start = System.currentTimeMillis();
        try
        {
            id = provideOk("dx", 200, no);
        }
        finally
        {
            config("ticket.delay.time", "600");
        }
        Map<String, String> notice = awaitNotify(no);
        // 2900 ms leaves 100 ms of clock slack under 3 seconds, showing the broker held the
        // message back.
        assertTrue(System.currentTimeMillis() - start >= 2900, "delivered before the delay");
        // Status 3 marks the unpaid ticket as refunded, in the notice and in the ticket row.
        assertEquals("3", notice.get("status"));
        assertEquals(id, notice.get("orderId"));
        assertEquals("3", jdbc.queryForObject("select status from pay_recharge_ticket where ticket_id = ?", String.class, id));
        // 通知状态在供应商的应答回来之后才写入
        await(() -> "1".equals(jdbc.queryForObject("select notify_status from pay_supplier_order where order_id = ?", String.class, id)),
                "notify_status 1 of " + id);
        BigDecimal[] after = money();
        // The refund returns the frozen amount, so available and frozen both end as they were
        // before the order.
        assertEquals(0, before[0].compareTo(after[0]));
        assertEquals(0, before[1].compareTo(after[1]));
    }

    /** 延时消息的话单已不在库中（如被后台清除）：处理时的异常只出现一次，消息丢弃，不被无休止地重投 */
    @Test
    void delayMessageForMissingTicketConsumedOnce() throws Exception
    {
        // G+RUN is never saved, so the delay handler finds no ticket.
        PayRechargeTicket gone = new PayRechargeTicket();
        gone.setTicketId("G" + RUN);
        // Captures pay-produce log events so the test can count how often this message was
        // received.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        Logger logger = (Logger) LoggerFactory.getLogger("pay-produce");
        logger.addAppender(log);
        // 接收到消息的日志条数（logback 持有 appender 的锁追加）
        LongSupplier received = () -> {
            synchronized (log)
            {
                return log.list.stream().filter(e -> e.getFormattedMessage().contains(gone.getTicketId())).count();
            }
        };
        try
        {
            // Delay 0 lets the message arrive at once.
            sender.sendTicketDelayMsg(gone, 0);
            await(() -> received.getAsLong() > 0, "delay message of " + gone.getTicketId());
            // The extra second gives any redelivery time to appear before the count is checked.
            Thread.sleep(1000);
            assertEquals(1, received.getAsLong());
        }
        finally
        {
            // Detached in finally so the appender does not stay on the shared logger.
            logger.detachAppender(log);
        }
        // An empty delay queue shows the message was not put back.
        assertEquals(0, amqpAdmin.getQueueInfo(RabbitConfig.TICKET_DELAY_QUEUE).getMessageCount());
    }

    /**
     * 产码异常（wechat.alipay.rate 配置有误，消费者选取支付方式时抛出）重新发到运营商的预产码队列：
     * 首次与 maxAttempts 次重试都失败，之后那次投递把话单记为产码失败并通知供应商
     */
    @Test
    void produceErrorRetriedThenFailed() throws Exception
    {
        String no = no();
        String id;
        Map<String, String> notice;
        // broken is not a number, so Integer.parseInt in getWechatOrAlipay throws
        // NumberFormatException on every generation attempt, and its message contains broken.
        config("wechat.alipay.rate", "broken");
        try
        {
            id = provideOk("yd", 200, no);
            notice = awaitNotify(no);
        }
        finally
        {
            config("wechat.alipay.rate", "5:5");
        }
        // 下单时 1 次 + 每次失败的产码各重发 1 次（errNum 0..maxAttempts）
        verify(sender, times(MqConstants.maxAttempts + 2)).sendTicketProduceByYDMsg(argThat((PayRechargeTicket t) -> id.equals(t.getTicketId())));
        Map<String, Object> ticket = jdbc.queryForMap("select status, produce_status, remark from pay_recharge_ticket where ticket_id = ?", id);
        // produce_status 2 marks generation as failed, and the remark keeps the error text
        // containing broken.
        assertEquals("2", ticket.get("produce_status"));
        assertTrue(String.valueOf(ticket.get("remark")).contains("broken"));
        // The supplier's notice carries the ticket's final status.
        assertEquals(ticket.get("status"), notice.get("status"));
        // A ticket that failed generation is not in the yd 200 wait list.
        assertFalse(waiting("yd", 200).contains(id));
    }

    // ---------------------------------------------------------------- 帮助方法

    private String no()
    {
        // Order numbers are T, the run prefix and a counter, so the third call gives T followed by
        // RUN and 3.
        return "T" + RUN + (++seq);
    }

    private static Map<String, Object> params(Object... kv)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads arguments as key-value pairs in order; an odd count throws
        // ArrayIndexOutOfBoundsException, and LinkedHashMap keeps insertion order.
        for (int i = 0; i < kv.length; i += 2)
        {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 供应商、商户按 README 的方式签名 */
    private static Map<String, Object> signed(Map<String, Object> params, String secret)
    {
        // The signature is computed over the map before sign is added, then stored in the same
        // map, which is returned.
        params.put("sign", SignUtils.getSign(params, secret));
        return params;
    }

    private Map<String, Object> order(Long supplier, String company, int amount, String orderNo)
    {
        return params("supplierId", supplier, "orderNo", orderNo, "phoneNo", PHONE, "company", company, "amount", amount,
                "notifyUrl", notifyUrl);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String url, Map<String, Object> body)
    {
        // Sends the map as the request body and reads the R response as a plain map.
        return rest.postForObject(url, body, Map.class);
    }

    private static int code(Map<String, Object> res)
    {
        // A response without code throws NullPointerException on unboxing, which fails the test.
        return (Integer) res.get("code");
    }

    /** 下单成功，返回系统单号（即话单号） */
    private String provideOk(String company, int amount, String orderNo)
    {
        Map<String, Object> res = post("/api/provide", signed(order(supplierId, company, amount, orderNo), SECRET));
        assertEquals(200, code(res), res.toString());
        return (String) ((Map<?, ?>) res.get("data")).get("orderId");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> pay(Long merchant, String orderNo, int money, String payType, long ts, String secret)
    {
        // Signs exactly the fields sent, including notifyUrl and ts, then fills the URI template
        // from the map by name, encoding each value.
        Map<String, Object> p = signed(params("merchantId", merchant, "orderNo", orderNo, "money", money, "payType", payType,
                "notifyUrl", notifyUrl, "ts", ts), secret);
        return rest.getForObject("/api/pay?merchantId={merchantId}&orderNo={orderNo}&money={money}&payType={payType}"
                + "&notifyUrl={notifyUrl}&ts={ts}&sign={sign}", Map.class, p);
    }

    /** 供应商资金：可用余额、冻结金额 */
    private BigDecimal[] money()
    {
        Map<String, Object> row = jdbc.queryForMap("select amount, lock_amount from pay_supplier_money_report where supplier_id = ?", supplierId);
        return new BigDecimal[] { (BigDecimal) row.get("amount"), (BigDecimal) row.get("lock_amount") };
    }

    /** 改配置并清除它在 Spring 缓存中的值 */
    private void config(String key, String value)
    {
        jdbc.update("update sys_config set config_value = ? where config_key = ?", value, key);
        // Evicting only this key makes the next read load the new value from sys_config.
        cacheManager.getCache("config").evict(key);
    }

    private String waiting(String company, int amount)
    {
        // The key holds the amount in cents, e.g. yd 300 reads WAIT_QUEUE::yd:30000; the whole
        // list is returned as one string for contains checks.
        return String.valueOf(redis.opsForList().range("WAIT_QUEUE::" + company + ":" + amount * 100, 0, -1));
    }

    private void awaitWaiting(String company, int amount, String id) throws InterruptedException
    {
        await(() -> waiting(company, amount).contains(id), "ticket " + id + " in the wait queue");
    }

    /** 等待供应商收到该订单的通知，并以供应商密钥验签 */
    private Map<String, String> awaitNotify(String orderNo) throws InterruptedException
    {
        // orderNo= plus & keeps T…1 from matching T…10, as long as orderNo is not the last field
        // in the body.
        await(() -> notified.stream().anyMatch(b -> b.contains("orderNo=" + orderNo + "&")), "notify of " + orderNo);
        String body = notified.stream().filter(b -> b.contains("orderNo=" + orderNo + "&")).findFirst().get();
        Map<String, String> notice = new LinkedHashMap<>();
        for (String pair : body.split("&"))
        {
            // Limit 2 keeps any = inside a value; a pair without = makes kv[1] throw.
            String[] kv = pair.split("=", 2);
            notice.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        // The notice is accepted only if its sign equals SignUtils over the parsed fields with the
        // supplier secret.
        assertEquals(SignUtils.getSign(notice, SECRET), notice.get("sign"));
        return notice;
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException
    {
        // Checks the condition before each 100 ms sleep for up to 20 seconds, so a condition that
        // is already true returns at once.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
        {
            if (condition.getAsBoolean())
            {
                return;
            }
        }
        // fail throws an assertion error naming what was being waited for.
        fail("timed out waiting for " + what);
    }
}
