package com.example.Sche;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.example.Schee.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Drives the app as a user does: the start, its options menu, its dialogs and touches on the sheet. */
abstract class AppTestBase {
	MainActivity activity;
	private long downTime;

	@Before
	public void launch() throws Exception {
		activity = Start.launch();
	}

	void menu(int id) {
		Menu menu = new PopupMenu(activity, activity.sheetView).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Types into the shown `change` dialog and presses 确定, or the button given. */
	void type(String text) {
		type(text, AlertDialog.BUTTON_POSITIVE);
	}

	void type(String text, int button) {
		((EditText) dialog().findViewById(R.id.change)).setText(text);
		click(button);
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** One touch event on the sheet, with one (x, y) pair a finger. */
	void touch(int action, float... xy) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int p = 0; p < count; p++) {
			properties[p] = new MotionEvent.PointerProperties();
			properties[p].id = p;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = xy[2 * p];
			coords[p].y = xy[2 * p + 1];
		}
		activity.sheetView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A long press in the middle of cell cells[i][j], which opens the `change` dialog. */
	void longPress(int i, int j) {
		float x = MainActivity.offsetX + (activity.columnX[i] + activity.columnX[i + 1]) / 2f;
		float y = MainActivity.offsetY + (activity.rowY[j] + activity.rowY[j + 1]) / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void edit(int i, int j, String text) {
		longPress(i, j);
		type(text);
	}
}
