/*
 * Builds option and date pickers that share one style from builder. Single-column pickers show a
 * fixed list and return the chosen string. The area picker loads the province tree from assets
 * once into a static cache and flattens it into the parallel city and county lists the picker
 * widget takes. It then maps the chosen indices back to AreaBean objects.
 */
package com.obvelio.post.utils;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择器：地区（省市两级或省市区三级，数据在 assets/area.json）、性别、民族、准驾车型、从业资格类别、日期
 */
public class PickerUtils {
    private static final List<String> SEXES = Arrays.asList("男", "女");
    private static final List<String> NATIONS = Arrays.asList("汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族",
            "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族",
            "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族",
            "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族",
            "珞巴族", "基诺族");
    private static final List<String> CAR_TYPES = Arrays.asList("A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4",
            "D", "E", "F", "M", "N", "P");
    private static final List<String> JOB_TYPES = Arrays.asList("道路旅客运输驾驶员", "道路货物运输驾驶员",
            "道路危险货物运输驾驶员", "道路危险货物运输押运人员", "道路危险货物运输装卸管理人员", "出租汽车驾驶员", "机动车驾驶教练员");

    /**
     * Static, so the parsed tree is read from assets once and then shared by every PickerUtils
     * instance.
     */
    private static List<AreaBean> areas;

    private final Context context;

    public PickerUtils(Context context) {
        this.context = context;
    }

    /**
     * levels 为 2 时只选省、市，回调的 area 为 null
     */
    public void showCityPicker(OnAreaPickListener listener, int levels) {
        List<AreaBean> provinces = loadAreas();
        // cities.get(i) holds the children of province i, and counties.get(i).get(j) holds the
        // children of city j in that province, mirroring the index layout setPicker reads.
        List<List<AreaBean>> cities = new ArrayList<>();
        List<List<List<AreaBean>>> counties = new ArrayList<>();
        for (AreaBean province : provinces) {
            cities.add(province.children);
            List<List<AreaBean>> provinceCounties = new ArrayList<>();
            for (AreaBean city : province.children) {
                provinceCounties.add(city.children);
            }
            counties.add(provinceCounties);
        }
        OptionsPickerView<AreaBean> picker = builder("地区选择", (options1, options2, options3, v) -> {
            AreaBean province = provinces.get(options1);
            AreaBean city = province.children.get(options2);
            // Indices walk back through the same tree, e.g. options1 = 2 and options2 = 0 give the
            // first city of the third province. options3 is read only when levels is 3.
            listener.onAreaPick(province, city, levels == 3 ? city.children.get(options3) : null);
        }).build();
        // With null as the third list, only province and city columns are supplied.
        picker.setPicker(provinces, cities, levels == 3 ? counties : null);
        picker.show();
    }

    private synchronized List<AreaBean> loadAreas() {
        // A failed read leaves areas null, so the next call tries again; the IOException is
        // rethrown unchecked with the asset path.
        if (areas == null) {
            try (InputStream in = context.getAssets().open("area.json")) {
                areas = JSON.parseObject(in, new TypeReference<List<AreaBean>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("assets/area.json", e);
            }
        }
        return areas;
    }

    public void showSexPicker(OnSingleStringPickListener listener) {
        showSinglePicker("性别选择", SEXES, listener);
    }

    public void showNationPicker(OnSingleStringPickListener listener) {
        showSinglePicker("民族选择", NATIONS, listener);
    }

    public void showCarTypePicker(OnSingleStringPickListener listener) {
        showSinglePicker("准驾车型选择", CAR_TYPES, listener);
    }

    public void showJobTypePicker(OnSingleStringPickListener listener) {
        showSinglePicker("从业资格类别选择", JOB_TYPES, listener);
    }

    private void showSinglePicker(String title, List<String> items, OnSingleStringPickListener listener) {
        // Only options1 matters for a single list; it indexes items directly, e.g. 1 gives the
        // second entry.
        OptionsPickerView<String> picker = builder(title, (options1, options2, options3, v) -> listener.onStringPick(items.get(options1))).build();
        picker.setPicker(items);
        picker.show();
    }

    private OptionsPickerBuilder builder(String title, OnOptionsSelectListener listener) {
        // Sets the title, the black divider and centre text, and text size 20 for every options
        // picker.
        return new OptionsPickerBuilder(context, listener)
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20);
    }

    public void showDatePick(OnTimeSelectListener listener) {
        // The date picker repeats the same styling because TimePickerBuilder is a separate builder
        // type.
        new TimePickerBuilder(context, listener)
                .setTitleText("日期选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()
                .show();
    }

    public interface OnAreaPickListener {
        void onAreaPick(AreaBean province, AreaBean city, AreaBean area);
    }

    public interface OnSingleStringPickListener {
        void onStringPick(String value);
    }

    public static class AreaBean {
        public String name;
        public String code;
        /**
         * Holds the next level down: cities under a province, counties under a city.
         */
        public List<AreaBean> children;

        /** 选择列表里显示的文字 */
        @Override
        public String toString() {
            return name;
        }
    }
}
