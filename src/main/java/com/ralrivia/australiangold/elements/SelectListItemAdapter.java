/*
 * Turns each SelectListItemModel into a reusable row with image, title, description and slider,
 * caching the row's views in a ViewHolder tag. Every bind rewires the slider to the current model,
 * so a move calls that model's listener and then shows whatever description the model holds
 * afterwards.
 */
package com.ralrivia.australiangold.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrivia.australiangold.R;

import java.util.ArrayList;

/**
 * Binds SelectListItemModel rows into select_list_item views: a slider whose moves go to the
 * model's listener, with the description redrawn from the model after each move.
 */
public class SelectListItemAdapter extends ArrayAdapter<SelectListItemModel> {

    private LayoutInflater layoutInflater;
    private ArrayList<SelectListItemModel> listData;

    public SelectListItemAdapter(Context context, ArrayList<SelectListItemModel> listData) {
        // The base class never inflates layout id 0 because getView is overridden; listData is the
        // same list, so both read the caller's entries.
        super(context, 0, listData);
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the slider listener created below can reach this row's description.
        final ViewHolder holder;
        // Inflates only when nothing is recycled; a recycled row's tag already holds its
        // ViewHolder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.select_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.seekbar = (SeekBar) convertView.findViewById(R.id.seekbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelectListItemModel model = listData.get(position);
        holder.image.setImageResource(model.getImage());
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());

        // A recycled row still reports to the previous model, so its listener goes before the
        // slider is moved to this model's value.
        holder.seekbar.setOnSeekBarChangeListener(null);
        // Max goes before progress because a SeekBar clamps progress to its max: a recycled row
        // with max 3, given a model at 4 of 4, would otherwise show 3.
        holder.seekbar.setMax(model.getMaxValue());
        holder.seekbar.setProgress(model.getValue());
        holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each model needs a listener set before its slider moves, or this call throws;
                // setProgress from code also lands here, with fromUser false.
                model.getListener().onProgressChanged(seekBar, progress, fromUser);
                holder.description.setText(model.getDescription());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                model.getListener().onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                model.getListener().onStopTrackingTouch(seekBar);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView description;
        SeekBar seekbar;
    }
}
