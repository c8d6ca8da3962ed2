/*
 * Shows the wallpaper list. onCreate inflates the layout, has xUtils fill the imageList field from
 * its @ViewInject id, then gives it a two-column vertical staggered grid and an
 * ImagesRecyclerAdapter. Resume and pause start and end the "ImageList" analytics page.
 */
package evrerex.hdwallpapers.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.ui.adapters.ImagesRecyclerAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ImageListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.imageList)
    RecyclerView imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        // Has to run after setContentView so the view can be found, and before imageList is used
        // below, or imageList would still be null.
        x.view().inject(this);
        imageList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        imageList.setAdapter(new ImagesRecyclerAdapter());
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled yet, so every click falls to the default branch.
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("ImageList");

    }

    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("ImageList");

    }
}
