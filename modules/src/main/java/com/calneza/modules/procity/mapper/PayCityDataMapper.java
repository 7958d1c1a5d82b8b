/*
 * MyBatis-Plus mapper giving generic CRUD on pay_city_data rows as PayCityData.
 */
package com.calneza.modules.procity.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.procity.domain.PayCityData;

import org.springframework.stereotype.Component;

@Component
public interface PayCityDataMapper extends BaseMapper<PayCityData> {
}
