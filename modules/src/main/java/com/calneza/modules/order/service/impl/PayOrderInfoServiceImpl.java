/*
 * Loads an order info row by order id, posts a signed success notice to the merchant's notify URL
 * and records how the merchant answered. The merchant secret comes from IPayMerchantService and
 * signs the NotifyParam, which is then sent as the request body. updateNotifyStatusToSuc and
 * updateNotifyStatusToErr write the outcome, attempt count and time. Status 1 marks a literal
 * success reply, and status 2 marks any other reply or any exception. The loaded entity is also
 * returned with its status set, so the caller can read the outcome.
 */
package com.calneza.modules.order.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.http.HttpUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.vo.NotifyParam;
import com.calneza.modules.order.mapper.PayOrderInfoMapper;
import com.calneza.modules.order.service.IPayOrderInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 订单信息业务层处理
 */
@Service
public class PayOrderInfoServiceImpl extends ServiceImpl<PayOrderInfoMapper, PayOrderInfo> implements IPayOrderInfoService
{
    private static final Logger log = LoggerFactory.getLogger(PayOrderInfoServiceImpl.class);
    @Autowired
    private IPayMerchantService merchantService;

    @Override
    public int clearDataByDate(String beginTime, String endTime)
    {
        return baseMapper.clearDataByDate(beginTime, endTime);
    }

    @Override
    public int clearDatabase()
    {
        return baseMapper.clearDatabase();
    }

    @Override
    public PayOrderInfo notifyOrder(String orderId, Integer notifyNum)
    {
        //查出订单信息，通过notify通知地址通知商户，商户返回success则通知状态置为1，否则置为2
        QueryWrapper wrapper = new QueryWrapper();
        // No row for the id returns null, with no HTTP call and no status write.
        wrapper.eq("order_id", orderId);
        PayOrderInfo orderInfo = getOne(wrapper);
        if (StringUtils.isNull(orderInfo)) {
            return null;
        }
        NotifyParam param = new NotifyParam();
        param.setMerchantId(orderInfo.getMerchantId().toString());
        // Notify time is sent as epoch milliseconds in string form.
        param.setNotifyTime(DateUtils.getNowDate().getTime()+"");
        param.setMoney(orderInfo.getMoney().toString());
        param.setOrderId(orderId);
        param.setOrderNo(orderInfo.getOrderNo());
        // The status sent is always success; this method sends no failure notice.
        param.setStatus("success");

        //查询商户密钥
        PayMerchant merchant = merchantService.getSecretAndRateByMerchantId(orderInfo.getMerchantId());
        try {
            // The sign is computed while the sign field is still unset. A null merchant fails here
            // with a NullPointerException inside the try, so it is recorded as a failed notice.
            param.setSign(SignUtils.getSign(param, merchant.getSecret()));
            // The signed bean is turned into URL parameters and posted to the notify URL stored
            // with the order.
            String response = HttpUtils.sendPost(orderInfo.getNotifyUrl(), HttpUtils.getUrlParamsByMap(SignUtils.convertBean(param)));
            log.info("商户通知结果{}{}", response, orderId);
            log.info("商户通知结果{}", orderId);
            //根据商户返回结果更新通知状态（1成功，2失败）
            if ("success".equals(response)) {
                orderInfo.setNotifyStatus("1");
                updateNotifyStatusToSuc(orderInfo.getId(), response, notifyNum);
                return orderInfo;
            }else
            {
                orderInfo.setNotifyStatus("2");
                updateNotifyStatusToErr(orderInfo.getId(), response, notifyNum);
                return orderInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderInfo.setNotifyStatus("2");
            updateNotifyStatusToErr(orderInfo.getId(), e.getMessage(), notifyNum);
            return orderInfo;
        }
    }


    /**
     * 更新成功通知状态
     * @param id 订单id
     * @param notifyResult 通知结果
     * @param notifyNum 通知次数
     * @return 是否更新成功
     */
    @Override
    public boolean updateNotifyStatusToSuc(Long id, String notifyResult, Integer notifyNum) {
        // A new entity carries just the id and notification fields, so the loaded order is not
        // passed back to updateById as a whole.
        PayOrderInfo info = new PayOrderInfo();
        info.setId(id);
        info.setNotifyStatus("1");
        info.setNotifyNum(notifyNum);
        info.setNotifyTime(DateUtils.getNowDate());

        // Results longer than 255 characters are cut to the first 255; for example, a
        // 300-character error page keeps characters 0 to 254. A null result is stored as is.
        if(StringUtils.isNotNull(notifyResult) && notifyResult.length()>255){
            notifyResult=notifyResult.substring(0,255);
        }

        info.setNotifyResult(notifyResult);
        return updateById(info);
    }


    /**
     * 更新失败通知状态
     * @param id 订单id
     * @param notifyResult 通知结果
     * @param notifyNum 通知次数
     * @return 是否更新成功
     */
    @Override
    public boolean updateNotifyStatusToErr(Long id, String notifyResult, Integer notifyNum) {
        // Same as updateNotifyStatusToSuc, except the status written is 2.
        PayOrderInfo info = new PayOrderInfo();
        info.setId(id);
        info.setNotifyStatus("2");
        info.setNotifyNum(notifyNum);
        info.setNotifyTime(DateUtils.getNowDate());

        if(StringUtils.isNotNull(notifyResult) && notifyResult.length()>255){
            notifyResult=notifyResult.substring(0,255);
        }

        info.setNotifyResult(notifyResult);
        return updateById(info);
    }
}
