/*
 * Checks the sheet itself: touches pan, pinch-zoom and long-press edit cells, and menu items grow
 * and shrink the grid within its limits. The back key leaves the sheet as it was. Assertions look
 * at MainActivity's fields and, through ink, at the pixels the sheet view draws.
 */
package com.example.Sche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.example.Schee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class SheetTest extends AppTestBase {
	/** Counts the drawn pixels of the sheet inside a box of the screen. */
	private int ink(float left, float top, float right, float bottom) {
		// A new bitmap starts with every pixel zero, so each non-zero pixel is one the view drew.
		// Left and top are cut to whole pixels, and right and bottom are exclusive.
		Bitmap bitmap = Bitmap.createBitmap(activity.sheetView.getWidth(), activity.sheetView.getHeight(), Bitmap.Config.ARGB_8888);
		activity.sheetView.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = (int) left; x < right; x++) {
			for (int y = (int) top; y < bottom; y++) {
				if (bitmap.getPixel(x, y) != 0) count++;
			}
		}
		return count;
	}

	@Test
	public void startShowsAnEmpty5By5Grid() {
		assertTrue(activity.sheetView.isShown());
		int[] at = new int[2];
		activity.sheetView.getLocationOnScreen(at);
		// The sheet sits below a visible action bar of non-zero height.
		assertTrue(at[1] >= activity.getActionBar().getHeight() && activity.getActionBar().getHeight() > 0);
		assertTrue(activity.rowY[1] > 0);
		assertEquals(5, activity.rowCount);
		assertEquals(5, activity.columnCount);
		// the right edge of the fifth cell is drawn, nothing past it
		float right = MainActivity.offsetX + activity.columnX[5];
		assertTrue(ink(right, 30, right + 1, 40) > 0);
		// This box starts 2 pixels right of the edge, so the stroke of the line itself is left
		// out.
		assertEquals(0, ink(right + 2, 0, right + 50, 400));
	}

	@Test
	public void oneFingerPans() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		// Offsets start at 20, 20, as the zoom test's 20f terms show, and a drag of (30, 50) moves
		// them to 50, 70.
		touch(MotionEvent.ACTION_MOVE, 130, 150);
		touch(MotionEvent.ACTION_UP, 130, 150);
		assertEquals(50f, MainActivity.offsetX, 0.01f);
		assertEquals(70f, MainActivity.offsetY, 0.01f);
	}

	@Test
	public void twoFingersZoomAroundTheirMidpoint() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index above ACTION_POINTER_INDEX_SHIFT marks a second finger at (200, 100),
		// 100 pixels from the first.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers spread to 200 apart, which doubles the zoom.
		touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		assertEquals(2f, activity.scale * activity.baseScale, 0.01f);
		// the midpoint (150, 100) stays over the same point of the sheet
		assertEquals(20f - 130f, MainActivity.offsetX, 0.01f);
		assertEquals(20f - 80f, MainActivity.offsetY, 0.01f);
		// a second pinch multiplies the first
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		// Going from 200 apart back to 100 halves the zoom, and 2 × 0.5 gives 1.
		touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
		assertEquals(1f, activity.scale * activity.baseScale, 0.01f);
	}

	@Test
	public void longPressEditsTheCellUnderTheFinger() {
		float left = MainActivity.offsetX + activity.columnX[1], top = MainActivity.offsetY + activity.rowY[2];
		// The box is the inside of cells[1][2], 2 pixels in from each grid line, and it starts
		// empty; the columns are 90 wide here.
		assertEquals(0, ink(left + 2, top + 2, left + 88, top + activity.rowY[1] - 2));
		edit(1, 2, "42");
		assertEquals("42", activity.cells[1][2]);
		assertTrue(activity.hasUnsavedChanges);
		assertTrue(ink(left + 2, top + 2, left + 88, top + activity.rowY[1] - 2) > 0);

		edit(1, 2, "a***b");
		// *** is the file's field separator, so text containing it is refused and the cell keeps
		// 42.
		assertEquals("请不要输入“***”", toast());
		assertEquals("42", activity.cells[1][2]);

		edit(0, 0, "x");
		assertEquals("x", activity.cells[0][0]);
		// Editing one cell leaves the others empty.
		assertEquals("", activity.cells[1][0]);
	}

	@Test
	public void longPressCancelLeavesTheCell() {
		edit(3, 4, "kept");
		longPress(3, 4);
		// Cancel keeps the earlier text.
		type("lost", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("kept", activity.cells[3][4]);
	}

	/** Steps a count from 5 past its top of 19 and back past its bottom of 1 through the menu. */
	private void staysWithinLimits(int increase, int decrease, IntSupplier count, String most, String least) {
		// Fifteen increases from 5 reach 19, and the last one is refused with the most toast.
		// Nineteen decreases then reach 1, and the last one is refused with the least toast.
		for (int n = 5; n <= 19; n++) {
			assertEquals(n, count.getAsInt());
			menu(increase);
		}
		assertEquals(19, count.getAsInt());
		assertEquals(most, toast());
		for (int n = 19; n >= 1; n--) {
			assertEquals(n, count.getAsInt());
			menu(decrease);
		}
		assertEquals(1, count.getAsInt());
		assertEquals(least, toast());
	}

	@Test
	public void columnsGrowAndShrinkWithinTheirLimits() {
		// columnCount goes to 6, so cells[0][5] can be edited; shrinking back empties that column.
		menu(R.id.action_row_increase);
		edit(0, 5, "gone");
		menu(R.id.action_row_decrease);
		assertEquals("", activity.cells[0][5]);
		staysWithinLimits(R.id.action_row_increase, R.id.action_row_decrease, () -> activity.columnCount, "最都不超过19列", "最少不少于一列");
	}

	@Test
	public void rowsGrowAndShrinkWithinTheirLimits() {
		// rowCount works the same way, and cells[5][0] is emptied when the sixth row is dropped.
		menu(R.id.action_line_increase);
		edit(5, 0, "gone");
		menu(R.id.action_line_decrease);
		assertEquals("", activity.cells[5][0]);
		staysWithinLimits(R.id.action_line_increase, R.id.action_line_decrease, () -> activity.rowCount, "最多不超过19行", "最少不少于一行");
	}

	@Test
	public void backKeyGoesHomeAndKeepsTheSheet() {
		edit(0, 0, "x");
		// Back starts the home screen instead of finishing the activity, so the edit stays.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
		assertEquals("x", activity.cells[0][0]);
	}
}
