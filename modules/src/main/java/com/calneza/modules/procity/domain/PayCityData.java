package com.calneza.modules.procity.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

@TableName("pay_city_data")
public class PayCityData {

    private String pno;
    private String pyname;
    private String pname;
    private String name;
    private String ccode;
    private String cid;

    @TableField(exist = false)
    private String province;

    public String getPno() {
        return pno;
    }

    public String getPyname() {
        return pyname;
    }

    public String getPname() {
        return pname;
    }

    public String getName() {
        return name;
    }

    public String getCcode() {
        return ccode;
    }

    public String getCid() {
        return cid;
    }

    public String getProvince() {
        return province;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PayCityData)) return false;
        final PayCityData other = (PayCityData) o;
        if (!other.canEqual(this)) return false;
        final Object this$pno = this.getPno();
        final Object other$pno = other.getPno();
        if (this$pno == null ? other$pno != null : !this$pno.equals(other$pno)) return false;
        final Object this$pyname = this.getPyname();
        final Object other$pyname = other.getPyname();
        if (this$pyname == null ? other$pyname != null : !this$pyname.equals(other$pyname)) return false;
        final Object this$pname = this.getPname();
        final Object other$pname = other.getPname();
        if (this$pname == null ? other$pname != null : !this$pname.equals(other$pname)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$ccode = this.getCcode();
        final Object other$ccode = other.getCcode();
        if (this$ccode == null ? other$ccode != null : !this$ccode.equals(other$ccode)) return false;
        final Object this$cid = this.getCid();
        final Object other$cid = other.getCid();
        if (this$cid == null ? other$cid != null : !this$cid.equals(other$cid)) return false;
        final Object this$province = this.getProvince();
        final Object other$province = other.getProvince();
        if (this$province == null ? other$province != null : !this$province.equals(other$province)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PayCityData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pno = this.getPno();
        result = result * PRIME + ($pno == null ? 43 : $pno.hashCode());
        final Object $pyname = this.getPyname();
        result = result * PRIME + ($pyname == null ? 43 : $pyname.hashCode());
        final Object $pname = this.getPname();
        result = result * PRIME + ($pname == null ? 43 : $pname.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $ccode = this.getCcode();
        result = result * PRIME + ($ccode == null ? 43 : $ccode.hashCode());
        final Object $cid = this.getCid();
        result = result * PRIME + ($cid == null ? 43 : $cid.hashCode());
        final Object $province = this.getProvince();
        result = result * PRIME + ($province == null ? 43 : $province.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PayCityData(pno=" + this.getPno() + ", pyname=" + this.getPyname() + ", pname=" + this.getPname() + ", name=" + this.getName() + ", ccode=" + this.getCcode() + ", cid=" + this.getCid() + ", province=" + this.getProvince() + ")";
    }
}
