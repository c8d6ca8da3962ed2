/*
 * Feeds a RecyclerView grid of ImageItem thumbnails of random heights, filled from the local
 * xUtils database, or from the remote index endpoint when the cache is empty or cannot be read.
 * The constructor's background thread reads the cache. changeData replaces the in-memory list,
 * queues a redraw through the handler, and rewrites the ImageItem table with the same rows.
 * Binding stores each item's URLs and date on its holder, and a tap passes them to
 * ImageDetailActivity.
 */
package evrerex.hdwallpapers.ui.adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.model.entities.ImageItem;
import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.activity.ImageDetailActivity;
import evrerex.hdwallpapers.utils.ImageUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ImagesRecyclerAdapter extends RecyclerView.Adapter<ImagesRecyclerAdapter.ListViewHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder; changeData refills it in place.
     */
    List<ImageItem> imageItems = new ArrayList<>();

    /**
     * Bound to the Looper of the constructing thread; message 0 triggers a full
     * notifyDataSetChanged, and other codes do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                notifyDataSetChanged();
            }
        }
    };

    public ImagesRecyclerAdapter() {

        // The database read runs on a new thread, not on the constructing one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ImageItem> all = App.getDb().findAll(ImageItem.class);
                    // The network is queried only when the cache is null, empty or unreadable; a
                    // non-empty cache is shown as it is and is not refreshed here.
                    if (all == null || all.size() == 0) {
                        getDataFromNet();
                    } else {
                        // Cached rows reach changeData through the handler, so the list is
                        // refilled on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                changeData(all);
                            }
                        });
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                    getDataFromNet();
                }
            }
        }).start();
    }

    private void getDataFromNet() {
        // The base address comes from the wallpapers.api system property or its built-in fallback;
        // action=index selects this list.
        RequestParams params = new RequestParams(System.getProperty("wallpapers.api", "http://203.0.113.10/app/wallpapers/api.php") + "?action=index");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the body as a JSON array of ImageItem objects, which then replaces both
                // the list and the cache.
                changeData(JSON.parseArray(result, ImageItem.class));
            }

            // Failures and cancellation are ignored, which leaves the list empty when there was no
            // cache.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Clears and refills the list, queues message 0, then drops the ImageItem table and saves
     * result into it. A DbException is only printed, so the screen can show rows that the cache
     * lacks.
     */
    private void changeData(List<ImageItem> result) {
        imageItems.clear();
        imageItems.addAll(result);
        // This is queued rather than immediate: the redraw happens when the handler's Looper gets
        // to the message.
        handler.sendEmptyMessage(0);
        try {
            App.getDb().dropTable(ImageItem.class);
            App.getDb().save(result);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, and viewType is ignored.
        return new ListViewHolder(View.inflate(parent.getContext(), R.layout.layout_list_img_item, null));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Only the thumbnail is loaded; the full URL, date and thumbnail URL are stored for the
        // click listener, and each bind of a reused holder overwrites them.
        ImageUtils.loadImage(holder.simpleDraweeView, imageItems.get(position).getThumb_url());
        holder.setUrl(imageItems.get(position).getImg_url());
        holder.setCreateDate(imageItems.get(position).getCreate_date());
        holder.setUrl_t(imageItems.get(position).getThumb_url());
    }

    @Override
    public int getItemCount() {
        return imageItems.size();
    }


    /**
     * Carries the image view and the strings that a tap forwards; its height is fixed when the
     * holder is built, not per item.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        String url;
        String createDate;
        String url_t;

        public void setUrl_t(String url_t) {
            this.url_t = url_t;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ListViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.my_image_view);
            int w = (int) (App.WIDTH * 0.5f);
            // The height is 35% of App.HEIGHT plus a random 0 to under 15%. With a HEIGHT of 1920,
            // the bound is 288, nextInt gives 0 to 287, and adding 672 yields 672 to 959. The
            // bound must be at least 1, so a HEIGHT below 7 makes nextInt throw.
            int h = (int) (new Random().nextInt((int) (App.HEIGHT * 0.15f)) + App.HEIGHT * 0.35f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            simpleDraweeView.setLayoutParams(lp);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens ImageDetailActivity with the keys url, url_t and crDate, holding
                    // the values from the last bind.
                    Intent intent = new Intent(itemView.getContext(), ImageDetailActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("url_t", url_t);
                    intent.putExtra("crDate", createDate);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

}
