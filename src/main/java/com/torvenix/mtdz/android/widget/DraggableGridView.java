package com.torvenix.mtdz.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.badoo.mobile.util.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of square children. Long-press an item and drag it to reorder. Scrolling is vertical only
 * and is tracked in scrollOffset, not scrollX.
 */
public class DraggableGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	/* Layout control variables */
	protected int columnCount;
	protected int itemSize;
	protected int itemMargin;
	protected int scrollOffset = 0;
	protected float scrollVelocity = 0;

	protected int screenDensity;

	private WeakHandler handler = new WeakHandler();

	/* Drag control variables */
	protected int draggingIndex = -1; // The position of the item that is being
										// dragged
	protected int lastTouchX = -1; // Last drag X
	protected int lastTouchY = -1; // Last drag Y
	protected int targetIndex = -1; // The destination of the currently dragged
									// item

	/* State control variables */
	protected boolean clickEnabled = true;
	protected boolean touching = false;

	protected ArrayList<Integer> positionMap = new ArrayList<Integer>();

	/* Layout constants */
	public static float ITEM_SCALE = 0.9f;
	public static int ANIMATION_DURATION = 150;

	/* Listeners */
	protected OnRearrangeListener rearrangeListener;
	protected OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * The context must be an Activity, because it is cast to read the display density.
	 */
	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupListeners();
		handler.removeCallbacks(updateRunnable);
		handler.postAtTime(updateRunnable, SystemClock.uptimeMillis() + 500);

		// Required so that getChildDrawingOrder is consulted at all.
		this.setChildrenDrawingOrderEnabled(true);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.densityDpi;

	}

	protected void setupListeners() {
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	/**
	 * positionMap must hold exactly one entry per child. Children therefore go in through
	 * addView(View) and come out through removeViewAt(int).
	 */
	public void addView(View v) {
		super.addView(v);
		positionMap.add(-1); // Add a new position
	}

	public void removeViewAt(int index) {
		super.removeViewAt(index);
		positionMap.remove(index); // Remove the corresponding position
	}

	@Override
	protected void onLayout(boolean fl, int il, int it, int ir, int ib) {
		// Width in dp
		float exactWidth = (float) (ir - il) / ((float) screenDensity / 160);

		// Compute column count
		columnCount = 2;
		// Widths up to 280 dp get 2 columns. Each further column needs 40 dp more than the one
		// before. 360 dp gives 3 columns; 600 dp gives 4.
		float cur = exactWidth - 280;
		int curRate = 240;

		// While the width has more space, add columns.
		while (cur > 0) {
			columnCount++;

			cur -= curRate;
			curRate += 40;
		}

		// Example: 1080 px in 3 columns gives 360, scaled to 324. The margin is then (1080 - 972)
		// / 4 = 27, used at both edges and between columns.
		itemSize = (ir - il) / columnCount;
		itemSize = Math.round(itemSize * ITEM_SCALE);

		itemMargin = ((ir - il) - itemSize * columnCount) / (columnCount + 1);

		// Layout all except one that is being dragged
		for (int i = 0; i < getChildCount(); i++) {
			// The dragged child keeps the position onTouch gave it, so a relayout does not snap it
			// back.
			if (i != draggingIndex) {
				Point xy = getItemPosition(i);

				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
				getChildAt(i).layout(xy.x, xy.y, xy.x + itemSize, xy.y + itemSize);
			}
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The dragged child is drawn last so it sits on top; the others keep their order. With 4
		// children and index 1 dragged, the order is 0, 2, 3, 1.
		if (draggingIndex == -1) {
			return i;
		} else if (i == childCount - 1) {
			return draggingIndex;
		} else if (i >= draggingIndex) {
			return i + 1;
		}
		return i;
	}

	/*
	 * Considers scrolling, as well as margins and padding Used by getInsertIndex
	 * and getLastIndex
	 */
	public int getIndexAt(int eventX, int eventY) {
		// We do not scroll horizontally. Vertical scrolling, however...
		int scrolledY = scrollOffset + eventY;

		int column = getSlotAt(eventX);
		int row = getSlotAt(scrolledY);

		if (column == -1 || row == -1) {
			// Touch lies between columns or rows (margins or paddings)
			return -1;
		}

		// Row-major index. A cell past the last child returns -1.
		int index = column + row * columnCount;
		if (index >= getChildCount()) {
			return -1;
		}

		return index;
	}

	/*
	 * Internal method used by getIndexAt
	 */
	protected int getSlotAt(int touch) {
		// Example with itemSize 324 and margin 27: coordinate 30 is slot 0, 360 falls in a gap
		// (-1), and 400 is slot 1. Anything inside the first margin gives -1.
		int pos = touch - itemMargin;

		for (int i = 0; pos > 0; i++) { // Subtract slot size + margin
			if (pos < itemSize)
				return i;
			// If we fall between columns or rows, return -1
			pos -= (itemSize + itemMargin);
		}
		return -1;
	}

	/*
	 * Slight variation of above - now the return value doesn't reflect a direct
	 * index, but the order in the grid. This is used for reordering items The
	 * offset below is a quarter of the item size
	 */
	protected int getInsertIndex(int eventX, int eventY) {
		int scrolledY = scrollOffset + eventY;
		int row = getSlotAt(scrolledY);

		if (row == -1)
			return -1;

		// Get the item that is hovered over
		int indexLeft = getIndexAt(eventX - itemSize / 4, eventY);
		int indexRight = getIndexAt(eventX + itemSize / 4, eventY);

		int finalIndex = -1;

		// Cancel if no item is hovered or if the two hovered items are the same
		if ((indexLeft != -1 || indexRight != -1) && indexLeft != indexRight) {
			// Insert before the right-hand item, or after the left one when the right side is
			// empty.
			finalIndex = indexRight > -1 ? indexRight : indexLeft + 1;

			// Offset if this item needs to be slotted before or after dragging
			// item
			if (draggingIndex < finalIndex) {
				// Taking the dragged item out shifts later indices down by one. Example: dragging
				// 0 between items 2 and 3 gives 3, which becomes 2.
				finalIndex--;
			}
		}

		return finalIndex;
	}

	/*
	 * Given an index, this method will calculate the position, in pixels, for
	 * the view that should live there
	 */
	protected Point getItemPosition(int index) {
		int column = index % columnCount;
		int row = index / columnCount;

		Point p = new Point();

		p.x = column * (itemSize + itemMargin) + itemMargin;
		// scrollOffset is subtracted so the result is in view coordinates.
		p.y = row * (itemSize + itemMargin) + itemMargin - scrollOffset;

		return p;
	}

	/*
	 * Finds the index of a child by comparing references
	 */
	public int getViewIndex(View v) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) == v)
				return i;
		}
		return -1;
	}

	public void onClick(View view) {
		if (clickEnabled) { // Only if currently clickable (dragging is off)
			if (clickListener != null) // If a click listener is registered for
										// the whole
										// grid,
			// fire that as well
			{
				clickListener.onClick(view);
			}

			// The parent argument is null, and the id argument carries the item's row.
			if (itemClickListener != null && getLastIndex() != -1) {
				// If a click listener is registered
				itemClickListener.onItemClick(null, getChildAt(getLastIndex()), getLastIndex(), getLastIndex() / columnCount);
			}
		}
	}

	public boolean onLongClick(View view) {
		if (clickEnabled) {

			// Get index
			int index = getLastIndex();

			if (index != -1) {
				// Handle drag
				draggingIndex = index;
				startDragAnimation();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Move events go to this grid's own onTouch and are never dispatched to child views.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Steal all movement events
			onTouch(this, event);
			return true;
		}

		return super.dispatchTouchEvent(event);
	}

	public boolean onTouch(View v, MotionEvent event) {

		// The mask removes the pointer index bits.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// If a touch starts, we want to accept future clicks again
			clickEnabled = true;

			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();

			touching = true;
			break;

		case MotionEvent.ACTION_UP:
			// If the user was dragging something, let go of it
			if (draggingIndex != -1) {
				View lastDrag = getChildAt(draggingIndex);

				// With no target, the item snaps back to its own slot.
				if (targetIndex != -1) {
					// Reorder
					commitRearrange();

				} else {
					// Snap back to normal position
					Point xy = getItemPosition(draggingIndex);
					lastDrag.layout(xy.x, xy.y, xy.x + itemSize, xy.y + itemSize);

				}

				// Reset drag variables
				lastDrag.clearAnimation();

				// Restores full opacity on ImageView items. Other views rely on clearAnimation
				// alone.
				if (lastDrag instanceof ImageView) {
					ImageView img = (ImageView) lastDrag;
					img.setAlpha(255);
				}

				targetIndex = -1;
				draggingIndex = -1;
			}

			touching = false;

			break;

		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which increases scrollOffset.
			int y = lastTouchY - (int) event.getY();

			if (draggingIndex != -1) {
				// Dragging
				int curX = (int) event.getX();
				int curY = (int) event.getY();

				// The dragged item is laid out at 1.5 times its size, centred on the finger. With
				// itemSize 324 it is 486 px wide and its left edge is at x - 243.
				int newX = curX - 3 * itemSize / 4;
				int newY = curY - 3 * itemSize / 4;

				getChildAt(draggingIndex).layout(newX, newY, newX + itemSize * 3 / 2, newY + itemSize * 3 / 2);

				int index = getInsertIndex(curX, curY);

				// The reorder animation runs only when the insertion point changes to a valid one.
				if (targetIndex != index && index != -1) {
					animateReorder(index);

					targetIndex = index;
				}

			} else {
				// Scrolling
				scrollOffset += y;
				clampScroll();

				// A move of more than 2 px in one event cancels the pending click.
				if (Math.abs(y) > 2) {
					clickEnabled = false;
				}

				// The children follow the new scrollOffset.
				onLayout(true, getLeft(), getTop(), getRight(), getBottom());
				invalidate(getLeft(), getTop(), getRight(), getBottom());
			}

			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();

			// The last move delta becomes the fling speed that updateRunnable uses after release.
			scrollVelocity = y;

			break;
		}

		return (draggingIndex != -1);
	}

	/*
	 * When drag starts, this is fired. It makes the view bigger, gives it a
	 * "pickup" effect
	 */
	protected void startDragAnimation() {
		View lastDrag = getChildAt(draggingIndex);

		int curX = getItemPosition(draggingIndex).x + itemSize / 2;
		int curY = getItemPosition(draggingIndex).y + itemSize / 2;

		int newX = curX - 3 * itemSize / 4;
		int newY = curY - 3 * itemSize / 4;

		lastDrag.layout(newX, newY, newX + itemSize * 3 / 2, newY + itemSize * 3 / 2);

		AnimationSet animSet = new AnimationSet(true);

		// The pivot at 3/4 itemSize is the centre of the enlarged box, and 0.667 times 1.5 is
		// about 1. So the item starts at its normal size and grows. Fill-after keeps it large and
		// half transparent until it is cleared on release.
		ScaleAnimation scale = new ScaleAnimation(0.667f, 1.0f, 0.667f, 1.0f, 3 * itemSize / 4, 3 * itemSize / 4);
		scale.setDuration(ANIMATION_DURATION);

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(ANIMATION_DURATION);

		animSet.addAnimation(scale);
		animSet.addAnimation(alpha);
		animSet.setFillEnabled(true);
		animSet.setFillAfter(true);

		lastDrag.clearAnimation();
		lastDrag.startAnimation(animSet);
	}

	/*
	 * As soon as you drag the item to a new location, this method will be fired
	 * The background items slide into their new places
	 */
	protected void animateReorder(int newPosition) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			if (i == draggingIndex)
				continue;

			// oldPos is where the child currently appears: the slot from the previous animation,
			// or its own index when positionMap holds -1.
			int oldPos = i;
			int newPos = i;

			// Items between the dragged index and the target move one slot toward the gap.
			// Example: dragging 1 to 3 moves items 2 and 3 to slots 1 and 2.
			if (draggingIndex < newPosition) { // Shift to left
				if (i >= draggingIndex + 1 && i <= newPosition)
					newPos = i - 1;
			} else if (newPosition < draggingIndex) { // Shift to right
				if (i >= newPosition && i < draggingIndex)
					newPos = i + 1;
			}

			if (positionMap.get(i) != -1) {
				oldPos = positionMap.get(i);
			}

			if (oldPos == newPos) {
				continue;
			}

			Point oldXY = getItemPosition(oldPos);
			Point newXY = getItemPosition(newPos);

			// Translate offsets are relative to the child's layout position, which during the drag
			// moves only with scrollOffset, so the offsets stay right.
			Point oldOffset = new Point(oldXY.x - child.getLeft(), oldXY.y - child.getTop());
			Point newOffset = new Point(newXY.x - child.getLeft(), newXY.y - child.getTop());

			TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE, newOffset.x, Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE,
					newOffset.y);
			translate.setDuration(ANIMATION_DURATION);
			translate.setFillEnabled(true);
			translate.setFillAfter(true);

			child.clearAnimation();
			child.startAnimation(translate);

			positionMap.set(i, newPos);
		}
	}

	/*
	 * When an item is dropped in a new location, this handles rearranging the
	 * list and reseting the animations for all items
	 */
	protected void commitRearrange() {
		// Notify the listener
		if (rearrangeListener != null) {
			// The listener receives the indices from before the move.
			rearrangeListener.onRearrange(draggingIndex, targetIndex);
		}

		// Rearrange items in view
		ArrayList<View> children = new ArrayList<View>();

		for(int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
			children.add(getChildAt(i));
		}

		// Children are collected and their animations cleared before removal, so they can be
		// re-added in the new order.
		removeAllViews();

		// Adjacent swaps carry the dragged view to targetIndex and keep the others in order. A
		// target equal to the size moves it to the end.
		while (draggingIndex != targetIndex) {
			if (targetIndex == children.size()) { // Move to last
				children.add(children.remove(draggingIndex));
				draggingIndex = targetIndex;
			} else if (draggingIndex < targetIndex) { // Move to right
				Collections.swap(children, draggingIndex, draggingIndex + 1);
				draggingIndex++;
			} else if (draggingIndex > targetIndex) { // Move to left
				Collections.swap(children, draggingIndex, draggingIndex - 1);
				draggingIndex--;
			}
		}

		for (int i = 0; i < children.size(); i++) {
			positionMap.set(i, -1);
			addView(children.get(i));
		}

		invalidate(getLeft(), getTop(), getRight(), getBottom());
	}

	public void resetScroll() {
		scrollOffset = 0;
	}

	public void scrollToEnd() {
		// Clamped to max plus half the view height, then pulled back to max while not touching.
		scrollOffset = Integer.MAX_VALUE;
		clampScroll();
	}

	/*
	 * This method makes sure you can't overscroll too far Called by onTouch,
	 * scrollToEnd and the update runnable
	 */
	protected void clampScroll() {
		// scrollOffset may pass either end by at most half the view height. Within 3 px of an end
		// it snaps back. Otherwise, when not touching, each call removes a third of the excess,
		// e.g. -30, -20, -14.
		int stretch = 3, overreach = getHeight() / 2;
		int max = getMaxScroll();
		// Content shorter than the view gives a max of 0, so it cannot scroll.
		max = Math.max(max, 0);

		if (scrollOffset < -overreach) {
			scrollOffset = -overreach;
			scrollVelocity = 0;
			return;
		} else if (scrollOffset > max + overreach) {
			scrollOffset = max + overreach;
			scrollVelocity = 0;
			return;
		} else if (scrollOffset < 0) {
			if (scrollOffset >= -stretch) {
				scrollOffset = 0;
			} else if (!touching) {
				scrollOffset -= (scrollOffset / stretch);
			}
		} else if (scrollOffset > max) {
			if (scrollOffset <= max + stretch) {
				scrollOffset = max;
			} else if (!touching) {
				int diff = scrollOffset - max;
				scrollOffset += (-diff / stretch);
			}
		}
	}

	protected int getMaxScroll() {
		// Example: 7 children in 3 columns make 3 rows. Content height is 4 * 27 + 3 * 324 = 1080,
		// and the view height is subtracted from that.
		int rowCount = (int) Math.ceil((double) getChildCount() / columnCount), maxScroll;

		int rowsHeight = itemSize * rowCount;

		maxScroll = (rowCount + 1) * itemMargin + rowsHeight - getHeight();

		return maxScroll;
	}

	public int getLastIndex() {
		return getIndexAt(lastTouchX, lastTouchY);
	}

	/*
	 * Runs about every 25ms and scrolls the view, e.g. when an item is dragged
	 * near the top or bottom edge, or to let a fling slow down
	 */
	protected Runnable updateRunnable = new Runnable() {

		public void run() {
			if (draggingIndex != -1) {
				// While dragging, a finger within three margins of the top or bottom scrolls 20 px
				// per tick.
				int MARGIN = itemMargin * 3, SPEED = 20;

				if (lastTouchY < MARGIN && scrollOffset > 0) {
					scrollOffset -= SPEED;
				} else if (lastTouchY > getBottom() - getTop() - MARGIN && scrollOffset < getMaxScroll()) {
					scrollOffset += SPEED;
				}

			} else if (scrollVelocity != 0 && !touching) {

				scrollOffset += scrollVelocity;
				// Fling speed drops by 10% per tick and stops below 0.25. A speed of 40 reaches
				// zero after 49 ticks.
				scrollVelocity *= .9;

				if (Math.abs(scrollVelocity) < .25) {
					scrollVelocity = 0;
				}
			}

			clampScroll();
			onLayout(true, getLeft(), getTop(), getRight(), getBottom());
			invalidate(getLeft(), getTop(), getRight(), getBottom());

			handler.postDelayed(this, 25);
		}

	};

	public void setOnRearrangeListener(OnRearrangeListener l) {
		rearrangeListener = l;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
