package com.calneza.modules.proxyset.domain;

import com.baomidou.mybatisplus.annotation.TableName;

@TableName("pay_proxy_pro")
public class ProxySet {

    private Integer id;             // 商品组ID
    private String proName;         // 商品组名称
    private String getUrl;          // 获取代理接口
    private Integer reservedNum;    // 最低保留数量

    public Integer getId() {
        return id;
    }

    public String getProName() {
        return proName;
    }

    public String getGetUrl() {
        return getUrl;
    }

    public Integer getReservedNum() {
        return reservedNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setGetUrl(String getUrl) {
        this.getUrl = getUrl;
    }

    public void setReservedNum(Integer reservedNum) {
        this.reservedNum = reservedNum;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProxySet)) return false;
        final ProxySet other = (ProxySet) o;
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$proName = this.getProName();
        final Object other$proName = other.getProName();
        if (this$proName == null ? other$proName != null : !this$proName.equals(other$proName)) return false;
        final Object this$getUrl = this.getGetUrl();
        final Object other$getUrl = other.getGetUrl();
        if (this$getUrl == null ? other$getUrl != null : !this$getUrl.equals(other$getUrl)) return false;
        final Object this$reservedNum = this.getReservedNum();
        final Object other$reservedNum = other.getReservedNum();
        if (this$reservedNum == null ? other$reservedNum != null : !this$reservedNum.equals(other$reservedNum))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ProxySet;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $proName = this.getProName();
        result = result * PRIME + ($proName == null ? 43 : $proName.hashCode());
        final Object $getUrl = this.getGetUrl();
        result = result * PRIME + ($getUrl == null ? 43 : $getUrl.hashCode());
        final Object $reservedNum = this.getReservedNum();
        result = result * PRIME + ($reservedNum == null ? 43 : $reservedNum.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProxySet(id=" + this.getId() + ", proName=" + this.getProName() + ", getUrl=" + this.getGetUrl() + ", reservedNum=" + this.getReservedNum() + ")";
    }
}
