/*
 * Binds a list of ListItemModel entries to rows of the menu_item_list layout. getView inflates a
 * row only when no recycled view is supplied, and caches the row's child views in a ViewHolder
 * stored as its tag. It then fills the title and description from HTML, sets the overlay image by
 * the effects flag, formats the distance and loads the logo through Picasso. getItem reads the
 * same list that was handed to the superclass, so its positions match the count the superclass
 * reports.
 */
package com.ralrivia.australiangold.elements;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.australiangold.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter<ListItemModel> {

    private LayoutInflater layoutInflater;
    private ArrayList<ListItemModel> listData;
    /**
     * When true, every row shows the image_stroke overlay. When false, the overlay is set
     * INVISIBLE, which keeps its space in the layout.
     */
    private boolean effects;

    public ListItemAdapter(Context context, ArrayList<ListItemModel> listData, boolean effects) {
        super(context, 0, listData);
        this.effects=effects;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public ListItemModel getItem(int position){
        return listData.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.menu_item_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.description = (TextView) convertView.findViewById(R.id.text_description);
            holder.logo = (ImageView) convertView.findViewById(R.id.image);
            holder.logo_effect = (ImageView) convertView.findViewById(R.id.image_stroke);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);

            // The tag lets a recycled row reach its child views again without another round of
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItemModel list_item_model = listData.get(position);

        holder.title.setText(Html.fromHtml(list_item_model.getTitle()));


        holder.title.invalidate();

        if (effects)
            holder.logo_effect.setVisibility(View.VISIBLE);
        else
            holder.logo_effect.setVisibility(View.INVISIBLE);

        holder.description.setText(Html.fromHtml(list_item_model.getDescription()));

        int distance = list_item_model.getDistance();
        // The value is shown in metres, with fewer decimals as it grows, using the default
        // locale's decimal separator: 12345 gives "12Km", 7400 gives "7.4Km", 1500 gives "1.50Km"
        // and 850 gives "850m". Exactly 10000 falls into the one-decimal branch as "10.0Km", and
        // exactly 1000 stays "1000m".
        if (distance>10000)
            holder.distance.setText(String.format("%.0f",(((float) distance)/1000))+"Km");
        else if (distance>5000)
            holder.distance.setText(String.format("%.01f",(((float) distance)/1000))+"Km");
        else if (distance>1000)
            holder.distance.setText(String.format("%.02f",(((float) distance)/1000))+"Km");
        else
            holder.distance.setText(distance+"m");

        // A non-zero resource id is passed to Picasso as the placeholder shown while the fixed
        // logo URL loads. Only when the id is zero is the model's own URL used, fitted and
        // center-cropped without a fade.
        if(list_item_model.getImage()!=0) {
            Picasso.with(getContext())
                    .load("https://cdn.example/images/logo.png")
                    .placeholder(list_item_model.getImage())
                    .into(holder.logo);
        }
        else if (list_item_model.getImageUrl()!=null){
            Picasso.with(getContext())
                    .load(list_item_model.getImageUrl())
                    .fit().centerCrop()
                    .noFade()
                    .into(holder.logo);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView description;
        ImageView logo;
        ImageView logo_effect;
        TextView distance;
    }
}
