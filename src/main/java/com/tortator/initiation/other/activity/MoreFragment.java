/*
 * Shows a grid of content categories and opens the matching screen when one is tapped.
 * onCreateView binds the grid and its adapter, then asks UserCache to initialise the user. Only a
 * successful result triggers fetchCategoryList, which first shows the locally stored list and then
 * replaces it with the server's. The categories field and the adapter's list are always set
 * together, so a tap position indexes the same list the grid displays. Each tap is also reported
 * to the server, at most once per ten minutes per category.
 */
package com.tortator.initiation.other.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortator.initiation.R;
import com.tortator.initiation.control.cache.UserCache;
import com.tortator.initiation.other.learnpaint.activity.SELearnPaintCatActivity;
import com.tortator.initiation.other.listen.activity.SEListenListActivity;
import com.tortator.initiation.other.listen.activity.SESubCategoryListActivity;
import com.tortator.initiation.other.model.OtherCategory;
import com.tortator.initiation.server.server.ServerUtil;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.tortator.initiation.control.cache.CacheStore;
import screen.ScreenUtil;
import callback.RequestCallback;
import app.prefs.SpHelper;

import java.util.Collections;
import java.util.List;

public class MoreFragment extends BaseTabFragment {

    private ListAdapter adapter;
    View rootView;
    @BindView(R.id.grid_view)
    GridView gridView;
    /**
     * Null until a cached or server list arrives; the click listener indexes into it, so it must
     * hold the same list the adapter shows.
     */
    List<OtherCategory> categories;

    private void addCategoryCount(final int cateGoryId) {
        // One cache entry per category id, holding the time of the last successful report; for
        // example, id 7 gives key_category_time_7.
        final String key = "key_category_time_" + cateGoryId;
        // 10分钟间隔
        long calltime = CacheStore.getLong(key, 0L);
        long cur = System.currentTimeMillis();
        // Whole minutes since the last report. A missing entry defaults to 0, so the difference is
        // the full current time and the check passes. A report made 9 minutes 59 seconds ago
        // yields 9 and is skipped.
        int timeMinute = (int) ((cur - calltime) / 1000L / 60L);
        Logger.log(tag + " addCount categoryId=" + cateGoryId + " timeMinute=" + timeMinute);
        if (timeMinute >= 10) {
            ServerUtil.addCagegoryNum("" + cateGoryId, new RequestCallback<Boolean>() {
                @Override
                public void onFailure(String s, String message) {

                }

                @Override
                public void onSuccess(Boolean isSuccess) {
                    Logger.log(tag + " addCount isSuccess=" + isSuccess);
                    if (isSuccess) {
                        // cur was captured before the call, and it is stored only when the server
                        // reports success, so a failed or rejected call keeps the old time and the
                        // next open tries again.
                        CacheStore.putLong(activity, key, cur);
                    }

                }
            });
        }

    }

    public class ListAdapter extends BaseAdapter {
        private Context context;
        private List<OtherCategory> categories;
        private int itemWidth;
        private int reserved;

        public ListAdapter(Context context, List<OtherCategory> categories) {
            this.context = context;
            this.categories = categories;
            //获得手机的宽度和高度
            ScreenUtil.getScreenWidth(context);
            int height = ScreenUtil.getScreenHeight(context);
            // Column width comes from screen height: itemWidth = height * 19 / 100, so a 1920 px
            // tall screen gives 364 px after integer division.
            itemWidth = height * 19 / 100;
        }

        /**
         * A null list is accepted and shows an empty grid, because getCount then returns 0.
         */
        public void setCategories(List<OtherCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories == null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ListViewHolder kept in the view's tag, so the child views
         * are looked up once per cell and only the name and image are rebound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ListViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_more_category, viewGroup, false);

                // Each newly inflated cell is forced to itemWidth wide with its natural height.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);

                convertView.setLayoutParams(lp);

                holder = new ListViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.name = convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);

            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            final OtherCategory album = categories.get(position);
            holder.name.setText(album.getName());

            // The poster URL is loaded into the possibly recycled ImageView, so the cell shows
            // this position's image and not the one it last held.
            Glide.with(activity)
                    .load(album.getPosterUrl())
                    .into(holder.icon);

            return convertView;
        }

        class ListViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    private void registerInitCallback() {
        UserCache.initUser((success, userId) -> onInitResult(success, userId));
    }

    private void initGridView(View rootView) {
        adapter = new ListAdapter(activity, categories);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                final OtherCategory category = categories.get(position);
                openCategory(category);
            }
        });
    }

    /**
     * Counts the open, then picks the target screen by categoryType. hui_hua opens the drawing
     * screen with no extras, while albums and albums_list pass the category itself under
     * key_category. Any other type is counted but opens nothing.
     */
    private void openCategory(OtherCategory category) {
        // 统计打开分类
        addCategoryCount(category.getId());

        final String categoryType = category.getCategoryType();
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (categoryType.equals("hui_hua")) {
            intent = new Intent(activity, SELearnPaintCatActivity.class);
            startActivity(intent);
        } else if (categoryType.equals("albums")) {
            intent = new Intent(activity, SEListenListActivity.class);
            bundle.putSerializable("key_category", category);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (categoryType.equals("albums_list")){
            intent = new Intent(activity, SESubCategoryListActivity.class);
            bundle.putSerializable("key_category", category);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * On failure the second callback value is shown in the toast as the error code, and no
     * categories are loaded.
     */
    private void onInitResult(boolean success, String userId) {
        if (success) {
            fetchCategoryList();

        } else {
            ToastUtil.show(getActivity(), "用户初始化失败，错误码：" + userId);
        }
    }

    private void loadCachedCategories() {
        // Reads the stored category JSON from the file_common_json preferences under
        // key_more_category. When nothing is stored, the field and the adapter are left untouched.
        String temp = SpHelper.getValue(activity, "file_common_json", "key_more_category", String.class, "");
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        // The stored string goes through ServerUtil.desMoreResultString before parsing. Gson then
        // reads it with a TypeToken, because a plain List class would lose the OtherCategory
        // element type.
        temp = ServerUtil.desMoreResultString(temp);

        Gson gson = new Gson();
        categories = gson.fromJson(temp, new TypeToken<List<OtherCategory>>() {
        }.getType());

        adapter.setCategories(categories);
    }

    /**
     * The cached list is shown at once, so the grid is filled before the network answers. A failed
     * request falls back to the cache again.
     */
    private void fetchCategoryList() {
        loadCachedCategories();

        ServerUtil.getMoreCategoryList(new RequestCallback<List<OtherCategory>>() {
            @Override
            public void onFailure(String code, String msg) {
                loadCachedCategories();
            }

            @Override
            public void onSuccess(List<OtherCategory> result) {
                categories = result;

                if (!CollectionUtil.isEmpty(categories)) {
                    //如果包含了绘画，把它放在第1个位置
                    int foundIdx = -1;
                    // Finds the first hui_hua category and swaps it with index 0, which moves the
                    // old first item into its place: [albums, albums_list, hui_hua] becomes
                    // [hui_hua, albums_list, albums]. A foundIdx of 0 or -1 leaves the order
                    // unchanged.
                    for (int i = 0; i < categories.size(); i++) {
                        OtherCategory c = categories.get(i);
                        if (c.getCategoryType().equals("hui_hua")) {
                            foundIdx = i;
                            break;
                        }
                    }

                    if (foundIdx > 0) {
                        Collections.swap(categories, 0, foundIdx);
                    }

                    adapter.setCategories(categories);

                } else {
                    // An empty or null server list first clears the grid; then the cached list, if
                    // any, is shown instead.
                    adapter.setCategories(result);
                    loadCachedCategories();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_main_more, null, false);
        ButterKnife.bindTarget(this, rootView);
        // The adapter must exist before registerInitCallback can lead to loadCachedCategories,
        // which calls adapter.setCategories.
        initGridView(rootView);
        registerInitCallback();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
