/*
 * An empty REST controller inheriting BaseController; it maps no endpoints itself.
 */
package com.calneza.modules.common.controller;

import com.calneza.common.web.controller.BaseController;

import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController extends BaseController {
}
