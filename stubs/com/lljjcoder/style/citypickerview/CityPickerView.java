// Stand-in for citypickerview's CityPickerView (com.lljjcoder.style.citypickerview): init(context) loads the data of
// com.lljjcoder.CityData; showCityPicker() shows a dialog with three linked NumberPicker wheels (tags "wheel0" province,
// "wheel1" city, "wheel2" district; turning one refills the wheels after it) starting at the config's names, a Button
// tagged "cancel" (closes it, onCancel) and one tagged "submit" (onSelected with the three picked names).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.CityData;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener;
    private List<String> provinces;
    private final List<List<String>> cities = new ArrayList<>();
    private final List<List<List<String>>> districts = new ArrayList<>();
    private final NumberPicker[] wheels = new NumberPicker[3];

    public void init(Context context) { this.context = context; load(); }

    private synchronized void load() {
        if (provinces != null) return;
        List<String> names = new ArrayList<>();
        for (String line : CityData.DATA.split("\n")) {
            String[] province = line.split(":");
            names.add(province[0]);
            List<String> cityNames = new ArrayList<>();
            List<List<String>> districtNames = new ArrayList<>();
            for (String city : province[1].split(";")) {
                String[] parts = city.split("=");
                cityNames.add(parts[0]);
                districtNames.add(Arrays.asList(parts[1].split(",")));
            }
            cities.add(cityNames);
            districts.add(districtNames);
        }
        provinces = names;
    }

    public void setConfig(CityConfig config) { this.config = config; }
    public void setOnCityItemClickListener(OnCityItemClickListener listener) { this.listener = listener; }

    /**
     * This shows an AlertDialog of platform NumberPicker wheels, while citypickerview shows a
     * popup at the bottom of the screen with its own wheel views.
     */
    public void showCityPicker() {
        load();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button cancel = button(bar, android.R.string.cancel, config.cancelTextColor, "cancel");
        Button submit = button(bar, android.R.string.ok, config.confirmTextColor, "submit");
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setTag("wheel" + i);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        fill(0, provinces, config.province);
        fill(1, cityNames(), config.city);
        fill(2, districtNames(), config.district);
        wheels[0].setOnValueChangedListener((p, oldVal, newVal) -> {
            fill(1, cityNames(), null);
            fill(2, districtNames(), null);
        });
        wheels[1].setOnValueChangedListener((p, oldVal, newVal) -> fill(2, districtNames(), null));

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        cancel.setOnClickListener(v -> dialog.cancel());
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(new ProvinceBean(provinces.get(wheels[0].getValue())),
                        new CityBean(cityNames().get(wheels[1].getValue())),
                        new DistrictBean(districtNames().get(wheels[2].getValue())));
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private List<String> cityNames() { return cities.get(wheels[0].getValue()); }
    private List<String> districtNames() { return districts.get(wheels[0].getValue()).get(wheels[1].getValue()); }

    /** Fills a wheel with the names and picks the given one (the first when absent). */
    private void fill(int index, List<String> names, String picked) {
        NumberPicker wheel = wheels[index];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setValue(Math.max(0, names.indexOf(picked)));
        wheel.setWrapSelectorWheel(
                index == 0 ? config.provinceCyclic : index == 1 ? config.cityCyclic : config.districtCyclic);
    }

    private Button button(LinearLayout bar, int text, String color, String tag) {
        Button button = new Button(context);
        button.setText(text);
        if (!TextUtils.isEmpty(color)) button.setTextColor(Color.parseColor(color));
        button.setTag(tag);
        bar.addView(button);
        return button;
    }
}
