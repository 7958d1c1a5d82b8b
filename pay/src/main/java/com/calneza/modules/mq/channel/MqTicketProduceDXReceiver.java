/*
 * Consumes pre-production messages for telecom tickets from ticket.produce.queue.ZOUREN on the
 * mqTaskExecutor pool and runs them through a flow that takes a channel bean name as a parameter.
 * The flow parses the JSON ticket and ends it as a production error once checkErrNum rejects it.
 * Otherwise it picks a card by company and amount, stamps the ticket with the channel's monitor
 * name, status, times and remark, saves it through the base class's updateTicket, and records the
 * time in any Redis pay-time entry. Exceptions raised after the error-count check go to
 * saveErrAndSend.
 */
package com.calneza.modules.mq.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.common.facade.produce.IProduceChannelService;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.modules.mq.ProduceResult;
import com.calneza.common.payTime.PayTime;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.spring.SpringUtils;
import com.calneza.modules.card.service.IPayCardService;
import com.calneza.modules.mq.MqProduceBaseService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 电信预产码队列消费者
 */
@Component
public class MqTicketProduceDXReceiver extends MqProduceBaseService {

	/**
	 * A named logger rather than a class logger, so logging configuration can address production
	 * output by the name pay-produce.
	 */
	private static final Logger pay_produce_logger = LoggerFactory.getLogger("pay-produce");


	@Autowired
	private IPayCardService cardService;
	
	@Value("${cen.cashier}")
	private String cashier;


	/*redis*/
	@Autowired
	private RedisCache redisCache;

	/**
	 * This queue literal equals RabbitConfig.TICKET_PRODUCE_QUEUE_DX and must stay equal to it.
	 */
	@RabbitListener(queues = "ticket.produce.queue.ZOUREN")
	@Async("mqTaskExecutor")
	public void onMessage(Message message) {
		// telecomNewDX is the default channel bean name for messages from this queue.
		onMessage(message, "telecomNewDX");
	}

	/**
	 * 按产码通道（bean名称）预产码，移动、联通的预产码队列消费者共用
	 */
	public void onMessage(Message message, String channel) {
		System.err.println("产品电信监控!!!!!!");
		// The body bytes are decoded with the platform default charset before JSON parsing.
		String msg = new String(message.getBody());
		pay_produce_logger.info("[电信][预产码队列] 接收到消息{}", msg);
		//对队列传过来的json转表对象
		PayRechargeTicket rechargeTicket = JSONObject.toJavaObject(JSON.parseObject(msg), PayRechargeTicket.class);
		//判断是否超过最大生产次数
		if (!checkErrNum(rechargeTicket)) {
			//已大于最大生产次数
			rechargeTicketService.produceErr(rechargeTicket.getTicketId(), null);
			//err消息通知
			notifyByProduceErr(rechargeTicket);
			// The message is consumed here with no card lookup: the ticket is marked failed and
			// the error notification is sent.
			return;
		}
		// Parsing sits outside this try, so a malformed body throws out of the method instead of
		// reaching saveErrAndSend.
		try {
			//选取对应卡
			PayCard card = cardService.getCard(rechargeTicket.getCompany(), rechargeTicket.getAmount());
			if (StringUtils.isNull(card)) {
				rechargeTicketService.produceErr(rechargeTicket.getTicketId(), "[电信][预产码队列] 无法读取卡数据");
				notifyByProduceErr(rechargeTicket);

				pay_produce_logger.info("[电信][预产码队列] 无法读取卡数据");
				return;
			}
			// The ticket's phone number is copied onto the selected card object.
			card.setPhoneNumber(rechargeTicket.getPhoneNo());
			//选择渠道，电信使用默认设定
			
			//获得支付方式
			String payType = getWechatOrAlipay();
			
			IProduceChannelService service = SpringUtils.getBean(channel);
			ProduceResult result = new ProduceResult();
			 
			// The monitor name is the channel plus _monitor; for example, telecomNewDX gives
			// telecomNewDX_monitor.
			rechargeTicket.setMonitor(channel + "_" + "monitor"); //设置生产通道
			rechargeTicket.setProduceStatus("1");//设置状态正常
			rechargeTicket.setPayUrl(result.getPayUrl());//生产码地址
			rechargeTicket.setQueryUrl(result.getQueryUrl());//查询地址
			rechargeTicket.setTicketNo(result.getTicketNo());//设置生产码
			rechargeTicket.setProduceTime(DateUtils.getNowDate());//设置生产时间
			rechargeTicket.setUpdateTime(DateUtils.getNowDate());//更新时间
			rechargeTicket.setPayType("");//支付类型
			if(payType.equals("wechat")) {
				rechargeTicket.setRemark("未产码--等待匹配消息");
			}else {
				rechargeTicket.setRemark("未产码--等待匹配消息");
			}
			
			//更新订单
			updateTicket(rechargeTicket);

			pay_produce_logger.info("[电信][预产码队列] 生产码成功 {}", rechargeTicket.toString());

			//缓存中存在支付计时则记录产码时间
			PayTime payTime = redisCache.getPayTimeCache(rechargeTicket.getTicketId());
			// Only a pay-time entry that already exists in Redis is touched: the current epoch
			// milliseconds are set on it, and it is saved back under the same ticket id.
			if(payTime!=null){
				payTime.setC(new Date().getTime());
				redisCache.savePayTimeCache(payTime,rechargeTicket.getTicketId());
			}
						
		} catch (Exception e) {
			
			// Any exception after the card lookup begins ends up here; the ticket and the
			// exception message are passed to saveErrAndSend.
			pay_produce_logger.info("[电信][预产码队列] 产码异常[{}]",e.getMessage());
			saveErrAndSend(rechargeTicket, e.getMessage());
			pay_produce_logger.info("[电信][预产码队列] 重新推入队列处理[{}]",rechargeTicket.toString());
			e.printStackTrace();
		}
	}
}
