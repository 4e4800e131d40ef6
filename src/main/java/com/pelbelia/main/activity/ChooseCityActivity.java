/*
 * Lists cities with the located city first and the resource list after it. The tapped city is
 * returned to the caller as the activity result.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：定位到的城市在前，然后是常用城市；选中的城市名作为 "toName" 返回
 */
public class ChooseCityActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void main() {
        setTitle(getString(R.string.user_choose_city));
        final List<String> cities = new ArrayList<>();
        String located = CommonAppConfig.getInstance().getCity();
        if (!TextUtils.isEmpty(located)) {
            cities.add(located);
        }
        // Cities already in the list are skipped, so a located city that also appears in the
        // resource list is shown once, at the top.
        for (String city : Arrays.asList(getResources().getStringArray(R.array.user_city_list))) {
            if (!cities.contains(city)) {
                cities.add(city);
            }
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_choose_city, cities));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // cities is the same list the adapter shows, so position indexes it directly.
            setResult(RESULT_OK, new Intent().putExtra("toName", cities.get(position)));
            finish();
        });
    }
}
