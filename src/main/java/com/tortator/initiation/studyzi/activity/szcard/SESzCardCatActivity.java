/*
 * Shows the card categories from CardDao as a grid and opens SESzCardLearnActivity for the
 * category that is tapped. onCreate runs setupGrid first, which builds the adapter while the list
 * is still null, so the grid starts empty. loadCategories then fetches the list, keeps it in the
 * activity and gives the same reference to the adapter, which refreshes the grid. The click
 * listener reads the activity's list by grid position, so the adapter and the activity must keep
 * holding the same list for positions to match.
 */
package com.tortator.initiation.studyzi.activity.szcard;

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
import android.widget.ImageView;

import app.dao.CardDao;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZicard.SERenZiCardCategory;
import com.tortator.initiation.util.sign.EncryptedBitmapUtil;
import com.lanrivel.pub.butterknife.BindView;

import java.util.List;

import screen.ScreenUtil;
import me.grantland.widget.AutofitTextView;

public class SESzCardCatActivity extends AppBaseActivity {

    @BindView(R.id.grid_view)
    GridView            gridView;
    /**
     * Set only by loadCategories; the click listener indexes it directly, so a tap before loading
     * would have no list to read.
     */
    private List<SERenZiCardCategory> categories;
    private CardCategoryAdapter       cardAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_card_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadCategories, because loadCategories calls cardAdapter.setCategories
        // and cardAdapter is created here.
        setupGrid();
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 加载并展示卡片类别
    private void loadCategories() {
        // Replaces the whole list on each load; setCategories then calls notifyDataSetChanged so
        // the grid redraws from the new reference.
        categories = CardDao.getInstance(activity).getCategoryList();
        cardAdapter.setCategories(categories);
    }

    private void setupGrid() {
        // categories is still null at this point, so getCount returns 0 until loadCategories hands
        // over the real list.
        cardAdapter = new CardCategoryAdapter(activity, categories);
        gridView.setAdapter(cardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as the list index; this holds because the adapter
                // draws from the same list in the same order.
                SERenZiCardCategory cardCate = categories.get(position);
                Intent intent = new Intent(activity, SESzCardLearnActivity.class);
                // Only the category id is passed on; the learn screen falls back to 1 when the
                // extra is missing.
                intent.putExtra(SESzCardLearnActivity.CARD_CATE_ID_EXTRA, cardCate.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Draws each category as a fixed-size cell with a background picked by position, an icon
     * picked by id, and the category name.
     */
    public class CardCategoryAdapter extends BaseAdapter {

        private Context                     context;
        private List<SERenZiCardCategory> categories;
        // 格子尺寸
        private int                         itemWidth;
        private int                         itemHeight;

        public CardCategoryAdapter(Context context, List<SERenZiCardCategory> categories) {
            this.context = context;
            this.categories = categories;
            // Cell width is 27% of the screen width, and height is 1.16 times that; e.g. a 1080 px
            // screen gives 1080 × 0.27 = 291.6, truncated to 291, and 291 × 1.16 = 337.56,
            // truncated to 337.
            this.itemWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.27);
            this.itemHeight = (int) (itemWidth * 1.16);
        }

        public void setCategories(List<SERenZiCardCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can be drawn before any data is loaded.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null list; the position is not range-checked, so an out-of-range
            // index fails in List.get.
            return categories == null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new cell is inflated only when there is no recycled view; its child lookups are
            // cached in a ViewHolder stored in the tag, and recycled views reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.renziitem_card_category, parent, false);
                // Replaces the inflated size so that every cell is exactly itemWidth × itemHeight;
                // the GridView parent takes AbsListView.LayoutParams.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                viewHolder = new ViewHolder();
                viewHolder.nameView = (AutofitTextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 设置格子背景
            if (position % 6 <= 2) {
                convertView.setBackgroundResource(R.drawable.lp_selector_bg_cardcat1);
            } else {
                convertView.setBackgroundResource(R.drawable.lp_selector_bg_cardcat2);
            }

            SERenZiCardCategory category = categories.get(position);
            // 设置图标
            bindIcon(category, viewHolder);

            // 设置文字
            viewHolder.nameView.setText(category.getName());

            return convertView;
        }

        /**
         * Ids 1 to 12 each map to their own drawable, and any other id falls back to szkp_qita;
         * every image goes through EncryptedBitmapUtil.setImageFromResource.
         */
        private void bindIcon(SERenZiCardCategory category, ViewHolder viewHolder) {
            int catId = category.getId();
            switch (catId) {
                case 1:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_dzr);
                    break;
                case 2:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_ywzm);
                    break;
                case 3:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_dw);
                    break;
                case 4:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_sc);
                    break;
                case 5:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_sg);
                    break;
                case 6:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_jtgj);
                    break;
                case 7:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_xwxg);
                    break;
                case 8:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_shwp);
                    break;
                case 9:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_jzw);
                    break;
                case 10:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_sw);
                    break;
                case 11:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_xz);
                    break;
                case 12:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_ys);
                    break;
                default:
                    EncryptedBitmapUtil.setImageFromResource(viewHolder.iconView, R.drawable.szkp_qita);
            }
        }

        /**
         * Holds the two child views so getView avoids findViewById on recycled cells.
         */
        class ViewHolder {
            public AutofitTextView nameView;
            public ImageView iconView;
        }
    }

}
