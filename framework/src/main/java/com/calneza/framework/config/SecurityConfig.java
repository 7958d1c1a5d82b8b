/*
 * Builds a stateless Spring Security setup from three parts. A DAO authentication manager is
 * backed by the injected UserDetailsService and BCrypt. An entry point turns authentication
 * failures into a JSON reply. A filter chain lets /login, /captchaImage and /error through
 * anonymously and requires authentication everywhere else. TokenAuthenticationFilter runs ahead of
 * the form-login filter and fills the security context from the request token, which is what
 * satisfies the authenticated() rule. @EnableGlobalMethodSecurity turns on @PreAuthorize checks
 * such as those backed by PermissionService.
 */
package com.calneza.framework.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

import com.calneza.common.security.service.TokenService;
import com.calneza.framework.security.filter.TokenAuthenticationFilter;
import com.calneza.framework.security.handle.AuthenticationEntryPointImpl;

/**
 * spring security配置
 * 无状态（令牌在 redis，不用 session），登录与验证码放开，其余请求都要登录；
 * 用户由各后台自己的 UserDetailsService 查出，密码用 BCrypt 比对
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig
{
    /**
     * 自定义用户认证逻辑（各后台的 UserDetailsServiceImpl）
     */
    @Autowired
    private UserDetailsService userDetailsService;

    /**
     * 认证失败处理类
     */
    @Autowired
    private AuthenticationEntryPointImpl unauthorizedHandler;

    /**
     * token服务
     */
    @Autowired
    private TokenService tokenService;

    /**
     * 强散列哈希加密实现
     */
    @Bean
    public BCryptPasswordEncoder bCryptPasswordEncoder()
    {
        // Stored passwords are checked with this encoder, so they have to be saved as BCrypt
        // hashes.
        return new BCryptPasswordEncoder();
    }

    /**
     * 身份认证接口（SysLoginService 用它校验用户名密码）
     * 用户不存在、已停用等异常的消息原样交给调用方，密码错误为 BadCredentialsException
     */
    @Bean
    public AuthenticationManager authenticationManager()
    {
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
        provider.setUserDetailsService(userDetailsService);
        // Inside a @Configuration class, this call returns the container's singleton encoder bean
        // rather than building a new one.
        provider.setPasswordEncoder(bCryptPasswordEncoder());
        // With hiding turned off, a missing user surfaces as UsernameNotFoundException instead of
        // being turned into BadCredentialsException, so callers can tell the two cases apart.
        provider.setHideUserNotFoundExceptions(false);
        return new ProviderManager(provider);
    }

    /**
     * anyRequest          |   匿名可以访问之外的都要认证
     * permitAll           |   登录、验证码、错误页
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity httpSecurity) throws Exception
    {
        // Matchers are checked in order and the first match decides, so any new anonymous path
        // must be added before anyRequest().
        httpSecurity
                // CSRF禁用，因为不使用session
                .csrf().disable()
                // 认证失败处理类
                .exceptionHandling().authenticationEntryPoint(unauthorizedHandler).and()
                // 基于token，所以不需要session
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authenticationManager(authenticationManager())
                // 过滤请求
                .authorizeRequests()
                // 对于登录login 验证码captchaImage 允许匿名访问
                .antMatchers("/login", "/captchaImage").permitAll()
                .antMatchers("/error").permitAll()
                // 除上面外的所有请求全部需要鉴权认证
                .anyRequest().authenticated();
        // 添加token过滤器
        httpSecurity.addFilterBefore(new TokenAuthenticationFilter(tokenService), UsernamePasswordAuthenticationFilter.class);
        // The token filter sits before UsernamePasswordAuthenticationFilter, so the context
        // already holds the token's user when the authorization rules are checked.
        return httpSecurity.build();
    }
}
