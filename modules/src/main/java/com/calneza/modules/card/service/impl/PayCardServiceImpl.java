package com.calneza.modules.card.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.modules.card.mapper.PayCardMapper;
import com.calneza.modules.card.service.IPayCardService;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

/**
 * 面额卡Service业务层处理
 */
@Service
public class PayCardServiceImpl extends ServiceImpl<PayCardMapper, PayCard> implements IPayCardService
{
    /**
     * 根据运营商和面额获取已开通的面额卡
     *
     * @param company 运营商 yd / lt / dx
     * @param amount 面额
     * @return 面额卡，未开通（不存在或已停用）时为 null
     */
    @Override
    public PayCard getCard(String company, BigDecimal amount)
    {
        // Read from the database on every call, so a status change in the admin console applies
        // at once. The amount is compared as a number, so 50 matches 50.00.
        QueryWrapper<PayCard> wrapper = new QueryWrapper<>();
        wrapper.eq("company", company);
        wrapper.eq("amount", amount);
        // Status "0" is the enabled state, so a disabled card is filtered out and the caller gets
        // null, as for a missing one.
        wrapper.eq("status", "0");
        // The same denomination may have been added twice; the first one is used.
        wrapper.last("limit 1");
        // selectOne returns null when nothing matches, and the limit above keeps duplicate rows
        // from making it throw.
        return baseMapper.selectOne(wrapper);
    }
}
