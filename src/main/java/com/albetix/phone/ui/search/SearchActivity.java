/*
 * Shows the search start panel, runs searches, and swaps that panel for the results container.
 * main binds the views and registers observers for three SearchMainViewModel lists: history,
 * guessed words and hot words. It then asks the view model to fetch all three. Each path to a
 * search goes through search: the keyboard's search key, the button, a tapped word or hot item, or
 * a keyword passed in the intent. search saves the word to the stored history, refreshes it, and
 * feeds the key to a single result fragment. Back leaves the results before it leaves the screen.
 */
package com.albetix.phone.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.bean.HotSearchBean;
import com.albetix.phone.fragment.SearchVideoResultFragment;
import com.albetix.phone.ui.search.adapter.HotSearchAdapter;
import com.albetix.phone.ui.search.viewmodel.SearchMainViewModel;
import com.albetix.phone.utils.SpUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

/**
 * The search screen: the user's history, the words the server guesses they like and the hot
 * words, each a tap away from a search; results in SearchVideoResultFragment's tabs (all, short
 * videos, skits, long videos, live, anchors), opened at the tab of the screen it came from.
 */
public class SearchActivity extends AbsActivity implements View.OnClickListener {
    /**
     * search trims the stored history to this many words, newest first.
     */
    private static final int MAX_HISTORY = 10;
    private SearchMainViewModel mViewModel;
    private EditText mEtSearch;
    private View mMainView;
    private View mResultView;
    private FlowLayout mFlowHistory;
    private FlowLayout mFlowGuess;
    private HotSearchAdapter mHotAdapter;
    private SearchVideoResultFragment mResultFragment;
    /**
     * Read once from the intent and sent with every search as SEARCH_TYPE.
     */
    private int mViewMode;

    /**
     * viewMode: the results tab to open at (1 short videos, 2 skits, 3 long videos, 0 all);
     * keyword: searched at once when not empty.
     */
    public static void forward(Context context, SearchModeType mode, String nav, String title, int viewMode, String keyword, int position) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Of these extras, main here reads viewMode and keyword.
        intent.putExtra("mode", mode.name());
        intent.putExtra("nav", nav);
        intent.putExtra("title", title);
        intent.putExtra("viewMode", viewMode);
        intent.putExtra("keyword", keyword);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void main() {
        super.main();
        // Defaults to 0 when the extra is absent.
        mViewMode = getIntent().getIntExtra("viewMode", 0);
        mEtSearch = findViewById(R.id.et_search);
        mMainView = findViewById(R.id.ll_search_main);
        mResultView = findViewById(R.id.fl_result);
        mFlowHistory = findViewById(R.id.flow_history);
        mFlowGuess = findViewById(R.id.flow_guess);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_clear_history).setOnClickListener(this);
        // Returning true consumes the IME search action; other actions return false and keep their
        // default behaviour.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        RecyclerView hotList = findViewById(R.id.recyclerView_hot);
        hotList.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; the hot-search observer fills it.
        mHotAdapter = new HotSearchAdapter(R.layout.item_hot_search, null);
        mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotSearchBean bean = mHotAdapter.getItem(position);
                // The adapter can give null for a position it has no item for, so the tap is
                // ignored then.
                if (bean != null) {
                    search(bean.key);
                }
            }
        });
        hotList.setAdapter(mHotAdapter);

        mViewModel = new ViewModelProvider(this).get(SearchMainViewModel.class);
        // Each observer rebuilds its whole section from the list it receives and stops with this
        // activity's lifecycle.
        mViewModel.getSearchHistory().observe(this, words -> showWords(mFlowHistory, words));
        mViewModel.getGussLike().observe(this, words -> showWords(mFlowGuess, words));
        mViewModel.getHotsearch().observe(this, list -> mHotAdapter.setNewData(list));
        mViewModel.fetSearchHistoryList();
        mViewModel.fetHotSearch();
        mViewModel.fetGussLike();

        // This must run after mViewModel is set, because search calls
        // mViewModel.fetSearchHistoryList.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            search(keyword);
        }
    }

    private void showWords(FlowLayout flow, List<String> words) {
        // Old chips are cleared so a refreshed list replaces the section instead of appending to
        // it.
        flow.removeAllViews();
        for (String word : words) {
            // Inflated against flow for its layout params but not attached, since addView below
            // attaches it.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_word, flow, false);
            tv.setText(word);
            tv.setOnClickListener(v -> {
                mEtSearch.setText(word);
                search(word);
            });
            flow.addView(tv);
        }
    }

    /**
     * Searches the key in the result tabs and puts it first in the history; an empty key is not
     * searched.
     */
    public void search(String key) {
        // A null key becomes "" and whitespace is trimmed, so " cat " searches "cat" and "   "
        // only shows the toast.
        key = key == null ? "" : key.trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(R.string.search_input_empty);
            return;
        }
        List<String> history = SpUtil.getInstance().getStrArr(SpUtil.SEARCH_HISTORY);
        // The key is removed and then put in front, so a repeated word moves to the top instead of
        // appearing twice. With [a, b, c], searching b gives [b, a, c]. With 10 words stored, a
        // new word makes 11 and the oldest is dropped.
        history.remove(key);
        history.add(0, key);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // The list is saved as a JSON string, then re-fetched so the history section shows the new
        // order.
        SpUtil.getInstance().setStringValue(SpUtil.SEARCH_HISTORY, JSON.toJSONString(history));
        mViewModel.fetSearchHistoryList();

        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_KEY", key);
        bundle.putInt("SEARCH_TYPE", mViewMode);
        mMainView.setVisibility(View.GONE);
        mResultView.setVisibility(View.VISIBLE);
        // The first search adds the fragment with commitNow, so it is attached before this
        // returns. Later searches reuse it through onSearch instead of adding another fragment to
        // fl_result.
        if (mResultFragment == null) {
            mResultFragment = new SearchVideoResultFragment();
            mResultFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_result, mResultFragment).commitNow();
        } else {
            mResultFragment.onSearch(bundle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            search(mEtSearch.getText().toString());
        } else if (v.getId() == R.id.btn_clear_history) {
            // Clears the stored words, then re-fetches so the history section empties.
            SpUtil.getInstance().removeValue(SpUtil.SEARCH_HISTORY);
            mViewModel.fetSearchHistoryList();
        }
    }

    @Override
    public void onBackPressed() {
        // While results are shown, back returns to the start panel and keeps the fragment for the
        // next search.
        if (mResultView.getVisibility() == View.VISIBLE) {
            mResultView.setVisibility(View.GONE);
            mMainView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }
}
