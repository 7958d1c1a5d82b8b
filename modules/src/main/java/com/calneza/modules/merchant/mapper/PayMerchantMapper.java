package com.calneza.modules.merchant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.merchant.domain.PayMerchant;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 子商户信息Mapper接口
 */
@Component
public interface PayMerchantMapper extends BaseMapper<PayMerchant>
{
    /**
     * 获取商户列表及其金额
     * @return
     */
    List<PayMerchant> listMerchantAndAmount(PayMerchant merchant);

    /**
     * 删除商户绑定登陆ip地址
     * @param merchantId
     * @return
     */
    int clearAllowIps(Long merchantId);
}
