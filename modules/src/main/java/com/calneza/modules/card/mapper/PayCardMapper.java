package com.calneza.modules.card.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.common.modules.card.domian.PayCard;

import org.springframework.stereotype.Component;

/**
 * 面额卡Mapper接口
 */
@Component
public interface PayCardMapper extends BaseMapper<PayCard>
{

}
