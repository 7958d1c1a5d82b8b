/*
 * Implements the proxy-server service by passing each query to the injected PayProxyServerMapper.
 * Removal first asks the mapper for the matching proxies, then deletes them one at a time by id.
 */
package com.calneza.modules.proxy.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.proxy.ProxyUtils;
import com.calneza.modules.proxy.domain.PayProxyPro;
import com.calneza.modules.proxy.domain.PayProxyServer;
import com.calneza.modules.proxy.domain.ProxyProVo;
import com.calneza.modules.proxy.mapper.PayProxyServerMapper;
import com.calneza.modules.proxy.service.IPayProxyServerService;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PayProxyServerServiceImpl extends ServiceImpl<PayProxyServerMapper, PayProxyServer> implements IPayProxyServerService {

    @Autowired
    private PayProxyServerMapper payProxyServerMapper;

    @Autowired
    private ProxyUtils proxyUtils;

    @Override
    public List<ProxyProVo> listProxy(String limitsql) {
        return payProxyServerMapper.findGroupByProAll(limitsql);
    }

    @Override
    public List<ProxyProVo> getProxyPro(String pro) {
        return payProxyServerMapper.getGroupByPro(pro);
    }

    @Override
    public PayProxyPro getPayProxyProById(Serializable id) {
        return payProxyServerMapper.getPayProxyProById(id);
    }

    @Override
    public PayProxyPro getPayProxyProByProCode(Serializable proCode) {
        return payProxyServerMapper.getPayProxyProByProCode(proCode);
    }

    @Override
    @Transactional
    public void removeNotUsedOrExperied(PayProxyServer payProxyServer) {
        // Issues one delete per returned proxy inside a single transaction, so a runtime failure
        // partway through rolls back the deletions already made; an empty list deletes nothing.
        payProxyServerMapper.getExpiredProxy(payProxyServer).forEach(proxy -> removeById(proxy.getId()));
    }
}
