package com.calneza.modules.procity.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 省份数据 pay_province_data
 */
@Data
@TableName("pay_province_data")
public class PayProvinceData {

    /**
     * 省份编号（与 pay_city_data.pno 对应）
     */
    @TableId(type = IdType.INPUT)
    private String pno;
    /**
     * 省份拼音
     */
    private String pyname;
    /**
     * 省份名称
     */
    private String pname;
}
