/*
 * Scheduled sweeper that asks RechargeQueueService to remove expired waiting tickets and logs how
 * many were removed.
 */
package com.calneza.modules.task;

import com.calneza.modules.service.RechargeQueueService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 等待队列定时清理
 * 每10秒移除等待超过 recharge.wait.time 的话单
 */
@Component
public class RechargeQueueTask {

    private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");

    @Autowired
    private RechargeQueueService rechargeQueueService;

    /**
     * fixedDelay counts the 10 seconds from the end of the previous run, so two sweeps of this
     * method do not overlap even when clearing is slow.
     */
    @Scheduled(fixedDelay = 10000)
    public void clearExpire() {
        Set<PayRechargeTicket> expired = rechargeQueueService.clearExpire();
        // Only sweeps that removed something are logged; the returned set must not be null.
        if (!expired.isEmpty()) {
            pay_order_logger.info("[等待队列] 清理过期话单{}笔", expired.size());
        }
    }
}
