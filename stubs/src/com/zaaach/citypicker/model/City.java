// Stand-in for the zaaach CityPicker 2.0.x library (not served by any registry): a city that can be picked.
package com.zaaach.citypicker.model;

public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
