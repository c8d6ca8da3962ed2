/*
 * Sets up app-wide services once per process when the Application is created: analytics encryption
 * (on only when DEBUG is false), the xUtils runtime, and the Fresco image pipeline with
 * downsampling and a memory-cache policy from FrescoCacheParams. It then stores the default
 * display's width and height in static fields that ImageDetailActivity reads, so both stay 0 until
 * onCreate has run. getDb asks xUtils for the "images" database, so x.Ext.init must have run
 * first.
 */
package evrerex.hdwallpapers.ui.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.analytics.MobclickAgent;

import evrerex.hdwallpapers.BuildConfig;
import evrerex.hdwallpapers.utils.FrescoCacheParams;

import org.xutils.DbManager;
import org.xutils.x;

public class App extends Application {
    //手机屏幕的宽和高
    public static int WIDTH;
    public static int HEIGHT;

    @Override
    public void onCreate() {
        super.onCreate();

        //友盟信息加密，只有在Release包才加密
        MobclickAgent.enableEncrypt(!BuildConfig.DEBUG);
        //xutils初始化
        x.Ext.init(this);
        //图片加载初始化,设置内存缓存参数
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Downsampling lets decoding shrink a bitmap toward a request's ResizeOptions, such as the
        // screen size used in ImageDetailActivity, and network images may also be resized and
        // rotated.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapMemoryCacheParamsSupplier(new FrescoCacheParams(activityManager))
                .build();
        Fresco.initialize(this, config);
        // Read after Fresco is ready; ImageDetailActivity uses these values as the resize target
        // and as the progress view's size.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //为获取屏幕宽、高
        WIDTH = wm.getDefaultDisplay().getWidth();
        HEIGHT = wm.getDefaultDisplay().getHeight();
    }

    public static DbManager getDb() {
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        // The schema version follows the build's version code (129 here), so the database version
        // changes whenever that code does.
        config.setDbVersion(BuildConfig.VERSION_CODE);
        config.setDbName("images");
        return x.getDb(config);
    }
}
