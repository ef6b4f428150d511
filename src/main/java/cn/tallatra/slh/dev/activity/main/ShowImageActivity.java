/*
 * Shows images full screen in a swipeable pager with a "current / total" counter. Before launch,
 * callers set the static datas rows and picUrl, the key whose value in each row is the image
 * address. onCreate builds urls from those rows and then calls initVar, initView and loadData in
 * that order. initVar sets the start index that initView prints, and loadData then moves the pager
 * there. The page listener keeps pagerPosition current so it survives recreation through the saved
 * state.
 */
package cn.tallatra.slh.dev.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.component.LoadProgress;
import cn.tallatra.slh.dev.component.CustomImagePager;
import cn.tallatra.slh.dev.component.ImageDetailFragment;
import cn.tallatra.slh.util.StringUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 图片查看 */
public class ShowImageActivity extends FragmentActivity {

    /**
     * Must be set before launch, because onCreate reads datas.size() without a null check.
     */
    public static List<Map<String, Object>> datas;
    /**
     * Rebuilt on each onCreate. onPageSelected reads this static array for the total.
     */
    public static String[] urls = null;
    public static List<String> notes;
    public static String picUrl;

    private CustomImagePager mCustomImagePager = null;

    private ImageLoaderConfiguration.Builder builder = null;

    // 对ViewPager页面的监听
    private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

        // The counter is 1-based: position 0 of 5 images shows "1 / 5".
        public void onPageSelected(int position) {
            pagerPosition = position;
            textView.setText(pagerPosition + 1 + " / " + urls.length);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    private TextView textView;
    /**
     * initVar overwrites this from the "now" extra, so the initial 1 is never displayed.
     */
    private int      pagerPosition        = 1;
    private Bundle   mSavedInstanceState  = null;
    private static final String   STATE_POSITION = "STATE_POSITION";

    private LoadProgress       mCustomProgressDialog = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Kept so that loadData, which runs after the views exist, can restore the page.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimage);
        urls = new String[datas.size()];
        notes = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            // picUrl is a map key, not an address. Each row's value under that key becomes one
            // page.
            urls[i] = StringUtil.toString(datas.get(i).get(picUrl));
        }
        initVar();
        initView();
        loadData();
    }

    private void initVar() {
        mCustomProgressDialog = LoadProgress.createDialog(this);
        mCustomProgressDialog.setCancelable(false);
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        // "now" is 1-based. now=3 gives index 2, and a missing extra defaults to 1, which gives
        // index 0.
        pagerPosition = getIntent().getIntExtra("now", 1) - 1;
    }

    private void loadData() {
        mCustomImagePager.setOnPageChangeListener(onPageChange);
        if (mSavedInstanceState != null) {
            // After recreation, the saved position overrides the "now" extra.
            pagerPosition = mSavedInstanceState.getInt(STATE_POSITION);
        }
        mCustomImagePager.setCurrentItem(pagerPosition);
    }

    private void initView() {
        mCustomImagePager = (CustomImagePager) findViewById(R.id.activity_showimage_imagepager);
        textView = (TextView) findViewById(R.id.image_page);
        // Uses the index computed in initVar, so initVar must run before initView.
        textView.setText(pagerPosition + 1 + " / " + urls.length);
        // Loader setup: lower-priority threads, one cached size per image in memory, MD5 file
        // names in the disk cache, and the newest requests served first.
        builder = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO);
        // Initialises the global ImageLoader singleton each time this activity is created.
        ImageLoader.getInstance().init(builder.build());
        mCustomImagePager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pagerPosition);
    }

    @Override
    protected void onDestroy() {
        // The dialog was created in initVar, so it exists by the time the activity is destroyed.
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * FragmentStatePagerAdapter builds one ImageDetailFragment per page and keeps only the saved
     * state of pages that are far off screen.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] urls;

        public ImagePagerAdapter(final FragmentManager fm, final String[] urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null array yields an empty pager instead of an exception.
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Fragment getItem(final int position) {
            String url = urls[position];
            return ImageDetailFragment.newInstance(url);
        }
    }

}
