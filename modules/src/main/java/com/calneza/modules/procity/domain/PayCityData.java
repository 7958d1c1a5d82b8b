/*
 * Maps one pay_city_data row, which lookups match on pno and cid; province is an in-memory field
 * only and is never read from or written to the table.
 */
package com.calneza.modules.procity.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("pay_city_data")
public class PayCityData {

    private String pno;
    private String pyname;
    private String pname;
    private String name;
    private String ccode;
    private String cid;

    @TableField(exist = false)
    private String province;
}
