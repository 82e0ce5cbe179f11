/*
 * Binds address entries into item_select_location rows and marks at most one row as selected.
 * convertItem fills address, renter name and phone, putting fixed fallback text in any empty
 * field. It then picks the selector background by comparing the row's layout position with
 * selectedPosition. setSelectedPosition stores the choice and rebinds every row, so only the
 * matching row keeps the selected background.
 */
package com.soltelor.zhagen.meiqi.feature.main.adapter

import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.model.LocationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectLocationAdapter(private val addressList:ArrayList<LocationBean.DataBean.AddressListBean>?) :BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_location,addressList) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertItem(helper!!, item as LocationBean.DataBean.AddressListBean)
    }

    /**
     * -1 matches no row, so nothing appears selected until setSelectedPosition is called.
     */
    private var selectedPosition: Int = -1

    protected fun convertItem(helper: BaseViewHolder, item: LocationBean.DataBean.AddressListBean) {

        if (item.address_name.length > 0) {
            helper.setText(R.id.item_select_location_tv_location, item.address_name)

        } else {
            helper.setText(R.id.item_select_location_tv_location, "未知地址" )
        }

        if (item.renter_name.length > 0) {
            helper.setText(R.id.item_select_location_tv_name, item.renter_name)
        } else {
            helper.setText(R.id.item_select_location_tv_name, "悦居用户" )
        }

        if (item.renter_phone.length > 0) {
            helper.setText(R.id.item_select_location_tv_phone, item.renter_phone)
        } else {
            helper.setText(R.id.item_select_location_tv_phone, "暂无号码" )
        }



        // Both branches set a background, so a reused row that was once selected reverts to the
        // normal background.
        if (helper.layoutPosition == selectedPosition) {
            helper.setBackgroundRes(R.id.item_select_location_iv_select, R.drawable.bth_opt_pre)
        } else {
            helper.setBackgroundRes(R.id.item_select_location_iv_select, R.drawable.item_select_location_iv_bg)
        }


    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full rebind makes the previously selected row redraw with the unselected background.
        notifyDataSetChanged()
    }
}
