/*
 * Builds province, city and county pickers from the bundled "city.json" asset. Both public
 * factories parse the asset afresh and hand the province list to one shared private builder, which
 * applies the common display settings. The "all county" variant first inserts a city-wide entry at
 * the top of every city's county list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker;

import android.app.Activity;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.City;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.County;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.Province;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.util.ConvertUtils;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址的公共方法、选择省市区，县
 */
public class PickerUtil {
    public static final String ALL_COUNTY="全市";

    //从assets目录下读取“city.json”
    private static ArrayList<Province> getAllProvinceData(Activity act){
        // Returned list starts empty, so if reading the asset throws IOException the picker gets
        // an empty list rather than null.
        ArrayList<Province> data = new ArrayList<Province>();
        List<Province> provinces = null;
        try {
            String cityJson = ConvertUtils.toString(act.getAssets().open("city.json"));
            Type listType = new TypeToken<ArrayList<Province>>(){
            }.getType();
            provinces = GsonUtil.parseArray(cityJson,listType);
            data.addAll(provinces);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 默认省市区初始化
     */
    public static AddressPicker createAddressPicker(Activity act, AddressPicker.OnAddressPickListener listener){
        return createAddressPicker(act,getAllProvinceData(act),listener);
    }

    /**
     * 扩展‘全市’选择
     */
    public static AddressPicker createAddressPickerWithAllCounty(Activity act, AddressPicker.OnAddressPickListener listener){
        // Data is parsed anew on each call, so the inserted entries never pile up across pickers.
        ArrayList<Province> data=getAllProvinceData(act);
        for (Province province : data) {
            for (City city : province.getCities()) {
                // The entry is placed at index 0 so it shows first; its area id is the city name
                // plus the suffix, for a city "X" that gives "X全市".
                County countyAll=new County(ALL_COUNTY);
                countyAll.setCityId(city.getAreaId());
                countyAll.setAreaId(city.getName() + ALL_COUNTY);
                city.getCounties().add(0,countyAll);
            }
        }
        return createAddressPicker(act,data,listener);
    }

    /**
     * Shared setup for both factories: offset 5, shadow shown, a fixed default selection and the
     * caller's listener.
     */
    private static AddressPicker createAddressPicker(Activity act,ArrayList<Province> data, AddressPicker.OnAddressPickListener listener){
        AddressPicker picker = new AddressPicker(act, data);
        picker.setOffset(5);
        picker.setShadowVisible(true);
        picker.setSelectedItem("安徽", "合肥", "蜀山区");
        picker.setOnAddressPickListener(listener);
        return picker;
    }
}
