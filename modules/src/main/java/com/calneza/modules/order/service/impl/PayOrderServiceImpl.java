/*
 * Copies incoming order info into an order record row and hands it to PayOrderMapper, and passes
 * time-window lookups and date-range deletes straight through to the mapper.
 */
package com.calneza.modules.order.service.impl;

import com.calneza.modules.order.domain.PayOrderDao;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.mapper.PayOrderMapper;
import com.calneza.modules.order.service.IPayOrderService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单记录业务层实现
 */
@Service
public class PayOrderServiceImpl implements IPayOrderService
{
    @Autowired
    private PayOrderMapper payOrderMapper;

    @Override
    public void insert(PayOrderInfo orderInfo) throws Exception {
        PayOrderDao payOrderDao = new PayOrderDao();
        payOrderDao.setMerchantId(orderInfo.getMerchantId());
        // The merchant's order number goes into merchantOrderNo and the pay type into param1;
        // other info fields are not copied.
        payOrderDao.setMerchantOrderNo(orderInfo.getOrderNo());
        payOrderDao.setMoney(orderInfo.getMoney());
        payOrderDao.setParam1(orderInfo.getPayType());
        payOrderMapper.insert(payOrderDao);
    }

    @Override
    public List<PayOrderDao> listByTime(Date beforeMinute, Date nowDate)
    {
        return payOrderMapper.listByTime(beforeMinute, nowDate);
    }

    @Override
    public int clearDataByDate(String beginTime, String endTime)
    {
        return payOrderMapper.clearDataByDate(beginTime, endTime);
    }
}
