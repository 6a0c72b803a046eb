/*
 * Flattens the per-province city lists in cityLists into City objects and sorts them with
 * PinyinComparator. It then lists them in a RecyclerView. A tap saves the city's name and code in
 * preferences and returns the name to the caller. Each City works out its own index letter from
 * the pinyin of the name's first character.
 */
package com.mileno.life.mian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mileno.life.R;
import com.mileno.life.activity.BaseStatusBarActivity;
import com.mileno.life.bean.AddressProvinceCityAreaBean;
import com.mileno.life.bean.CityBean;
import com.mileno.life.mian.adapter.ChooseCityAdapter;
import com.mileno.life.utils.PinyinComparator;
import com.mileno.life.utils.SharePreferenceUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市: AddressPersenter 保存的城市 (cityLists) 按拼音首字母排序列出.
 * 点击后把城市名/编码存入 "defaltCityCur" / "defaltCodeCur" 并以 RESULT_OK 返回, 城市名也放在 "param_search_city_name" 中.
 */
public class ChooseCityActivity extends BaseStatusBarActivity {

    /**
     * Shared with the adapter, so a tapped position indexes this list directly.
     */
    private final List<CityBean> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.choose_city_title);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cities are added province by province; the sort below then reorders them.
        for (List<AddressProvinceCityAreaBean.Citys> provinceCitys : cityLists) {
            for (AddressProvinceCityAreaBean.Citys city : provinceCitys) {
                cities.add(new City(city.getName(), city.getCode()));
            }
        }
        // Collections.sort is stable, so cities that compare equal keep their province order.
        Collections.sort(cities, new PinyinComparator());

        RecyclerView cityList = (RecyclerView) findViewById(R.id.rv_choose_city);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        ChooseCityAdapter adapter = new ChooseCityAdapter(this, cities);
        cityList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because only City objects are ever added to cities.
                City city = (City) cities.get(position);
                SharePreferenceUtil.putString("defaltCityCur", city.getName());
                // Reads the City's own code field.
                SharePreferenceUtil.putString("defaltCodeCur", city.code);
                setResult(RESULT_OK, new Intent().putExtra("param_search_city_name", city.getName()));
                finish();
            }
        });
    }

    /** 城市名, 编码和拼音首字母 (不是字母时为 "#") */
    private static class City extends CityBean {
        private static final String POLYPHONES = "长重厦";
        /**
         * Matched by index with POLYPHONES: the letter at position i belongs to the character at
         * position i.
         */
        private static final String POLYPHONE_LETTERS = "CCX";
        private final String name;
        private final String code;
        private final String sortLetters;

        City(String name, String code) {
            this.name = name;
            this.code = code;
            // Null or empty names keep "#".
            String letter = "#";
            if (name != null && !name.isEmpty()) {
                char first = name.charAt(0);
                // 地名里的多音字 (长春, 重庆, 厦门): pinyin4j 先给出的是另一个读音
                int polyphone = POLYPHONES.indexOf(first);
                if (polyphone >= 0) {
                    // Example: "重庆" finds '重' at index 1, so substring(1, 2) gives "C".
                    letter = POLYPHONE_LETTERS.substring(polyphone, polyphone + 1);
                } else {
                    // pinyin4j gives readings such as "bei3", and the first letter, uppercased,
                    // becomes "B". For a character that is not Chinese it returns null, so the
                    // name's own first character is used, for example "abc" gives "A".
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
                    letter = (pinyin != null && pinyin.length > 0 ? pinyin[0] : name).substring(0, 1).toUpperCase();
                }
            }
            // Anything that is not a single capital Latin letter, such as a digit, becomes "#".
            this.sortLetters = letter.matches("[A-Z]") ? letter : "#";
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getSortLetters() {
            return sortLetters;
        }
    }
}
