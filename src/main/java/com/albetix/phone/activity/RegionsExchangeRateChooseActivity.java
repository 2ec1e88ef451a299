/*
 * Lists regions with their currencies, fetched from the server, and returns the tapped one to the
 * caller. main builds a one-line-per-region adapter, hooks a click that sets the result and
 * finishes, attaches the adapter, and only then starts the request whose reply fills the list.
 */
package com.albetix.phone.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

/**
 * Chooses a region and its currency (Home.getRegionList); the choice goes back to the caller as
 * the extra "data".
 */
public class RegionsExchangeRateChooseActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_regions_choose;
    }

    @Override
    public void main() {
        setTitle(getString(R.string.region_choose_title));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<RegionsExchangeRateBean, BaseViewHolder> adapter = new BaseQuickAdapter<RegionsExchangeRateBean, BaseViewHolder>(R.layout.item_region) {
            @Override
            protected void convert(BaseViewHolder helper, RegionsExchangeRateBean item) {
                // Each row is the region name, two spaces, then its currency field; for example, a
                // region "X" with currency "Y" shows "X  Y".
                helper.setText(R.id.tvName, item.getRegion() + "  " + item.getRegion_curreny());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent();
            // The tapped bean itself is the result, and finish follows setResult straight away so
            // the caller receives it.
            intent.putExtra("data", adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        });
        list.setAdapter(adapter);
        HttpUtil.getRegionList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the reply strings as "[a, b]", which is a JSON array
                    // when each element is one object's JSON. On a non-zero code the list stays
                    // empty.
                    adapter.setNewData(JSON.parseArray(Arrays.toString(info), RegionsExchangeRateBean.class));
                }
            }
        });
    }
}
