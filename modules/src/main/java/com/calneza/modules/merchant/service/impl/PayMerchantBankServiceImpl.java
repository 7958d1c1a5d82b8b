/*
 * Stores and removes merchant bank cards. A new card is admitted only when its bank name matches a
 * value in the sys_bank_list dictionary, loaded through the dictionary service; deletion goes
 * straight to the mapper.
 */
package com.calneza.modules.merchant.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.merchant.domain.PayMerchantBank;
import com.calneza.modules.merchant.mapper.PayMerchantBankMapper;
import com.calneza.modules.merchant.service.IPayMerchantBankService;
import com.calneza.modules.system.domain.SysDictData;
import com.calneza.modules.system.service.ISysDictDataService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商户存储银行卡Service业务层处理
 */
@Service
public class PayMerchantBankServiceImpl extends ServiceImpl<PayMerchantBankMapper, PayMerchantBank> implements IPayMerchantBankService
{
    @Autowired
    private ISysDictDataService dictDataService;

    /**
     * 增加商户银行卡信息，银行名称须在字典的银行列表中
     * @param bankInfo
     * @return
     */
    @Override
    public int add(PayMerchantBank bankInfo) {
        // The dictionary is reloaded on every call, and the match is exact and case-sensitive on
        // dictValue.
        List<SysDictData> dictData = dictDataService.selectByDictType("sys_bank_list");
        for (SysDictData dict : dictData) {
            if (dict.getDictValue().equals(bankInfo.getBankName())) {
                // The first matching entry inserts once and returns the mapper's insert count.
                return baseMapper.insert(bankInfo);
            }
        }
        // With no match, including a null bank name, the method returns 0 and writes nothing.
        return 0;
    }

    /**
     * 批量删除商户银行卡
     */
    @Override
    public int deleteBankByIds(Long merchantId, Long[] bankIds) {
        return baseMapper.deleteBankByIds(merchantId, bankIds);
    }
}
