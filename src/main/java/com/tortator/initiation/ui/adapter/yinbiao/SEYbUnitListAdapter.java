/*
 * Lists unit names and highlights the row at index selected in blue. Every row uses the same
 * caller-supplied divider drawable and text colour, plus a day or night pressed-state background.
 * All styling is fixed at construction. Only setSelected changes later, and it redraws so the
 * highlight moves. Clicks are not handled here.
 */
package com.tortator.initiation.ui.adapter.yinbiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;

public class SEYbUnitListAdapter extends BaseAdapter {
    private Context context;
    private String[] units;
    private int selected;
    /**
     * Drawable resource id applied to every row's divider line.
     */
    private int background;
    private boolean night;
    /**
     * A colour value, not a resource id, used as the text colour of every unselected row.
     */
    private int textColor;

    public SEYbUnitListAdapter(Context context, String[] combo, int selected, int background, boolean night, int textColor) {
        this.context = context;
        this.units = combo;
        this.selected = selected;
        this.background = background;
        this.night = night;
        this.textColor = textColor;
    }

    /**
     * Moving the selection from 1 to 4 redraws the list, so row 1 returns to textColor and row 4
     * turns blue. An index outside the list highlights nothing.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units == null ? 0 : units.length;
    }

    @Override
    public Object getItem(int position) {
        return units == null ? null : units[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnitViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seyyybitem_unit_text, parent, false);
            viewHolder = new UnitViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnitViewHolder) convertView.getTag();
        }
        viewHolder.lineView.setBackgroundResource(background);
        // The night flag chooses between two background drawables. It is reapplied on each bind
        // even though it never changes after construction.
        if (night) {
            viewHolder.textView.setBackgroundResource(R.drawable.btn_item_click_selector_night);
        } else {
            viewHolder.textView.setBackgroundResource(R.drawable.btn_word_more_selector);
        }
        viewHolder.textView.setText(units[position]);
        // The default colour is applied first on every bind and then overridden for the selected
        // row, so a recycled row that was highlighted loses its blue.
        viewHolder.textView.setTextColor(textColor);

        if (position == selected) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.normal_blue_color));
        }

        return convertView;
    }

    class UnitViewHolder {
        @BindView(R.id.item_unit_line)
        ImageView lineView;
        @BindView(R.id.item_unit_textview)
        TextView textView;

        UnitViewHolder(View view) {
            ButterKnife.bindTarget(this, view);
        }
    }

}
