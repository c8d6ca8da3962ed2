/*
 * Loads image URIs into SimpleDraweeView cells through Fresco, using a downscaled request with
 * progressive rendering. Both loadImage overloads go through the private loadPic, which sizes the
 * decode from App.WIDTH and the progress drawable from the view's layout params. The public
 * loadPic instead takes explicit dimensions and a request listener. Each path builds a request and
 * wraps it in a controller that replaces the view's current one. It then sets center crop, a
 * CusProgressView and a tap-to-retry image on the hierarchy.
 */
package evrerex.hdwallpapers.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.views.CusProgressView;

public class ImageUtils {
    public static void loadImage(final SimpleDraweeView imageView, Context context, String url) {
        loadPic(imageView, url);
    }

    public static void loadImage(final SimpleDraweeView imageView,  String url) {
        loadPic(imageView, url);
    }

    public static void loadPicUseGlide(ImageView imageView,  String url) {
    }

    private static void loadPic(SimpleDraweeView imageView, String url) {
        // A null or empty URL leaves the view showing whatever controller it already had.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The decode is resized to a square one fifth of App.WIDTH; for example, 1080 gives 216
        // px.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)//支持渐进
                .setResizeOptions(ResizeOptions.forSquareSize((int) (App.WIDTH * 0.2f)))
                .build();
        // Passing the old controller lets Fresco reuse it when views are recycled. Tap to retry
        // works together with the retry image set below.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setController(controller);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // The progress drawable is sized from the view's layout params, which the grid cells set
        // before their first layout.
        hierarchy.setProgressBarImage(new CusProgressView(imageView.getLayoutParams().width, imageView.getLayoutParams().height));
        hierarchy.setRetryImage(R.mipmap.click_retry, ScalingUtils.ScaleType.CENTER_CROP);
    }


    public static void loadPic(SimpleDraweeView imageView, String url, int w, int h,
                               BaseRequestListener requestListener) {
        // Unlike the private overload, here w and h drive both the decode resize and the progress
        // drawable size, and the given listener receives the request's events.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)//支持渐进
                .setRequestListener(requestListener)
                .setResizeOptions(ResizeOptions.forDimensions(w, h))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setController(controller);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setProgressBarImage(new CusProgressView(w, h));
        hierarchy.setRetryImage(R.mipmap.click_retry, ScalingUtils.ScaleType.CENTER_CROP);
    }
}
