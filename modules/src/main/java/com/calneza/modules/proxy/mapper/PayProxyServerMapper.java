/*
 * Queries for proxy servers. It counts pay_proxy_server rows per pro_id, either for all groups or
 * for names filtered by pro. It reads pay_proxy_pro rows by id or pro_code and lists the proxies
 * the service then deletes.
 */
package com.calneza.modules.proxy.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.proxy.domain.PayProxyPro;
import com.calneza.modules.proxy.domain.PayProxyServer;
import com.calneza.modules.proxy.domain.ProxyProVo;

import java.io.Serializable;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Component
public interface PayProxyServerMapper extends BaseMapper<PayProxyServer> {

    /**
     * One row per pro_id with its pro name and count; limitsql is pasted verbatim after alias a,
     * so an empty string returns every group.
     */
    @Select("SELECT * FROM (SELECT pro,count(*) as num FROM pay_proxy_server GROUP BY pro_id ) AS a ${limitsql}")
    public List<ProxyProVo> findGroupByProAll(@Param("limitsql") String limitsql);

    /**
     * Matches pro as a substring through the % wildcards on both sides.
     */
    @Select("SELECT pro,count(*) as num FROM pay_proxy_server WHERE pro like CONCAT('%', #{pro}, '%') GROUP BY pro_id")
    public List<ProxyProVo> getGroupByPro(@Param("pro") String pro);

    @Select("SELECT * FROM pay_proxy_pro WHERE id = #{id}")
    public PayProxyPro getPayProxyProById(@Param("id") Serializable id);

    @Select("SELECT * FROM pay_proxy_pro WHERE pro_code = #{proCode}")
    public PayProxyPro getPayProxyProByProCode(@Param("proCode") Serializable proCode);

    public List<PayProxyServer> getExpiredProxy(PayProxyServer payProxyServer);

}
