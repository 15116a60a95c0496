/*
 * An ImageView that reports image loading to an optional listener. Each of the three image
 * setters, given a non-null bitmap or drawable or a positive resource id, hides an optional
 * progress view and reports success. onFail reports failure. Success is reported on the calling
 * thread. Failure is posted through a handler bound to the main looper, so onFail may be called
 * from any thread.
 */
package com.galvalio.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private Context mContext;
	private Handler mHandler;
	OnLoadListener mOnLoadListener;
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler(mContext.getMainLooper());
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(mContext.getMainLooper());
	}

	public MyImageView(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler(mContext.getMainLooper());
	}

	public void onFail(){
		
		if(mOnLoadListener!=null){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mOnLoadListener.onLoadImageFail(MyImageView.this);
				}
			});
		}
	}

	/**
	 * Only ever hidden in this class, never made visible again, so the caller must show it before
	 * a new load.
	 */
	private View progressView;

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			if (mOnLoadListener != null) {
				mOnLoadListener.onLoadImageSuccess(this, bm.getWidth(),
						bm.getHeight());
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (drawable != null) {
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			if (mOnLoadListener != null) {
				// A drawable gives no bitmap size here, so width and height are sent as 0 and must
				// not be read as real dimensions.
				mOnLoadListener.onLoadImageSuccess(this, 0, 0);
			}
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// An id of 0 or below leaves the progress view as it is and reports nothing.
		if (resId > 0) {
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			if (mOnLoadListener != null) {
				mOnLoadListener.onLoadImageSuccess(this, 0, 0);
			}
		}
	}

	public void setOnLoadImageListener(OnLoadListener aListener) {
		mOnLoadListener = aListener;
	}

	public void setProgressView(View aProgressView) {
		progressView = aProgressView;
	}

	public interface OnLoadListener {
		public void onLoadImageSuccess(MyImageView view, int bmWidth,
				int bmHeight);

		public void onLoadImageFail(MyImageView view);
	}

}
