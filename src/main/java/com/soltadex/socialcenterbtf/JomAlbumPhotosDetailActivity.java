/*
 * Shows the intent's photos in a swipeable pager, and showPhoto updates the "n of total" title and
 * the caption whenever the page changes. The photo list arrives in the intent as serialized
 * ContentValues. txtTitle is taken from the toolbar in manageAppBar, which the base onCreate runs
 * after initComponents and before prepareViews. That order lets the first showPhoto call in
 * prepareViews find the title set.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/** The photos of IN_PHOTO_LIST one at a time, from IN_SELECTED_INDEX; the title counts them against IN_TOTAL_COUNT. */
public class JomAlbumPhotosDetailActivity extends JomMasterActivity {
    private ArrayList<ContentValues> IN_PHOTO_LIST;
    private int IN_TOTAL_COUNT;
    private ViewPager vpPhotos;
    private TextView txtPhotoCaption, txtTitle;
    private AQuery aQuery;

    @Override
    public int getLayoutID() {
        return R.layout.jom_album_photos_detail;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initComponents() {
        super.initComponents();
        IN_PHOTO_LIST = (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_PHOTO_LIST");
        // The total is never below the number of photos given: a list of 5 with IN_TOTAL_COUNT 3
        // shows 5.
        IN_TOTAL_COUNT = Math.max(getIntent().getIntExtra("IN_TOTAL_COUNT", 0), IN_PHOTO_LIST.size());
        aQuery = new AQuery(this);
        vpPhotos = (ViewPager) findViewById(R.id.vpPhotos);
        txtPhotoCaption = (TextView) findViewById(R.id.txtPhotoCaption);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        vpPhotos.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IN_PHOTO_LIST.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(JomAlbumPhotosDetailActivity.this);
                ContentValues photo = IN_PHOTO_LIST.get(position);
                // Prefers the full "url" and falls back to "thumb" when a photo has none.
                String url = photo.containsKey("url") ? photo.getAsString("url") : photo.getAsString("thumb");
                // Loaded with memory and file caching and downsampled to the device width.
                aQuery.id(imageView).image(url, true, true, getDeviceWidth(), 0);
                container.addView(imageView);
                // The view is its own key object, which isViewFromObject and destroyItem rely on.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The page listener is only added later in setActionListeners, so the title comes from the
        // call below. getCurrentItem returns the index the pager actually settled on.
        vpPhotos.setCurrentItem(getIntent().getIntExtra("IN_SELECTED_INDEX", 0));
        showPhoto(vpPhotos.getCurrentItem());
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        vpPhotos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPhoto(position);
            }
        });
    }

    private void showPhoto(int position) {
        // position is 0-based, so the third page reads as 3 of IN_TOTAL_COUNT.
        txtTitle.setText(getString(R.string.photo_of, position + 1, IN_TOTAL_COUNT));
        // An empty list gives no caption instead of an index error.
        String caption = IN_PHOTO_LIST.isEmpty() ? null : IN_PHOTO_LIST.get(position).getAsString("caption");
        txtPhotoCaption.setText(caption);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
    }
}
