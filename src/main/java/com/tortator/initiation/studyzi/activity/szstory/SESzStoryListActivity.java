/*
 * Lists all stories from StoryDao and opens SESzStoryLearnActivity at the tapped row. onCreate
 * first builds the adapter and click listener, while stories is still null, then loads the list
 * and gives it to the adapter, which redraws its rows. The tapped position goes into an intent
 * extra, and the learn screen reloads the list from StoryDao and indexes it by that position. Both
 * screens therefore rely on getStoryList returning the same order each time.
 */
package com.tortator.initiation.studyzi.activity.szstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.dao.StoryDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.activity.parent.AppBaseActivity;
import com.tortator.initiation.studyzi.model.RenZistory.SERenZiStory;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.util.java.Logger;
import screen.ScreenUtil;

import java.util.List;

public class SESzStoryListActivity extends AppBaseActivity {

    @BindView(R.id.list_view)
    ListView listView;

    private List<SERenZiStory> stories;
    private StoryListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.renziactivity_story_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupListView runs before loadStories, so the adapter starts with a null list and shows
        // no rows until setStories supplies one.
        setupListView();
        loadStories();

    }

    private void loadStories() {
        stories = StoryDao.getInstance(MyApplication.getAppContext()).getStoryList();
        adapter.setStories(stories);
    }

    private void setupListView() {
        adapter = new StoryListAdapter(activity, stories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the activity's own field rather than the adapter's, and ignores taps while
                // the list is null or shorter than the position.
                if (stories == null || stories.size() <= position) {
                    return;
                }
                Intent intent = new Intent(activity, SESzStoryLearnActivity.class);
                intent.putExtra(SESzStoryLearnActivity.EXTRA_STORY_POSITION, position);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps its own reference to the story list, replaced through setStories; a null list counts
     * as empty in getCount and getItem.
     */
    public class StoryListAdapter extends BaseAdapter {
        private Context context;
        private List<SERenZiStory> stories = null;

        /**
         * Loads the cover through Glide with a RoundedCornersTransform built from 8, then fills
         * the title, size and tag text.
         */
        private void bindItem(ViewHolder holder, SERenZiStory story) {
            String imageUrl = story.getImgUrl();
            Logger.print("getView imageUrl=" + imageUrl);
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(8);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop().transform(roundedCornersTransform);
            Glide.with(context).load(imageUrl).apply(requestOptions).into(holder.iconView);
            holder.titleView.setText(story.getTitle());
            holder.sizeView.setText(story.getSize());
            String tag = story.getTag();
            // Turns doubled brackets into single ones, so [[Story]] becomes [Story]; getTag must
            // not return null, because replaceAll is called on it directly.
            tag = tag.replaceAll("\\[\\[", "[").replaceAll("]]", "]");
            holder.typeView.setText(tag);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its views cached in a ViewHolder only when no recycled view is
            // offered; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.renziitem_story_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_name);
                viewHolder.typeView = convertView.findViewById(R.id.tv_type);
                viewHolder.sizeView = convertView.findViewById(R.id.tv_size);
                viewHolder.indexView = convertView.findViewById(R.id.tv_index);
                viewHolder.iconView = convertView.findViewById(R.id.iv_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SERenZiStory story = stories.get(position);
            // Row numbers are shown starting at 1, so position 0 displays 1.
            viewHolder.indexView.setText((position + 1) + "");
            bindItem(viewHolder, story);
            return convertView;
        }

        class ViewHolder {
            public TextView titleView;
            public TextView typeView;
            public TextView sizeView;
            public TextView indexView;
            public ImageView iconView;
        }

        /**
         * Replaces the list reference and tells the ListView to rebuild its rows from it.
         */
        public void setStories(List<SERenZiStory> stories) {
            this.stories = stories;
            notifyDataSetChanged();
        }

        public StoryListAdapter(Context context, List<SERenZiStory> stories) {
            this.context = context;
            this.stories = stories;
            itemWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.27);
            itemHeight = (int) (itemWidth * 1.16);
        }

        private int itemWidth = 0;
        private int itemHeight = 0;

        @Override
        public int getCount() {
            return stories == null ? 0 : stories.size();
        }

        @Override
        public Object getItem(int position) {
            return stories == null ? null : stories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position also serves as its id.
            return position;
        }
    }
}
