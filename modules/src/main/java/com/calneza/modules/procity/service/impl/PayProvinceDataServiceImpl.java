/*
 * Spring service bean that binds PayProvinceDataMapper to MyBatis-Plus ServiceImpl, so every
 * PayProvinceData operation is the library's generic CRUD with no overrides.
 */
package com.calneza.modules.procity.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.procity.domain.PayProvinceData;
import com.calneza.modules.procity.mapper.PayProvinceDataMapper;
import com.calneza.modules.procity.service.IPayProvinceDataService;

import org.springframework.stereotype.Service;

@Service
public class PayProvinceDataServiceImpl extends ServiceImpl<PayProvinceDataMapper, PayProvinceData> implements IPayProvinceDataService {
}
