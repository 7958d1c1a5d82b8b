/*
 * Resolves a phone number to its pay_city_data row by making a remote area lookup over HTTP and
 * matching the reply's codes against the table.
 */
package com.calneza.modules.procity.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.http.HttpUtils;
import com.calneza.modules.procity.domain.PayCityData;
import com.calneza.modules.procity.mapper.PayCityDataMapper;
import com.calneza.modules.procity.service.IPayCityDataService;

import org.springframework.stereotype.Service;

@Service
public class PayCityDataServiceImpl extends ServiceImpl<PayCityDataMapper, PayCityData> implements IPayCityDataService {

    public static final String 联通获取手机号归属地代码接口 = "http://upay.10010.com/npfwap/npfMobWeb/getArea/init?callback=&commonBean.phoneNo=";

    @Override
    public PayCityData getPhoneNoProCity(String phoneNo) {
        String html = HttpUtils.sendGet(联通获取手机号归属地代码接口+phoneNo);
        // Strips every ( and ), not only an outer pair, so the remaining text can parse as a JSON
        // object.
        html= html.replace("(", "");
        html= html.replace(")", "");
        JSONObject json = JSON.parseObject(html);
        if (!StringUtils.isNull(json)){
            if(json.containsKey("prov")){
                // prov holds two codes joined by X. For the value 11X110, procode[0] is 11, which
                // is matched to pno, and procode[1] is 110, which is matched to cid.
                String[] procode = json.get("prov").toString().split("X");
                QueryWrapper<PayCityData> wrapper = new QueryWrapper<>();
                wrapper.eq("pno",procode[0]);
                wrapper.eq("cid",procode[1]);
                // getOne returns null when no row matches and throws when several do, so pno plus
                // cid must pick out a single row.
                return this.getOne(wrapper);
            }
        }
        return null;
    }
}
