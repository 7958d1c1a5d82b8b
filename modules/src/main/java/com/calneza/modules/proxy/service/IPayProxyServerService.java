/*
 * Service for proxy servers: grouped counts by pro, pay_proxy_pro lookups by id or code, and bulk
 * removal of the rows a filter entity selects.
 */
package com.calneza.modules.proxy.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.proxy.domain.PayProxyPro;
import com.calneza.modules.proxy.domain.PayProxyServer;
import com.calneza.modules.proxy.domain.ProxyProVo;

import java.io.Serializable;
import java.util.List;

public interface IPayProxyServerService extends IService<PayProxyServer> {

    /**
     * limitsql goes into the SQL text unchanged.
     */
    public List<ProxyProVo> listProxy(String limitsql);

    public List<ProxyProVo> getProxyPro(String pro);

    public PayProxyPro getPayProxyProById(Serializable id);

    public PayProxyPro getPayProxyProByProCode(Serializable proCode);

    public void removeNotUsedOrExperied(PayProxyServer payProxyServer);


}
