/*
 * Gson data holder for one scanned product record, with one field per JSON key of the server's
 * answer; each field is read and written only through its plain getter and setter. No instance in
 * the shown code is created or filled here, so the values are whatever Gson sets from the JSON or
 * a caller passes to a setter.
 */
package com.dorrito.synapp.bottomNavigation.barCodeScan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarCodeDataModel {
    @SerializedName("productcode")
    @Expose
    private String productcode;
    @SerializedName("producttype")
    @Expose
    private String producttype;
    @SerializedName("serial_number")
    @Expose
    private String serialNumber;
    @SerializedName("manfacture_date")
    @Expose
    private String manfactureDate;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("manchine_image")
    @Expose
    private String manchineImage;
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives: a JSON object becomes a map, an
     * array a list, a number a Double, a string a String, and JSON null or a missing key stays
     * null.
     */
    @SerializedName("distinctchar")
    @Expose
    private Object distinctchar;

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getManfactureDate() {
        return manfactureDate;
    }

    public void setManfactureDate(String manfactureDate) {
        this.manfactureDate = manfactureDate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManchineImage() {
        return manchineImage;
    }

    public void setManchineImage(String manchineImage) {
        this.manchineImage = manchineImage;
    }

    /**
     * Callers must check the runtime type before casting, since the JSON shape of this value is
     * not fixed by the model.
     */
    public Object getDistinctchar() {
        return distinctchar;
    }

    public void setDistinctchar(Object distinctchar) {
        this.distinctchar = distinctchar;
    }
}
