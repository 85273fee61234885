/*
 * Lays out a list of languages as tag-like chips in horizontally centered rows, and always ends
 * the list with one "add language" chip. A chip moves to a new row when it would not fit in the
 * current one. The constructor converts dp sizes to pixels and waits for the first global layout
 * before marking the view initialized and drawing. onSizeChanged supplies the width that the
 * wrapping depends on. setItems only stores the list and listener, so callers must call
 * drawItemView afterwards to rebuild the rows. Clicks report the chip's index, and index
 * mItems.size() means the add chip.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.quadelix.app.R;
import com.quadelix.app.model.Language;
import com.quadelix.app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsLanguageView extends LinearLayout {

	/**
	 * Extra slack in dp added to every fit check, so a chip that would end within this distance of
	 * the right edge wraps instead.
	 */
	public static final int LAYOUT_WIDTH_OFFSET = 3;
	private static final String TAG = TagsLanguageView.class.getSimpleName();
	private List<Language> mItems = new ArrayList<>();
	private LinearLayout mRow;
	private LayoutInflater mInflater;
	/**
	 * Gap between chips in dp, converted to pixels in the constructor; it becomes the left margin
	 * between neighbours and is split evenly into top and bottom margins.
	 */
	private int mItemMargin = 5;

	private int textPaddingLeft = 16;
	private int textPaddingRight = 16;
	private int textPaddingTop = 8;
	private int textPaddingBottom = 8;
	/**
	 * Last measured width in pixels; it stays zero until onSizeChanged runs, which is why drawing
	 * waits for layout.
	 */
	private int mWidth;
	private boolean mInitialized;
	private ViewTreeObserver mViewTreeObserver;
	private String text;
	private OnItemClickListener mListener;

	public TagsLanguageView(Context context) {
		this(context, null);
	}

	public TagsLanguageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagsLanguageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The defaults above are dp values; each is overwritten here with its pixel size, so they
		// must not be converted again.
		mItemMargin = DensityUtils.dpToPx(mItemMargin);
		textPaddingLeft = DensityUtils.dpToPx(textPaddingLeft);
		textPaddingRight = DensityUtils.dpToPx(textPaddingRight);
		textPaddingTop = DensityUtils.dpToPx(textPaddingTop);
		textPaddingBottom = DensityUtils.dpToPx(textPaddingBottom);

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mViewTreeObserver = getViewTreeObserver();

		// Wait until layout is drawn so we will know the true width of linearlayout
		mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//trigger only once
				if (!mInitialized) {
					mInitialized = true;
					drawItemView();
				}
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
	}

	public void drawItemView() {
		// Calls made before the first layout do nothing, because the width is not yet known; the
		// layout listener draws once it fires.
		if (!mInitialized) {
			return;
		}
		clearUi();
		// totalPadding tracks the width already used in the current row, starting from the view's
		// own horizontal padding.
		float totalPadding = getPaddingLeft() + getPaddingRight();
		int indexFrontView = 0;
		// Runs one step past the list, so the final iteration, where i equals mItems.size(),
		// builds the add chip.
		for (int i = 0; i < mItems.size() + 1; i++) {
			LinearLayout.LayoutParams itemParams = getItemLayoutParams();
			View itemLayout = createItemView();
			TextView tvTitle = (TextView) itemLayout.findViewById(R.id.tvTitle);
			ImageView ivPre = (ImageView) itemLayout.findViewById(R.id.ivPre);
			LinearLayout llContent = (LinearLayout) itemLayout.findViewById(R.id.llContent);
			if (mItems.size() == i) {
				//Add Language
				llContent.setBackgroundResource(R.drawable.rounded_border);
				text = getContext().getString(R.string.label_add_language);
				tvTitle.setText(text);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_xs));
				ivPre.setVisibility(View.VISIBLE);
				Glide.with(getContext()).load(R.drawable.ic_add_xs).into(ivPre);
			} else {

				final Language item = mItems.get(i);
				text = item.getName();
				tvTitle.setText(text);
				llContent.setBackgroundResource(R.drawable.rounded_gray_50);
				ivPre.setVisibility(View.GONE);
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_sm));
			}

			final int finalI = i;
			// Width is estimated from the text's measured length plus the chip's horizontal
			// padding, not from a measured view.
			float itemWidth = tvTitle.getPaint().measureText(text) + textPaddingLeft + textPaddingRight;
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d(TAG, "onClick position: " + finalI);
					if (mListener == null) {
						Crashlytics.log(Log.DEBUG, TAG, "--->onClick mListener null ");
						return;
					}
					mListener.onClickItemLanguage(view, finalI);
				}
			});
			// check if widget reach end of layout, if yes change row
			if (mWidth <= totalPadding + itemWidth + DensityUtils.dpToPx(LAYOUT_WIDTH_OFFSET)) {
				totalPadding = getPaddingLeft() + getPaddingRight();
				indexFrontView = i;
				addItemView(itemLayout, itemParams, true);
			} else {
				// The first chip of a row gets no left margin; indexFrontView remembers which
				// index opened the current row.
				if (i != indexFrontView) {
					itemParams.leftMargin = mItemMargin;
					totalPadding += mItemMargin;
				}
				addItemView(itemLayout, itemParams, false);
			}
			totalPadding += itemWidth;
		}
	}

	private View createItemView() {
		return mInflater.inflate(R.layout.item_welcome_language, this,
				false);
	}

	/**
	 * Layout params for each tag
	 */
	private LinearLayout.LayoutParams getItemLayoutParams() {
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Half the margin goes above and half below, so stacked rows end up one full margin apart;
		// integer division drops an odd pixel.
		itemParams.bottomMargin = mItemMargin / 2;
		itemParams.topMargin = mItemMargin / 2;
		return itemParams;
	}

	/*
		* Removes all tags from layout
		*/
	private void clearUi() {
		this.removeAllViews();
		// Dropping mRow makes the next addItemView start a fresh row even when newLine is false.
		mRow = null;
	}

	/*
		* Adds tag to layout
		*/
	private void addItemView(View itemView, ViewGroup.LayoutParams chipParams,
							 boolean newLine) {
		// A null mRow covers the very first chip, which drawItemView adds with newLine false.
		if (mRow == null || newLine) {
			mRow = new LinearLayout(getContext());
			mRow.setGravity(Gravity.CENTER);
			mRow.setOrientation(HORIZONTAL);
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mRow.setLayoutParams(params);
			this.addView(mRow);
		}
		mRow.addView(itemView, chipParams);
	}


	public List<Language> getItems() {
		return mItems;
	}

	public void setItems(List<Language> items, OnItemClickListener listener) {
		// Keeps the caller's list itself, so clearItems and later edits act on that same list;
		// nothing is redrawn until drawItemView runs.
		this.mItems = items;
		this.mListener = listener;
	}
	public void clearItems() {
		mItems.clear();
	}

	public interface OnItemClickListener {
		void onClickItemLanguage(View view, int position);
	}
}
