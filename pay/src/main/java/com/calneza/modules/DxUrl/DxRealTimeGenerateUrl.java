/*
 * Produces a payment code for a recharge ticket on request and returns its pay URL, or an empty
 * string when none could be made. onMessage checks the error count, takes a card for the ticket's
 * company and amount, fills it from the ticket and asks the channel bean named by getChannel() for
 * a code; on success it copies URLs, status and times onto the ticket and saves it. A failed
 * result or an exception goes to saveErrAndSend, which records the error, raises errNum and calls
 * onMessage again, so retries run as recursion until checkErrNum stops them. Separate helpers pick
 * wechat or alipay by a configured weight ratio.
 */
package com.calneza.modules.DxUrl;

import com.calneza.common.facade.mq.MqConstants;
import com.calneza.common.facade.produce.IProduceChannelService;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.modules.mq.ProduceResult;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.spring.SpringUtils;
import com.calneza.modules.card.service.IPayCardService;
import com.calneza.modules.mq.MqSenderService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.system.service.ISysConfigService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DxRealTimeGenerateUrl {

    private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");


    @Autowired
    protected ISysConfigService configService;

    @Autowired
    protected IPayRechargeTicketService rechargeTicketService;

    @Autowired
    protected IPaySupplierOrderService supplierOrderService;

    @Autowired
    protected MqSenderService senderService;


    @Autowired
    private IPayCardService cardService;

    @Value("${cen.cashier}")
    private String cashier;


    /**
     * 获取消息之后的业务
     */

    public String onMessage(PayRechargeTicket rechargeTicket) {
        // Entry point for each production attempt; saveErrAndSend re-enters it with the same
        // ticket object, so each retry sees the errNum raised by the previous failure.
        pay_order_logger.info("[快手][支付前产码] 缓存获取ticket{}", rechargeTicket.getTicketId());


        //1. 检测错误次数
        if (!checkErrNum(rechargeTicket)) {
            //错误超出限制，产码失败
            rechargeTicketService.produceErr(rechargeTicket.getTicketId(), null);
            //产码失败 不扣费 通知一次
            notifyByProduceErr(rechargeTicket);
            // The empty string is the no-code result, and this branch ends the retry recursion
            // because it does not call saveErrAndSend.
            return "";
        }
        // Any exception from card lookup through the ticket update is caught below and handled as
        // a retryable failure.
        try {
            //2. 获取card
            PayCard card = cardService.getCard(rechargeTicket.getCompany(), rechargeTicket.getAmount());
            System.err.println("card : " + card);

            // A missing card is final: the ticket is failed and the supplier notified at once,
            // without the retry path, so errNum is not raised.
            if (StringUtils.isNull(card)) {
                rechargeTicketService.produceErr(rechargeTicket.getTicketId(), "[快手][预产码队列] 无法读取卡数据");
                //产码失败 不扣费 通知一次
                notifyByProduceErr(rechargeTicket);
                pay_order_logger.info("[快手][预产码队列] 无法读取卡数据");
                return "";
            }
            // The card carries the ticket's phone number, client IP and supplier id into the
            // channel, so all three are set before produce is called.
            card.setPhoneNumber(rechargeTicket.getPhoneNo());
            //3. 获取什么方式的产码
            String payType = rechargeTicket.getPayType();
            String channel = getChannel();
            // The channel bean comes from getChannel(): "telecomNewDX" here, the YD and LT
            // subclasses give their own, whatever the ticket's pay type.
            IProduceChannelService service = SpringUtils.getBean(channel);

            card.setRealIp(rechargeTicket.getRealIp());

            card.setSupplierId(rechargeTicket.getSupplierId());


            //4. 生产二维码
            ProduceResult result = service.produce(card, payType);
            // Only code 1 counts as failure; any other code takes the success path. The failure
            // returns whatever the retry returns: the pay URL of a later successful attempt, or an
            // empty string.
            if (result.getCode() == 1) {
                //产码出现异常
                return saveErrAndSend(rechargeTicket, result.getErrMsg());
            }

            // The monitor name is derived from the channel bean name, e.g. telecomNewDX gives
            // telecomNewDX_monitor; the order controller forwards it in its monitor message once a
            // ticket is matched.
            String monitor = channel + "_monitor";
            //5. 成功逻辑
            rechargeTicket.setMonitor(monitor);
            // Status 1 marks the ticket as having a code; produce time and update time come from
            // two separate getNowDate() calls.
            rechargeTicket.setProduceStatus("1");
            rechargeTicket.setPayUrl(result.getPayUrl());
            rechargeTicket.setQueryUrl(result.getQueryUrl());
            rechargeTicket.setTicketNo(result.getTicketNo());
            //产码时间
            rechargeTicket.setProduceTime(DateUtils.getNowDate());


            rechargeTicket.setUpdateTime(DateUtils.getNowDate());
            rechargeTicket.setPayType(payType);
            rechargeTicket.setRemark("产码成功-实时请求");
            rechargeTicket.setProxyIp(result.getProxyIp());
            rechargeTicket.setCityData(result.getUserCity());
            rechargeTicket.setPlatformMerchantId(result.getPlatformMerchantId());
            // Saves every field set above in one update by id; the pay URL below is returned
            // whatever that update reports.
            updateTicket(rechargeTicket);

            pay_order_logger.info("[快手][预产码队列] 生产码成功 {}", rechargeTicket.toString());

            return result.getPayUrl();
        } catch (Exception e) {
            //6. 异常逻辑
            pay_order_logger.info("[快手][预产码队列] 产码异常[{}]", e.getMessage());
            // The retry's pay URL is passed back, so a retry that succeeds still gives the caller its code.
            String payUrl = saveErrAndSend(rechargeTicket, e.getMessage());
            pay_order_logger.info("[快手][预产码队列] 重新推入队列处理[{}]", rechargeTicket.toString());
            e.printStackTrace();
            return payUrl;
        }
    }


    /**
     * 产码通道（bean名称），移动、联通的实时产码各自覆盖
     */
    protected String getChannel() {
        return "telecomNewDX";
    }

    /**
     * 检查错误次数
     */
    protected boolean checkErrNum(PayRechargeTicket rechargeTicket) {
        // Strictly greater than: a ticket arriving with errNum 0 and maxAttempts 3 gets four
        // produce attempts (errNum 0 to 3), and the re-entry with errNum 4 stops here.
        if (rechargeTicket.getErrNum() > MqConstants.maxAttempts) {
            pay_order_logger.info("[快手][预产码队列] 当前号单已达最大重试次数!自动移除[{}]", rechargeTicket.toString());
            return false;
        }
        return true;
    }

    /**
     * 记录产码错误, 错误次数加一后重新产码, 返回重新产码的支付地址
     */
    protected String saveErrAndSend(PayRechargeTicket rechargeTicket, String errorMessage) {
        //错误上车
        rechargeTicketService.produceErr(rechargeTicket.getTicketId(), errorMessage);
        // The count is raised on this in-memory object, which the recursive onMessage passes to
        // checkErrNum; that count is what bounds the recursion.
        rechargeTicket.setErrNum(rechargeTicket.getErrNum() + 1);
        //按运营商重新产码
        switch (rechargeTicket.getCompany()) {
            case "yd":
                return onMessage(rechargeTicket);
            case "lt":
                return onMessage(rechargeTicket);
            case "dx":
                return onMessage(rechargeTicket);
            default:
                return "";
        }
    }

    /**
     * 产码失败 通知供应商
     */
    protected void notifyByProduceErr(PayRechargeTicket rechargeTicket) {
        //1. 查询出详细信息
        rechargeTicket = rechargeTicketService.findTicketAndOrderByTicketId(rechargeTicket.getTicketId());
        //2. 通知供应商
        supplierOrderService.notifySupplier(rechargeTicket.getOrder(), rechargeTicket);
    }


    /**
     * 修改数据库
     */
    protected boolean updateTicket(PayRechargeTicket rechargeTicket) {
        return rechargeTicketService.updateById(rechargeTicket);
    }


    /**
     * 获取系统支付方式，微信或者支付宝
     */
    protected String getWechatOrAlipay() {
        // The config value is two integers joined by a colon, wechat first: "3:7" gives wechat 3
        // and alipay 7. A value without a colon or with a non-integer part throws.
        String rate = configService.selectConfigByKey("wechat.alipay.rate");

        String[] split = rate.split(":");
        Integer wechat = Integer.valueOf(split[0]);
        Integer alipay = Integer.valueOf(split[1]);

        Map<String, Integer> map = new HashMap<>();
        map.put("alipay", alipay);
        map.put("wechat", wechat);
        String payType = getRandomPayType(map);

        // Null comes back when neither weight is positive, because no number is then assigned to
        // any key; alipay is the fallback.
        if (StringUtils.isNull(payType)) {
            return "alipay";
        }
        return payType;
    }

    /**
     * 根据比例获取随机支付方式
     */
    protected String getRandomPayType(Map<String, Integer> weights) {


        // Gives each key a block of consecutive numbers counted from 1, as many as its weight:
        // with alipay 7 and wechat 3, one key gets 1-7 or 1-3 by HashMap order and the other gets
        // the rest, up to count 10.
        Map<String, List<Integer>> idMapper = new HashMap<String, List<Integer>>();
        int count = 0;
        for (String k : weights.keySet()) {
            List<Integer> numList = new ArrayList<Integer>();
            for (int i = 0; i < weights.get(k); i++) {
                count++;
                numList.add(count);
            }
            idMapper.put(k, numList);
        }
        int max = count;
        int min = 1;
        // Math.random() lies in [0,1), so rand is a whole number from 1 to max, each value equally
        // likely; in the 7:3 example alipay wins 7 times in 10, whichever block it got. When max
        // is 0, rand is 1 and matches nothing.
        int rand = (int) (Math.random() * max + min);

        for (String k : idMapper.keySet()) {
            for (int v : idMapper.get(k)) {
                if (v == rand) {
                    return k;
                }
            }
        }
        return null;
    }


}
