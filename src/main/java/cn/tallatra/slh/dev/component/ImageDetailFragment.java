/*
 * Shows one zoomable image in a fragment. newInstance stores the path in the arguments, and
 * onCreate reads it back and sets up the image loader and display options. onCreateView builds the
 * layout, a PhotoViewAttacher and a progress dialog. onActivityCreated then prefixes the path with
 * the API base and starts the load. The loader's callbacks show the dialog while loading, dismiss
 * it on success and on failure, and toast a message on failure; tapping the photo finishes the
 * hosting activity.
 */
package cn.tallatra.slh.dev.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.component.LoadProgress;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
  private String mImageUrl;
  private ImageView mImageView;
  private PhotoViewAttacher mAttacher;
  private DisplayImageOptions options;
  private ImageLoader imageLoader;
  private LoadProgress progressBar;

  public static ImageDetailFragment newInstance(String imageUrl) {
    final ImageDetailFragment f = new ImageDetailFragment();
    final Bundle args = new Bundle();
    args.putString("url", imageUrl);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    imageLoader = ImageLoader.getInstance();
    // Empty URIs and failed loads both fall back to the no_pic drawable; results are cached in
    // memory and on disk and decoded as ARGB_8888.
    options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_pic).showImageOnFail(R.drawable.no_pic)
        .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.common_image_detail_fragment, container, false);
    mImageView = (ImageView) v.findViewById(R.id.image);
    // The attacher adds pinch zoom and tap detection to the image view, and must exist before the
    // load finishes because onLoadingComplete calls update on it.
    mAttacher = new PhotoViewAttacher(mImageView);
    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View arg0, float arg1, float arg2) {
        getActivity().finish();
      }
    });
    progressBar = LoadProgress.createDialog(inflater.getContext());
    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The argument holds a path relative to Constants.API; the full URL is built here, once the
    // view and dialog from onCreateView exist.
    mImageUrl = cn.tallatra.slh.base.constants.Constants.API + mImageUrl;
    imageLoader.displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {
        progressBar.show();
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Each listed failure type picks its own message; any other type gets the generic one from
        // the default branch.
        switch (failReason.getType()) {
        case IO_ERROR:
          message = "下载错误";
          break;
        case DECODING_ERROR:
          message = "图片无法显示";
          break;
        case NETWORK_DENIED:
          message = "网络有问题，无法下载";
          break;
        case OUT_OF_MEMORY:
          message = "图片太大无法显示";
          break;
        default:
          message = "未知的错误";
          break;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        progressBar.dismiss();
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.dismiss();
        // update makes the attacher recompute its zoom for the bitmap that was just set.
        mAttacher.update();
      }
    });
  }
}
