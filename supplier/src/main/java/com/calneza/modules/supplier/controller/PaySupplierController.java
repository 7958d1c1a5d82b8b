/*
 * Lets the logged-in supplier manage its own account: change its password, read its ID, secret and
 * rate, set the IPs allowed to log in, and replace its secret. Each endpoint takes the supplier ID
 * from the LoginUser that the token service resolves from the current request, never from request
 * parameters. The password and IP updates write through the supplier service first and then store
 * the changed LoginUser again with setLoginUser, so later requests see the new values.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 个人信息 业务处理
 *
 */
@RestController
@RequestMapping("/supplier/profile")
public class PaySupplierController extends BaseController {

    @Autowired
    private IPaySupplierService supplierService;

    @Autowired
    private TokenService tokenService;

    /**
     * 修改用户密码
     */
    @PutMapping("/updatePwd")
    @Log(title = "个人信息", businessType = BusinessType.UPDATE)
    public R updatePwd(String newPassword, String oldPassword) {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();
        String password = loginUser.getPassword();
        // The old password is checked against the stored hash with matchesPassword rather than by
        // string equality. A wrong old password returns before anything is written.
        if (!SecurityUtils.matchesPassword(oldPassword, password)) {
            return R.error("修改密码失败，旧密码错误");
        }
        // Matching the new password against the same stored hash rejects a change that would leave
        // the password as it was.
        if (SecurityUtils.matchesPassword(newPassword, password)) {
            return R.error("新密码不能与旧密码相同");
        }
        // resetPwd returns a count, and only a count above zero counts as success. Zero falls
        // through to the generic error at the end of the method.
        if (supplierService.resetPwd(supplierId, SecurityUtils.encryptPassword(newPassword)) > 0) {
            // 更新缓存用户密码
            loginUser.getSupplier().setPassword(SecurityUtils.encryptPassword(newPassword));
            tokenService.setLoginUser(loginUser);
            return R.success();
        }
        return R.error("修改密码异常，请联系管理员");
    }

    //获取商户ID、秘钥与费率
    @GetMapping("/getIfData")
    public R getIfData() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();
        // The supplier is reloaded with getById rather than read from the session copy, so the
        // secret and rate come from the current stored row. That includes a secret changed through
        // updateSecret, which does not refresh the session.
        PaySupplier supplier = supplierService.getById(supplierId);
        R r = new R();
        r.put("secret", supplier.getSecret());
        r.put("supplierId", supplier.getSupplierId());
        r.put("supplierRate", supplier.getRate());
        return R.success(r);
    }

    /**
     * 设置白名单地址
     */
    @PutMapping("/updateLoginIps")
    public R updateLoginIps(String ips) {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();
        // ips is stored as sent. The cached supplier is only changed when updateAllowLoginIps
        // returns true.
        boolean info = supplierService.updateAllowLoginIps(supplierId, ips);
        if (info) {
            loginUser.getSupplier().setAllowIps(ips);
            tokenService.setLoginUser(loginUser);
            return R.success("设置成功");
        }
        return R.error("设置失败");
    }


    /**
     * 更改商户秘钥
     */
    @PutMapping("/updateSecret")
    public R updateSecret(String newSecret) {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();
        // The session's LoginUser is not refreshed here. The service result goes to toAjax from
        // BaseController to build the response.
        return toAjax(supplierService.updateNewSecret(supplierId, newSecret));
    }
}
