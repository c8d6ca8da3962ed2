/*
 * Shows GifItem rows as a RecyclerView grid of square thumbnails, cached in the local xUtils
 * database and refreshed from the remote gif endpoint. A thread started in the constructor reads
 * the cache, posts any rows to the handler's thread for changeData, and then fetches from the
 * network. changeData swaps the in-memory list, queues a redraw, and replaces the GifItem table
 * with the new rows. Binding fills the holder's URLs and date, which its click listener sends to
 * ImageDetailActivity.
 */
package evrerex.hdwallpapers.ui.adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.model.entities.GifItem;
import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.activity.ImageDetailActivity;
import evrerex.hdwallpapers.utils.ImageUtils;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ListViewHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder, cleared and refilled by each changeData
     * call.
     */
    List<GifItem> imageItems = new ArrayList<>();

    /**
     * Bound to the Looper of whichever thread constructs the adapter; only message 0 is handled,
     * and it redraws all rows.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                notifyDataSetChanged();
            }
        }
    };

    public TypeAdapter() {

        // The cache read runs on a background thread that is started here and not kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GifItem> all = App.getDb().findAll(GifItem.class);
                    // With no cached rows there is nothing to show first, so the code goes
                    // straight to the network.
                    if (all == null || all.size() == 0) {
                        getDataFromNet();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                changeData(all);
                            }
                        });
                        // The fetch runs even after the cached rows are posted, so a successful
                        // response overwrites them on screen and in the table.
                        getDataFromNet();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                    // A read failure is treated like an empty cache.
                    getDataFromNet();
                }
            }
        }).start();
    }

    private void getDataFromNet() {
        // The address comes from the wallpapers.api system property, falling back to a built-in
        // one; the action=gif query picks the list.
        RequestParams params = new RequestParams(System.getProperty("wallpapers.api", "http://203.0.113.10/app/wallpapers/api.php") + "?action=gif");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("xxxx", "gif \n" + result);
                // The body is parsed as a JSON array of GifItem objects and replaces the current
                // rows.
                changeData(JSON.parseArray(result, GifItem.class));
            }

            // Errors and cancellation do nothing, so whatever was already shown stays.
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
     * Every call fully replaces the rows, on screen and in the GifItem table, which is dropped and
     * then saved from result; a DbException is only printed.
     */
    private void changeData(List<GifItem> result) {
        Log.d("xxxxx", "gif change data" + result.toString());
        imageItems.clear();
        imageItems.addAll(result);
        // The redraw is queued, and runs after the database write.
        handler.sendEmptyMessage(0);
        try {
            App.getDb().dropTable(GifItem.class);
            Log.d("xxxxx", "gif dropTable");
            App.getDb().save(result);
            Log.d("xxxxx", "gif save");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every item, and viewType is unused.
        return new ListViewHolder(View.inflate(parent.getContext(), R.layout.layout_list_img_item, null));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Only the thumbnail is loaded into the view, and the bound values overwrite those left by
        // the holder's previous position.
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
     * Keeps the image view and the three strings that the click listener reads when tapped.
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
            // The view is a square half the screen width wide, so an App.WIDTH of 720 gives 360 by
            // 360.
            int w = (int) (App.WIDTH * 0.5f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            simpleDraweeView.setLayoutParams(lp);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts ImageDetailActivity, passing the full URL, the thumbnail URL
                    // and the date as url, url_t and crDate.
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
