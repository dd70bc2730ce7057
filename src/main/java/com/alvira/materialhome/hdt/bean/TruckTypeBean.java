/*
 * Describes a truck type: id, name, pallet capacities, base and per-kilometre prices, dimensions,
 * load, image URL, a stop flag, a one-time price and a selection flag. It extends TruckLicBean, so
 * every instance also carries a truck_lic string. The fields are public and most also have
 * accessors; truck_width, truck_height and flag are reached only directly.
 */
package com.alvira.materialhome.hdt.bean;

public class TruckTypeBean extends TruckLicBean{

    public String id;//车型id
    public String truck_type;//车型名称
    public String pallet_t;//最大托盘数
    public String pallet_m;//规格托盘数（车辆规格对应）
    public String base_price;//起步价
    public String km_price;//价格
    public String truck_long;//长
    public String truck_width;//宽
    public String truck_height;//高
    public String truck_weight;//载重
    public String truck_imageurl;
    public String isStop;//是否现在夜间模式 0-1
    public String one_times_price;//一次性价格
    /**
     * flag has no initializer and no accessor, so it stays false until assigned directly.
     */
    public boolean flag;//是否选中


    /**
     * The implicit super() call runs TruckLicBean's no-argument constructor first, so truck_lic
     * starts empty. Here the sizes, prices and pallet counts default to "0" and one_times_price to
     * "0.00". truck_weight and truck_imageurl default to empty, so truck_weight needs an empty
     * check before parsing.
     */
    public TruckTypeBean() {
        this.id = "0";//车型id
        this.truck_type = "";//车型名称
        this.pallet_t = "0";//最大托盘数
        this.pallet_m = "0";//规格托盘数（车辆规格对应）
        this.base_price = "0";//起步价
        this.km_price = "0";//价格
        this.truck_long = "0";//长
        this.truck_width = "0";//宽
        this.truck_height = "0";//高
        this.truck_weight = "";//载重
        this.truck_imageurl = "";
        this.isStop = "0";//是否现在夜间模式 0-1
        this.one_times_price = "0.00";//一次性价格
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTruck_type() {
        return truck_type;
    }

    public void setTruck_type(String truck_type) {
        this.truck_type = truck_type;
    }

    public String getPallet_t() {
        return pallet_t;
    }

    public void setPallet_t(String pallet_t) {
        this.pallet_t = pallet_t;
    }

    public String getPallet_m() {
        return pallet_m;
    }

    public void setPallet_m(String pallet_m) {
        this.pallet_m = pallet_m;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getKm_price() {
        return km_price;
    }

    public void setKm_price(String km_price) {
        this.km_price = km_price;
    }

    public String getTruck_long() {
        return truck_long;
    }

    public void setTruck_long(String truck_long) {
        this.truck_long = truck_long;
    }

    public String getTruck_weight() {
        return truck_weight;
    }

    public void setTruck_weight(String truck_weight) {
        this.truck_weight = truck_weight;
    }

    public String getTruck_imageurl() {
        return truck_imageurl;
    }

    public void setTruck_imageurl(String truck_imageurl) {
        this.truck_imageurl = truck_imageurl;
    }

    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public String getOne_times_price() {
        return one_times_price;
    }

    public void setOne_times_price(String one_times_price) {
        this.one_times_price = one_times_price;
    }
}
