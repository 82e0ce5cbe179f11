/*
 * Lets the user pick one address from a server-fetched list and hands it back to the caller as an
 * activity result. initExtra sets the title, attaches an empty adapter and its click listener, and
 * then requests the addresses. The response fills both locationData and the adapter. A tap sends
 * back pactId, phone and location and closes the screen.
 */
package com.soltelor.zhagen.meiqi.feature.main.sub

import android.content.Intent
import com.soltelor.zhagen.meiqi.R
import com.soltelor.zhagen.meiqi.api.ContentApi
import com.soltelor.zhagen.meiqi.feature.main.adapter.SelectLocationAdapter
import com.soltelor.zhagen.meiqi.model.LocationBean
import com.soltelor.zhagen.meiqi.network.ContentApiFactory
import com.soltelor.zhagen.meiqi.requestWithCallbacks
import com.raltetia.baselib.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_act_select_time.*

class SelectServiceLocationActivity: BaseTitleActivity() {

    private lateinit var selectLocationAdapter : SelectLocationAdapter
    // Set only in the request callback, and the adapter is given this same list, so click
    // positions index straight into it.
    private lateinit var locationData : List<LocationBean.DataBean.AddressListBean>

    override fun getContentLayoutId()= R.layout.activity_act_select_time

    override fun initExtra() {
        // setupRecyclerView must run before setupListeners, which reads the lateinit adapter.
        setupTitle()
        setupRecyclerView()
        setupListeners()
        loadAddressList()
    }

    private fun loadAddressList() {
        ContentApiFactory.apiService.getAddress().requestWithCallbacks(this){

                locationData = it.data.addressList
                selectLocationAdapter.setNewData(locationData)

        }
    }

    private fun setupListeners() {
        selectLocationAdapter.setOnItemClickListener { adapter, _, position ->

            selectLocationAdapter.setSelectedPosition(position)
            val intent = Intent()
            intent.putExtra("pactId", locationData[position].pact_id)
            // A null or blank phone is sent as an empty string, so the caller always finds a
            // non-null "phone" extra.
            if(locationData[position].renter_phone.isNullOrBlank()){
                intent.putExtra("phone", "")
            }else{
                intent.putExtra("phone", locationData[position].renter_phone)
            }
            intent.putExtra("location", locationData[position].address_name)
            // The caller must check for result code 200 to read the three extras above.
            setResult(200,intent)
            finish()
        }
    }

    private fun setupRecyclerView() {

        selectLocationAdapter = SelectLocationAdapter(null)

        act_select_location_rv.adapter = selectLocationAdapter
    }

    private fun setupTitle() {
        setTitle("选择地址")
    }

}
