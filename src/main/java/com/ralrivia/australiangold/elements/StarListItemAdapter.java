/*
 * Binds StarListItemModel entries to rows of the list_item_stars layout, each row showing a title,
 * a description, an image and a row of star icons. getView reuses a recycled row through the
 * ViewHolder kept in its tag. It then resets the five star slots, reveals as many slots as the
 * item's total and fills as many as its rating. The image comes from a drawable resource when the
 * model has one, and otherwise from its URL through Picasso.
 */
package com.ralrivia.australiangold.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.australiangold.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StarListItemAdapter extends ArrayAdapter<StarListItemModel> {

    private LayoutInflater layoutInflater;
    private ArrayList<StarListItemModel> listData;
    public StarListItemAdapter(Context context, ArrayList<StarListItemModel> listData) {
        super(context, 0, listData);
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public StarListItemModel getItem(int position){
        return listData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_stars, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.stars = (LinearLayout) convertView.findViewById(R.id.stars);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StarListItemModel list_item_model = listData.get(position);
        holder.title.setText(list_item_model.getTitle());
        holder.description.setText(list_item_model.getDescription());

        // All five slots are hidden and emptied first because recycled rows keep the previous
        // item's visibility and stars. The stars layout must have at least five children, and
        // getTotalStars and getStars must not exceed that.
        for(int i=0;i<5;i++){
            holder.stars.getChildAt(i).setVisibility(View.INVISIBLE);
            ((ImageView) holder.stars.getChildAt(i)).setImageResource(R.drawable.star_empty_100);
        }

        // Visible slots give the rating scale and filled slots give the score. With getTotalStars
        // 4 and getStars 2, slots 0 to 3 are visible, 0 and 1 are filled, 2 and 3 stay empty, and
        // slot 4 stays hidden.
        for(int i=0;i<list_item_model.getTotalStars();i++){
            holder.stars.getChildAt(i).setVisibility(View.VISIBLE);
        }

        for(int i=0;i< list_item_model.getStars();i++){
            ((ImageView) holder.stars.getChildAt(i)).setImageResource(R.drawable.star_filled_100);
        }

        // A non-zero drawable id is set directly and takes precedence over any URL the model
        // carries.
        if(list_item_model.getImage()!=0)
            holder.image.setImageResource(list_item_model.getImage());
        else if (list_item_model.getImageUrl()!=null){
            Picasso.with(getContext())
                    .load(list_item_model.getImageUrl())
                    .fit().centerCrop()
                    .noFade()
                    .into(holder.image);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView description;
        ImageView image;
        LinearLayout stars;
    }
}
