package com.zenrodex.mypodium.view;

/**
 * Basic item is the element we add to a basic adapters item list. It's purpose
 * is just to hold values for a view in a defined order.
 */
public class BasicItem implements IListItem {
	
	/**
	 * Fields no constructor sets keep these defaults. Every item starts clickable, with an arrow,
	 * a plain-text subtitle, one-line title and subtitle, and no centring.
	 */
	private String mTitle;
	private String mSubtitle;
	private String mSubtitle2;
	/**
	 * -1 marks no image. Constructors that take a drawable store it as given, so passing -1 keeps
	 * the image empty.
	 */
	private int mDrawable = -1;
	/**
	 * -1 marks no color. Android color ints are packed ARGB, so -1 is also 0xFFFFFFFF, opaque
	 * white, and reads the same as the unset value.
	 */
	private int mColor = -1;
	private boolean mCenterAll = false;
	private boolean mHasArrow = true;
	private boolean mClickable = true;
	/**
	 * -1 means no size was set. Any other value is a size in dip, as set through setImageSize.
	 */
	private int mImageSize = -1;
	private boolean mIsHtml = false;
	private boolean mSubTitle1Line = true;
	private boolean mTitle1Line = true;
	
	/**
	 * Constructor for setting just title text and leaving the image empty.
	 * 
	 * @param title
	 *             : Title text
	 */
	public BasicItem(String title) {
		// Subtitles stay null here, as in every constructor that does not take them.
		mTitle = title;
	}
	
	/**
	 * Constructor for setting just title and subtitle text and leaving the
	 * image empty.
	 * 
	 * @param _title
	 *            : Title text
	 * @param _subtitle
	 *            : Subtitle text
	 */
	public BasicItem(String _title, String _subtitle) {
		mTitle = _title;
		mSubtitle = _subtitle;
	}
	
	/**
	 * Constructor for setting just title and subtitle text and leaving the
	 * image empty.
	 * 
	 * @param _title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle 1 text
	 * @param subtitle2
	 *            : Subtitle 2 text
	 */
	public BasicItem(String _title, String subtitle, String subtitle2) {
		mTitle = _title;
		mSubtitle = subtitle;
		mSubtitle2 = subtitle2;
	}
	
	/**
	 * Constructor for setting title, subtitle and color and leaving the
	 * image empty.
	 * 
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param color
	 *            : Color
	 */
	public BasicItem(String title, String subtitle, int color) {
		// An int after the strings is a color. In the overloads with the int before the title it
		// is a drawable, so argument position decides which field a number fills.
		mTitle = title;
		mSubtitle = subtitle;
		mColor = color;
	}
	
	/**
	 * Constructor for setting title, both subtitles and color and leaving the
	 * image empty.
	 * 
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle 1 text
	 * @param subtitle2
	 *            : Subtitle 2 text
	 * @param color
	 *            : Color
	 */
	public BasicItem(String title, String subtitle, String subtitle2, int color) {
		mTitle = title;
		mSubtitle = subtitle;
		mSubtitle2 = subtitle2;
		mColor = color;
	}
	
	/**
	 * Constructor for setting all the fields for a simple {@code ITEM} view.
	 * 
	 * @param drawable
	 *            : Drawable resource (set to -1 for an empty image)
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 */
	public BasicItem(int drawable, String title, String subtitle) {
		mDrawable = drawable;
		mTitle = title;
		mSubtitle = subtitle;
	}
	
	/**
	 * Constructor for setting image, title, subtitle and color.
	 * 
	 * @param drawable
	 *            : Drawable resource (set to -1 for an empty image)
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param color
	 *            : Color
	 */
	public BasicItem(int drawable, String title, String subtitle, int color) {
		mDrawable = drawable;
		mTitle = title;
		mSubtitle = subtitle;
		mColor = color;
	}
	
	/**
	 * Constructor for setting all the fields for a simple {@code ITEM} view.
	 * 
	 * @param drawable
	 *            : Drawable resource (set to -1 for an empty image)
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param subtitle2
	 *            : Subtitle 2 text
	 */
	public BasicItem(int drawable, String title, String subtitle, String subtitle2) {
		mDrawable = drawable;
		mTitle = title;
		mSubtitle = subtitle;
		mSubtitle2 = subtitle2;
	}
	
	/**
	 * Constructor for setting all the fields for a simple {@code ITEM} view.
	 * 
	 * @param drawable
	 *            : Drawable resource (set to -1 for an empty image)
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param subtitle2
	 *            : Subtitle 2 text
	 * @param color
	 *            : Color
	 */
	public BasicItem(int drawable, String title, String subtitle, String subtitle2, int color) {
		mDrawable = drawable;
		mTitle = title;
		mSubtitle = subtitle;
		mSubtitle2 = subtitle2;
		mColor = color;
	}
	
	/**
	 * Constructor for setting all the fields for a simple {@code ITEM} view.
	 * 
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param subtitle2
	 *            : Subtitle 2 text
	 * @param clickable
	 *            : Is the list item clickable
	 */
	public BasicItem(String title, String subtitle, String subtitle2, boolean clickable) {
		// The boolean overloads leave drawable and color at -1 and keep the arrow shown.
		mTitle = title;
		mSubtitle = subtitle;
		mSubtitle2 = subtitle2;
		mClickable = clickable;
	}
	
	/**
	 * Constructor for setting all the fields for a simple {@code ITEM} view.
	 * 
	 * @param title
	 *            : Title text
	 * @param subtitle
	 *            : Subtitle text
	 * @param clickable
	 *            : Is the list item clickable
	 */
	public BasicItem(String title, String subtitle, boolean clickable) {
		mTitle = title;
		mSubtitle = subtitle;
		mClickable = clickable;
	}
	
	/**
	 * Set wether the item should show a arrow on right side.
	 * 
	 * @param hasArrow
	 *            : Show arrow?
	 */
	public void setHasArrow(boolean hasArrow) {
		mHasArrow = hasArrow;
	}
	
	/**
	 * Use this method to set the size for the {@code IMAGE} part ob the
	 * {@code ITEM} view.
	 * 
	 * @param imageSize
	 *            : Image size in dip
	 */
	public void setImageSize(int imageSize) {
		mImageSize = imageSize;
	}
	
	/**
	 * Set the subtitle text as a HTML string. The default behavior is displaying
	 * the string as simple text.
	 * 
	 * @param ishtml
	 *            : Show the subtitle string as HTML?
	 */
	public void setSubTitleHtml(boolean ishtml) {
		// This flag covers only the subtitle; the title has no HTML switch.
		mIsHtml = ishtml;
	}
	
	/**
	 * Set the subtitle to one line.
	 * 
	 * @param subTitle1Line
	 *            : Show the subtitle on one line?
	 */
	public void setSubtitle1Line(boolean subTitle1Line) {
		mSubTitle1Line = subTitle1Line;
	}
	
	/**
	 * @return the drawable
	 */
	public int getDrawable() {
		return mDrawable;
	}
	
	/**
	 * @param drawable
	 *            the drawable to set
	 */
	public void setDrawable(int drawable) {
		mDrawable = drawable;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * @return the imagesize
	 */
	public int getImageSize() {
		return mImageSize;
	}
	
	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	
	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return mSubtitle;
	}
	
	/**
	 * @return the subtitle2
	 */
	public String getSubtitle2() {
		return mSubtitle2;
	}
	
	/**
	 * @return hasArrow
	 */
	public boolean isHasArrow() {
		return mHasArrow;
	}
	
	/**
	 * @return subTitle1Line
	 */
	public boolean isSubtitle1Line() {
		return mSubTitle1Line;
	}
	
	/**
	 * @param subtitle
	 *            the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		mSubtitle = subtitle;
	}
	
	/**
	 * @param subtitle
	 *            the subtitle2 to set
	 */
	public void setSubtitle2(String subtitle) {
		mSubtitle2 = subtitle;
	}
	
	/**
	 * @return color
	 */
	public int getColor() {
		return mColor;
	}
	
	/**
	 * @return ishtml
	 */
	public boolean isSubtitleHtml() {
		return mIsHtml;
	}
	
	/**
	 * @return mTitle1Line
	 */
	public boolean isTitle1Line() {
		return mTitle1Line;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color) {
		mColor = color;
	}
	
	/**
	 * @param centerAll
	 */
	public void setCenterAll(boolean centerAll) {
		mCenterAll = centerAll;
	}
	
	/**
	 * Is this item clickable?
	 * 
	 * @return The current clickable flag.
	 */
	@Override
	public boolean isClickable() {
		return mClickable;
	}
	
	/**
	 * @return mCenterAll
	 */
	public boolean isCenterAll() {
		return mCenterAll;
	}
	
	/**
	 * @param title1Line
	 *            show the title on one line?
	 */
	public void setTitle1Line(boolean title1Line) {
		mTitle1Line = title1Line;
	}
	
	@Override
	public void setClickable(boolean isClickable) {
		// This is part of IListItem, so code holding only the interface can change the flag.
		mClickable = isClickable;
	}
}
