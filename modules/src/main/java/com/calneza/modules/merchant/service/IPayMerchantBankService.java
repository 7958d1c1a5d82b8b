/*
 * Service contract for merchant bank cards: MyBatis-Plus CRUD plus a checked insert and a batch
 * delete.
 */
package com.calneza.modules.merchant.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.PayMerchantBank;

/**
 * 商户存储银行卡Service接口
 */
public interface IPayMerchantBankService extends IService<PayMerchantBank>
{
    /**
     * Returns the insert count, or 0 when the card is rejected.
     */
    int add(PayMerchantBank bankInfo);

    /**
     * 批量删除商户银行卡
     */
    public int deleteBankByIds(Long merchantId, Long[] bankIds);
}
