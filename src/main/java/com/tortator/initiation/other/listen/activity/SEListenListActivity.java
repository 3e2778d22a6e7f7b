/*
 * Shows one album of listening audio. It reads a category or sub-category from the launching
 * intent, loads the album's audio list from the server page by page, and shows it in a ListView
 * under a poster header with a blurred background and a banner ad. onCreate wires up the list and
 * the refresh layout, then bindHeader resolves the album id and makes the first request. Each
 * successful page advances page and is merged into resultInfo and listInfos, and the adapter
 * shares that list by reference. A player listener and per-row downloads write back into the same
 * list, so rows show which item is playing and how far each download has got. Tapping a row or
 * Play All hands the whole list to CacheManager and the player.
 */
package com.tortator.initiation.other.listen.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.ad.AdManager;
import com.tortator.initiation.control.cache.CacheManager;
import com.tortator.initiation.other.listen.model.SEListenInfo;
import com.tortator.initiation.other.listen.model.SEListenResultInfo;
import com.tortator.initiation.other.listen.util.AudioDownLoader;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.other.model.OtherSubCategory;
import com.tortator.initiation.other.service.AudioPlayer;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.util.BlurUtils;
import com.tortator.initiation.util.UsageUtils;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import callback.RequestCallback;

import java.io.File;
import java.util.List;

import store.ListenInfoStore;

public class SEListenListActivity extends AppBaseActivity {

    /**
     * Intent extra keys. The caller must supply at least one of them, or onCreate shows a toast
     * and finishes.
     */
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_SUBCATEGORY = "key_subcategory";
    @BindView(R.id.tv_subcat_name)
    TextView subcatNameView;
    @BindView(R.id.tv_audio_num)
    TextView audioNumView;
    @BindView(R.id.tv_listen_num)
    TextView listenNumView;
    @BindView(R.id.btn_play_all)
    Button playAllButton;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.iv_subcat_post)
    ImageView subcatPosterImage;
    @BindView(R.id.iv_bg_title)
    ImageView bgTitleImage;
    /**
     * 分页
     */
    private int page = 1;
    /**
     * Holds the footer controller of a load-more gesture until the matching page arrives. It is
     * cleared once updateResultList has finished that gesture, so a later result doesn't finish it
     * twice.
     */
    private RefreshLayout pendingRefresh;
    private AudioPlayer playerService;
    private OtherCategory category;
    private OtherSubCategory subCategory;
    /**
     * Holds the accumulated server result. After the first page, its item list contains every page
     * loaded so far, not only the latest one.
     */
    private SEListenResultInfo resultInfo;
    /**
     * This is the same list object the adapter holds and the list that row clicks index into.
     * Replacing it without calling adapter.setItems would leave the view showing stale data.
     */
    private List<SEListenInfo> listInfos;
    private ListAdapter adapter;
    /**
     * Set in bindHeader, from the sub-category id or else the category's albums id.
     * loadAudioResults needs it set first.
     */
    private String subCategoryId;
    /**
     * The item the player reports as current. bindItem highlights the row whose id matches it, and
     * onResume sets it to null when nothing is playing.
     */
    private SEListenInfo currentInfo;
    /**
     * Only onStartPreparing changes state here. It takes the item the player is about to prepare,
     * records it as current and rebinds the list, so the highlight moves to that row. The other
     * callbacks only log.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onStartPreparing() {
            AudioPlayer player = getPlayerService(SEListenListActivity.this);
            SEListenInfo info = player.getCurrentInfo();
            Logger.log("OnPlayerListener onStartLoad " + info.getId() + "  " + info.getName());
            setCurrentInfo(SEListenListActivity.this, info);
            getAdapter(SEListenListActivity.this).setItems(getListInfos(SEListenListActivity.this));
        }

        @Override
        public void onPrepared() {
            Logger.debug(TAG, "OnPlayerListener onPrepared");
            getPlayerService(SEListenListActivity.this).isPaused();
        }

        @Override
        public void onCompletion() {
            Logger.debug(TAG, "OnPlayerListener nCompletion");
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger.debug(TAG, "OnPlayerListener onBufferingUpdate percent=" + percent);
        }

        @Override
        public void onSeekComplete() {
            Logger.debug(TAG, "OnPlayerListener onSeekComplete");
        }

        @Override
        public void onError() {
            Logger.debug(TAG, "OnPlayerListener onError");
        }

        @Override
        public void onDownloadResult(boolean success, String lrcUrl) {
            Logger.debug(TAG, "OnPlayerListener onLrcPrepared success=" + success + ", lrcUrl=" + lrcUrl);

        }

        @Override
        public void onLoadStart() {
            Logger.debug(TAG, "OnPlayerListener onLoadStart");
        }

        @Override
        public void onLoadProgress(int percent) {
            Logger.debug(TAG, "OnPlayerListener onLoadProgress percent=" + percent);
        }

        @Override
        public void onLoadEnd() {
            Logger.debug(TAG, "OnPlayerListener onLoadEnd");

        }

        @Override
        public void onReplaySuccess() {
            Logger.debug(TAG, "OnPlayerListener onReplaySuccess");
        }

        @Override
        public void onTimeExpiredError() {
            Logger.debug(TAG, "OnPlayerListener onTimeExpiredError");
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.listen_act_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing. bindHeader prefers subCategory and falls back to category,
        // so a null subCategory with a non-null category is a valid launch.
        category = (OtherCategory) getIntent().getSerializableExtra(KEY_CATEGORY);
        subCategory = (OtherSubCategory) getIntent().getSerializableExtra(KEY_SUBCATEGORY);
        if (category == null && subCategory == null) {
            showShortToast("参数传递异常");
            finish();
            return;
        }
        // initList must run before bindHeader, because bindHeader ends by starting the first
        // request and its result calls adapter.setItems.
        initList();
        bindHeader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with showBanner in onResume, so the banner is paused while the activity is not in
        // front.
        AdManager.getInstance().removeActivityAd(activity);
        // onResume sets the listener again, so the shared player holds no reference to this
        // screen while it is not in front.
        getPlayerService(SEListenListActivity.this).setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad container is hidden whenever showBanner reports failure, so an empty strip never
        // takes up space.
        boolean success = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adContainer.setVisibility(success ? View.VISIBLE : View.GONE);

        AudioPlayer player = getPlayerService(SEListenListActivity.this);
        // The listener is set again on every resume. The player is shared, and SEListeningActivity
        // may have changed its state or listener while this screen was in the background.
        player.setListener(playerListener);

        // The current item is kept only while audio is actually playing. A paused or stopped
        // player clears the highlight, and the rebind below repaints the rows.
        boolean isPlayingLoacal = player.isPlaying();
        if (isPlayingLoacal) {
            currentInfo = player.getCurrentInfo();
        } else {
            currentInfo = null;
        }
        this.adapter.setItems(listInfos);
    }

    private void updateResultList(SEListenResultInfo resultInfo1) {
        // A null result means there is nothing to merge. Any pending load-more gesture is still
        // finished, so its footer spinner stops.
        if (resultInfo1 == null) {
            // 刷新出错
            if (pendingRefresh != null) {
                pendingRefresh.finishLoadMore(true);
            }
            return;
        } else {
            //根据音频数量更新UI
            audioNumView.setText("共" + resultInfo1.getCount() + "集");
            // page was already advanced in onSuccess before this runs, so this compares the total
            // against the next page to ask for. Example: totalPage 3 and page 1 loaded gives page
            // 2, and 3 >= 2 means more. After page 3 loads, page is 4, and 3 >= 4 is false, so
            // there is no more data.
            boolean thereMoreData = resultInfo1.getTotalPage() >= page;
            //本次加载的数据项数量
            int size = countResults(resultInfo1);
            // On later pages the new items are appended to the existing list, and the new result
            // then adopts that list. resultInfo and listInfos always end up pointing at one list
            // holding every loaded page in order.
            if (resultInfo != null) {
                resultInfo.getResInfoList().addAll(resultInfo1.getResInfoList());
                resultInfo1.setResInfoList(resultInfo.getResInfoList());
            }
            resultInfo = resultInfo1;
            listInfos = resultInfo1.getResInfoList();
            // Each shown item is matched by id string against the store's downloaded entries. On a
            // match, the download record is copied only if its file still exists on disk;
            // otherwise the stale store entry is removed. The inner loop stops at the first match
            // for each item.
            List<SEListenInfo> tasks = ListenInfoStore.getInstance().getDownloadedList();
            if (!CollectionUtil.isEmpty(listInfos) && !CollectionUtil.isEmpty(tasks)) {
                for (SEListenInfo info : listInfos) {
                    for (SEListenInfo task : tasks) {
                        if (info.getIdString().equals(task.getIdString())) {
                            String filePath = task.getAudioDownLoad().getDownLoadedfilePath();
                            File file = new File(filePath);
                            if (file.exists()) {
                                info.setAudioDownLoad(task.getAudioDownLoad());
                            } else {
                                ListenInfoStore.getInstance().removeById(task.getIdString());
                            }
                            break;
                        }
                    }
                }
            }
            adapter.setItems(listInfos);
            // pendingRefresh is non-null only when this page came from a load-more gesture. The
            // first page loaded from bindHeader finishes no footer and shows no toast.
            if (pendingRefresh != null) {
                //判断是否还有更多的数据
                if (thereMoreData) {
                    pendingRefresh.finishLoadMore(true);
                    // 设置成功，恢复"上拉加载更多"状态
                } else {
                    pendingRefresh.finishLoadMoreWithNoMoreData();
                }
                pendingRefresh = null;
                // The toast reports the items in this page alone. For example, a 20-item third
                // page reads "更新了20条信息", not the running total.
                if (size > 0) {
                    ToastUtil.showShort(activity, "更新了" + size + "条信息");
                }
            }
        }
    }

    private int countResults(SEListenResultInfo resultInfo1) {
        // Returns 0 for a null result or an empty list, so neither case reports new items.
        if (resultInfo1 == null || CollectionUtil.isEmpty(resultInfo1.getResInfoList())) {
            return 0;
        } else {
            return resultInfo1.getResInfoList().size();
        }
    }

    private void bindHeader() {
        String picUrl;
        if (subCategory != null) {
            picUrl = subCategory.getPosterUrl();
            // This id is the album key sent to the server. A sub-category uses getId, while a bare
            // category uses getAlbumsId instead.
            subCategoryId = "" + subCategory.getId();
            subcatNameView.setText(subCategory.getName());
        } else {
            picUrl = category.getPosterUrl();
            subCategoryId = "" + category.getAlbumsId();
            subcatNameView.setText(category.getName());
        }

        // The poster gets a RoundedCornersTransform with 12. The adapter's row images use 6.
        RequestOptions options = new RequestOptions().centerCrop().transform(new RoundedCornersTransform(12));
        Glide.with(activity)
                .load(picUrl)
                .apply(options)
                .into(subcatPosterImage);


        // The same poster is loaded a second time for the title background. The listener passed to
        // T0 replaces what Glide would normally display with a cropped, blurred copy.
        Glide.with(activity)
                .load(picUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its normal way on
                        // bgTitleImage.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            // The cast assumes Glide decoded the poster as a BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // Crops a region 40% of the width and height, starting 10% in from the
                            // left and top. For a 500x300 poster, that is x=50, y=30, 200x120
                            // pixels.
                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, bitmap.getWidth() * 10 / 100, bitmap.getHeight() * 10 / 100, bitmap.getWidth() * 40 / 100, bitmap.getHeight() * 40 / 100);
                            // The crop is passed to BlurUtil.blur with 50 and false, and the
                            // returned bitmap becomes the title background.
                            Bitmap bitmap2 = BlurUtils.stackBlur(bitmap1, 50, false);
                            bgTitleImage.setImageBitmap(bitmap2);
                            // Returning true tells Glide the resource has been handled, so it does
                            // not overwrite the blurred bitmap with the original drawable.
                            return true;
                        }
                        return false;
                    }
                })
                .into(bgTitleImage);

        // This first request uses page 1 and runs only after subCategoryId has been set above.
        loadAudioResults();
    }

    private void initList() {
        // playerService is the shared AudioPlayer instance. onResume, Play All and the player
        // listener all reach it through getPlayerService.
        playerService = AudioPlayer.getInstance();
        // listInfos is still null here. The adapter reports a count of 0 until updateResultList
        // calls setItems with the first page.
        adapter = new ListAdapter(listInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listInfos directly, because the adapter shows that same
                // list in the same order.
                List<SEListenInfo> listInfos = getListInfos(SEListenListActivity.this);
                SEListenInfo audioInfo = listInfos.get(position);
                Logger.log(TAG + " audioInfo=" + audioInfo);
                // The full list goes to CacheManager, and the tapped position is passed as
                // arg_index. The playing screen gets the whole album plus the starting index, with
                // open type 0 and the poster URL, preferring the sub-category's poster.
                CacheManager.getInstance().setAudioList(getListInfos(SEListenListActivity.this));
                Intent audioIntent = new Intent(activity, SEListeningActivity.class);
                audioIntent.putExtra("arg_open_type", 0);
                audioIntent.putExtra("arg_index", position);
                audioIntent.putExtra("arg_image_url", getSubCategory(SEListenListActivity.this) != null ? getSubCategory(SEListenListActivity.this).getPosterUrl() : getCategory(SEListenListActivity.this).getPosterUrl());
                startActivity(audioIntent);
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity)
                .setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-down refresh never reloads anything; it only finishes the gesture and shows a
        // toast. Only load-more fetches data.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新：数据已是最新
                refreshLayout.finishRefresh();
                ToastUtil.showShort(activity, "已经是最新了");
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 上拉加载更多
                setPendingRefresh(SEListenListActivity.this, refreshLayout);

                // If totalPage is already below the next page to ask for, nothing is requested.
                // Example: totalPage 3 with page 4 ends with finishLoadMoreWithNoMoreData. Before
                // the first result arrives, resultInfo is null, so a request is always sent.
                if ((getResultInfo(SEListenListActivity.this) != null) && (getResultInfo(SEListenListActivity.this).getTotalPage() < getPage(SEListenListActivity.this))) {
                    // 没有更多数据了
                    if (getPendingRefresh(SEListenListActivity.this) != null) {
                        getPendingRefresh(SEListenListActivity.this).finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                loadMoreAudio(SEListenListActivity.this);
            }
        });
    }

    /**
     * Finds the first item whose id string matches, stores the new state in its download record
     * and rebinds the whole list. The adapter turns that state into row text.
     */
    private void updateDownloadProgress(String id, int pregress) {
        List<SEListenInfo> listInfos = getListInfos(SEListenListActivity.this);
        for (SEListenInfo info : listInfos) {
            String infoId = info.getIdString();
            if (infoId.equals(id)) {
                info.getAudioDownLoad().setDownloaded(pregress);
                break;
            }
        }
        adapter.setItems(listInfos);
    }

    @OnClick(R.id.btn_play_all)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play_all:
                //播放全部
                CacheManager.getInstance().setAudioList(getListInfos(SEListenListActivity.this));
                AudioPlayer playService = getPlayerService(SEListenListActivity.this);
                // The player gets the same list given to CacheManager. play() then starts from
                // whatever position the player itself chooses.
                playService.setAudioList(listInfos);
                playService.playFirst();
                break;
        }
    }

    private void loadAudioResults() {
        // Requests the current page for the album. On success the page counter is advanced before
        // the result is applied, which is why updateResultList compares totalPage against page
        // with >=.
        ServerUtil.getAudioResultInfo(subCategoryId, page, new RequestCallback<SEListenResultInfo>() {
            @Override
            public void onFailure(String errorCode, String errorInfo) {
                // On failure page is not advanced, so the next load-more asks for the same page
                // again. finishLoadMore(false) ends the footer gesture as unsuccessful, but
                // pendingRefresh is not cleared here.
                ToastUtil.showLong(activity, "数据获取异常，错误码：" + errorCode + " " + errorInfo);
                if (getPendingRefresh(SEListenListActivity.this) != null) {
                    getPendingRefresh(SEListenListActivity.this).finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(SEListenResultInfo result) {
                setPage(SEListenListActivity.this, getPage(SEListenListActivity.this) + 1);
                applyResult(SEListenListActivity.this, result);
            }
        });
    }

    /**
     * Starts a download for the tapped row and maps each download event onto the row's state code:
     * 100 when done, -3 on error, -2 when paused, -1 while progress is still 0, and otherwise the
     * percentage. Rows are matched by id string, so updates still land correctly after the list is
     * re-paged.
     */
    public void onDownloadClick(final int position, final ListAdapter.ViewHolder holder) {
        SEListenInfo info = listInfos.get(position);
        // The id is captured once, so later callbacks update the right item even if positions
        // shift.
        final String id = "" + info.getId();
        AudioDownLoader.download(activity, info, new AudioDownLoader.AudioDownloadListener() {
            @Override
            public void onCompleted(BaseDownloadTask task) {// 完成
                applyDownloadProgress(SEListenListActivity.this, id, 100);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable ex) {// 错误
                applyDownloadProgress(SEListenListActivity.this, id, -3);
            }

            @Override
            public void onProgress(BaseDownloadTask task, int sofar, int total, final int progress) {// 进度
                if (progress == 0) {
                    // Progress 0 is sent as -1, so the row reads "准备". State 0 would put the
                    // download button back instead of showing progress.
                    applyDownloadProgress(SEListenListActivity.this, id, -1);
                } else {
                    applyDownloadProgress(SEListenListActivity.this, id, progress);
                }
            }

            @Override
            public void onPaused(SEListenInfo info1) {// 暂停
                ToastUtil.showLong(activity, "下载已暂停");
                applyDownloadProgress(SEListenListActivity.this, id, -2);
            }

            @Override
            public void onFailure(int status, String message) {
                // Download failures reported here only show the message. The row state is not
                // changed.
                ToastUtil.showLong(activity, message);
            }
        });
    }

    /**
     * These static helpers read and write a given activity's fields. The listener, refresh,
     * download and adapter callbacks use them to reach the instance state and methods.
     */
    static List getListInfos(SEListenListActivity activity) {
        return activity.listInfos;
    }

    static SEListenResultInfo getResultInfo(SEListenListActivity activity) {
        return activity.resultInfo;
    }

    static OtherCategory getCategory(SEListenListActivity activity) {
        return activity.category;
    }

    static int getPage(SEListenListActivity activity) {
        return activity.page;
    }

    static AudioPlayer getPlayerService(SEListenListActivity activity) {
        return activity.playerService;
    }

    static ListAdapter getAdapter(SEListenListActivity activity) {
        return activity.adapter;
    }

    static SEListenInfo getCurrentInfo(SEListenListActivity activity) {
        return activity.currentInfo;
    }

    static RefreshLayout getPendingRefresh(SEListenListActivity activity) {
        return activity.pendingRefresh;
    }

    static OtherSubCategory getSubCategory(SEListenListActivity activity) {
        return activity.subCategory;
    }

    static void setPage(SEListenListActivity activity, int page) {
        activity.page = page;
    }

    static void setCurrentInfo(SEListenListActivity activity, SEListenInfo info) {
        activity.currentInfo = info;
    }

    static void setPendingRefresh(SEListenListActivity activity, RefreshLayout refreshLayout) {
        activity.pendingRefresh = refreshLayout;
    }

    static void applyResult(SEListenListActivity activity, SEListenResultInfo SEListenResultInfo) {
        activity.updateResultList(SEListenResultInfo);
    }

    static void applyDownloadProgress(SEListenListActivity activity, String id, int pregress) {
        activity.updateDownloadProgress(id, pregress);
    }

    static void loadMoreAudio(SEListenListActivity activity) {
        activity.loadAudioResults();
    }

    /**
     * Binds the shared listInfos to rows. It highlights the item the player reports as current and
     * shows each item's download state.
     */
    public class ListAdapter extends BaseAdapter {

        /**
         * This is the activity's listInfos reference, not a copy. Merges in updateResultList
         * change it in place.
         */
        private List<SEListenInfo> items;
        RequestOptions imageOptions;

        public ListAdapter(List<SEListenInfo> listInfos) {
            this.items = listInfos;
            imageOptions = new RequestOptions().centerCrop().transform(new RoundedCornersTransform(6));
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null while no page has loaded yet.
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across a re-page.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // New views are inflated and their children cached in a ViewHolder kept as the view
            // tag. Recycled views reuse that holder instead of looking the children up again.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_audio_res, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.indexText = (TextView) view.findViewById(R.id.tv_index);
                viewHolder.downloadButton = (ImageView) view.findViewById(R.id.bt_download);
                viewHolder.downloadText = (TextView) view.findViewById(R.id.tv_download_text);
                viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.listenNumText = (TextView) view.findViewById(R.id.tv_listen_num);
                viewHolder.downloadLayout = (RelativeLayout) view.findViewById(R.id.rl_download);
                viewHolder.playingIcon = (ImageView) view.findViewById(R.id.iv_playing);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SEListenInfo listInfo = items.get(position);
            bindItem(viewHolder, listInfo, position);
            return view;
        }

        public void setItems(List<SEListenInfo> listInfos) {
            this.items = listInfos;
            notifyDataSetChanged();
        }

        private void bindItem(final ViewHolder holder, SEListenInfo listInfo, final int position) {
            // The click listener is set again on every bind. A recycled row has to report its
            // current position, not the one it was first created for.
            holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick(position, holder);
                }
            });

            // The shown index starts at 1, so position 0 displays "1".
            holder.indexText.setText("" + (position + 1));
            holder.nameText.setText(listInfo.getName());
            holder.timeText.setText(listInfo.getDurationString());
            holder.listenNumText.setText("" + UsageUtils.formatNumber(listInfo.getWatchNumber()));

            SEListenInfo info = getCurrentInfo(SEListenListActivity.this);
            // The playing row hides its number, shows the playing icon and starts that icon's
            // frame animation. Every other row restores the number and hides the icon, because
            // recycled views may still carry the playing style.
            if (info != null && info.getId() == listInfo.getId()) {
                holder.nameText.setTextColor(Color.parseColor("#ff727f"));
                holder.indexText.setVisibility(View.GONE);
                holder.playingIcon.setVisibility(View.VISIBLE);
                // 播放动画
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.playingIcon.getDrawable();
                animationDrawable.start();
            } else {
                holder.nameText.setTextColor(Color.parseColor("#2c343f"));
                holder.indexText.setVisibility(View.VISIBLE);
                holder.playingIcon.setVisibility(View.GONE);
            }

            // An item with no download record shows only the download button. The text is hidden
            // even though it is set.
            if (listInfo.getAudioDownLoad() == null) {
                holder.downloadText.setText("未下载");
                holder.downloadText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                return;
            }
            int state = listInfo.getAudioDownLoad().getDownloaded();
            // Any running animation on the text and button is cleared before the state is applied,
            // so a recycled row does not keep a previous row's animation.
            holder.downloadText.clearAnimation();
            holder.downloadButton.clearAnimation();
            // State 0 shows the button, as if not yet downloaded. Every other state hides the
            // button and shows a label: -3 "下载失败", 100 "已下载", -4 "解压失败", -2 "暂停", -1 "准备", and any
            // other value is shown as a percentage, for example 37 as "下载:37%".
            if (state == 0) {
                holder.downloadText.setText("");
                holder.downloadText.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
            } else {
                holder.downloadText.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.GONE);
                if (state == -3) {
                    holder.downloadText.setText("下载失败");
                } else if (state == 100) {
                    holder.downloadText.setText("已下载");
                } else if (state == -4) {
                    holder.downloadText.setText("解压失败");
                } else if (state == -2) {
                    holder.downloadText.setText("暂停");
                } else if (state == -1) {
                    holder.downloadText.setText("准备");
                } else {
                    holder.downloadText.setText("下载:" + state + "%");
                }
            }
        }

        class ViewHolder {
            public TextView nameText;
            public TextView indexText;
            public TextView listenNumText;
            public TextView timeText;
            public RelativeLayout downloadLayout;
            public ImageView downloadButton;
            public ImageView playingIcon;
            public TextView downloadText;
        }
    }
}
