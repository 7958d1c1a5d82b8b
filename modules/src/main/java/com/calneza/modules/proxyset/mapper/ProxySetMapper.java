/*
 * Mapper for proxy settings that adds one bulk update of the reserved count to the CRUD inherited
 * from BaseMapper.
 */
package com.calneza.modules.proxyset.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.proxyset.domain.ProxySet;

import java.io.Serializable;

import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 代理设置 Mapper 接口
 * </p>
 */
@Component
public interface ProxySetMapper extends BaseMapper<ProxySet> {

    /**
     * There is no WHERE clause, so every row of pay_proxy_pro gets the same reserved_num; the
     * method returns the affected row count.
     */
    @Update("UPDATE pay_proxy_pro SET reserved_num = #{var1}")
    public int updateAll(Serializable reservedNum);

}
