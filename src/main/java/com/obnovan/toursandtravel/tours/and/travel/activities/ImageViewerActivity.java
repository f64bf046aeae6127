/*
 * Shows a swipeable full-screen pager of image URLs passed in the intent, opened at a given
 * position. initializeViews wires the back button, reads the "images" list and the "pos" index,
 * and gives them to an ImageViewerAdapter whose callback stores the last reported URL in imgUrl.
 */
package com.obnovan.toursandtravel.tours.and.travel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obnovan.toursandtravel.tours.and.travel.R;
import com.obnovan.toursandtravel.tours.and.travel.adapters.ImageViewerAdapter;
import com.obnovan.toursandtravel.tours.and.travel.interfaces.GalleryInterface;

import java.util.ArrayList;

public class ImageViewerActivity extends ParentActivity
{
	private ViewPager pager;
	private ImageViewerAdapter imageViewerAdapter;
	private ArrayList<String> imgUrlsArray = new ArrayList<>();
	private String imgUrl;
	RelativeLayout back_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_viewer);

		// Lets the window draw the status bar background itself and turns off the translucent
		// status bar.
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		initializeViews();
	}

	private void initializeViews()
	{


		back_arrow =  findViewById(R.id.layout_back);
		back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


		pager = findViewById(R.id.pager_image_viewer);

		Intent intent = getIntent();

		if (intent != null)
		{
			// "pos" arrives as text, and parseInt throws NumberFormatException if it is missing or
			// not digits.
			String positionString = intent.getStringExtra("pos");
			int position = Integer.parseInt(positionString);

			imgUrlsArray = new ArrayList<>();
			// Replaces the list created on the previous line; the "images" extra must hold an
			// ArrayList of strings, or the cast fails.
			imgUrlsArray = (ArrayList<String>)getIntent().getSerializableExtra("images");
			imageViewerAdapter = new ImageViewerAdapter(this, imgUrlsArray, new GalleryInterface() {
				@Override
				public void imagePositon(String val) {
					imgUrl=val;
				}
			});
			pager.setAdapter(imageViewerAdapter);
			pager.setCurrentItem(position);
		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Calls finish after the default back handling.
		finish();
	}
}
