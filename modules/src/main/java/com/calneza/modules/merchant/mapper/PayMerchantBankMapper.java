package com.calneza.modules.merchant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.merchant.domain.PayMerchantBank;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 商户银行卡Mapper接口
 */
@Component
public interface PayMerchantBankMapper extends BaseMapper<PayMerchantBank>
{
    /**
     * 批量删除商户银行卡
     */
    public int deleteBankByIds(@Param("merchantId") Long merchantId, @Param("bankIds") Long[] bankIds);
}
