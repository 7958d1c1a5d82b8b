/*
 * Service over PayProvinceData with only the generic IService operations.
 */
package com.calneza.modules.procity.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.procity.domain.PayProvinceData;

public interface IPayProvinceDataService extends IService<PayProvinceData> {
}
