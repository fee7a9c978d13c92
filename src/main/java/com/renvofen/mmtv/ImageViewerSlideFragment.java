/*
 * Shows one page of a swipeable image gallery. The factory packs the page index, image URL, title,
 * total count, video flag and code string into the arguments, and onCreateView reads them back to
 * fill a title, an "n/total" counter and a zoomable image loaded through Universal Image Loader.
 * On the first page of a video item, a play button opens a progress dialog and hands the method
 * name "getVideoURLEnglish" and the fragment itself to the application's JSON fetcher.
 * getVideoURLEnglish then builds the player URL from the reply and the code string, and starts
 * PlayerVideoActivity.
 */
package com.renvofen.mmtv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellenex.fetchdata.GetJsonArrayFromChannelUrl;
import com.renvofen.view.ImageViewTouch;
import com.renvofen.view.ImageViewTouchBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewerSlideFragment extends Fragment {
	public static final String ARG_PAGE = "page";
	public static final String TITLE = "mName";
	public static final String TOTAL_ITEM = "total_item";
	public static final String ARG_PAGE_IMAGE = "image";
	public static final String ARG_VIDEO = "videoFlag";
	public static final String ARG_CODE = "code_url";

	private int mPageNumber = 0;
	private DisplayImageOptions options;
	private ProgressDialog progDialog;
	private ImageLoader imageloader;
	private GetJsonArrayFromChannelUrl getJson;

	/**
	 * Static, so every instance shares it and the last create call sets the typeface for all
	 * pages; the weak reference may be cleared, which onCreateView checks before use.
	 */
	private static WeakReference<Typeface> mTypefaceWeakReference;

	/**
	 * Example: pageNumber 2 and size 5 make the counter show "3/5"; code is only read when the
	 * play button is tapped.
	 */
	public static ImageViewerSlideFragment create(int pageNumber,
			String urlImage, String mName, int size,
			WeakReference<Typeface> arrayType, boolean videoFlag, String code) {
		ImageViewerSlideFragment fragment = new ImageViewerSlideFragment();
		Bundle args = new Bundle();

		mTypefaceWeakReference = arrayType;
		args.putInt(ARG_PAGE, pageNumber);

		args.putString(ARG_PAGE_IMAGE, urlImage);
		args.putString(TITLE, mName);
		args.putInt(TOTAL_ITEM, size);
		args.putBoolean(ARG_VIDEO, videoFlag);
		args.putString(ARG_CODE, code);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPageNumber = getArguments().getInt(ARG_PAGE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);

		// Requires the app's Application class to be GetJsonArrayFromChannelUrl, otherwise this
		// cast throws ClassCastException.
		getJson = ((GetJsonArrayFromChannelUrl) getActivity()
				.getApplication());

		/***
		 * 
		 * Set ImageLoader
		 * 
		 * */
		setImageLoader();

		/***
		 * 
		 * Find widgets from layout XML
		 */
		String title = "";
		TextView main_image_title = (TextView) rootView
				.findViewById(R.id.main_image_title);
		final ProgressBar progress_result = (ProgressBar) rootView
				.findViewById(R.id.progress_result);

		// Without arguments the title stays "", the count falls back to 0 and the video flag to
		// false.
		if (getArguments() != null)
			title = getArguments().getString(TITLE);

		if (mTypefaceWeakReference != null && mTypefaceWeakReference.get() != null)
			main_image_title.setTypeface(mTypefaceWeakReference.get());

		main_image_title.setText(title);

		TextView count = (TextView) rootView.findViewById(R.id.count);

		int total = 0;
		if (getArguments() != null)
			total = getArguments().getInt(TOTAL_ITEM);

		int pos = 0;
		if (getArguments() != null)
			pos = getArguments().getInt(ARG_PAGE);

		// Page numbers are zero-based, so pos 0 with total 4 shows "1/4".
		count.setText((pos + 1) + "/" + total);

		boolean videoFlag = false;
		if (getArguments() != null) {
			videoFlag = getArguments().getBoolean(ARG_VIDEO);
		}

		// Only the first page of a video item shows the play button; other pages keep the
		// visibility set in the layout.
		if (pos == 0 && (videoFlag == true)) {
			ImageButton ib_play = (ImageButton) rootView
					.findViewById(R.id.iv_play);
			ib_play.setVisibility(View.VISIBLE);
			ib_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The code string is read when the button is tapped, not when the view is
					// built.
					String s = "";
					if (getArguments() != null) {
						s = getArguments().getString(ARG_CODE);
					}
					playVideo(s);

				}
			});
		}

		/***
		 * 
		 * Load the image and display
		 */
		ImageViewTouch touchImageView = (ImageViewTouch) rootView
				.findViewById(R.id.iv_thumb);
		touchImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		String s = "";
		if (getArguments() != null) {
			s = getArguments().getString(ARG_PAGE_IMAGE);
		}
		// The spinner is hidden in onLoadingComplete only; empty URIs and failed loads show the
		// noimage_huge drawable through the options.
		imageloader.displayImage(s, touchImageView, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						progress_result.setVisibility(View.GONE);
					}
				});
		return rootView;

	}

	/**
	 * The ImageLoader singleton is set up once per process, and the isInited guard skips a second
	 * init. RGB_565 stores 2 bytes per pixel instead of 4, and EXACTLY scales the decoded image to
	 * the view size.
	 */
	private void setImageLoader() {
		imageloader = ImageLoader.getInstance();
		if (!imageloader.isInited()) {
			imageloader.init(ImageLoaderConfiguration
					.createDefault(getActivity().getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.noimage_huge)
				.showImageOnFail(R.drawable.noimage_huge).build();
	}

	/**
	 * The code string is passed twice, and "ImageViewerSlideFragment" plus this go along with the
	 * callback name so the fetcher can reach the reply method.
	 */
	private void playVideo(String urls) {
		showProgressDialog();
		getJson.getJson(
				"http://mobilenews.example/v3/videos/getUrl/1?lang=eng",
				"getVideoURLEnglish", urls, "ImageViewerSlideFragment", false,
				0, urls, this);

	}

	/**
	 * Example: code "xnews#eng base ,extra" splits into "x" and " base ,extra", so listdata[0] is
	 * " base ". With ModifiedUrl "clip.mp4" the player gets "base/clip.mp4".
	 */
	public void getVideoURLEnglish(JSONObject jsonobject, String urls) {

		String[] listdata = null;

		// The base URL follows the "news#eng" marker in the code string
		if (urls != null && urls.contains("news#eng")) {
			String[] urlsSplit = urls.split("news#eng");
			if (urlsSplit[1] != null) {
				listdata = urlsSplit[1].split(",");
			}

		}
		String videoUrl = "";
		try {
			// A missing ModifiedUrl key throws JSONException; the catch below only prints the
			// stack trace.
			videoUrl = jsonobject.get("ModifiedUrl").toString();

			if (listdata != null && listdata[0] != null && videoUrl != null) {
				Intent intent = new Intent(getActivity(),
						PlayerVideoActivity.class);
				intent.putExtra("url", listdata[0].trim() + "/"
						+ videoUrl.trim());
				// The dialog is closed before the player starts, and it is also closed on the
				// toast branch.
				dismissDialog();
				startActivity(intent);

			} else {
				dismissDialog();

				Toast.makeText(getActivity(), "Cannot play this video",
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void showProgressDialog() {

		// Posting to a Handler defers the work to the current thread's looper. The dialog is
		// created once and reused, and setCancelable lets the back key close it.
		new Handler().post(new Runnable() {

			public void run() {
				if (progDialog == null)
					progDialog = new ProgressDialog(getActivity());

				progDialog.setMessage("Loading video ..");
				progDialog.setCancelable(true);

				progDialog.show();
			}
		});

	}

	/**
	 * Does nothing while progDialog is null; showProgressDialog creates the dialog in a posted
	 * runnable, so a call made before that runnable runs finds it null.
	 */
	public void dismissDialog() {

		if (progDialog != null)
			progDialog.cancel();

	}

}
