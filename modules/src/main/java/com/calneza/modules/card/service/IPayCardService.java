package com.calneza.modules.card.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.common.modules.card.domian.PayCard;

import java.math.BigDecimal;

/**
 * 面额卡Service接口
 */
public interface IPayCardService extends IService<PayCard>
{
    /**
     * 根据运营商和面额获取已开通的面额卡
     *
     * @param company 运营商 yd / lt / dx
     * @param amount 面额
     * @return 面额卡，未开通（不存在或已停用）时为 null
     */
    PayCard getCard(String company, BigDecimal amount);
}
