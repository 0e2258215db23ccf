/*
 * Binds each ListItemModel to a recycled or newly inflated simple_list_item row, caching its title
 * and image views in a ViewHolder tag; only the title and the URL image are bound, and the model's
 * other fields go unused here.
 */
package com.ralrivia.australiangold.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.australiangold.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds ListItemModel rows into simple_list_item views: the title and the image loaded from the
 * model's URL.
 */
public class SimpleListItemAdapter extends ArrayAdapter<ListItemModel> {

    private LayoutInflater layoutInflater;
    private ArrayList<ListItemModel> listData;

    public SimpleListItemAdapter(Context context, ArrayList<ListItemModel> listData) {
        super(context, 0, listData);
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder as the view's tag, so lookups by id happen once per
        // inflated row.
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.simple_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItemModel list_item_model = listData.get(position);
        holder.title.setText(list_item_model.getTitle());
        // Picasso loads the image asynchronously each time the row is bound, so the drawable
        // appears after the title.
        Picasso.with(getContext())
                .load(list_item_model.getImageUrl())
                .into(holder.image);

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }
}
