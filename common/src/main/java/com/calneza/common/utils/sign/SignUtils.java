/*
 * Produces an MD5 signature for a Map or a plain object. Objects are first flattened into a
 * field-name map by convertBean, and each value is rendered by valueToString. getSign then
 * filters, sorts and joins the entries and hashes them with the secret appended. The class keeps
 * no state, so calls are independent of one another.
 */
package com.calneza.common.utils.sign;

import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.security.Md5Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具类
 *
 * 签名规则（对象与 Map 相同，同样的值得到同样的签名）：
 * 1. 取全部参数（对象取其自身及父类的非静态字段），去掉 sign 以及值为 null、空字符串、空集合的参数；
 * 2. 按参数名 ASCII 码从小到大排序，拼成 k1=v1&amp;k2=v2 的形式；
 * 3. 末尾拼上 &amp;key=密钥，做 MD5，结果为 32 位小写十六进制。
 * 值的字符串形式：BigDecimal 用 toPlainString，Date 用 yyyy-MM-dd HH:mm:ss，其余用 String.valueOf。
 */
public class SignUtils
{
    /** 签名参数名，不参与签名 */
    public static final String SIGN_KEY = "sign";

    /**
     * 计算签名
     *
     * @param data 参数对象或 Map
     * @param secret 密钥
     * @return 32 位小写 MD5 签名
     */
    public static String getSign(Object data, String secret)
    {
        // A Map is used as it stands, so its keys may be of any type; anything else is read field
        // by field through reflection.
        Map<?, ?> params = data instanceof Map ? (Map<?, ?>) data : convertBean(data);
        // TreeMap orders keys by String.compareTo, which matches ASCII order for ASCII names, e.g.
        // amount before merchantId before orderNo.
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> entry : params.entrySet())
        {
            // Keys are turned into strings, so two keys with the same text collapse into one entry
            // and the later one wins.
            String key = String.valueOf(entry.getKey());
            String value = valueToString(entry.getValue());
            // Example: {amount=10.50, sign="x", note=""} with secret "k" keeps only amount and
            // hashes "amount=10.50&key=k".
            if (SIGN_KEY.equals(key) || value == null || value.isEmpty())
            {
                continue;
            }
            sorted.put(key, value);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet())
        {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The loop leaves a trailing "&", so key= always follows an ampersand; with no surviving
        // parameters the hashed text is just "key=" plus the secret.
        sb.append("key=").append(secret);
        return Md5Utils.hash(sb.toString());
    }

    /**
     * 对象转 Map：字段名为键，字段值为值（含父类字段，不含静态字段、值为 null 的字段）
     *
     * @param bean 对象
     * @return 字段名与值
     */
    public static Map<String, Object> convertBean(Object bean)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        // Walks from the runtime class up to, but not including, Object, so inherited fields are
        // covered.
        for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass())
        {
            for (Field field : clazz.getDeclaredFields())
            {
                int modifiers = field.getModifiers();
                // Transient and compiler-generated synthetic fields are skipped as well as static
                // ones.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic())
                {
                    continue;
                }
                // Subclasses are visited first, so when a parent declares a field with the same
                // name the subclass value is the one kept.
                if (map.containsKey(field.getName()))
                {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try
                {
                    value = field.get(bean);
                }
                catch (IllegalAccessException e)
                {
                    // Rethrown unchecked so getSign and other callers need no throws clause.
                    throw new IllegalStateException("读取字段失败：" + field.getName(), e);
                }
                if (value != null)
                {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }

    /**
     * 参数值转签名用的字符串
     */
    private static String valueToString(Object value)
    {
        if (value == null)
        {
            return null;
        }
        // toPlainString avoids scientific notation, so 1E+3 signs as 1000; 10.50 and 10.5 still
        // give different strings and different signatures.
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Date)
        {
            return DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, (Date) value);
        }
        // Empty maps and collections become "", so getSign drops them like empty strings;
        // non-empty ones use their own toString.
        if ((value instanceof Map && ((Map<?, ?>) value).isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty()))
        {
            return "";
        }
        return String.valueOf(value);
    }
}
