/*
 * Service contract for order info rows: date-range and full deletes, merchant notification for one
 * order found by order id, and the two writes that record a notification outcome with its attempt
 * count.
 */
package com.calneza.modules.order.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.order.domain.PayOrderInfo;

/**
 * 订单信息业务层
 */
public interface IPayOrderInfoService extends IService<PayOrderInfo>
{
    int clearDataByDate(String beginTime, String endTime);

    int clearDatabase();

    PayOrderInfo notifyOrder(String orderId, Integer notifyNum);

    boolean updateNotifyStatusToSuc(Long id, String notifyResult, Integer notifyNum);

    boolean updateNotifyStatusToErr(Long id, String notifyResult, Integer notifyNum);
}
