/*
 * MyBatis-Plus mapper giving generic CRUD over PayProvinceData, with no queries of its own.
 */
package com.calneza.modules.procity.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.procity.domain.PayProvinceData;

import org.springframework.stereotype.Component;

@Component
public interface PayProvinceDataMapper extends BaseMapper<PayProvinceData> {
}
