package com.ralrivia.australiangold.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.australiangold.R;

/**
 * Wraps one tab of the bottom navigator: its image and title, and the selected state that the
 * tab's background shows.
 */
public class NavigatorItem {
    private View view;
    private ImageView image;
    private TextView title;

    public NavigatorItem(View v) {
        view = v;
        image = (ImageView) view.findViewById(R.id.image);
        title = (TextView) view.findViewById(R.id.title);
    }

    public void setImage(int i) {
        image.setImageResource(i);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
    }

    public View getView() {
        return view;
    }
}
