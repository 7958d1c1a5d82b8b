/*
 * Handles profile changes for the logged-in merchant: password, login IP allow list and secret,
 * plus a read of secret, id and rate. Each handler gets the merchant id from the LoginUser that
 * TokenService resolves for the request. After a successful database write, updatePwd and
 * updateLoginIps also change that LoginUser and store it back with setLoginUser, so later requests
 * see the new values. updateSecret writes only to the database.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  登陆后操作
 * </p>
 *
 */
@RestController
@RequestMapping("/merchant/profile")
public class PayMerchantController extends BaseController
{


    @Autowired
    private IPayMerchantService merchantService;

    @Autowired
    private TokenService tokenService;


    /**
     * 重置密码
     *
     * @param newPassword
     * @param oldPassword
     * @return
     */
    @PutMapping("/updatePwd")
    @Log(title = "个人信息", businessType = BusinessType.UPDATE)
    public R updatePwd(String newPassword,String oldPassword) {

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        // The password checked here is the encoded one held in the cached LoginUser, not a fresh
        // database read.
        String password = loginUser.getPassword();

        if (!SecurityUtils.matchesPassword(oldPassword, password))
        {
            return R.error( "修改密码失败，旧密码错误");
        }

        if (SecurityUtils.matchesPassword(newPassword, password))
        {
            return R.error("新密码不能与旧密码相同");
        }

        // resetPwd counts as success only when it returns more than zero. When it returns zero,
        // the error reply is sent and the cache is left unchanged.
        if (merchantService.resetPwd(merchantId, SecurityUtils.encryptPassword(newPassword)) > 0) {
            // 更新缓存商户密码
            loginUser.getMerchant().setPassword(SecurityUtils.encryptPassword(newPassword));
            tokenService.setLoginUser(loginUser);
            return R.success();
        }
        return R.error(  "修改密码异常，请联系管理员" );
    }



    /**
     * 站点资料
     *
     * @return
     */
    @GetMapping("/getIfData")
    public R getIfData() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        // The merchant is read from the database rather than the cache, so a secret set through
        // updateSecret shows here even though that call leaves the cached LoginUser as it was.
        PayMerchant merchant =merchantService.getById(merchantId);

        // 创建返回集合
        R r = new R();
        r.put("secret",merchant.getSecret());
        r.put("merchantId",merchant.getMerchantId());
        r.put("merchantRate",merchant.getRate());

        return R.success(r);
    }





    /**
     * 设置登陆允许的IP
     *
     * @param ips
     * @return
     */
    @PutMapping("/updateLoginIps")
    public R updateLoginIps(String ips) {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        // ips is stored as given. SysLoginService splits it on commas at login and treats an empty
        // value as no limit. The cache is refreshed only when the update reports success.
        boolean info = merchantService.updateAllowLoginIps(merchantId, ips);
        if(info){
            // 更新缓存用户允许登录ip
            loginUser.getMerchant().setAllowIps(ips);
            tokenService.setLoginUser(loginUser);
        }

        return info ? R.success("设置成功") : R.error("设置失败");
    }



    /**
     * 更新密钥
     *
     * @return
     */
    @PutMapping("/updateSecret")
    public R updateSecret(String newSecret) {

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();

        return toAjax(merchantService.updateNewSecret(merchantId, newSecret));
    }


}
