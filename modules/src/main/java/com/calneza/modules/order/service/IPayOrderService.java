/*
 * Service contract for order record rows, which are built from incoming order info and read back
 * by time window.
 */
package com.calneza.modules.order.service;

import com.calneza.modules.order.domain.PayOrderDao;
import com.calneza.modules.order.domain.PayOrderInfo;

import java.util.Date;
import java.util.List;

/**
 * 订单记录业务层
 */
public interface IPayOrderService
{
    void insert(PayOrderInfo order) throws Exception;

    List<PayOrderDao> listByTime(Date beforeMinute, Date nowDate);

    int clearDataByDate(String beginTime, String endTime);
}
