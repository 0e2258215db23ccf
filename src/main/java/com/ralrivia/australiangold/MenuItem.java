/*
 * Wraps one menu row view. It finds the image, title and description children once, sizes the icon
 * in pixels from the screen density and offers setters that MainActivity.loadDefault uses. The
 * Activity is kept to read display metrics.
 */
package com.ralrivia.australiangold;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuItem {
	Activity context;
	TextView description, title;
	ImageView icon;
	View view;
	
	/**
	 * The view must contain the image, text_title and text_description children, or init fails on
	 * the first one that is missing.
	 */
	public MenuItem(Activity c, View v) {
		context = c;
		view = v;
		
		init();
	}
	
	private void init() {
		icon = (ImageView) view.findViewById(R.id.image);
		title = (TextView) view.findViewById(R.id.text_title);
		description = (TextView) view.findViewById(R.id.text_description);
		
		// The selected state lets a title that uses marquee ellipsizing scroll.
		title.setSelected(true);

        /**
         * Density examples
		 * ldpi:	120
		 * mdpi:	160
		 * hdpi:	240
		 * xhdpi:	320
		 * xxhdpi:	480
		 * xxxhdpi:	640
		 */
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Up to 320 dpi the icon is 60 dp square, up to 480 dpi 65 dp, and above that 75 dp; for
		// example, a 420 dpi screen gets 65 dp.
		int presentDensity = dm.densityDpi;
		if (presentDensity <= DisplayMetrics.DENSITY_LOW) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60)));
		}else if (presentDensity <= DisplayMetrics.DENSITY_MEDIUM) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60)));
		}else if (presentDensity <= DisplayMetrics.DENSITY_HIGH) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60)));
		}else if (presentDensity <= DisplayMetrics.DENSITY_XHIGH) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(60), dpToPx(60)));
		}else if (presentDensity <= DisplayMetrics.DENSITY_XXHIGH) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(65), dpToPx(65)));
		}else if (presentDensity <= DisplayMetrics.DENSITY_XXXHIGH) {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(75), dpToPx(75)));
		}else {
			icon.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(75), dpToPx(75)));
		}
	}
	
	/**
	 * Scales by the display's measured horizontal dpi over 160, not by the density bucket. With
	 * xdpi 320, 60 dp gives 120 px; with xdpi 403.4 it gives round(151.275) = 151 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

	public void setTitle(String Text) {
		title.setText(Text);
	}

	public void setDescription(String Text) {
		description.setText(Text);
	}
	
	public void setIcon(Drawable i) {
		icon.setImageDrawable(i);
	}
	
	public void setIcon(Bitmap i) {
		icon.setImageBitmap(i);
	}
	
	public void setIcon(int i) {
		icon.setImageResource(i);
	}
	
}
