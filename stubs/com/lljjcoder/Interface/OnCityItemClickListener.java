// Stand-in for citypickerview's OnCityItemClickListener (com.lljjcoder.Interface): told the picked province, city and
// district on confirm, or onCancel when the picker is closed without a choice.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) { }
    public void onCancel() { }
}
