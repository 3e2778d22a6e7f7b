/*
 * Lists the user's saved new characters in a grid and opens the word detail screen when one is
 * tapped. onCreate builds the adapter first, while the list is still null, and then loadData reads
 * every saved entry from ShengZiDao and hands it to the adapter. Depending on the result, loadData
 * shows an empty-state message or collects each character's text into wordList. A tap looks up the
 * full entries for all collected characters in ShiZiDao and passes that list, together with the
 * tapped position as the start index, to SESzWordDetailActivity.
 */
package com.tortator.initiation.studyzi.activity.szdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.dao.ShengZiDao;
import app.dao.ShiZiDao;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZiword.RenZiShengZi;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.java.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.grantland.widget.AutofitTextView;
import screen.ScreenUtil;

/**
 * 生字列表界面
 */
public class SESzShengZiListActivity extends AppBaseActivity {
    @BindView(R.id.gv_new_word)
    GridView gridView;
    @BindView(R.id.tv_nodata)
    TextView emptyView;

    private List<RenZiShengZi> shengZiList;
    private ShengZiListAdapter adapter;

    /**
     * Holds character strings in grid order, filled by loadData. The tap handler sends them as one
     * batch so the detail screen receives every listed character, not only the tapped one.
     */
    List<String> wordList = new ArrayList<String>();

    /**
     * Must run after initGrid, because setItems needs the adapter that initGrid creates.
     */
    private void loadData() {
        shengZiList = ShengZiDao.getInstance(activity).getAll();
        adapter.setItems(shengZiList);
        if (CollectionUtil.isEmpty(shengZiList)) {
            emptyView.setText("您还没有添加有生字哦");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // Entries are added in adapter order, so grid position n and wordList index n refer to
            // the same character.
            for (RenZiShengZi renZiShiZhi : shengZiList) {
                wordList.add(renZiShiZhi.getZi());
            }
        }
    }

    private void initGrid() {
        adapter = new ShengZiListAdapter(activity, shengZiList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup runs on the UI thread between showLoading and dismissLoading. The
                // result is cast to Serializable for the intent extra, so the list the DAO returns
                // has to be serializable.
                showLoading();
                List<ShiZhi> shiZhiList = ShiZiDao.getInstance(activity).searchWordsByZiList(wordList);
                // The rows come back in table order; put them in grid order so that the tapped
                // position is the tapped character.
                Collections.sort(shiZhiList, new Comparator<ShiZhi>() {
                    @Override
                    public int compare(ShiZhi a, ShiZhi b) {
                        return wordList.indexOf(a.getZi()) - wordList.indexOf(b.getZi());
                    }
                });
                Intent intent = new Intent(activity, SESzWordDetailActivity.class);
                intent.putExtra("shiZhiList", (Serializable) shiZhiList);
                // Sends the tapped grid position as the index where the detail screen starts.
                intent.putExtra("defultindex", position);
                startActivity(intent);
                dismissLoading();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_shengzi_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGrid();
        loadData();
    }

    public class ShengZiListAdapter extends BaseAdapter {
        private Context context;
        private List<RenZiShengZi> items;
        /**
         * Side length in pixels of each square cell, set to 11% of the screen width. For example,
         * a 1080 px screen gives (int) 118.8 = 118.
         */
        private int itemSize; // item宽高

        public ShengZiListAdapter(Context context, List<RenZiShengZi> data) {
            this.context = context;
            this.items = data;
            this.itemSize = (int) (ScreenUtil.getScreenWidth(context) * 0.11);
        }

        public void setItems(List<RenZiShengZi> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, as exists before loadData runs, yields an empty grid instead of an
            // exception.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup paramViewGroup) {
            WordViewHolder holder = null;
            // Views are inflated only for new cells and reused through the holder stored in the
            // tag. Each new cell is forced to an itemSize by itemSize square.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.renziitem_main_word,
                            paramViewGroup, false);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                    holder = new WordViewHolder();
                    holder.wordView = convertView.findViewById(R.id.tv_word);
                    convertView.setTag(holder);
                }
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }
            RenZiShengZi shengZi = items.get(position);
            holder.wordView.setText(shengZi.getZi());
            return convertView;
        }

        class WordViewHolder {
            public AutofitTextView wordView;
        }
    }
}
