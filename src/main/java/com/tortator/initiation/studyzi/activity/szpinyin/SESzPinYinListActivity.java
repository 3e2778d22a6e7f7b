/*
 * Shows pinyin items in a grid under three tabs, whose button ids are shengmu, yunmu and zhengti,
 * and opens SESzPinYinLearnActivity when an item is tapped. The selected tab is stored in the
 * shared preference "key_select_pinyin_tab" and restored in onCreate, so the screen reopens on the
 * last tab used. selectTab is the single path for switching tabs: it restyles the buttons, loads
 * that tab's list from PinYinDao on first use and hands it to the one shared adapter. The learn
 * screen receives the current tab and the tapped position, so it must read its list in the same
 * order as this grid.
 */
package com.tortator.initiation.studyzi.activity.szpinyin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.dao.PinYinDao;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZipinyin.SERenZiPinYin;
import com.tortator.initiation.studyzi.util.SharedPrefs;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.OnClick;
import com.lanrivel.pub.util.java.CollectionUtil;
import screen.ScreenUtil;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SESzPinYinListActivity extends AppBaseActivity {
    /**
     * These values are written to preferences and sent as the "key_type" extra, so changing them
     * breaks stored tabs and whatever the learn screen expects.
     */
    public static int TAB_SHENGMU = 0;
    public static int TAB_YUNMU = 1;
    public static int TAB_ZHENGTI = 2;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.btn_shengmu)
    Button shengMuButton;
    @BindView(R.id.btn_yunmu)
    Button yunMuButton;
    @BindView(R.id.btn_zhengti)
    Button zhengTiButton;
    /**
     * One cached list per tab, each null until its tab is first shown. An empty result counts as
     * not loaded and is fetched again on the next switch.
     */
    private List<SERenZiPinYin> shengMuList;
    private List<SERenZiPinYin> yunMuList;
    private List<SERenZiPinYin> zhengTiList;
    private int selectedTab = TAB_SHENGMU;

    PinYinListAdapter adapter;

    private void restoreSelectedTab() {
        int selectTab = SharedPrefs.getIntPref("key_select_pinyin_tab", TAB_SHENGMU);
        selectTab(selectTab);
    }

    private void setupAdapter() {
        // shengMuList is still null here, so the grid starts empty (getCount returns 0) until
        // restoreSelectedTab supplies a list.
        adapter = new PinYinListAdapter(context, shengMuList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            openLearnActivity(parent, view, position, id);
        });
    }

    private void openLearnActivity(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, SESzPinYinLearnActivity.class);
        // The tab and the grid position together identify the tapped item, because each tab shows
        // a different list.
        intent.putExtra("key_type", selectedTab);
        intent.putExtra("def_pos", position);
        startActivity(intent);
    }

    private void selectTab(int tabId) {
        selectedTab = tabId;
        // Saving on every switch means both clicks and the restore in onCreate write the
        // preference.
        SharedPrefs.putPref(activity, "key_select_pinyin_tab", tabId);
        // All three buttons are reset first and then only the chosen one is highlighted. A stored
        // value outside 0 to 2 leaves every button unselected and the adapter's list unchanged.
        shengMuButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_unselect);
        yunMuButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_unselect);
        zhengTiButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_unselect);
        shengMuButton.setTextColor(Color.WHITE);
        yunMuButton.setTextColor(Color.WHITE);
        zhengTiButton.setTextColor(Color.WHITE);
        int selectedColor = Color.parseColor("#699487");
        if (tabId == TAB_SHENGMU) {
            shengMuButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_selected);
            shengMuButton.setTextColor(selectedColor);
            // The list is loaded lazily on the first visit to the tab and reused afterwards.
            if (CollectionUtil.isEmpty(shengMuList)) {
                shengMuList = PinYinDao.getInstance(context).getShengMuList();
            }
            adapter.setItems(shengMuList);
        } else if (tabId == TAB_YUNMU) {
            yunMuButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_selected);
            yunMuButton.setTextColor(selectedColor);
            if (CollectionUtil.isEmpty(yunMuList)) {
                yunMuList = PinYinDao.getInstance(context).getYunMuList();
            }
            adapter.setItems(yunMuList);
        } else if (tabId == TAB_ZHENGTI) {
            zhengTiButton.setBackgroundResource(R.drawable.seyyrenzipinyin_tab_selected);
            zhengTiButton.setTextColor(selectedColor);
            if (CollectionUtil.isEmpty(zhengTiList)) {
                zhengTiList = PinYinDao.getInstance(context).getZhengTiList();
            }
            adapter.setItems(zhengTiList);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_pinyin_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupAdapter must run first, because selectTab calls adapter.setItems and would find a
        // null adapter otherwise.
        setupAdapter();
        restoreSelectedTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_shengmu, R.id.btn_yunmu, R.id.btn_zhengti})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_shengmu:
                selectTab(TAB_SHENGMU);
                break;
            case R.id.btn_yunmu:
                selectTab(TAB_YUNMU);
                break;
            case R.id.btn_zhengti:
                selectTab(TAB_ZHENGTI);
                break;
            default:
                break;
        }
    }

    public class PinYinListAdapter extends BaseAdapter {
        private Context context;
        private List<SERenZiPinYin> items;
        private int itemWidth;
        private int itemHeight;

        public PinYinListAdapter(Context context, List<SERenZiPinYin> items) {
            this.context = context;
            this.items = items;
            // Cells are square, 17% of the screen width; for example, on a 1080-pixel-wide screen
            // each cell is 183 by 183 pixels.
            this.itemWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.17);
            this.itemHeight = itemWidth;
        }

        public List<SERenZiPinYin> getItems() {
            return items;
        }

        public void setItems(List<SERenZiPinYin> items) {
            // Only the reference is swapped, and notifyDataSetChanged makes the grid redraw with
            // the new tab's items.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Items is null until a tab has been selected, so the grid reports zero cells instead
            // of failing.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PinYinViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.renziitem_pinyin_list, parent, false);
                // The fixed size is applied only when a new view is inflated. Recycled views keep
                // it from their first use.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

                viewHolder = new PinYinViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PinYinViewHolder) convertView.getTag();
            }

            // Every call, including those for recycled views, rebinds the text, so a recycled cell
            // never shows a stale name.
            SERenZiPinYin item = items.get(position);
            viewHolder.nameView.setText(item.getName());

            return convertView;
        }

        class PinYinViewHolder {
            public AutofitTextView nameView;
        }
    }
}
