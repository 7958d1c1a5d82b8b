/*
 * Keeps recharge tickets waiting in Redis and hands them out to payment requests.
 * pushRechargeTicket left-pushes each ticket onto a list keyed by carrier code and amount times
 * 100, and also adds it to one shared sorted set scored by its production time.
 * getOneRechargeOrder picks a carrier, right-pops that list oldest first, drops tickets past the
 * configured wait window, and has the generator chosen by the ticket's monitor build a pay URL.
 * clearExpire uses the sorted set to find expired tickets and deletes them from both structures,
 * so each ticket must be written to both, as pushRechargeTicket does.
 */
package com.calneza.modules.service;

import com.calneza.common.payTime.PayTime;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.DxUrl.DxRealTimeGenerateUrl;
import com.calneza.modules.LtUrl.LtRealTimeGenerateUrl;
import com.calneza.modules.YdUrl.YDRealTimeGenerateUrl;
import com.calneza.modules.system.service.ISysConfigService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RechargeQueueService {

	private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");
	private static final String queue_name = "WAIT_QUEUE:";
	/**
	 * The four monitor values are compared with a ticket's monitor to choose which URL generator
	 * handles it.
	 */
	private static String yd_monitor = "PaymentYD_monitor";
	private static String dx_monitor = "telecomNewDX_monitor";
	private static String lt_monitor = "PaymentLT_monitor";
	private static String lt_yd_monitor = "YidongLT_monitor";
	public static final String 运营商_移动 = "yd";
	public static final String 运营商_联通 = "lt";
	public static final String 运营商_电信 = "dx";
	/**
	 * Holds every pushed ticket, scored by production time in milliseconds, so clearExpire can
	 * find expired ones by score range.
	 */
	private static final String zset_name = "RECHARGE_WAIT_ZSET";
	@Autowired
	private RedisCache redisCache;

	// 配置服务
	@Autowired
	private ISysConfigService configService;
	@Autowired
	private DxRealTimeGenerateUrl dxRealTimeGenerateUrl;
	@Autowired
	private YDRealTimeGenerateUrl ydRealTimeGenerateUrl;
	@Autowired
	private LtRealTimeGenerateUrl ltRealTimeGenerateUrl;

	/**
	 * 获取随机的公司
	 * @param amount
	 * @return
	 */
	public String randomCompany(Long amount) {
		String dxKey = RechargeQueueService.getQueue_name("dx", amount);
		String ltKey = RechargeQueueService.getQueue_name("lt", amount);
		String ydKey = RechargeQueueService.getQueue_name("yd", amount);
		// A random pick happens only when all three queues hold tickets; otherwise unicom is
		// preferred, then mobile, and telecom is returned even if its own queue is empty.
		if (redisCache.redisTemplate.hasKey(dxKey) && size(dxKey) > 0
				&& redisCache.redisTemplate.hasKey(ltKey) && size(ltKey) > 0
				&& redisCache.redisTemplate.hasKey(ydKey) && size(ydKey) > 0) {
			String[] companies = new String[] { 运营商_电信, 运营商_联通, 运营商_移动 };
			int index = (int) (Math.random() * companies.length);
			String company = companies[index];
			if (StringUtils.isNull(company)) {
				return 运营商_电信;
			} else {
				return company;
			}
		} else if (redisCache.redisTemplate.hasKey(ltKey) && size(ltKey) > 0) {
			return 运营商_联通;
		} else if (redisCache.redisTemplate.hasKey(ydKey) && size(ydKey) > 0) {
			return 运营商_移动;
		} else {
			// 默认电信
			return 运营商_电信;
		}
	}

	/**
	 * Weighted pick: each key gets as many consecutive numbers as its weight, then one number in
	 * 1..total is drawn. For example, weights a=2, b=3 give a {1,2} and b {3,4,5}, so b wins 3
	 * times in 5. Empty or all-zero weights leave count 0, rand becomes 1, nothing matches and
	 * null is returned.
	 */
	protected String getRandomPayType(Map<String, Integer> weights) {
		Map<String, List<Integer>> idMapper = new HashMap<>();
		int count = 0;
		for (String k : weights.keySet()) {
			List<Integer> numList = new ArrayList<>();
			for (int i = 0; i < weights.get(k); i++) {
				count++;
				numList.add(count);
			}
			idMapper.put(k, numList);
		}
		int max = count;
		int min = 1;
		// Math.random() is in [0,1), so this gives an int from 1 to max inclusive.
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

	/**
	 * 获取一笔新的充值订单
	 * 根据金额和运营商
	 * @param payType
	 * @param amount
	 * @param ip
	 * @return
	 */
	public PayRechargeTicket getOneRechargeOrder(String payType, Long amount,String ip) {
		// 默认电信
		String company="dx";
		try {
			// Only wechat and alipay choose a carrier by stock; any other pay type, or an
			// exception while choosing, keeps telecom.
			if ("wechat".equals(payType)) {
				company = randomCompany(amount);
			} else if ("alipay".equals(payType)) {
				company = randomCompany(amount);
			}
		}catch(Exception e) {
			pay_order_logger.info("获取随机公司异常");
		}
		// The amount is used as is, so callers must pass the same value times 100 that
		// pushRechargeTicket uses in the key.
		String key = RechargeQueueService.getQueue_name(company, amount);
		System.err.println("key" + key);
		// 应用场景一：先查出，再顺便删除，适用于一次性低并发redis查询
		while (redisCache.redisTemplate.hasKey(key) && size(key) > 0) {
			Object popped = rPop(key);
			if (StringUtils.isNotNull(popped)) {
				// 寻找到可用充值单，提交号码并更新缓存设计
				PayRechargeTicket rechargeTicket = (PayRechargeTicket)popped;

				// The configured wait time is in seconds and is shortened by one second here. With
				// 300, tickets are served only while younger than 299000 ms; a popped older ticket
				// is dropped and the next one is popped.
				long waitTime = Long.parseLong(configService.selectConfigByKey("recharge.wait.time")) * 1000;
				waitTime = waitTime - 1 * 1000;
				long nowTime = DateUtils.getNowDate().getTime();
				if (nowTime - rechargeTicket.getProduceTime().getTime() < waitTime) {
					System.err.println("recharge.wait.time : " + waitTime + " dev01");
					System.err.println(rechargeTicket.getTicketId() + "_" + amount + "_" + rechargeTicket.getSupplierId());
					PayTime payTime = redisCache.getPayTimeCache(rechargeTicket.getTicketId());
					System.err.println("payTime : " + payTime);
					// A missing pay-time entry does not stop the ticket from being served.
					if (payTime != null) {
						pay_order_logger.info("更新缓存为匹配中" + rechargeTicket.getTicketId());
						// 待匹配
						payTime.setStatus("1");
						redisCache.savePayTimeCache(payTime, rechargeTicket.getTicketId());
					}
					rechargeTicket.setRealIp(ip);
					rechargeTicket.setPayType(payType);

					// 二维码
					if ("wechat".equals(payType)) {
						String payUrl = "";
						// 移动充值
						if (rechargeTicket.getMonitor().equals(yd_monitor) || rechargeTicket.getMonitor().equals(lt_yd_monitor)) {
							payUrl = ydRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("移动实时创建微信失败，重新发起" + payUrl);
								// The ticket has already been popped and its cache status changed,
								// and it is not pushed back.
								return null;
							}
						} else if (rechargeTicket.getMonitor().equals(dx_monitor)) {
							// 电信充值
							payUrl = dxRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("快手实时创建微信失败，重新发起" + payUrl);
								return null;
							}
						} else if (rechargeTicket.getMonitor().equals(lt_monitor)) {
							// 联通充值
							payUrl = ltRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("联通实时创建微信失败，重新发起" + payUrl);
								return null;
							}
						}
					} else {
						String payUrl = "";
						// 电信充值
						if (rechargeTicket.getMonitor().equals(dx_monitor)) {
							payUrl = dxRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("电信实时创建支付宝失败，重新发起" + payUrl);
								return null;
							}
						} else if (rechargeTicket.getMonitor().equals(yd_monitor) || rechargeTicket.getMonitor().equals(lt_yd_monitor)) {
							// 移动充值
							payUrl = ydRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("移动实时创建支付宝失败，重新发起" + payUrl);
								return null;
							}
						} else if (rechargeTicket.getMonitor().equals(lt_monitor)) {
							// 联通充值
							payUrl = ltRealTimeGenerateUrl.onMessage(rechargeTicket);
							if (StringUtils.isEmpty(payUrl)) {
								pay_order_logger.info("联通实时创建支付宝失败，重新发起" + payUrl);
								return null;
							}
						}
					}

					return rechargeTicket;
				}
			}
		}
		return null;
	}

	public Long getCardStock(String company,Long amount) {
		String key = RechargeQueueService.getQueue_name(company, amount);
		// Returns 0 when the queue key does not exist.
		if (redisCache.redisTemplate.hasKey(key)) {
			return redisCache.redisTemplate.opsForList().size(key);
		}else {
			return 0L;
		}
	}
	
	public static void main(String[] args) {
		System.out.println(DateUtils.getNowDate().getTime());
	}

	public Set<PayRechargeTicket> clearExpire() {
		Long nowTime = DateUtils.getNowDate().getTime();
		Long waitTime = Long.parseLong(configService.selectConfigByKey("recharge.wait.time")) * 1000L;
		Long max = nowTime - waitTime;

		// The sweep bound is two seconds past the full wait time: with a wait of 300 s a ticket is
		// deleted once it is at least 302000 ms old, while getOneRechargeOrder already stops
		// serving it at 299000 ms.
		Set<PayRechargeTicket> expired = zdel(zset_name, 0L, max - 2000);
        for (PayRechargeTicket ticket : expired) {
            // The amount is multiplied by 100 to rebuild the same list key pushRechargeTicket
            // used.
            remove(getQueue_name(ticket.getCompany(), ticket.getAmount().longValue() * 100L), ticket);
        }

		return expired;
	}

	// 提交充值订单
	public void pushRechargeTicket(PayRechargeTicket rechargeTicket) {
		// For example, an amount of 50 gives a key ending in 5000.
		Long amount = rechargeTicket.getAmount().longValue() * 100L;
		// 从运营商获取充值号码公司
		String company = rechargeTicket.getCompany();
		String key = RechargeQueueService.getQueue_name(company, amount);

		// 应用场景一：先查出，再顺便删除，适用于一次性低并发redis查询
		lPush(key, rechargeTicket);

		// crontab实时删除设计zset
		zAdd(zset_name, rechargeTicket, rechargeTicket.getProduceTime().getTime());
	}

	public static String getQueue_name(String company, Long amount) {
		// queue_name already ends with a colon, so keys look like WAIT_QUEUE::dx:5000.
		return queue_name + ":" + company + ":" + amount;
	}

	// 有序队列添加下单记录
	private void zAdd(String key, Object member, Long score) {
		redisCache.redisTemplate.opsForZSet().add(key, member, score);
	}

	// 有序队列删除下单过期记录
	private Set<PayRechargeTicket> zdel(String key, Long min, Long max) {

		// Both calls use the same inclusive score bounds, so the returned set holds the members
		// that the second call removes.
		Set<PayRechargeTicket> set = redisCache.redisTemplate.opsForZSet().rangeByScore(key, min, max);
		redisCache.redisTemplate.opsForZSet().removeRangeByScore(key, min, max);
		return set;
	}

	// list从右边删除最旧的充值单号
	private Object rPop(final String key) {
		// Pushes go to the left, so popping from the right returns the oldest ticket first; null
		// comes back for an empty list.
		return redisCache.redisTemplate.opsForList().rightPop(key);
	}

	// list重新从左边放入新的充值单号
	private Long lPush(final String key, final Object message) {
		return redisCache.redisTemplate.opsForList().leftPush(key, message);
	}

	private Long size(final String key) {
		return redisCache.redisTemplate.opsForList().size(key);
	}

	private void clear(String key) {
		redisCache.redisTemplate.delete(key);
	}

	private void remove(final String key, final Object message) {
		// A count of 1 removes only the first element, from the head, that equals the given value.
		redisCache.redisTemplate.opsForList().remove(key, 1l, message);
	}
	
}
