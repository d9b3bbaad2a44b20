/*
 * Supplies a ViewPager with one ImageView per drawable id in the array given at construction. Each
 * page is created when the pager asks for it and removed when the pager drops it.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages a fixed set of drawable resources, one ImageView per page.
 */
public class AdapterThemePager extends PagerAdapter {

    private Context context;
    private int[] images;

    public AdapterThemePager(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so an identity check is enough to match a view
        // to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
