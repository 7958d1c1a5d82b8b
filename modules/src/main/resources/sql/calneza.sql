-- ----------------------------------------------------------------------------
-- calneza 话费充值支付平台 数据库结构与初始数据（MariaDB）
-- 不含 CREATE DATABASE / USE，可导入任意库：
--   mariadb -uroot calneza < calneza.sql
-- 列名 = 实体字段名的下划线形式（MyBatis-Plus 默认映射）
-- ----------------------------------------------------------------------------
SET NAMES utf8mb4;


-- ============================================================================
-- 一、商户
-- ============================================================================

-- ----------------------------
-- 商户表 PayMerchant
-- ----------------------------
DROP TABLE IF EXISTS `pay_merchant`;
CREATE TABLE `pay_merchant` (
  `merchant_id`   BIGINT        NOT NULL AUTO_INCREMENT COMMENT '商户id',
  `merchant_name` VARCHAR(64)   NOT NULL                COMMENT '商户登录名',
  `password`      VARCHAR(100)  DEFAULT NULL            COMMENT '登录密码',
  `secret`        VARCHAR(128)  DEFAULT NULL            COMMENT '签名密钥',
  `rate`          DECIMAL(10,4) DEFAULT NULL            COMMENT '费率',
  `status`        CHAR(1)       DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  `allow_ips`     VARCHAR(500)  DEFAULT NULL            COMMENT '允许登录的ip，多个用逗号分隔',
  `login_ip`      VARCHAR(128)  DEFAULT NULL            COMMENT '最后登录ip',
  `login_time`    DATETIME      DEFAULT NULL            COMMENT '最后登录时间',
  `google_key`    VARCHAR(128)  DEFAULT NULL            COMMENT '谷歌验证密钥',
  `create_by`     VARCHAR(64)   DEFAULT NULL            COMMENT '创建者',
  `create_time`   DATETIME      DEFAULT NULL            COMMENT '创建时间',
  `update_by`     VARCHAR(64)   DEFAULT NULL            COMMENT '更新者',
  `update_time`   DATETIME      DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`merchant_id`),
  UNIQUE KEY `uk_merchant_name` (`merchant_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户表';

-- ----------------------------
-- 商户银行卡 PayMerchantBank
-- ----------------------------
DROP TABLE IF EXISTS `pay_merchant_bank`;
CREATE TABLE `pay_merchant_bank` (
  `bank_id`     BIGINT       NOT NULL AUTO_INCREMENT COMMENT 'ID',
  `merchant_id` BIGINT       DEFAULT NULL            COMMENT '商户ID',
  `bank_name`   VARCHAR(100) DEFAULT NULL            COMMENT '银行名称',
  `branch_name` VARCHAR(200) DEFAULT NULL            COMMENT '支行',
  `bank_number` VARCHAR(64)  DEFAULT NULL            COMMENT '银行卡号',
  `real_name`   VARCHAR(64)  DEFAULT NULL            COMMENT '姓名',
  `province`    VARCHAR(64)  DEFAULT NULL            COMMENT '省份',
  `municipal`   VARCHAR(64)  DEFAULT NULL            COMMENT '市',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`bank_id`),
  KEY `idx_merchant_id` (`merchant_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户银行卡';

-- ----------------------------
-- 商户资金流水 PayMerchantMoneyChangeRecord
-- ----------------------------
DROP TABLE IF EXISTS `pay_merchant_money_change_record`;
CREATE TABLE `pay_merchant_money_change_record` (
  `trans_id`      VARCHAR(64)   NOT NULL     COMMENT '流水号',
  `merchant_id`   BIGINT        DEFAULT NULL COMMENT '商户编号',
  `old_money`     DECIMAL(20,2) DEFAULT NULL COMMENT '变更前余额',
  `change_money`  DECIMAL(20,2) DEFAULT NULL COMMENT '变更金额',
  `after_money`   DECIMAL(20,2) DEFAULT NULL COMMENT '变更后金额',
  `create_time`   DATETIME      DEFAULT NULL COMMENT '创建时间',
  `business_id`   VARCHAR(64)   DEFAULT NULL COMMENT '业务id',
  `business_type` VARCHAR(10)   DEFAULT NULL COMMENT '业务类型',
  `remark`        VARCHAR(500)  DEFAULT NULL COMMENT '备注',
  PRIMARY KEY (`trans_id`),
  KEY `idx_merchant_id` (`merchant_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户资金流水';

-- ----------------------------
-- 商户资金报表（每个商户一行） PayMerchantMoneyReport
-- ----------------------------
DROP TABLE IF EXISTS `pay_merchant_money_report`;
CREATE TABLE `pay_merchant_money_report` (
  `report_id`             BIGINT        NOT NULL AUTO_INCREMENT COMMENT '主键id',
  `merchant_id`           BIGINT        NOT NULL                COMMENT '商户id',
  `order_total`           BIGINT        NOT NULL DEFAULT 0      COMMENT '订单总数',
  `order_success_total`   BIGINT        NOT NULL DEFAULT 0      COMMENT '成功订单数',
  `order_fail_total`      BIGINT        NOT NULL DEFAULT 0      COMMENT '失败订单数',
  `order_amount`          DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '订单总额',
  `success_amount`        DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '成功订单金额',
  `receipted_amount`      DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '商户收款总额',
  `lock_amount`           DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '冻结金额',
  `amount`                DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '可用金额',
  `withdraw_amount_total` DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '已提现金额',
  `create_time`           DATETIME      DEFAULT NULL            COMMENT '创建时间',
  `update_time`           DATETIME      DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`report_id`),
  UNIQUE KEY `uk_merchant_id` (`merchant_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户资金报表';

-- ----------------------------
-- 商户冲正记录 PayMerchantRedoRecord
-- ----------------------------
DROP TABLE IF EXISTS `pay_merchant_redo_record`;
CREATE TABLE `pay_merchant_redo_record` (
  `record_id`   BIGINT        NOT NULL AUTO_INCREMENT COMMENT '记录id',
  `merchant_id` BIGINT        DEFAULT NULL            COMMENT '商户id',
  `money`       DECIMAL(20,2) DEFAULT NULL            COMMENT '冲正金额（正数加款，负数扣款）',
  `remark`      VARCHAR(500)  DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)   DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME      DEFAULT NULL            COMMENT '创建时间',
  PRIMARY KEY (`record_id`),
  KEY `idx_merchant_id` (`merchant_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户冲正记录';


-- ============================================================================
-- 二、供应商（话费商）
-- ============================================================================

-- ----------------------------
-- 供应商表 PaySupplier
-- ----------------------------
DROP TABLE IF EXISTS `pay_supplier`;
CREATE TABLE `pay_supplier` (
  `supplier_id`   BIGINT        NOT NULL AUTO_INCREMENT COMMENT '供应商id',
  `supplier_name` VARCHAR(64)   NOT NULL                COMMENT '供应商登录名',
  `password`      VARCHAR(100)  DEFAULT NULL            COMMENT '登录密码',
  `secret`        VARCHAR(128)  DEFAULT NULL            COMMENT '签名密钥',
  `rate`          DECIMAL(10,4) DEFAULT NULL            COMMENT '返点费率',
  `status`        CHAR(1)       DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  `allow_ips`     VARCHAR(500)  DEFAULT NULL            COMMENT '允许登录的ip，多个用逗号分隔',
  `login_ip`      VARCHAR(128)  DEFAULT NULL            COMMENT '最后登录ip',
  `login_time`    DATETIME      DEFAULT NULL            COMMENT '最后登录时间',
  `google_key`    VARCHAR(128)  DEFAULT NULL            COMMENT '谷歌验证密钥',
  `create_by`     VARCHAR(64)   DEFAULT NULL            COMMENT '创建者',
  `create_time`   DATETIME      DEFAULT NULL            COMMENT '创建时间',
  `update_by`     VARCHAR(64)   DEFAULT NULL            COMMENT '更新者',
  `update_time`   DATETIME      DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`supplier_id`),
  UNIQUE KEY `uk_supplier_name` (`supplier_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='供应商表';

-- ----------------------------
-- 供应商资金流水 PaySupplierMoneyChangeRecord
-- ----------------------------
DROP TABLE IF EXISTS `pay_supplier_money_change_record`;
CREATE TABLE `pay_supplier_money_change_record` (
  `trans_id`      VARCHAR(64)   NOT NULL     COMMENT '流水号',
  `supplier_id`   BIGINT        DEFAULT NULL COMMENT '供应商id',
  `old_money`     DECIMAL(20,2) DEFAULT NULL COMMENT '变更前余额',
  `change_money`  DECIMAL(20,2) DEFAULT NULL COMMENT '变更金额',
  `after_money`   DECIMAL(20,2) DEFAULT NULL COMMENT '变更后金额',
  `create_time`   DATETIME      DEFAULT NULL COMMENT '创建时间',
  `business_id`   VARCHAR(64)   DEFAULT NULL COMMENT '业务id',
  `business_type` VARCHAR(10)   DEFAULT NULL COMMENT '业务类型',
  `remark`        VARCHAR(500)  DEFAULT NULL COMMENT '备注',
  PRIMARY KEY (`trans_id`),
  KEY `idx_supplier_id` (`supplier_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='供应商资金流水';

-- ----------------------------
-- 供应商资金报表（每个供应商一行） PaySupplierMoneyReport
-- ----------------------------
DROP TABLE IF EXISTS `pay_supplier_money_report`;
CREATE TABLE `pay_supplier_money_report` (
  `report_id`             BIGINT        NOT NULL AUTO_INCREMENT COMMENT '主键id',
  `supplier_id`           BIGINT        NOT NULL                COMMENT '供应商id',
  `suc_order_amount`      DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '成功订单总额',
  `suc_day_order_amount`  DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '今日成功订单总额',
  `discount_amount`       DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '返点总额',
  `day_discount_amount`   DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '今日返点总额',
  `lock_amount`           DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '冻结金额',
  `amount`                DECIMAL(20,2) NOT NULL DEFAULT 0      COMMENT '可用余额',
  `create_time`           DATETIME      DEFAULT NULL            COMMENT '创建时间',
  `update_time`           DATETIME      DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`report_id`),
  UNIQUE KEY `uk_supplier_id` (`supplier_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='供应商资金报表';

-- ----------------------------
-- 供应商订单 PaySupplierOrder（order_id 与充值工单 ticket_id 相同）
-- ----------------------------
DROP TABLE IF EXISTS `pay_supplier_order`;
CREATE TABLE `pay_supplier_order` (
  `order_id`          VARCHAR(64)   NOT NULL     COMMENT '系统单号，与充值工单的 ticket_id 相同',
  `supplier_id`       BIGINT        DEFAULT NULL COMMENT '供应商id',
  `order_no`          VARCHAR(64)   DEFAULT NULL COMMENT '供应商订单号',
  `phone_no`          VARCHAR(32)   DEFAULT NULL COMMENT '充值手机号',
  `company`           VARCHAR(16)   DEFAULT NULL COMMENT '运营商（yd移动 lt联通 dx电信）',
  `amount`            DECIMAL(20,2) DEFAULT NULL COMMENT '充值金额',
  `discount_amount`   DECIMAL(20,2) DEFAULT NULL COMMENT '返点金额',
  `real_amount`       DECIMAL(20,2) DEFAULT NULL COMMENT '实际扣款金额',
  `notify_url`        VARCHAR(500)  DEFAULT NULL COMMENT '回调通知地址',
  `notify_status`     CHAR(1)       DEFAULT '0'  COMMENT '通知状态（0未通知 1成功 2失败）',
  `settlement_status` CHAR(1)       DEFAULT '0'  COMMENT '结算状态',
  `create_time`       DATETIME      DEFAULT NULL COMMENT '创建时间',
  PRIMARY KEY (`order_id`),
  KEY `idx_supplier_order_no` (`supplier_id`, `order_no`),
  KEY `idx_order_no` (`order_no`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='供应商订单';

-- ----------------------------
-- 供应商冲正记录 PaySupplierRedoRecord
-- ----------------------------
DROP TABLE IF EXISTS `pay_supplier_redo_record`;
CREATE TABLE `pay_supplier_redo_record` (
  `record_id`   BIGINT        NOT NULL AUTO_INCREMENT COMMENT '记录id',
  `supplier_id` BIGINT        DEFAULT NULL            COMMENT '供应商id',
  `money`       DECIMAL(20,2) DEFAULT NULL            COMMENT '修正金额（正数加款，负数扣款）',
  `remark`      VARCHAR(500)  DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)   DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME      DEFAULT NULL            COMMENT '创建时间',
  PRIMARY KEY (`record_id`),
  KEY `idx_supplier_id` (`supplier_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='供应商冲正记录';


-- ============================================================================
-- 三、充值工单、面额
-- ============================================================================

-- ----------------------------
-- 充值工单 PayRechargeTicket
-- ----------------------------
DROP TABLE IF EXISTS `pay_recharge_ticket`;
CREATE TABLE `pay_recharge_ticket` (
  `ticket_id`      VARCHAR(64)   NOT NULL     COMMENT '工单号',
  `supplier_id`    BIGINT        DEFAULT NULL COMMENT '供应商id',
  `merchant_no`    VARCHAR(64)   DEFAULT NULL COMMENT '商户单号',
  `phone_no`       VARCHAR(32)   DEFAULT NULL COMMENT '充值手机号',
  `company`        VARCHAR(16)   DEFAULT NULL COMMENT '运营商',
  `city_data`      VARCHAR(255)  DEFAULT NULL COMMENT '充值的城市信息',
  `amount`         DECIMAL(20,2) DEFAULT NULL COMMENT '充值金额',
  `ticket_no`      VARCHAR(128)  DEFAULT NULL COMMENT '官方单号',
  `pay_type`       VARCHAR(16)   DEFAULT NULL COMMENT '渠道码（wechat、alipay）',
  `pay_url`        VARCHAR(2048) DEFAULT NULL COMMENT '充值链接',
  `query_url`      VARCHAR(2048) DEFAULT NULL COMMENT '查单地址',
  `status`         CHAR(1)       DEFAULT '0'  COMMENT '工单状态（0等待 1支付中 2已支付）',
  `produce_status` CHAR(1)       DEFAULT '0'  COMMENT '生产状态（1已生产 2失败）',
  `produce_time`   DATETIME      DEFAULT NULL COMMENT '生产时间',
  `create_time`    DATETIME      DEFAULT NULL COMMENT '创建时间',
  `update_time`    DATETIME      DEFAULT NULL COMMENT '更新时间',
  `remark`         VARCHAR(500)  DEFAULT NULL COMMENT '备注',
  `pay_time`       DATETIME      DEFAULT NULL COMMENT '支付时间',
  `real_ip`        VARCHAR(128)  DEFAULT NULL COMMENT '请求真实的ip',
  `pay_long`       BIGINT        DEFAULT NULL COMMENT '支付耗时',
  `monitor`        VARCHAR(64)   DEFAULT NULL COMMENT '监听标识',
  `proxy_ip`       VARCHAR(128)  DEFAULT NULL COMMENT '代理ip',
  PRIMARY KEY (`ticket_id`),
  KEY `idx_supplier_id` (`supplier_id`),
  KEY `idx_ticket_no` (`ticket_no`),
  KEY `idx_merchant_no` (`merchant_no`),
  KEY `idx_phone_no` (`phone_no`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='充值工单';

-- ----------------------------
-- 面额 PayCard
-- ----------------------------
DROP TABLE IF EXISTS `pay_card`;
CREATE TABLE `pay_card` (
  `card_id` BIGINT        NOT NULL AUTO_INCREMENT COMMENT '面额id',
  `company` VARCHAR(16)   DEFAULT NULL            COMMENT '运营商（yd移动 lt联通 dx电信）',
  `amount`  DECIMAL(20,2) DEFAULT NULL            COMMENT '面额',
  `status`  CHAR(1)       DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  PRIMARY KEY (`card_id`),
  KEY `idx_company_amount` (`company`, `amount`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='面额';


-- ============================================================================
-- 四、商户订单
-- ============================================================================

-- ----------------------------
-- 商户下单请求记录 PayOrderDao（PayOrderMapper 手写 SQL；id 仅作主键）
-- ----------------------------
DROP TABLE IF EXISTS `pay_order`;
CREATE TABLE `pay_order` (
  `id`                BIGINT        NOT NULL AUTO_INCREMENT        COMMENT '主键',
  `merchant_id`       BIGINT        DEFAULT NULL                   COMMENT '商户id',
  `merchant_order_no` VARCHAR(64)   DEFAULT NULL                   COMMENT '商户单号',
  `money`             DECIMAL(20,2) DEFAULT NULL                   COMMENT '订单金额',
  `param1`            VARCHAR(64)   DEFAULT NULL                   COMMENT '支付方式',
  `create_time`       DATETIME      DEFAULT CURRENT_TIMESTAMP      COMMENT '请求时间',
  PRIMARY KEY (`id`),
  KEY `idx_merchant_id` (`merchant_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户下单请求记录';

-- ----------------------------
-- 商户订单信息 PayOrderInfo
-- ----------------------------
DROP TABLE IF EXISTS `pay_order_info`;
CREATE TABLE `pay_order_info` (
  `id`            BIGINT        NOT NULL AUTO_INCREMENT COMMENT '主键id',
  `order_id`      VARCHAR(64)   DEFAULT NULL            COMMENT '系统单号',
  `merchant_id`   BIGINT        DEFAULT NULL            COMMENT '商户id',
  `order_no`      VARCHAR(64)   DEFAULT NULL            COMMENT '商户单号',
  `money`         DECIMAL(20,2) DEFAULT NULL            COMMENT '订单金额',
  `pay_type`      VARCHAR(16)   DEFAULT NULL            COMMENT '支付方式（wechat、alipay）',
  `notify_url`    VARCHAR(500)  DEFAULT NULL            COMMENT '回调通知地址',
  `client_ip`     VARCHAR(128)  DEFAULT NULL            COMMENT '客户端ip',
  `notify_status` CHAR(1)       DEFAULT '0'             COMMENT '通知状态（0未通知 1成功 2失败）',
  `notify_num`    INT           DEFAULT 0               COMMENT '通知次数',
  `notify_time`   DATETIME      DEFAULT NULL            COMMENT '通知时间',
  `notify_result` TEXT                                  COMMENT '通知结果',
  `create_time`   DATETIME      DEFAULT NULL            COMMENT '创建时间',
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_order_id` (`order_id`),
  UNIQUE KEY `uk_merchant_order_no` (`merchant_id`, `order_no`),
  KEY `idx_order_no` (`order_no`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户订单信息';

-- ----------------------------
-- 商户订单 PayOrderList
-- ----------------------------
DROP TABLE IF EXISTS `pay_order_list`;
CREATE TABLE `pay_order_list` (
  `order_id`     VARCHAR(64)   NOT NULL     COMMENT '系统单号',
  `merchant_id`  BIGINT        DEFAULT NULL COMMENT '商户id',
  `supplier_id`  BIGINT        DEFAULT NULL COMMENT '供应商id',
  `phone_number` VARCHAR(32)   DEFAULT NULL COMMENT '充值手机号',
  `money`        DECIMAL(20,2) DEFAULT NULL COMMENT '订单金额',
  `poundage`     DECIMAL(20,2) DEFAULT NULL COMMENT '手续费',
  `real_money`   DECIMAL(20,2) DEFAULT NULL COMMENT '实际到账',
  `pay_type`     VARCHAR(16)   DEFAULT NULL COMMENT '支付方式',
  `order_status` CHAR(1)       DEFAULT '0'  COMMENT '订单状态（0已创建 1已支付）',
  `pay_time`     DATETIME      DEFAULT NULL COMMENT '支付时间',
  `company`      VARCHAR(16)   DEFAULT NULL COMMENT '运营商',
  `create_by`    VARCHAR(64)   DEFAULT NULL COMMENT '创建者',
  `create_time`  DATETIME      DEFAULT NULL COMMENT '创建时间',
  `update_by`    VARCHAR(64)   DEFAULT NULL COMMENT '更新者',
  `update_time`  DATETIME      DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (`order_id`),
  KEY `idx_merchant_id` (`merchant_id`),
  KEY `idx_supplier_id` (`supplier_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='商户订单';


-- ============================================================================
-- 五、提现
-- ============================================================================

-- ----------------------------
-- 提现记录 PayWithdraw
-- ----------------------------
DROP TABLE IF EXISTS `pay_withdraw`;
CREATE TABLE `pay_withdraw` (
  `withdraw_id` VARCHAR(64)   NOT NULL     COMMENT '系统单号',
  `merchant_id` BIGINT        DEFAULT NULL COMMENT '商户id',
  `bank_data`   VARCHAR(1000) DEFAULT NULL COMMENT '银行数据（JSON）',
  `status`      CHAR(1)       DEFAULT '0'  COMMENT '状态（1已申请 2已驳回）',
  `money`       DECIMAL(20,2) DEFAULT NULL COMMENT '出款金额',
  `fee`         DECIMAL(20,2) DEFAULT NULL COMMENT '手续费',
  `real_money`  DECIMAL(20,2) DEFAULT NULL COMMENT '实际到账',
  `create_by`   VARCHAR(64)   DEFAULT NULL COMMENT '创建者',
  `create_time` DATETIME      DEFAULT NULL COMMENT '创建时间',
  `update_by`   VARCHAR(64)   DEFAULT NULL COMMENT '更新者',
  `update_time` DATETIME      DEFAULT NULL COMMENT '更新时间',
  PRIMARY KEY (`withdraw_id`),
  KEY `idx_merchant_id` (`merchant_id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='提现记录';

-- ----------------------------
-- 提现配置 PayWithdrawConfig（merchant_id 0 为默认配置）
-- ----------------------------
DROP TABLE IF EXISTS `pay_withdraw_config`;
CREATE TABLE `pay_withdraw_config` (
  `config_id`        BIGINT        NOT NULL AUTO_INCREMENT COMMENT '配置id',
  `merchant_id`      BIGINT        NOT NULL DEFAULT 0      COMMENT '商户id（0为默认配置）',
  `min_money`        DECIMAL(20,2) DEFAULT NULL            COMMENT '单笔最小金额',
  `max_money`        DECIMAL(20,2) DEFAULT NULL            COMMENT '单笔最大金额',
  `status`           CHAR(1)       DEFAULT '0'             COMMENT '状态（0开启 1关闭）',
  `fee_rate`         DECIMAL(10,4) DEFAULT NULL            COMMENT '手续费费率',
  `fee_fixed`        DECIMAL(20,2) DEFAULT NULL            COMMENT '固定手续费',
  `fee_type`         CHAR(1)       DEFAULT '1'             COMMENT '手续费类型（1费率 2固定）',
  `allow_date_start` DATETIME      DEFAULT NULL            COMMENT '允许提现开始时间（空为不限）',
  `allow_date_end`   DATETIME      DEFAULT NULL            COMMENT '允许提现结束时间（空为不限）',
  `auto_withdraw`    CHAR(1)       DEFAULT '0'             COMMENT '自动下发',
  `create_by`        VARCHAR(64)   DEFAULT NULL            COMMENT '创建者',
  `create_time`      DATETIME      DEFAULT NULL            COMMENT '创建时间',
  `update_by`        VARCHAR(64)   DEFAULT NULL            COMMENT '更新者',
  `update_time`      DATETIME      DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`config_id`),
  UNIQUE KEY `uk_merchant_id` (`merchant_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='提现配置';


-- ============================================================================
-- 六、省市、代理
-- ============================================================================

-- ----------------------------
-- 省份 PayProvinceData
-- ----------------------------
DROP TABLE IF EXISTS `pay_province_data`;
CREATE TABLE `pay_province_data` (
  `pno`    VARCHAR(64)  NOT NULL     COMMENT '省份编号',
  `pyname` VARCHAR(100) DEFAULT NULL COMMENT '拼音名',
  `pname`  VARCHAR(100) DEFAULT NULL COMMENT '省份名称',
  PRIMARY KEY (`pno`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='省份';

-- ----------------------------
-- 城市 PayCityData（按 pno + cid 查一行）
-- ----------------------------
DROP TABLE IF EXISTS `pay_city_data`;
CREATE TABLE `pay_city_data` (
  `pno`    VARCHAR(64)  NOT NULL     COMMENT '省份编号',
  `pyname` VARCHAR(100) DEFAULT NULL COMMENT '拼音名',
  `pname`  VARCHAR(100) DEFAULT NULL COMMENT '省份名称',
  `name`   VARCHAR(100) DEFAULT NULL COMMENT '城市名称',
  `ccode`  VARCHAR(64)  DEFAULT NULL COMMENT '城市代码',
  `cid`    VARCHAR(64)  NOT NULL     COMMENT '城市编号',
  PRIMARY KEY (`pno`, `cid`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='城市';

-- ----------------------------
-- 代理商品组 PayProxyPro / ProxySet（同一张表）
-- ----------------------------
DROP TABLE IF EXISTS `pay_proxy_pro`;
CREATE TABLE `pay_proxy_pro` (
  `id`           INT          NOT NULL AUTO_INCREMENT COMMENT '商品组ID',
  `pro_code`     VARCHAR(64)  DEFAULT NULL            COMMENT '商品组编码',
  `pro_name`     VARCHAR(100) DEFAULT NULL            COMMENT '商品组名称',
  `get_url`      VARCHAR(500) DEFAULT NULL            COMMENT '获取代理接口',
  `reserved_num` INT          DEFAULT 0               COMMENT '最低保留数量',
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_pro_code` (`pro_code`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='代理商品组';

-- ----------------------------
-- 代理服务器 PayProxyServer
-- ----------------------------
DROP TABLE IF EXISTS `pay_proxy_server`;
CREATE TABLE `pay_proxy_server` (
  `id`          BIGINT       NOT NULL AUTO_INCREMENT COMMENT '主键',
  `pro_id`      INT          DEFAULT NULL            COMMENT '商品组ID',
  `pro`         VARCHAR(100) DEFAULT NULL            COMMENT '商品组名称',
  `ip`          VARCHAR(128) DEFAULT NULL            COMMENT '代理ip',
  `port`        INT          DEFAULT NULL            COMMENT '代理端口',
  `expire_time` DATETIME     DEFAULT NULL            COMMENT '过期时间',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  PRIMARY KEY (`id`),
  KEY `idx_pro_id` (`pro_id`),
  KEY `idx_expire_time` (`expire_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='代理服务器';


-- ============================================================================
-- 七、系统
-- ============================================================================

-- ----------------------------
-- 系统余额 UserInfo（id 8 的 extend1 为 /api/pay 检查的系统余额）
-- ----------------------------
DROP TABLE IF EXISTS `user_info`;
CREATE TABLE `user_info` (
  `id`      BIGINT        NOT NULL AUTO_INCREMENT COMMENT '主键',
  `extend1` DECIMAL(20,2) DEFAULT NULL            COMMENT '系统余额',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统信息';

-- ----------------------------
-- 参数配置 SysConfig
-- ----------------------------
DROP TABLE IF EXISTS `sys_config`;
CREATE TABLE `sys_config` (
  `config_id`    BIGINT       NOT NULL AUTO_INCREMENT COMMENT '参数主键',
  `config_name`  VARCHAR(100) DEFAULT ''              COMMENT '参数名称',
  `config_key`   VARCHAR(100) NOT NULL                COMMENT '参数键名',
  `config_value` VARCHAR(500) DEFAULT ''              COMMENT '参数键值',
  `status`       CHAR(1)      DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  `remark`       VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`    VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time`  DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`    VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time`  DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`config_id`),
  UNIQUE KEY `uk_config_key` (`config_key`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='参数配置';

-- ----------------------------
-- 字典类型 SysDictType
-- ----------------------------
DROP TABLE IF EXISTS `sys_dict_type`;
CREATE TABLE `sys_dict_type` (
  `dict_id`     BIGINT       NOT NULL AUTO_INCREMENT COMMENT '字典主键',
  `dict_name`   VARCHAR(100) DEFAULT ''              COMMENT '字典名称',
  `dict_type`   VARCHAR(100) NOT NULL                COMMENT '字典类型',
  `status`      CHAR(1)      DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  `remark`      VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`dict_id`),
  UNIQUE KEY `uk_dict_type` (`dict_type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典类型';

-- ----------------------------
-- 字典数据 SysDictData
-- ----------------------------
DROP TABLE IF EXISTS `sys_dict_data`;
CREATE TABLE `sys_dict_data` (
  `dict_code`   BIGINT       NOT NULL AUTO_INCREMENT COMMENT '字典编码',
  `dict_sort`   INT          DEFAULT 0               COMMENT '字典排序',
  `dict_label`  VARCHAR(100) DEFAULT ''              COMMENT '字典标签',
  `dict_value`  VARCHAR(100) DEFAULT ''              COMMENT '字典键值',
  `dict_type`   VARCHAR(100) DEFAULT ''              COMMENT '字典类型',
  `status`      CHAR(1)      DEFAULT '0'             COMMENT '状态（0正常 1停用）',
  `remark`      VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`dict_code`),
  KEY `idx_dict_type` (`dict_type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='字典数据';

-- ----------------------------
-- 通知公告 SysNotice
-- ----------------------------
DROP TABLE IF EXISTS `sys_notice`;
CREATE TABLE `sys_notice` (
  `notice_id`      BIGINT       NOT NULL AUTO_INCREMENT COMMENT '公告ID',
  `notice_title`   VARCHAR(100) NOT NULL DEFAULT ''     COMMENT '公告标题',
  `notice_type`    CHAR(1)      DEFAULT NULL            COMMENT '公告类型',
  `notice_content` TEXT                                 COMMENT '公告内容',
  `receiver`       VARCHAR(16)  DEFAULT NULL            COMMENT '接收方（merchant supplier every）',
  `status`         CHAR(1)      DEFAULT '0'             COMMENT '状态（0正常 1关闭）',
  `remark`         VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`      VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time`    DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`      VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time`    DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`notice_id`),
  KEY `idx_receiver` (`receiver`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='通知公告';

-- ----------------------------
-- 用户 SysUser
-- ----------------------------
DROP TABLE IF EXISTS `sys_user`;
CREATE TABLE `sys_user` (
  `user_id`     BIGINT       NOT NULL AUTO_INCREMENT COMMENT '用户ID',
  `user_name`   VARCHAR(64)  NOT NULL                COMMENT '用户账号',
  `nick_name`   VARCHAR(64)  DEFAULT ''              COMMENT '用户昵称',
  `email`       VARCHAR(100) DEFAULT ''              COMMENT '用户邮箱',
  `phonenumber` VARCHAR(32)  DEFAULT ''              COMMENT '手机号码',
  `sex`         CHAR(1)      DEFAULT '0'             COMMENT '用户性别（0男 1女 2未知）',
  `avatar`      VARCHAR(200) DEFAULT ''              COMMENT '头像地址',
  `password`    VARCHAR(100) DEFAULT ''              COMMENT '密码',
  `status`      CHAR(1)      DEFAULT '0'             COMMENT '帐号状态（0正常 1停用）',
  `login_ip`    VARCHAR(128) DEFAULT ''              COMMENT '最后登录IP',
  `login_date`  DATETIME     DEFAULT NULL            COMMENT '最后登录时间',
  `allow_ips`   VARCHAR(500) DEFAULT NULL            COMMENT '允许登录的ip，多个用逗号分隔',
  `google_key`  VARCHAR(128) DEFAULT NULL            COMMENT '谷歌验证密钥',
  `remark`      VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`user_id`),
  UNIQUE KEY `uk_user_name` (`user_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户信息表';

-- ----------------------------
-- 角色 SysRole
-- ----------------------------
DROP TABLE IF EXISTS `sys_role`;
CREATE TABLE `sys_role` (
  `role_id`     BIGINT       NOT NULL AUTO_INCREMENT COMMENT '角色ID',
  `role_name`   VARCHAR(64)  NOT NULL                COMMENT '角色名称',
  `role_key`    VARCHAR(100) NOT NULL                COMMENT '角色权限字符串',
  `role_sort`   INT          DEFAULT 0               COMMENT '显示顺序',
  `status`      CHAR(1)      DEFAULT '0'             COMMENT '角色状态（0正常 1停用）',
  `remark`      VARCHAR(500) DEFAULT NULL            COMMENT '备注',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`role_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色信息表';

-- ----------------------------
-- 菜单权限 SysMenu
-- ----------------------------
DROP TABLE IF EXISTS `sys_menu`;
CREATE TABLE `sys_menu` (
  `menu_id`     BIGINT       NOT NULL AUTO_INCREMENT COMMENT '菜单ID',
  `menu_name`   VARCHAR(64)  NOT NULL                COMMENT '菜单名称',
  `parent_id`   BIGINT       DEFAULT 0               COMMENT '父菜单ID',
  `order_num`   INT          DEFAULT 0               COMMENT '显示顺序',
  `path`        VARCHAR(200) DEFAULT ''              COMMENT '路由地址',
  `component`   VARCHAR(255) DEFAULT NULL            COMMENT '组件路径',
  `is_frame`    CHAR(1)      DEFAULT '1'             COMMENT '是否为外链（0是 1否）',
  `menu_type`   CHAR(1)      DEFAULT ''              COMMENT '菜单类型（M目录 C菜单 F按钮）',
  `visible`     CHAR(1)      DEFAULT '0'             COMMENT '菜单状态（0显示 1隐藏）',
  `status`      CHAR(1)      DEFAULT '0'             COMMENT '菜单状态（0正常 1停用）',
  `perms`       VARCHAR(100) DEFAULT NULL            COMMENT '权限标识',
  `icon`        VARCHAR(100) DEFAULT '#'             COMMENT '菜单图标',
  `remark`      VARCHAR(500) DEFAULT ''              COMMENT '备注',
  `create_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '创建者',
  `create_time` DATETIME     DEFAULT NULL            COMMENT '创建时间',
  `update_by`   VARCHAR(64)  DEFAULT NULL            COMMENT '更新者',
  `update_time` DATETIME     DEFAULT NULL            COMMENT '更新时间',
  PRIMARY KEY (`menu_id`),
  KEY `idx_parent_id` (`parent_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='菜单权限表';

-- ----------------------------
-- 用户和角色关联 SysUserRole
-- ----------------------------
DROP TABLE IF EXISTS `sys_user_role`;
CREATE TABLE `sys_user_role` (
  `user_id` BIGINT NOT NULL COMMENT '用户ID',
  `role_id` BIGINT NOT NULL COMMENT '角色ID',
  PRIMARY KEY (`user_id`, `role_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户和角色关联表';

-- ----------------------------
-- 角色和菜单关联 SysRoleMenu
-- ----------------------------
DROP TABLE IF EXISTS `sys_role_menu`;
CREATE TABLE `sys_role_menu` (
  `role_id` BIGINT NOT NULL COMMENT '角色ID',
  `menu_id` BIGINT NOT NULL COMMENT '菜单ID',
  PRIMARY KEY (`role_id`, `menu_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色和菜单关联表';

-- ----------------------------
-- 系统访问记录 SysLogininfor
-- ----------------------------
DROP TABLE IF EXISTS `sys_logininfor`;
CREATE TABLE `sys_logininfor` (
  `info_id`        BIGINT       NOT NULL AUTO_INCREMENT COMMENT '访问ID',
  `user_name`      VARCHAR(64)  DEFAULT ''              COMMENT '用户账号',
  `status`         CHAR(1)      DEFAULT '0'             COMMENT '登录状态（0成功 1失败）',
  `ipaddr`         VARCHAR(128) DEFAULT ''              COMMENT '登录IP地址',
  `login_location` VARCHAR(255) DEFAULT ''              COMMENT '登录地点',
  `browser`        VARCHAR(64)  DEFAULT ''              COMMENT '浏览器类型',
  `os`             VARCHAR(64)  DEFAULT ''              COMMENT '操作系统',
  `msg`            VARCHAR(255) DEFAULT ''              COMMENT '提示消息',
  `login_time`     DATETIME     DEFAULT NULL            COMMENT '访问时间',
  PRIMARY KEY (`info_id`),
  KEY `idx_login_time` (`login_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统访问记录';

-- ----------------------------
-- 操作日志 SysOperLog
-- ----------------------------
DROP TABLE IF EXISTS `sys_oper_log`;
CREATE TABLE `sys_oper_log` (
  `oper_id`        BIGINT        NOT NULL AUTO_INCREMENT COMMENT '日志主键',
  `title`          VARCHAR(64)   DEFAULT ''              COMMENT '模块标题',
  `business_type`  INT           DEFAULT 0               COMMENT '业务类型（0其它 1新增 2修改 3删除）',
  `method`         VARCHAR(200)  DEFAULT ''              COMMENT '方法名称',
  `request_method` VARCHAR(10)   DEFAULT ''              COMMENT '请求方式',
  `operator_type`  INT           DEFAULT 0               COMMENT '操作类别（0其它 1后台用户 2手机端用户）',
  `oper_name`      VARCHAR(64)   DEFAULT ''              COMMENT '操作人员',
  `oper_url`       VARCHAR(255)  DEFAULT ''              COMMENT '请求URL',
  `oper_ip`        VARCHAR(128)  DEFAULT ''              COMMENT '主机地址',
  `oper_location`  VARCHAR(255)  DEFAULT ''              COMMENT '操作地点',
  `oper_param`     VARCHAR(2000) DEFAULT ''              COMMENT '请求参数',
  `json_result`    VARCHAR(2000) DEFAULT ''              COMMENT '返回参数',
  `status`         INT           DEFAULT 0               COMMENT '操作状态（0正常 1异常）',
  `error_msg`      VARCHAR(2000) DEFAULT ''              COMMENT '错误消息',
  `oper_time`      DATETIME      DEFAULT NULL            COMMENT '操作时间',
  PRIMARY KEY (`oper_id`),
  KEY `idx_oper_time` (`oper_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='操作日志记录';


-- ============================================================================
-- 初始数据
-- ============================================================================

-- ----------------------------
-- 参数配置
--   ticket.delay.time   工单延时校验时间（秒），ApiController 下单后按此延时发送到期消息（×1000 为毫秒）
--   cp.amount.num       每个 运营商+面额 等待队列允许的最多工单数，队列长度大于此值时拒绝供应商下单
--   recharge.wait.time  工单在等待队列中可被匹配的时长（秒），超时由 clearExpire 清出队列
--   wechat.alipay.rate  微信:支付宝 随机选择的权重，格式 "微信:支付宝"
-- ----------------------------
INSERT INTO `sys_config` (`config_id`, `config_name`, `config_key`, `config_value`, `status`, `remark`, `create_by`, `create_time`) VALUES
(1, '工单延时校验时间（秒）',       'ticket.delay.time',  '600', '0', '下单后经过该秒数校验工单是否支付，未支付则退款', 'admin', NOW()),
(2, '等待队列面额库存上限',         'cp.amount.num',      '50',  '0', '同一运营商同一面额等待队列超过该数量时拒绝下单', 'admin', NOW()),
(3, '工单匹配等待时间（秒）',       'recharge.wait.time', '180', '0', '工单生产后在等待队列中可被匹配的秒数', 'admin', NOW()),
(4, '微信支付宝比例',               'wechat.alipay.rate', '5:5', '0', '格式 微信:支付宝 的权重', 'admin', NOW());

-- ----------------------------
-- 字典：银行列表（dict_value 为银行名称，商户绑卡时按 dict_value 匹配）
-- ----------------------------
INSERT INTO `sys_dict_type` (`dict_id`, `dict_name`, `dict_type`, `status`, `remark`, `create_by`, `create_time`) VALUES
(1, '银行列表', 'sys_bank_list', '0', '商户提现可选银行', 'admin', NOW());

INSERT INTO `sys_dict_data` (`dict_code`, `dict_sort`, `dict_label`, `dict_value`, `dict_type`, `status`, `create_by`, `create_time`) VALUES
(1,  1,  '中国工商银行',     '中国工商银行',     'sys_bank_list', '0', 'admin', NOW()),
(2,  2,  '中国农业银行',     '中国农业银行',     'sys_bank_list', '0', 'admin', NOW()),
(3,  3,  '中国银行',         '中国银行',         'sys_bank_list', '0', 'admin', NOW()),
(4,  4,  '中国建设银行',     '中国建设银行',     'sys_bank_list', '0', 'admin', NOW()),
(5,  5,  '交通银行',         '交通银行',         'sys_bank_list', '0', 'admin', NOW()),
(6,  6,  '中国邮政储蓄银行', '中国邮政储蓄银行', 'sys_bank_list', '0', 'admin', NOW()),
(7,  7,  '招商银行',         '招商银行',         'sys_bank_list', '0', 'admin', NOW()),
(8,  8,  '中信银行',         '中信银行',         'sys_bank_list', '0', 'admin', NOW()),
(9,  9,  '兴业银行',         '兴业银行',         'sys_bank_list', '0', 'admin', NOW()),
(10, 10, '中国民生银行',     '中国民生银行',     'sys_bank_list', '0', 'admin', NOW()),
(11, 11, '上海浦东发展银行', '上海浦东发展银行', 'sys_bank_list', '0', 'admin', NOW()),
(12, 12, '平安银行',         '平安银行',         'sys_bank_list', '0', 'admin', NOW());

-- ----------------------------
-- 默认提现配置（id 1，merchant_id 0）：费率 0.6%，单笔 100 ~ 50000 元，时间不限
-- ----------------------------
INSERT INTO `pay_withdraw_config` (`config_id`, `merchant_id`, `min_money`, `max_money`, `status`, `fee_rate`, `fee_fixed`, `fee_type`, `allow_date_start`, `allow_date_end`, `auto_withdraw`, `create_by`, `create_time`) VALUES
(1, 0, 100.00, 50000.00, '0', 0.0060, 0.00, '1', NULL, NULL, '0', 'admin', NOW());

-- ----------------------------
-- 面额（元）：电信 dx、移动 yd、联通 lt
-- ----------------------------
INSERT INTO `pay_card` (`card_id`, `company`, `amount`, `status`) VALUES
(1, 'dx', 50.00,  '0'),
(2, 'dx', 100.00, '0'),
(3, 'dx', 200.00, '0'),
(4, 'yd', 50.00,  '0'),
(5, 'yd', 100.00, '0'),
(6, 'yd', 200.00, '0'),
(7, 'lt', 50.00,  '0'),
(8, 'lt', 100.00, '0'),
(9, 'lt', 200.00, '0');

-- ----------------------------
-- 系统余额（元）：/api/pay 检查 id 8 的 extend1
-- ----------------------------
INSERT INTO `user_info` (`id`, `extend1`) VALUES
(8, 100000000.00);

-- ----------------------------
-- 管理员 admin / admin123（BCrypt）
-- ----------------------------
INSERT INTO `sys_user` (`user_id`, `user_name`, `nick_name`, `email`, `phonenumber`, `sex`, `avatar`, `password`, `status`, `login_ip`, `login_date`, `allow_ips`, `google_key`, `remark`, `create_by`, `create_time`) VALUES
(1, 'admin', '管理员', '', '', '0', '', '$2a$10$SZdFhbSQ4QP6mKEbiF3Q.O00X86d.QVzdaDKe6ErTkrVYrdj7wzWy', '0', '', NULL, NULL, NULL, '管理员', 'admin', NOW());

INSERT INTO `sys_role` (`role_id`, `role_name`, `role_key`, `role_sort`, `status`, `remark`, `create_by`, `create_time`) VALUES
(1, '超级管理员', 'admin', 1, '0', '超级管理员', 'admin', NOW());

INSERT INTO `sys_user_role` (`user_id`, `role_id`) VALUES
(1, 1);

-- ----------------------------
-- 按钮权限（管理后台 @ss.hasPermi 用到的全部权限标识）
-- ----------------------------
INSERT INTO `sys_menu` (`menu_id`, `menu_name`, `parent_id`, `order_num`, `path`, `component`, `is_frame`, `menu_type`, `visible`, `status`, `perms`, `icon`, `create_by`, `create_time`) VALUES
(1,  '面额新增',         0, 1,  '', NULL, '1', 'F', '0', '0', 'card:list:add',                    '#', 'admin', NOW()),
(2,  '面额状态修改',     0, 2,  '', NULL, '1', 'F', '0', '0', 'card:list:changeStatus',           '#', 'admin', NOW()),
(3,  '面额删除',         0, 3,  '', NULL, '1', 'F', '0', '0', 'card:list:del',                    '#', 'admin', NOW()),
(4,  '面额修改',         0, 4,  '', NULL, '1', 'F', '0', '0', 'card:list:edit',                   '#', 'admin', NOW()),
(5,  '面额查询',         0, 5,  '', NULL, '1', 'F', '0', '0', 'card:list:list',                   '#', 'admin', NOW()),
(6,  '商户数据删除',     0, 6,  '', NULL, '1', 'F', '0', '0', 'merchant:delete',                  '#', 'admin', NOW()),
(7,  '商户新增',         0, 7,  '', NULL, '1', 'F', '0', '0', 'merchant:manage:add',              '#', 'admin', NOW()),
(8,  '商户银行账号',     0, 8,  '', NULL, '1', 'F', '0', '0', 'merchant:manage:bank',             '#', 'admin', NOW()),
(9,  '商户银行账号删除', 0, 9,  '', NULL, '1', 'F', '0', '0', 'merchant:manage:bankRemove',       '#', 'admin', NOW()),
(10, '商户状态修改',     0, 10, '', NULL, '1', 'F', '0', '0', 'merchant:manage:changeStatus',     '#', 'admin', NOW()),
(11, '商户修改',         0, 11, '', NULL, '1', 'F', '0', '0', 'merchant:manage:edit',             '#', 'admin', NOW()),
(12, '商户查询',         0, 12, '', NULL, '1', 'F', '0', '0', 'merchant:manage:list',             '#', 'admin', NOW()),
(13, '商户订单查询',     0, 13, '', NULL, '1', 'F', '0', '0', 'merchant:order:list',              '#', 'admin', NOW()),
(14, '商户订单补发通知', 0, 14, '', NULL, '1', 'F', '0', '0', 'merchant:order:notify',            '#', 'admin', NOW()),
(15, '商户冲正新增',     0, 15, '', NULL, '1', 'F', '0', '0', 'merchant:redo:add',                '#', 'admin', NOW()),
(16, '商户冲正查询',     0, 16, '', NULL, '1', 'F', '0', '0', 'merchant:redo:list',               '#', 'admin', NOW()),
(17, '商户结算修改',     0, 17, '', NULL, '1', 'F', '0', '0', 'merchant:settlement:changeStatus', '#', 'admin', NOW()),
(18, '商户结算导出',     0, 18, '', NULL, '1', 'F', '0', '0', 'merchant:settlement:export',       '#', 'admin', NOW()),
(19, '商户结算查询',     0, 19, '', NULL, '1', 'F', '0', '0', 'merchant:settlement:list',         '#', 'admin', NOW()),
(20, '商户统计查询',     0, 20, '', NULL, '1', 'F', '0', '0', 'merchant:statistic:list',          '#', 'admin', NOW()),
(21, '代理查询',         0, 21, '', NULL, '1', 'F', '0', '0', 'proxy:list:list',                  '#', 'admin', NOW()),
(22, '代理设置全部修改', 0, 22, '', NULL, '1', 'F', '0', '0', 'proxyset:edit:all',                '#', 'admin', NOW()),
(23, '代理设置修改',     0, 23, '', NULL, '1', 'F', '0', '0', 'proxyset:edit:byId',               '#', 'admin', NOW()),
(24, '代理设置查询',     0, 24, '', NULL, '1', 'F', '0', '0', 'proxyset:list:list',               '#', 'admin', NOW()),
(25, '话单新增',         0, 25, '', NULL, '1', 'F', '0', '0', 'recharge:ticket:add',              '#', 'admin', NOW()),
(26, '话单清理代理',     0, 26, '', NULL, '1', 'F', '0', '0', 'recharge:ticket:clearProxy',       '#', 'admin', NOW()),
(27, '话单查询',         0, 27, '', NULL, '1', 'F', '0', '0', 'recharge:ticket:list',             '#', 'admin', NOW()),
(28, '话单重置上游状态', 0, 28, '', NULL, '1', 'F', '0', '0', 'recharge:ticket:resetProduce',     '#', 'admin', NOW()),
(29, '话单重置下游状态', 0, 29, '', NULL, '1', 'F', '0', '0', 'recharge:ticket:resetSettlement',  '#', 'admin', NOW()),
(30, '供应商数据删除',   0, 30, '', NULL, '1', 'F', '0', '0', 'supplier:delete',                  '#', 'admin', NOW()),
(31, '供应商新增',       0, 31, '', NULL, '1', 'F', '0', '0', 'supplier:list:add',                '#', 'admin', NOW()),
(32, '供应商状态修改',   0, 32, '', NULL, '1', 'F', '0', '0', 'supplier:list:changeStatus',       '#', 'admin', NOW()),
(33, '供应商修改',       0, 33, '', NULL, '1', 'F', '0', '0', 'supplier:list:edit',               '#', 'admin', NOW()),
(34, '供应商查询',       0, 34, '', NULL, '1', 'F', '0', '0', 'supplier:list:list',               '#', 'admin', NOW()),
(35, '供应商订单查询',   0, 35, '', NULL, '1', 'F', '0', '0', 'supplier:order:list',              '#', 'admin', NOW()),
(36, '供应商订单补发通知', 0, 36, '', NULL, '1', 'F', '0', '0', 'supplier:order:notify',          '#', 'admin', NOW()),
(37, '供应商冲正新增',   0, 37, '', NULL, '1', 'F', '0', '0', 'supplier:redo:add',                '#', 'admin', NOW()),
(38, '供应商冲正查询',   0, 38, '', NULL, '1', 'F', '0', '0', 'supplier:redo:list',               '#', 'admin', NOW()),
(39, '数据清理',         0, 39, '', NULL, '1', 'F', '0', '0', 'system:database:clear',            '#', 'admin', NOW()),
(40, '提现配置修改',     0, 40, '', NULL, '1', 'F', '0', '0', 'withdraw:config:edit',             '#', 'admin', NOW()),
(41, '提现配置查询',     0, 41, '', NULL, '1', 'F', '0', '0', 'withdraw:config:list',             '#', 'admin', NOW());

INSERT INTO `sys_role_menu` (`role_id`, `menu_id`)
SELECT 1, `menu_id` FROM `sys_menu` WHERE `menu_type` = 'F';


-- ----------------------------------------------------------------------------
-- 缓存记录
-- ----------------------------------------------------------------------------
DROP TABLE IF EXISTS `pay_cache_form`;
CREATE TABLE `pay_cache_form` (
  `id`          bigint(20)   NOT NULL AUTO_INCREMENT COMMENT '主键id',
  `cache_key`   varchar(255) DEFAULT NULL COMMENT '缓存键',
  `cache_value` text         COMMENT '缓存内容',
  `create_time` datetime     DEFAULT NULL COMMENT '创建时间',
  PRIMARY KEY (`id`),
  KEY `idx_create_time` (`create_time`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='缓存记录';
