/*
 * Service for city rows that adds a lookup from phone number to city.
 */
package com.calneza.modules.procity.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.procity.domain.PayCityData;

public interface IPayCityDataService extends IService<PayCityData> {

    PayCityData getPhoneNoProCity(String phoneNo);

}
