/*
 * Shows a searchable list of banks passed in through the intent extra "data" and returns the one
 * the user taps. Each edit to the search box rebuilds the adapter's contents from the full
 * original list. A click sends the chosen BankNameBean back as the "bank" extra with RESULT_OK,
 * then closes the screen.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankNameBean;

import java.util.ArrayList;

public class BankSearchListActivity extends AbsActivity {
    private EditText etSearch;
    private RecyclerView recyclerView;
    /**
     * This is the full, unfiltered list from the caller. Each search filters this list, not the
     * result shown before, so deleting characters widens the matches again.
     */
    private ArrayList<BankNameBean> bankNameBeanList;
    private BaseQuickAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banksearchlist;
    }

    @Override
    public void main() {
        super.main();
        // The caller must put an ArrayList of BankNameBean under "data", and the cast assumes
        // that.
        bankNameBeanList = (ArrayList<BankNameBean>) getIntent().getSerializableExtra("data");
        etSearch = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<BankNameBean, BaseViewHolder>(R.layout.item_bankname) {
            @Override
            public void convert(BaseViewHolder helper, BankNameBean item) {
                helper.setText(R.id.tvName, item.getBankName());
            }
        };

        adapter.setNewData(bankNameBeanList);
        recyclerView.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed span, so each keystroke
                // filters from scratch.
                String key = etSearch.getText().toString();
                // A cleared search box restores the full list.
                if (TextUtils.isEmpty(key)) {
                    adapter.setNewData(bankNameBeanList);
                } else {
                    // Match on bank name or its pinyin
                    ArrayList<BankNameBean> list = new ArrayList<>();
                    for (BankNameBean banknamebean : bankNameBeanList) {
                        String py = banknamebean.getPinyin();
                        // Matching is a case-sensitive substring test, and a bank whose pinyin is
                        // null or empty can match only by name. For example, the key "zh" keeps a
                        // bank with pinyin "zhongguo".
                        if (banknamebean.getBankName().contains(key) || (!TextUtils.isEmpty(py) && py.contains(key))) {
                            list.add(banknamebean);
                        }
                    }
                    adapter.setNewData(list);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter at the tapped position, so it belongs to the
                // filtered list currently shown.
                BankNameBean data = (BankNameBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bank", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
