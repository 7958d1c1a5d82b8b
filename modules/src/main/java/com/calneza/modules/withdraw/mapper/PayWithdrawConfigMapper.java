package com.calneza.modules.withdraw.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.withdraw.domain.PayWithdrawConfig;

import org.springframework.stereotype.Component;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Component
public interface PayWithdrawConfigMapper extends BaseMapper<PayWithdrawConfig> {

}
