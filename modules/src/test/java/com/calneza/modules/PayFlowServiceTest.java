/*
 * Runs service-level flows against the database inside a full Spring context, each test building
 * its own supplier, merchant and orders. Helpers create a supplier and overwrite the balance in
 * its money report, place supplier orders through createOrder, and insert an unpaid merchant order
 * plus its order info keyed by the ticket id. No test-level transaction is declared, so rows
 * written here stay in the database, and random names and order numbers keep repeated runs apart.
 * Amounts are compared with compareTo so that 90 and 90.00 still match. One test starts a local
 * HTTP server to answer merchant notify calls.
 */
package com.calneza.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.security.vo.GoogleVo;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.domain.PayMerchantMoneyChangeRecord;
import com.calneza.modules.merchant.domain.vo.BusinessVo;
import com.calneza.modules.merchant.service.IPayMerchantMoneyChangeRecordService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantService;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.proxy.domain.PayProxyServer;
import com.calneza.modules.proxy.service.IPayProxyServerService;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.system.domain.SysDictData;
import com.calneza.modules.system.domain.SysUser;
import com.calneza.modules.system.service.ISysDictDataService;
import com.calneza.modules.system.service.ISysUserService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;
import com.sun.net.httpserver.HttpServer;
import com.warrenstrange.googleauth.GoogleAuthenticator;

/**
 * 业务层中没有接口直达的流程：支付成功入账、话单过期退款/结算、订单过期、商户通知、供应商下单、谷歌验证绑定
 */
@SpringBootTest(classes = ModulesTestApplication.class)
class PayFlowServiceTest
{
    /**
     * Services are injected from the full context with no mocks, so every call reaches the
     * database.
     */
    @Autowired
    private IPaySupplierService supplierService;
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;
    @Autowired
    private IPaySupplierOrderService supplierOrderService;
    @Autowired
    private IPayRechargeTicketService rechargeTicketService;
    @Autowired
    private IPayMerchantService merchantService;
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;
    @Autowired
    private IPayMerchantMoneyChangeRecordService merchantMoneyChangeRecordService;
    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private IPayOrderInfoService orderInfoService;
    @Autowired
    private ISysUserService userService;
    @Autowired
    private ISysDictDataService dictDataService;
    @Autowired
    private IPayProxyServerService proxyServerService;

    /**
     * Relies on addSupplier both filling supplierId on the passed object and creating the
     * supplier's money report row, since the next lines look that row up by id and overwrite its
     * balance.
     */
    private PaySupplier newSupplier(String balance)
    {
        PaySupplier supplier = new PaySupplier();
        supplier.setSupplierName("s" + UUID.randomUUID().toString().substring(0, 8));
        supplier.setSecret("12345678901234567890123456789012");
        // Rate 0.1 is what makes every 100 order in these tests carry a discount of 10 and freeze
        // 90.
        supplier.setRate(new BigDecimal("0.1"));
        supplier.setStatus("0");
        assertTrue(supplierService.addSupplier(supplier));
        PaySupplierMoneyReport report = supplierMoneyReportService.getReportBySupplierId(supplier.getSupplierId());
        // Sets the starting available balance that each test's arithmetic begins from.
        report.setAmount(new BigDecimal(balance));
        supplierMoneyReportService.updateById(report);
        return supplier;
    }

    /**
     * Every order is for 100, so each successful call freezes 90; the result is null when the
     * freeze is refused.
     */
    private PaySupplierOrder newTicket(PaySupplier supplier, String notifyUrl)
    {
        PaySupplierOrder order = new PaySupplierOrder();
        order.setSupplierId(supplier.getSupplierId());
        order.setOrderNo(UUID.randomUUID().toString());
        order.setPhoneNo("13800000000");
        order.setCompany("dx");
        order.setAmount(new BigDecimal("100"));
        order.setNotifyUrl(notifyUrl);
        return supplierOrderService.createOrder(order, supplier.getRate());
    }

    /**
     * Re-reads the report every time, so each assertion sees the amounts after the latest service
     * call instead of a stale object.
     */
    private PaySupplierMoneyReport report(PaySupplier supplier)
    {
        return supplierMoneyReportService.getReportBySupplierId(supplier.getSupplierId());
    }

    /**
     * Rate 0.05 on a 100 order gives the poundage 5 and real money 95 that the merchant orders
     * below set by hand.
     */
    private PayMerchant newMerchant(String secret)
    {
        PayMerchant merchant = new PayMerchant();
        merchant.setMerchantName("m" + UUID.randomUUID().toString().substring(0, 8));
        merchant.setSecret(secret);
        merchant.setRate(new BigDecimal("0.05"));
        merchant.setStatus("0");
        assertTrue(merchantService.addMerchant(merchant));
        return merchant;
    }

    /** 商户订单及其订单信息（未支付） */
    private PayOrderInfo newMerchantOrder(PayMerchant merchant, PayRechargeTicket ticket, String notifyUrl)
    {
        // The merchant order reuses the ticket id as its order id, which ties the order list row,
        // the order info row and the ticket together.
        PayOrderList order = new PayOrderList();
        order.setOrderId(ticket.getTicketId());
        order.setMerchantId(merchant.getMerchantId());
        order.setSupplierId(ticket.getSupplierId());
        order.setMoney(ticket.getAmount());
        order.setPoundage(new BigDecimal("5"));
        // Poundage and real money are fixed values here, not computed from the merchant rate.
        order.setRealMoney(new BigDecimal("95"));
        order.setPayType("wechat");
        // Order status 0 is unpaid; the tests expect 1 after payment and 2 after expiry.
        order.setOrderStatus("0");
        order.setCompany("dx");
        order.setCreateTime(DateUtils.getNowDate());
        orderListService.save(order);
        PayOrderInfo info = new PayOrderInfo();
        info.setOrderId(order.getOrderId());
        info.setMerchantId(merchant.getMerchantId());
        info.setOrderNo(UUID.randomUUID().toString());
        info.setMoney(order.getMoney());
        info.setPayType("wechat");
        info.setNotifyUrl(notifyUrl);
        // Notify status 0 is the starting value that notifyOrder later replaces with 1 or 2.
        info.setNotifyStatus("0");
        info.setCreateTime(DateUtils.getNowDate());
        orderInfoService.save(info);
        return info;
    }

    @Test
    void supplierOrderFreezesRealAmountAndIsRefusedOnShortBalance()
    {
        // Starting from 150, the first order freezes 90 (100 minus the 10 discount), leaving 60
        // available and 90 locked; a second order needs another 90 and must be refused.
        PaySupplier supplier = newSupplier("150");
        PaySupplierOrder order = newTicket(supplier, "http://127.0.0.1:1/n");
        assertNotNull(order);
        assertEquals(0, new BigDecimal("10").compareTo(order.getDiscountAmount()));
        assertEquals(0, new BigDecimal("90").compareTo(order.getRealAmount()));
        // Ticket and order share an id, so looking the ticket up by the order id also brings back
        // the order.
        PayRechargeTicket ticket = rechargeTicketService.findTicketAndOrderByTicketId(order.getOrderId());
        assertEquals("0", ticket.getStatus());
        assertEquals(order.getOrderNo(), ticket.getOrder().getOrderNo());
        assertEquals(0, new BigDecimal("60").compareTo(report(supplier).getAmount()));
        assertEquals(0, new BigDecimal("90").compareTo(report(supplier).getLockAmount()));

        // 余额 60 不足以冻结 90：不下单，余额不变
        assertNull(newTicket(supplier, "http://127.0.0.1:1/n"));
        assertEquals(0, new BigDecimal("60").compareTo(report(supplier).getAmount()));
        // Exactly one order row for this supplier shows the refused attempt saved nothing.
        assertEquals(1, supplierOrderService.count(new QueryWrapper<PaySupplierOrder>().eq("supplier_id", supplier.getSupplierId())));
    }

    @Test
    void paidOrderIsApplied()
    {
        // Drives the payment-success steps in order: ticket to paying with the merchant order
        // number, ticket to success, order to success, then the merchant balance credit.
        PaySupplier supplier = newSupplier("100");
        PayRechargeTicket ticket = newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket();
        PayMerchant merchant = newMerchant("12345678901234567890123456789012");
        PayOrderInfo info = newMerchantOrder(merchant, ticket, "http://127.0.0.1:1/n");
        assertTrue(rechargeTicketService.updateTicketStatusToPaying(ticket.getTicketId(), info.getOrderNo()));

        assertTrue(rechargeTicketService.updateTicketStatusToSuc(ticket.getTicketId()));
        assertTrue(orderListService.updateOrderStatusToSuc(info.getOrderId()));
        BusinessVo businessVo = new BusinessVo();
        businessVo.setBusinessId(info.getOrderId());
        businessVo.setBusinessType("1");
        // The credit passed is 95, the real money after poundage, not the 100 paid; the change
        // record found below by business id carries the same 95.
        assertTrue(merchantMoneyReportService.updateAmountByPaySuc(new BigDecimal("100"), new BigDecimal("95"), merchant.getMerchantId(), businessVo));

        assertEquals("2", rechargeTicketService.getById(ticket.getTicketId()).getStatus());
        assertEquals("1", orderListService.getById(info.getOrderId()).getOrderStatus());
        // The merchant balance equals the single credit of 95 made above.
        assertEquals(0, new BigDecimal("95").compareTo(merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchant.getMerchantId()).getAmount()));
        PayMerchantMoneyChangeRecord record = merchantMoneyChangeRecordService.getOne(new QueryWrapper<PayMerchantMoneyChangeRecord>()
                .eq("merchant_id", merchant.getMerchantId()).eq("business_id", info.getOrderId()));
        assertEquals(0, new BigDecimal("95").compareTo(record.getChangeMoney()));
        // 已支付的订单不能再次置为成功
        assertFalse(orderListService.updateOrderStatusToSuc(info.getOrderId()));
    }

    @Test
    void ticketExpiryRefundsUnpaidSettlesPaidAndRefusesShortRefund()
    {
        // Three orders freeze 3 x 90 = 270 of the 300 balance, leaving 30 available.
        PaySupplier supplier = newSupplier("300");
        PayRechargeTicket unpaid = newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket();
        PayRechargeTicket paid = newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket();
        PayRechargeTicket shortOne = newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket();
        assertEquals(0, new BigDecimal("270").compareTo(report(supplier).getLockAmount()));

        assertNotNull(rechargeTicketService.ticketExpireHandle(unpaid));
        // Expiring the unpaid ticket refunds its 90: available 30 + 90 = 120 and locked 270 - 90 =
        // 180.
        assertEquals(0, new BigDecimal("120").compareTo(report(supplier).getAmount()));
        assertEquals(0, new BigDecimal("180").compareTo(report(supplier).getLockAmount()));
        assertFalse("0".equals(rechargeTicketService.getById(unpaid.getTicketId()).getStatus()));

        rechargeTicketService.updateTicketStatusToPaying(paid.getTicketId(), "m1");
        rechargeTicketService.updateTicketStatusToSuc(paid.getTicketId());
        // A paid ticket is settled instead of refunded: its 90 leaves the locked amount (180 to
        // 90), the full 100 is added to sucOrderAmount, and the available 120 is untouched.
        PayRechargeTicket settled = rechargeTicketService.ticketExpireHandle(paid);
        assertEquals("0", settled.getOrder().getSettlementStatus());
        assertEquals(0, new BigDecimal("90").compareTo(report(supplier).getLockAmount()));
        assertEquals(0, new BigDecimal("100").compareTo(report(supplier).getSucOrderAmount()));
        assertEquals(0, new BigDecimal("120").compareTo(report(supplier).getAmount()));

        // 冻结金额被挪走后退款失败：余额不变，话单记录失败原因
        PaySupplierMoneyReport report = report(supplier);
        // 10 is below the 90 this last ticket froze, so its expiry has to fail.
        report.setLockAmount(new BigDecimal("10"));
        supplierMoneyReportService.updateById(report);
        assertNull(rechargeTicketService.ticketExpireHandle(shortOne));
        assertEquals(0, new BigDecimal("120").compareTo(report(supplier).getAmount()));
        assertEquals("退款失败,冻结余额不足以退款", rechargeTicketService.getById(shortOne.getTicketId()).getRemark());
    }

    @Test
    void orderExpireHandleRefundsOnlyUnpaidOrders()
    {
        // Both orders freeze 90 each, so 200 is enough for the two tickets.
        PaySupplier supplier = newSupplier("200");
        PayMerchant merchant = newMerchant("12345678901234567890123456789012");
        PayOrderInfo unpaid = newMerchantOrder(merchant, newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket(), "http://127.0.0.1:1/n");
        PayOrderInfo paid = newMerchantOrder(merchant, newTicket(supplier, "http://127.0.0.1:1/n").getRechargeTicket(), "http://127.0.0.1:1/n");
        // Marks the second order paid directly, without the ticket or balance steps, only to give
        // it status 1.
        orderListService.updateOrderStatusToSuc(paid.getOrderId());

        // Only an unpaid order (status 0) expires to 2 and returns true; the paid order keeps
        // status 1 and the call returns false.
        assertTrue(orderListService.orderExpireHandle(merchant.getMerchantId(), unpaid.getOrderNo()));
        assertEquals("2", orderListService.getById(unpaid.getOrderId()).getOrderStatus());
        assertFalse(orderListService.orderExpireHandle(merchant.getMerchantId(), paid.getOrderNo()));
        assertEquals("1", orderListService.getById(paid.getOrderId()).getOrderStatus());
    }

    @Test
    void merchantNotifySetsStatusFromTheAnswer() throws Exception
    {
        // Port 0 lets the system choose a free port, read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> answer(exchange, "success"));
        server.createContext("/bad", exchange -> answer(exchange, "fail"));
        server.start();
        try
        {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PaySupplier supplier = newSupplier("200");
            PayMerchant merchant = newMerchant("abcdefghabcdefghabcdefghabcdefgh");
            PayOrderInfo ok = newMerchantOrder(merchant, newTicket(supplier, base + "/ok").getRechargeTicket(), base + "/ok");
            // Both tickets use /ok; only the merchant notify URL differs, so the outcome depends
            // on the merchant endpoint alone.
            PayOrderInfo bad = newMerchantOrder(merchant, newTicket(supplier, base + "/ok").getRechargeTicket(), base + "/bad");

            // notifyOrder both returns the updated info and stores it, so the returned status and
            // the re-read status are checked separately.
            assertEquals("1", orderInfoService.notifyOrder(ok.getOrderId(), 1).getNotifyStatus());
            assertEquals("1", orderInfoService.getById(ok.getId()).getNotifyStatus());
            assertEquals("2", orderInfoService.notifyOrder(bad.getOrderId(), 1).getNotifyStatus());
            PayOrderInfo stored = orderInfoService.getById(bad.getId());
            assertEquals("2", stored.getNotifyStatus());
            // The failing path also keeps the raw answer text in notifyResult.
            assertEquals("fail", stored.getNotifyResult());
        }
        finally
        {
            // stop(0) shuts the server down at once, even when an assertion above has failed.
            server.stop(0);
        }
    }

    /**
     * Sends status 200 with the exact byte length before writing the body; close ends the exchange
     * so the client sees a complete response.
     */
    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    void cachedLookupsSeeLaterWrites()
    {
        // 字典类型的缓存列表在新增该类型的数据后含新项
        String dictType = "t" + UUID.randomUUID().toString().substring(0, 8);
        // A random type name means no dictionary data exists for it yet, and this first read
        // happens before any write.
        assertEquals(0, dictDataService.selectByDictType(dictType).size());
        SysDictData data = new SysDictData();
        data.setDictType(dictType);
        data.setDictLabel("新银行");
        data.setDictValue("新银行");
        data.setStatus("0");
        assertTrue(dictDataService.save(data));
        assertEquals(1, dictDataService.selectByDictType(dictType).size());

        // 支付地址存入之前查过的话单，存入之后查得到该地址
        PayRechargeTicket ticket = newTicket(newSupplier("100"), "http://127.0.0.1:1/n").getRechargeTicket();
        // The pay URL is read before it is set, so a lookup with a null result exists before the
        // update.
        assertNull(rechargeTicketService.getPayUrlByTicketId(ticket.getTicketId()));
        PayRechargeTicket produced = new PayRechargeTicket();
        produced.setTicketId(ticket.getTicketId());
        produced.setPayUrl("http://cashier.test/pay/" + ticket.getTicketId());
        // Only the id and payUrl are set, and MyBatis-Plus by default skips null fields in
        // updateById, so only the pay URL column changes.
        assertTrue(rechargeTicketService.updateById(produced));
        assertEquals(produced.getPayUrl(), rechargeTicketService.getPayUrlByTicketId(ticket.getTicketId()));
    }

    @Test
    void expiredProxiesAreRemoved()
    {
        PayProxyServer expired = new PayProxyServer();
        expired.setIp("10.0.0.1");
        // One proxy expired a minute ago and the other expires in ten minutes.
        expired.setExpireTime(new Date(System.currentTimeMillis() - 60000));
        PayProxyServer live = new PayProxyServer();
        live.setIp("10.0.0.2");
        live.setExpireTime(new Date(System.currentTimeMillis() + 600000));
        assertTrue(proxyServerService.save(expired) && proxyServerService.save(live));

        // Called with an empty PayProxyServer; the assertions only check the two rows created
        // here, the expired one gone and the live one kept.
        proxyServerService.removeNotUsedOrExperied(new PayProxyServer());
        assertNull(proxyServerService.getById(expired.getId()));
        assertNotNull(proxyServerService.getById(live.getId()));
    }

    @Test
    void googleBindingAcceptsOnlyTheRightCode()
    {
        // Loads user 1, the super administrator by SysUser.isAdmin.
        SysUser admin = userService.getById(1L);
        GoogleAuthenticator authenticator = new GoogleAuthenticator();
        String secret = authenticator.createCredentials().getKey();
        int right = authenticator.getTotpPassword(secret);

        GoogleVo wrong = new GoogleVo();
        wrong.setSecret(secret);
        // The wrong code is one higher, wrapped into six digits: for right = 999999 it becomes
        // (999999 + 1) % 1000000 = 0, sent as 000000.
        wrong.setCode(String.format("%06d", (right + 1) % 1000000));
        // Passing null for the request works because bindGoogle never reads it.
        assertFalse(userService.bindGoogle(wrong, admin, null));

        GoogleVo vo = new GoogleVo();
        vo.setSecret(secret);
        // %06d keeps leading zeros, so a code such as 42 is sent as 000042 and passes the
        // six-digit check in bindGoogle.
        vo.setCode(String.format("%06d", right));
        assertTrue(userService.bindGoogle(vo, admin, null));
        // The key is read back from the database, not from the admin object that bindGoogle also
        // updates.
        assertEquals(secret, userService.getById(1L).getGoogleKey());
    }
}
