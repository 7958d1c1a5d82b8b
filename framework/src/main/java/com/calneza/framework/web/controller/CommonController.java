/*
 * Sends a previously exported file as a download: the name is checked, resolved through
 * ExcelUtil.getAbsoluteFile, and streamed as an attachment under a shortened name.
 */
package com.calneza.framework.web.controller;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import com.calneza.common.exception.CustomException;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.poi.ExcelUtil;

/**
 * 通用请求处理
 */
@RestController
public class CommonController
{
    /**
     * 通用下载请求：取导出（ExcelUtil.exportExcel）生成的文件
     *
     * @param fileName 文件名称（导出返回的 msg）
     */
    @GetMapping("/common/download")
    public void fileDownload(String fileName, HttpServletResponse response) throws IOException
    {
        // Rejects empty names and any name containing "..", "/" or "\", so only a bare file name
        // reaches getAbsoluteFile.
        if (StringUtils.isEmpty(fileName) || fileName.contains("..") || fileName.contains("/") || fileName.contains("\\"))
        {
            throw new CustomException("文件名称(" + fileName + ")非法，不允许下载。");
        }
        File file = ExcelUtil.getAbsoluteFile(fileName);
        if (!file.isFile())
        {
            throw new CustomException("文件(" + fileName + ")不存在");
        }
        // 下载时的文件名去掉前面的 uuid_
        String realFileName = fileName.substring(fileName.indexOf("_") + 1);
        // The download name drops everything through the first underscore, e.g. "ab12_orders.xlsx"
        // becomes "orders.xlsx". With no underscore, indexOf returns -1 and the whole name is
        // kept. URLEncoder writes spaces as "+", which are turned into "%20" here.
        String encoded = URLEncoder.encode(realFileName, StandardCharsets.UTF_8.name()).replace("+", "%20");
        response.setContentType("application/octet-stream");
        // Both filename and filename* carry the percent-encoded name; the utf-8 prefix on
        // filename* lets clients decode non-ASCII names.
        response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=utf-8''" + encoded);
        response.setContentLengthLong(file.length());
        // The length is set from the file size first; Files.copy then writes the bytes without
        // closing the response stream.
        Files.copy(file.toPath(), response.getOutputStream());
    }
}
