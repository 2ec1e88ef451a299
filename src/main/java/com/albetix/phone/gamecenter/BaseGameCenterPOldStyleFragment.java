/*
 * Runs an old-style lottery game screen. The subclass supplies the view model through
 * initViewModel and the game type through getGameType. The game type decides which trend controls
 * appear, which last-result adapter is used and which records are loaded. onCreate must run before
 * any view setup because it creates the view model, and onViewCreated then runs each init step on
 * its own so that a failing step does not stop the rest. Most steps observe LiveData from the view
 * model with the view's lifecycle owner. The bet button collects the selected options, gives each
 * the current chip amount and shows a reused BettingConfirmFragment, which reaches back through
 * SubLotteryInterface for the game type, the data and balance changes.
 */
package com.albetix.phone.gamecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.databinding.FragmentGameCenterOldBaseBinding;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.dialog.WebFragment2;
import com.albetix.phone.gamecenter.marksix.MarkSixFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

/**
 * Subclasses must implement initViewModel and getGameType; switchToNewStyle and onShowBetFragment
 * are empty hooks they may override.
 */
public abstract class BaseGameCenterPOldStyleFragment extends Fragment implements SubLotteryInterface {
    // ==================== 常量定义 ====================
    private static final int TYPE_TOP_TREND = 0;
    /**
     * With TYPE_TOP_TREND above, these are the only values setTopViewShowType acts on; any other
     * value stores the type but leaves every panel's visibility as it was.
     */
    private static final int TYPE_TOP_BETTING_RECORD = 1;
    private static final int TYPE_TOP_LOTTERY_RECORD = 2;

    /**
     * Passed on to GameCenterLotteryFragment when the game-center button is tapped; false unless
     * setDialogMode is called.
     */
    public boolean isDialogMode;
    
    /**
     * Null until onCreate calls initViewModel, and every init step dereferences it, so no view
     * setup may run before onCreate.
     */
    protected BaseGameCenterOldStyleViewModel mBaseViewModel;
    /**
     * Reused across bets and replaced whenever it is found stale; onDestroyView dismisses it and
     * sets it to null.
     */
    private BettingConfirmFragment mBettingConfirmFragment;
    /**
     * Read from the "liveUid" argument and forwarded to every confirm dialog; null when that key
     * is absent.
     */
    private String mLiveUid;
    protected GameCenterTitleBar mTitle;
    protected FragmentGameCenterOldBaseBinding mRootBinding;
    /**
     * mTitleText starts as "" and mBalance as null; both are filled by onGameInfoChanged and
     * copied into the confirm dialog before it is shown.
     */
    private String mTitleText;
    private String mBalance;
    /**
     * Sent to the confirm dialog as the way name, but only when this instance is a
     * MarkSixFragment.
     */
    public String mWay;
    public String mWayStr;
    /**
     * Created in the constructor so it exists before any view; its current position picks the
     * amount given to every selected option.
     */
    protected GameChipAdapter chipAdapter;
    /**
     * The last list emitted by lotteryOptionsData; while it is null, getSelectOptions returns null
     * and the bet button shows a warning.
     */
    protected List<LotteryOptionBean> mLotteryList;
    private int mCurTopViewType;

    /**
     * Called once from onCreate, and the result is stored in mBaseViewModel.
     */
    public abstract BaseGameCenterOldStyleViewModel initViewModel();
    
    public BaseGameCenterPOldStyleFragment() {
        isDialogMode = false;
        chipAdapter = new GameChipAdapter();
        mTitleText = "";
        mCurTopViewType = TYPE_TOP_TREND;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so a subclass's initViewModel cannot touch mRootBinding.
        mBaseViewModel = initViewModel();
        // requireArguments throws IllegalStateException when the fragment was created without an
        // arguments Bundle.
        mLiveUid = requireArguments().getString("liveUid");
    }

    /**
     * 子类重写此方法设置需要的游戏类型
     *
     * @return 游戏类型字符串
     */
    public abstract String getGameType();

    /**
     * 切换到新风格的UI
     */
    public void switchToNewStyle() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentGameCenterOldBaseBinding binding = FragmentGameCenterOldBaseBinding.inflate(inflater, container, false);
        mTitle = binding.titleBar;
        mRootBinding = binding;
        // The title-bar callbacks are installed here, before onViewCreated later calls onZSTClick
        // through mCallback.
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        try {
            // Dismissal errors are swallowed so that teardown still reaches the steps below.
            if (mBettingConfirmFragment != null && mBettingConfirmFragment.isAdded()) {
                mBettingConfirmFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (mBaseViewModel != null) {
            // Clears the callback so the view model no longer forwards countdown or timer events
            // to a dialog tied to this destroyed view.
            mBaseViewModel.setCallback(null);
        }
        mBettingConfirmFragment = null;
        mLotteryList = null;
        super.onDestroyView();
        // Set to null after super so that late LiveData callbacks see null and return through the
        // guards in onCountdownChanged and onGameInfoChanged.
        mRootBinding = null;
    }

    private void initView() {
        // Replaces any earlier title-bar callback. Each record or trend action loads data through
        // the view model and then switches the visible top panel.
        mTitle.mCallback = new GameCenterTitleBar.ClickCallback() {
            @Override
            public void onClose() {
                finishActivity();
            }

            @Override
            public void onGameCenterClick() {
                // 彩种中心
                GameCenterLotteryFragment lotteryFragment = new GameCenterLotteryFragment();
                // Passes getType, which returns getGameType, so the picker knows the current game;
                // its listener closes the host activity.
                lotteryFragment.setType(getType());
                lotteryFragment.setDialogMode(isDialogMode);
                lotteryFragment.setListener(() -> finishActivity());
                lotteryFragment.show(getChildFragmentManager(), "GameCenterLotteryFragment");
            }

            @Override
            public void onTZJLClick() {
                // Loads betting records with type 1 and then shows the betting-record panel.
                mBaseViewModel.getBettingRecord(1);
                setTopViewShowType(TYPE_TOP_BETTING_RECORD);
            }

            @Override
            public void onKJJLClick() {
                // Loads lottery records with type 0 and then shows the lottery-record panel.
                mBaseViewModel.getLotteryRecord(0);
                setTopViewShowType(TYPE_TOP_LOTTERY_RECORD);
            }

            @Override
            public void onloLSTZClick() {
                MyBetFragment myBetFragment = new MyBetFragment();
                myBetFragment.show(getChildFragmentManager(), "MyBetFragment");
            }

            @Override
            public void onZSTClick() {
                // Passing null reloads trend data using whatever condition setTypeSelect last
                // stored.
                mBaseViewModel.initTrendData(null);
                setTopViewShowType(TYPE_TOP_TREND);
            }

            @Override
            public void onWFSMClick() {
                // The base article URL plus the language server is followed directly by "&"
                // parameters. For game type "6" the tail becomes
                // "&lotteryType=6&uid=<uid>&token=<token>". Locale.ENGLISH keeps the formatting
                // the same on every device locale.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s", HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer, getGameType(), AppConfig.getInstance().getUid(), AppConfig.getInstance().getToken());
                WebFragment2 webFragment = new WebFragment2();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);
                webFragment.show(getChildFragmentManager(), "WebFragment");
            }

            @Override
            public void onOpenNewGame() {
                // 快速打开新版游戏
                GameCenterStyleResp.putIsNewStyle(true, getGameType());
                switchToNewStyle();
            }
        };
    }

    private void finishActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        requireActivity().finish();
    }

    private void initRecordView() {
        // Both record views get the game type and a callback that reloads through the view model
        // with the type the user picks. The betDay value is not used.
        mRootBinding.rvBettingRecord.setType(getGameType());
        mRootBinding.rvBettingRecord.setCallback((type, betDay) -> {
            mBaseViewModel.getBettingRecord(type);
        });

        // Each emission replaces the betting-record list shown in the view.
        mBaseViewModel.betRecordData.observe(getViewLifecycleOwner(), betRecordBean2s -> mRootBinding.rvBettingRecord.setBetRecordData(betRecordBean2s));
        // 下注大厅：投注记录 重新BTN 再下注
        mRootBinding.rvBettingRecord.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The tapped child belongs to a BetRecordBean2 row, and its detail holds the
                // amounts and areas to bet again.
                BetRecordBean2 bean2 = (BetRecordBean2) adapter.getItem(position);
                BetRecordBean2DetailBean detail = bean2.getDetail();
                onRebetFromTZJL(detail);
            }
        });

        mRootBinding.rvLotteryResult.setType(getGameType());
        mRootBinding.rvLotteryResult.setCallback((type, betDay) -> {
            mBaseViewModel.getLotteryRecord(type);
        });
        mBaseViewModel.lotteryRecordData.observe(getViewLifecycleOwner(), lotteryRecordBeans -> mRootBinding.rvLotteryResult.setLotteryData(lotteryRecordBeans));
        mBaseViewModel.niuniuData.observe(getViewLifecycleOwner(), this::onNiuNiuDataChanged);
    }

    /**
     * 重新BTN 再下注
     *
     * @param detail 投注记录
     */
    private void onRebetFromTZJL(BetRecordBean2DetailBean detail) {
        // Pairs money[i] with way[i] by index, so way needs at least as many entries as money.
        // Each amount is parsed as a BigDecimal and truncated by intValue: "12.50" becomes 12.
        List<String> money = detail.getMoney();
        List<String> way = detail.getWay();
        List<GameChipBean> gameChipBeans = new ArrayList<>();

        for (int i = 0; i < money.size(); i++) {
            GameChipBean gameChipBean = new GameChipBean();
            gameChipBean.setArea(way.get(i));
            gameChipBean.setAmount(new BigDecimal(money.get(i)).intValue());
            // Every rebuilt chip carries the current user's uid, not the one stored in the record.
            gameChipBean.setUid(AppConfig.getInstance().getUid());
            gameChipBeans.add(gameChipBean);
        }

        onLotteryReBetFromOldVersionDialog(gameChipBeans);
    }

    private void onNiuNiuDataChanged(List data) {
        mRootBinding.rvLotteryResult.setNiuNiuData(data);
    }

    private void setCoin(String coin) {
        try {
            // exchangeLocalMoney converts the coin string for display; if it throws for any
            // reason, the raw string is shown instead.
            mRootBinding.tvBalance.setText(AppConfig.getInstance().exchangeLocalMoney(coin, true));
        } catch (Exception e) {
            mRootBinding.tvBalance.setText(coin);
        }
    }

    private void setTopViewShowType(int type) {
        // Only one of the three panels is visible after each valid call.
        mCurTopViewType = type;
        switch (mCurTopViewType) {
            case TYPE_TOP_TREND:                                    //走势图
                mRootBinding.rvBettingRecord.setVisibility(View.GONE);
                mRootBinding.rvLotteryResult.setVisibility(View.GONE);
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.VISIBLE);
                break;
            case TYPE_TOP_BETTING_RECORD:                                    //投注记录
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.GONE);
                mRootBinding.rvBettingRecord.setVisibility(View.VISIBLE);
                mRootBinding.rvLotteryResult.setVisibility(View.GONE);
                break;
            case TYPE_TOP_LOTTERY_RECORD:                                    //开奖记录
                mRootBinding.rvBettingRecord.setVisibility(View.GONE);
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.GONE);
                mRootBinding.rvLotteryResult.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initTrend() {
        // Returns early when the view is gone, because initTrend may run through runInitStep after
        // teardown has started.
        if (null == mRootBinding || null == mRootBinding.trendRootLayout) {
            return;
        }
        // The first two condition buttons get listeners before the game-type check, so they
        // respond even for games without a trend grid.
        mRootBinding.trendRootLayout.tvTrendCondition1.setOnClickListener(this::onTrendCondition);
        mRootBinding.trendRootLayout.tvTrendCondition2.setOnClickListener(this::onTrendCondition);
        if (getGameType() == null) {
            return;
        }
        // Only the listed game types show the trend button and build the trend grid; for any other
        // type the layout's own visibility is left unchanged.
        if (getGameType().equals("26") || getGameType().equals("27") || getGameType().equals(GameType.BACAARAT.type)
                || getGameType().equals(GameType.MARK_SIX.type) || getGameType().equals("30") || getGameType().equals("31")
                || getGameType().equals("29") || getGameType().equals("14")
                || getGameType().equals("6") || getGameType().equals("11") || getGameType().equals("10") || getGameType().equals("8")
                || getGameType().equals("7") || getGameType().equals("32")) {
            mRootBinding.titleBar.getBinding().loZST.setVisibility(View.VISIBLE);
            // 具备走势图的彩种
            boolean isShowTrendLayoutTitle = isShowTrendLayoutTitle(getGameType());

            // Within these types, only those accepted by isShowTrendLayoutTitle show the tappable
            // trend title that opens the condition list.
            mRootBinding.trendRootLayout.tvTrend.setVisibility(isShowTrendLayoutTitle ? View.VISIBLE : View.GONE);
            if (isShowTrendLayoutTitle) {
                mRootBinding.trendRootLayout.tvTrend.setOnClickListener(this::onTrendTitleClick);
            }
            //六合彩
            if (getGameType().equals(GameType.MARK_SIX.type) || getGameType().equals(GameType.MARK_SIX_HK.type) || getGameType().equals(GameType.MARK_SIX_MC.type)) {
                mRootBinding.trendRootLayout.tvTrendCondition3.setVisibility(View.VISIBLE);
                mRootBinding.trendRootLayout.tvTrendCondition3.setOnClickListener(this::onTrendConditionClick);
            }

            RecyclerView recyclerView = mRootBinding.trendRootLayout.recyclerView;
            recyclerView.setHasFixedSize(true);
            // Six spans in horizontal orientation fill each column top to bottom and then move
            // right. Positions 0 to 5 form column 0, so position 7 lands in column 1, row 1.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<TrendBean, BaseViewHolder> quickAdapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend2) {

                @Override
                public void convert(@NonNull BaseViewHolder holder, TrendBean s) {
                    // Cleared first because holders are recycled; without this a number from an
                    // earlier bean could stay visible.
                    holder.setText(R.id.tvNum, "");
                    if (null == s) {
                        // A null bean draws as an empty transparent cell with no marker.
                        holder.setImageResource(R.id.ivCircle, R.color.transparent);
                        holder.setVisible(R.id.ivHe, false);
                    } else {
                        holder.setImageResource(R.id.ivCircle, s.getResId());
                        holder.setVisible(R.id.ivHe, s.isHe());
                        // A non-empty number replaces the marker, so the number and the marker are
                        // never shown together.
                        if (!TextUtils.isEmpty(s.getNum())) {
                            holder.setVisible(R.id.ivHe, false);
                            holder.setText(R.id.tvNum, s.getNum());
                        }
                    }
                    //检测是否需要做动画
                    if (s != null && s.isAnimate()) {
                        // Fades from 0 to 1 over 1000 ms and repeats 8 times in reverse mode. That
                        // makes 9 passes in about 9 seconds, and the ninth pass runs forward, so
                        // the item ends fully visible.
                        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);// 渐隐渐现动画效果
                        alphaAnimation.setDuration(1000);//动画时间
                        //动画插入器，控制动画速度
                        alphaAnimation.setInterpolator(new LinearInterpolator());//匀速
                        alphaAnimation.setRepeatCount(8);//执行次数
                        alphaAnimation.setRepeatMode(Animation.REVERSE);//反转
                        holder.itemView.startAnimation(alphaAnimation);//添加动画
                    }
                }
            };
            // Each emission replaces all of the grid's data.
            mBaseViewModel.trendData.observe(getViewLifecycleOwner(), quickAdapter::setNewData);

            recyclerView.setAdapter(quickAdapter);
            // White dividers are drawn inside each item for both rows and columns.
            recyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext()).drawInsideEachOfItem(true).columnDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white))).rowDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white))).build());
        }
    }

    /**
     * 具备走势图的彩种
     */
    private boolean isShowTrendLayoutTitle(String type) {
        // Decides only whether the tappable trend title is shown; the game types allowed here
        // differ from the list that enables the trend grid in initTrend.
        return type.equals("26") || type.equals("27") || type.equals("14") || type.equals("6") || type.equals("11") || type.equals(GameType.NIUNIU.type) || type.equals(GameType.MARK_SIX.type) || type.equals(GameType.MARK_SIX_HK.type) || type.equals(GameType.MARK_SIX_MC.type);
    }


    private void onTrendConditionClick(View view) {
        onTrendCondition(view);
    }

    private void onTrendTitleClick(View view) {
        onTrendCondition(view);
    }

    /**
     * Receives taps from the trend title and from the condition buttons. A condition tap requires
     * a String tag holding an integer, or the parse or cast throws.
     */
    public void onTrendCondition(View view) {
        LinearLayout loTrendCondition = mRootBinding.trendRootLayout.loTrendCondition;
        if (view.getId() != R.id.tvTrend) {
            // Resets every TextView child to black so that only the tapped condition stays
            // highlighted.
            for (int i = 0; i < loTrendCondition.getChildCount(); i++) {
                View childAt = loTrendCondition.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView textview = (TextView) childAt;
                    textview.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }
            // 选择的
            mBaseViewModel.setTypeSelect(Integer.parseInt((String) view.getTag()));
            TextView textview = (TextView) view;
            textview.setTextColor(ContextCompat.getColor(getContext(), R.color.pk_blue));
            mBaseViewModel.initTrendData(null);
        }
        // Runs for every tap: the trend title opens or closes the list, and choosing a condition
        // also toggles it, which closes it when it was open.
        loTrendCondition.setVisibility(loTrendCondition.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup when the fragment is no longer attached, because each step uses
        // requireContext and the view lifecycle owner.
        if (!isAdded() || isDetached()) return;
        // Each init step runs on its own, so an exception in one is logged and the later steps
        // still run.
        try {
            // initChips runs before initBet so the chip adapter exists, and initRecordView runs
            // before onZSTClick below.
            runInitStep(this::initChips);
            runInitStep(this::initRecordView);
            runInitStep(this::initTrend);
            runInitStep(this::initBet);
            runInitStep(this::initLastResult);
            runInitStep(this::initOptionsContentView);
            if (this.mBaseViewModel != null && mRootBinding != null) {
                mBaseViewModel.timeViewData.observe(getViewLifecycleOwner(), this::onCountdownChanged);
                mBaseViewModel.gameInfoData.observe(getViewLifecycleOwner(), this::onGameInfoChanged);
                if (null != mRootBinding.titleBar) {
                    // Opens the trend panel in the title bar and triggers onZSTClick, so the trend
                    // panel and trend data are the first content the user sees.
                    mRootBinding.titleBar.openZst();
                    if (mRootBinding.titleBar.mCallback != null)
                        mRootBinding.titleBar.mCallback.onZSTClick();
                }
            }
        } catch (Exception e) {
            Log.e("BaseGameCenterPOldStyle", "view setup failed", e);
        }
    }

    /**
     * Logs and swallows any exception from one step so the steps after it still run.
     */
    private void runInitStep(Runnable step) {
        try {
            step.run();
        } catch (Exception e) {
            Log.e("BaseGameCenterPOldStyle", "init step failed", e);
        }
    }

    private void onCountdownChanged(String countdown) {
        // Guards against late LiveData deliveries after onDestroyView has set the binding to null.
        if (mRootBinding == null || !isAdded()) return;
        mRootBinding.tvCountdownTime.setText(countdown);
    }

    private void onGameInfoChanged(GameInfoBean gameInfoBean) {
        if (mRootBinding == null || !isAdded()) return;
        mRootBinding.tvGameName.setText(gameInfoBean.gameName);
        ImgLoader.display(gameInfoBean.logo, mRootBinding.ivGameLogo, R.mipmap.ic_default_gametype_nor);
        //初始化期号 余额
        mRootBinding.tvIssue.setText(gameInfoBean.lastResult);
        setCoin(gameInfoBean.balance);
        // Kept for the confirm dialog's title and balance; onMoneyChange can overwrite mBalance
        // afterwards.
        mTitleText = gameInfoBean.gameName;//游戏名称
        mBalance = gameInfoBean.balance;//余额
    }

    public void betButtonEnableSwitch(boolean enable) {
        mRootBinding.btnMyBet.setEnabled(enable);
    }

    /**
     * Builds a new adapter on every emission. The lambda parameter shadows the field, so the field
     * is assigned through BaseGameCenterPOldStyleFragment.this.
     */
    public void initOptionsContentView() {
        final LotteryLayoutManager lotteryLayoutManager = new LotteryLayoutManager(requireContext());
        mRootBinding.rvContent.setLayoutManager(lotteryLayoutManager);

        mBaseViewModel.lotteryOptionsData.observe(getViewLifecycleOwner(), mLotteryList -> {
            lotteryLayoutManager.setList(mLotteryList);
            LotteryOptionsAdapter lotteryOptionsAdapter = new LotteryOptionsAdapter(requireContext());
            lotteryOptionsAdapter.setActionListener(new LotteryOptionsAdapter.ActionListener() {
                @Override
                public void onItemClick(LotteryOptionBean bean) {
                    // The bet button stays enabled only while at least one option is selected.
                    betButtonEnableSwitch(lotteryOptionsAdapter.hasItemSelect());
                }
            });
            lotteryOptionsAdapter.setList(mLotteryList);
            mRootBinding.rvContent.setAdapter(lotteryOptionsAdapter);
            BaseGameCenterPOldStyleFragment.this.mLotteryList = mLotteryList;
        });
    }

    /**
     * Called just before amounts and options are set on the dialog; empty here.
     */
    public void onShowBetFragment(BettingConfirmFragment mBettingConfirmFragment1){

    }

    public void initBet() {
        // The existing dialog is kept unless it is added but not visible, or this fragment is not
        // attached. In those cases it is removed synchronously or dropped and replaced, so the
        // same instance is never added twice.
        if (mBettingConfirmFragment == null) {
            mBettingConfirmFragment = new BettingConfirmFragment();
        } else {
            try {
                //判断当前fragment是否已经被添加进Activity
                if (isAdded() && !isDetached()) {
                    // 判断当前的BettingConfirmFragment是否已经被添加到维护列表中
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction;
                    if (mBettingConfirmFragment.isAdded() && !mBettingConfirmFragment.isVisible()) {
                        //如果BettingConfirmFragment已经存在,但是不显示,就删除掉该fragment,防止重复添加
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(mBettingConfirmFragment).commitNowAllowingStateLoss();
                        mBettingConfirmFragment = new BettingConfirmFragment();
                    }
                } else {
                    //如果fragment没有被添加进Activity,这个就新建一个
                    mBettingConfirmFragment = new BettingConfirmFragment();
                }
            } catch (Exception e) {
                e.getMessage();
                mBettingConfirmFragment = new BettingConfirmFragment();
            }
        }
        // Countdown end always reaches the dialog, but timer ticks are forwarded only while the
        // dialog is added.
        mBaseViewModel.setCallback(new BaseGameCenterOldStyleViewModel.Callback() {
            @Override
            public void onCountdownFinish() {
                if (mBettingConfirmFragment != null) {
                    mBettingConfirmFragment.onFinish();
                }
            }

            @Override
            public void onTimer(JSONObject data, String tims) {
                if (mBettingConfirmFragment != null && mBettingConfirmFragment.isAdded()) {
                    mBettingConfirmFragment.onTimer(data, tims);
                }
            }
        });
        mRootBinding.btnMyBet.setOnClickListener(v -> {
            List<LotteryOptionBean> selectOptions = getSelectOptions();
            FragmentManager fragmentManager = getChildFragmentManager();
            // A null list means options have not loaded yet, and an empty list means nothing is
            // selected; both show the same warning.
            if (selectOptions == null || selectOptions.size() == 0) {
                ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
                return;
            }
            if (this instanceof MarkSixFragment) {
                mBettingConfirmFragment.setmWayName(mWay);
            }
            mBettingConfirmFragment.setTitle(mTitleText);
            mBettingConfirmFragment.setTitleSt(mTitleText);
            mBettingConfirmFragment.setBalance(mBalance);
            onShowBetFragment(mBettingConfirmFragment);
            GameChipAdapter chipAdapter = this.chipAdapter;
            // Every selected option gets the amount of the current chip. For chips 10, 50 and 100
            // with position 1 current and three options selected, the amounts are [50, 50, 50].
            int amount = chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount();

            // 每个选中项都使用当前筹码金额
            List<Integer> amountList = new ArrayList<>();
            for (int i = 0; i < selectOptions.size(); i++) {
                amountList.add(amount);
            }
            // The cast holds because amountList was created as an ArrayList.
            mBettingConfirmFragment.setAmount((ArrayList<Integer>) amountList);
            mBettingConfirmFragment.setList(selectOptions);
            mBettingConfirmFragment.setSubLotteryInterface(this);
            mBettingConfirmFragment.setLiveUid(mLiveUid);
            //判断当前fragment是否已经被添加进Activity
            if (!isAdded()) return;
            if (isDetached()) return;
            try {
                // Returns without showing, because committing the dialog after state is saved or
                // the manager is destroyed throws IllegalStateException.
                if (fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
                    return;
                }
                // Dismisses an already-added instance first, since showing an added fragment again
                // throws.
                if (mBettingConfirmFragment.isAdded()) {
                    try {
                        mBettingConfirmFragment.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Removes any other fragment under the same tag so only one confirm dialog exists.
                Fragment existingFragment = fragmentManager.findFragmentByTag("BettingConfirm");
                if (existingFragment != null && existingFragment != mBettingConfirmFragment) {
                    try {
                        fragmentManager.beginTransaction().remove(existingFragment).commitNowAllowingStateLoss();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                mBettingConfirmFragment.show(fragmentManager, "BettingConfirm");
            } catch (Exception e) {
                e.getMessage();
                try {
                    // On any failure, builds a fresh dialog with the same values and tries to show
                    // it once more, but only if the manager still allows commits.
                    mBettingConfirmFragment = new BettingConfirmFragment();
                    mBettingConfirmFragment.setAmount((ArrayList<Integer>) amountList);
                    mBettingConfirmFragment.setList(selectOptions);
                    mBettingConfirmFragment.setSubLotteryInterface(this);
                    mBettingConfirmFragment.setLiveUid(mLiveUid);
                    mBettingConfirmFragment.setTitle(mTitleText);
                    mBettingConfirmFragment.setTitleSt(mTitleText);
                    mBettingConfirmFragment.setBalance(mBalance);
                    if (this instanceof MarkSixFragment) {
                        mBettingConfirmFragment.setmWayName(mWay);
                    }
                    if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                        mBettingConfirmFragment.show(fragmentManager, "BettingConfirm");
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
    }

    /**
     * Returns selected options in list order, an empty list when none are selected, and null
     * before any options have loaded.
     */
    public List<LotteryOptionBean> getSelectOptions() {
        if (mLotteryList != null) {
            List<LotteryOptionBean> list = new ArrayList<>();
            for (LotteryOptionBean lotteryOptionBean : mLotteryList) {
                if (lotteryOptionBean.isSelected) {
                    list.add(lotteryOptionBean);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public void initLastResult() {
        RecyclerView rvLastResult = mRootBinding.rvLastResult;
        rvLastResult.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is chosen by game type, so each game can draw its last result differently.
        BaseQuickAdapter<LotteryResBean, BaseViewHolder> adapter = LastResultRvHelper.getResultAdapterByGameType(getGameType());
        rvLastResult.setAdapter(adapter);

        mBaseViewModel.normalLotteryResData.observe(getViewLifecycleOwner(), (lotteryResBean) -> setLastResult(adapter, lotteryResBean));
    }

    private static void setLastResult(BaseQuickAdapter<LotteryResBean, BaseViewHolder> adapter, LotteryResBean lotteryResBean) {
        ArrayList<LotteryResBean> list = new ArrayList<>();
        list.add(lotteryResBean);
        // Each emission replaces the data with a one-item list, so only the latest result is
        // shown.
        adapter.setNewData(list);
    }

    public void initChips() {
        RecyclerView recyclerViewChip = mRootBinding.recyclerViewChip;
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells the adapter which chip position holds the user-editable amount.
        chipAdapter.setEditAmoutPos(mBaseViewModel.editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        chipAdapter.setOnItemClickListener(this::onChipClick);
        mBaseViewModel.chipListData.observe(getViewLifecycleOwner(), chipAdapter::setNewData);
    }

    private void onChipClick(BaseQuickAdapter adapter, View view, int position) {
        chipAdapter.setCurrentPos(position);
        // Tapping any chip makes it current, and tapping the editable position also opens the
        // amount dialog.
        if (position == mBaseViewModel.editAmoutPos) {
            showAmountDialog(chipAdapter);
        }
    }

    private void showAmountDialog(GameChipAdapter chipAdapter) {
        NewBetDialog.showDialog(new NewBetDialog.ClickCallback() {
            @Override
            public void onConfirm(int amout) {
                // Saves the amount under "amount" in preferences, then writes it into the chip at
                // editAmoutPos. The chip list must be longer than that position.
                SpUtil.getInstance().setIntValue("amount", amout);

                List<ChipBean> data = chipAdapter.getData();
                data.get(mBaseViewModel.editAmoutPos).setAmount(amout);
                // Refreshes every chip so the new amount is shown right away.
                chipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        }, getChildFragmentManager());
    }

    @Override
    public void onMoneyChange(String newCoin) {
        // Updates both the shown balance and the balance passed to the next confirm dialog, then
        // reloads betting records with type 1.
        setCoin(newCoin);
        mBalance = newCoin;
        mBaseViewModel.getBettingRecord(1);
    }

    @Override
    public String getType() {
        return getGameType();
    }

    @Override
    public JSONObject getData() {
        // Returns the current LiveData value, which is null until mDataData has first been set.
        return mBaseViewModel.mDataData.getValue();
    }

    public String getIssue() {
        GameInfoBean gameInfoBean = mBaseViewModel.gameInfoData.getValue();
        // Returns "" until game info has been received.
        return gameInfoBean != null ? gameInfoBean.lastResult : "";
    }

    public boolean isDialogMode() {
        return isDialogMode;
    }

    public void setDialogMode(boolean dialogMode) {
        isDialogMode = dialogMode;
    }

    /**
     * 重新下注
     */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> notCompleteBetLotteryData) {
        // Turns each chip into an option whose title and st are both the chip's area. The amounts
        // are then read from the same list by index, so option i gets chip i's amount.
        List<LotteryOptionBean> selectOptions = new ArrayList<>();
        FragmentManager fragmentManager = getChildFragmentManager();
        for (GameChipBean gameChipBean : notCompleteBetLotteryData) {
            LotteryOptionBean lotteryOptionBean = new LotteryOptionBean();
            lotteryOptionBean.setTitle(gameChipBean.getArea());
            lotteryOptionBean.setSt(gameChipBean.getArea());
            selectOptions.add(lotteryOptionBean);
        }
        if (mBettingConfirmFragment == null) {
            mBettingConfirmFragment = new BettingConfirmFragment();
        }
        mBettingConfirmFragment.setSubLotteryInterface(this);
        // An empty chip list shows the selection warning, and no dialog is opened.
        if (selectOptions.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        mBettingConfirmFragment.setTitle(mTitleText);
        mBettingConfirmFragment.setTitleSt(mTitleText);
        mBettingConfirmFragment.setBalance(mBalance);

        List<Integer> amountList = new ArrayList<>();
        for (int i = 0; i < selectOptions.size(); i++) {
            amountList.add(notCompleteBetLotteryData.get(i).getAmount());
        }
        mBettingConfirmFragment.setAmount((ArrayList<Integer>) amountList);
        mBettingConfirmFragment.setList(selectOptions);
        // Unlike the bet button, this path shows the dialog without checking the manager's state
        // or removing an earlier instance.
        mBettingConfirmFragment.show(fragmentManager, "BettingConfirm");
        mBettingConfirmFragment.setSubLotteryInterface(this);
        mBettingConfirmFragment.setLiveUid(mLiveUid);
    }
}
