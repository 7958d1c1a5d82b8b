/*
 * Turns a request token into an authenticated principal for one request. When TokenService
 * resolves a LoginUser and nothing has authenticated the request yet, the filter extends the
 * token's lifetime. It then stores an authentication token carrying that LoginUser and its
 * authorities in SecurityContextHolder. The chain always continues, so a request without a valid
 * token reaches the authorization rules unauthenticated.
 */
package com.calneza.framework.security.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.web.filter.OncePerRequestFilter;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.StringUtils;

/**
 * token过滤器 验证token有效性
 * 请求头带的令牌在 redis 里有登录用户时，把它设为本次请求的认证主体并刷新有效期；
 * 只放在 Spring Security 的过滤链里（SecurityConfig 中 new 出来，不是 Spring 组件，免得被当成普通 Servlet 过滤器再注册一次）
 */
public class TokenAuthenticationFilter extends OncePerRequestFilter
{
    /**
     * Passed in by SecurityConfig, because this filter is created with new rather than injected.
     */
    private final TokenService tokenService;

    public TokenAuthenticationFilter(TokenService tokenService)
    {
        this.tokenService = tokenService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException
    {
        LoginUser loginUser = tokenService.getLoginUser(request);
        // An existing authentication is left untouched; a token that resolves to no user simply
        // leaves the request anonymous.
        if (StringUtils.isNotNull(loginUser) && StringUtils.isNull(SecurityContextHolder.getContext().getAuthentication()))
        {
            tokenService.refreshToken(loginUser);
            UsernamePasswordAuthenticationToken authenticationToken =
                    new UsernamePasswordAuthenticationToken(loginUser, null, loginUser.getAuthorities());
            authenticationToken.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
            SecurityContextHolder.getContext().setAuthentication(authenticationToken);
        }
        // Runs in every case, including when no user was found; any rejection is left to the
        // authorization rules and the entry point.
        chain.doFilter(request, response);
    }
}
