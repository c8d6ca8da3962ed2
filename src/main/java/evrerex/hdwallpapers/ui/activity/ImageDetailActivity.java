/*
 * Shows one wallpaper full screen and lets the user save it or set it as the wallpaper. onCreate
 * reads the "url" and "url_t" extras, loads the thumbnail and then the full image through Fresco
 * at screen size, starts loading rewarded, interstitial and banner ads, and listens for
 * wallpaper-change broadcasts. Both user actions need the full image to already be in Fresco's
 * main disk cache under imageUrl. The private download() copies it into Pictures/HDWallpapers.
 * onDestroy releases the rewarded ad and the receiver and drops the image from the memory cache.
 */
package evrerex.hdwallpapers.ui.activity;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.ui.views.CusProgressView;
import evrerex.hdwallpapers.utils.AdUtil;
import evrerex.hdwallpapers.utils.FileUtils;

import org.xutils.common.util.FileUtil;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener, RewardedVideoAdListener {
    ZoomableDraweeView simpleDraweeView;
    /**
     * Set once in onCreate and used as the source URI, the disk-cache key in set and download, and
     * the memory-cache key in onDestroy.
     */
    String imageUrl = null;
    int adCounts = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Rewarded ad, created in onCreate and driven through pause, resume and destroy by the
     * lifecycle methods below.
     */
    private RewardedVideoAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_img_item);
        simpleDraweeView = findViewById(R.id.my_image_view);
        simpleDraweeView.setAdjustViewBounds(true);
        imageUrl = getIntent().getStringExtra("url");
        // The listener is attached before loadVideoAd so the callbacks for that first load reach
        // this activity.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadVideoAd();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The interstitial is shown as soon as it finishes loading, with no user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
        findViewById(R.id.backView).setOnClickListener(this);
        AdView adView = findViewById(R.id.adView);
        AdUtil.loadAd(adView);
        // The full image is decoded at about screen size, and each successful fetch calls
        // getFileInformation.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setRequestListener(new BaseRequestListener() {
            @Override
            public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
                super.onRequestSuccess(request, requestId, isPrefetch);
                getFileInformation();
            }
        }).setResizeOptions(ResizeOptions.forDimensions(App.WIDTH, App.HEIGHT)).build();
        // The "url_t" thumbnail shows until the full request completes. Reusing the view's old
        // controller lets Fresco reuse its state, and a failed load shows the retry image set
        // below, which the user can tap to retry.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(getIntent().getStringExtra("url_t"))))//设置低分辨率缩率图
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        simpleDraweeView.setController(controller);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // Progress drawable sized to the screen in App.WIDTH by App.HEIGHT pixels.
        hierarchy.setProgressBarImage(new CusProgressView(App.WIDTH, App.HEIGHT));
        hierarchy.setRetryImage(R.mipmap.click_retry, ScalingUtils.ScaleType.CENTER_CROP);
        // Registered here and unregistered in onDestroy, so the toast appears only while this
        // screen exists, for any wallpaper change it is told about.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        onWallpaperChange = new OnWallpaperChange();
        registerReceiver(onWallpaperChange, filter);
    }


    /**
     * Loads the rewarded ad that the private download() shows if it is ready when the user saves
     * or sets an image.
     */
    private void loadVideoAd() {
        mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * This and the other rewarded-ad callbacks below take no action, so a reward or a failed load
     * never affects saving or setting the image.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }


    /**
     * Lifecycle 相关
     */
    @Override
    public void onPause() {

        // The rewarded ad is paused before the superclass call, and onResume resumes it before its
        // own superclass call.
        if (mAd != null) {
            mAd.pause(this);
        }

        super.onPause();
        // Ends the "ImageDetail" analytics page that onResume starts under the same name.
        MobclickAgent.onPageEnd("ImageDetail");
    }

    @Override
    public void onResume() {
        if (mAd != null) {
            mAd.resume(this);
        }

        super.onResume();
        // getFileInformation runs on every resume and again when the full image request succeeds.
        getFileInformation();
        MobclickAgent.onPageStart("ImageDetail");
    }

    private void getFileInformation() {

    }

    // Wallpaper change
    OnWallpaperChange onWallpaperChange;

    /**
     * An inner class, so it holds a reference to this activity until onDestroy unregisters it.
     */
    class OnWallpaperChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(context, "SET WALLPAPER SUCCEED!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAd != null) {
            mAd.destroy(this);
        }

        super.onDestroy();
        // onWallpaperChange is assigned in onCreate, so after a normal start this check passes and
        // the receiver is always unregistered.
        if (onWallpaperChange != null) {
            unregisterReceiver(onWallpaperChange);
        }
        // Only the decoded bitmap in memory is dropped. The disk-cache file that download and set
        // read is kept.
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(imageUrl));
    }

    @Override
    public void onClick(View v) {
        // backView is the only id handled; it closes the screen.
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
        }

    }

    /**
     * Above KitKat (API 20 and later) it needs write-storage permission, copies the cached image,
     * adds it to MediaStore and sends ACTION_ATTACH_DATA so the user picks an app to set it. On
     * API 19 and below it sets the wallpaper directly from the cache file.
     */
    public void set(View view) {
        Toast.makeText(this, "Set Image...", Toast.LENGTH_SHORT).show();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // After the request the user has to tap again, because there is no result callback
            // that retries the action.
            if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                File file = download();
                if (file != null) {
                    MobclickAgent.onEvent(this, "setwallpaper");
                    // The read grant lets the chosen app open the content URI set below.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/*");

                    // Decodes the copied file to a full bitmap and adds a new gallery entry with
                    // no title or description; the result is the entry's content URI string.
                    String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                            BitmapFactory.decodeFile(file.getPath()), null, null);
                    // insertImage gives null when the file does not decode or can't be stored.
                    if (url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivityForResult(intent, 0);
                }

            }

        } else {
            try {
                // This branch skips the permission check and the copy, and decodes the disk-cache
                // file in place.
                FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                        .getMainFileCache()
                        .getResource(new SimpleCacheKey(imageUrl));
                // Null means the full image is not yet on disk; the method returns after only the
                // "Set Image..." toast.
                if (resource == null) {
                    return;
                }
                File file = resource.getFile();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                // setBitmap may throw IOException, which is only printed, so a failure shows no
                // message to the user.
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After the permission is granted, copies the cached image to external storage, asks the media
     * scanner to index it so galleries list it, and shows the saved path. Any exception is caught
     * and printed without a message.
     */
    public void download(View view) {
        try {
            if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                File destFile = download();
                if (destFile != null) {
                    // Indexes just this one file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(destFile);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    MobclickAgent.onEvent(this, "download");
                    Toast.makeText(this, "Download Succeed \n" + destFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the full image is not yet in the disk cache. The rewarded ad, if loaded,
     * is shown first without waiting for a reward. A failed copy also returns null.
     */
    @Nullable
    private File download() {
        if (mAd != null) {
            if (mAd.isLoaded()) {
                mAd.show();
            }
        }
        // The target folder is Pictures/HDWallpapers under the external storage root.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        dirPath += "/Pictures/HDWallpapers/";
        File dir = new File(dirPath);
        // Creates any missing parent folders on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The key is the raw URL string, which has to equal the key Fresco stored the full image
        // under when it was fetched.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                .getMainFileCache()
                .getResource(new SimpleCacheKey(imageUrl));
        if (resource == null) {
            return null;
        }
        File file = resource.getFile();
        // The yyyyMMddHHmmss stamp gives a 14-digit name, so two saves within the same second
        // produce the same file name. The extension comes from FileUtils.getImageType for the
        // cached file.
        File destFile = new File(dirPath +
                new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + "." +
                FileUtils.getImageType(file));
        if (!FileUtil.copy(file.getAbsolutePath(), destFile.getAbsolutePath())) {
            return null;
        }
        return destFile;
    }
}
