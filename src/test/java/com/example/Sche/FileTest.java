/*
 * Checks the file actions end to end through the options menu and its dialogs. Each test starts
 * from a freshly launched activity and edits cells by long press. It then asserts on the files in
 * the app's files directory and on the activity's sheet fields. Saved files are read back raw to
 * check the "***"-joined layout that opening parses.
 */
package com.example.Sche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.example.Schee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileTest extends AppTestBase {
	private File file(String name) {
		return new File(activity.getFilesDir(), name + ".txt");
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()));
	}

	/** Picks a name in the shown file list. */
	private void pick(String name) {
		List<CharSequence> names = Arrays.asList(shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(names.indexOf(name));
		idle();
	}

	@Test
	public void saveAsksForANameOnceThenWritesInPlace() throws Exception {
		edit(0, 0, "a");
		edit(2, 1, "b");
		menu(R.id.action_save);
		type("sheet");
		assertEquals("sheet.txt", activity.fileName);
		assertFalse(activity.hasUnsavedChanges);
		String saved = read("sheet");
		// The 5 rows and 5 columns come first, then cells[0][0], the first entry of the row-major
		// cell list.
		assertTrue(saved.startsWith("5***5***a***"));
		// That is 2 counts, 5 × 5 = 25 cells, and maxCells column edges plus maxCells row edges;
		// the -1 keeps trailing empty fields, so the count is exact.
		assertEquals(2 + 25 + 2 * activity.maxCells, saved.split("\\*\\*\\*", -1).length);

		edit(4, 4, "c");
		menu(R.id.action_save);
		// cells[4][4] is the last of the 25 cells, so it is followed by the first column edges, 0
		// and 90.
		assertTrue(read("sheet").contains("***b***") && read("sheet").contains("***c***0***90***"));
		// The second save reused sheet.txt instead of asking again or adding a file.
		assertEquals(1, activity.getFilesDir().list().length);
	}

	@Test
	public void badNamesAreRefusedAndNothingIsWritten() throws Exception {
		edit(0, 0, "a");
		menu(R.id.action_save);
		type("");
		assertEquals("文件名不能为空字符，请重新操作", toast());
		menu(R.id.action_save);
		// 21 characters is one over the limit; the 20-character name below is accepted.
		type("123456789012345678901");
		assertEquals("文件名不能超过20个字符，请重新操作", toast());
		menu(R.id.action_save);
		// This passes the name checks but cannot be written as a file, so the write fails and the
		// name is cleared again.
		type("12/19");
		assertEquals("保存失败", toast());
		menu(R.id.action_save);
		// The negative button closes the name dialog without saving anything.
		type("kept", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.hasUnsavedChanges);
		assertEquals(0, activity.getFilesDir().list().length);
		assertEquals("", activity.fileName);

		menu(R.id.action_save);
		type("12345678901234567890");
		// A new sheet saved under a taken name is refused, and the first file keeps its content.
		menu(R.id.action_new);
		edit(0, 0, "b");
		menu(R.id.action_save);
		type("12345678901234567890");
		assertEquals("文件名重复，请重新操作", toast());
		assertTrue(read("12345678901234567890").startsWith("5***5***a***"));
	}

	@Test
	public void openWithNoFileSaysSo() {
		menu(R.id.action_open);
		assertEquals("无可打开文件", toast());
	}

	@Test
	public void openWithoutSavingLoadsThePickedSheet() throws Exception {
		// Grows rows to 6 and shrinks columns to 4, so cells[5][3] exists.
		menu(R.id.action_line_increase);
		menu(R.id.action_row_decrease);
		edit(5, 3, "far");
		edit(0, 0, "a");
		menu(R.id.action_save);
		type("one");
		menu(R.id.action_new);
		edit(1, 1, "unsaved");

		menu(R.id.action_open);
		// The negative button of the save prompt drops the unsaved edit and goes straight to the
		// list.
		click(AlertDialog.BUTTON_NEGATIVE);
		pick("one");
		assertEquals(6, activity.rowCount);
		assertEquals(4, activity.columnCount);
		assertEquals("far", activity.cells[5][3]);
		assertEquals("a", activity.cells[0][0]);
		// Empty, because the edit made after the new sheet was never saved.
		assertEquals("", activity.cells[1][1]);
		assertEquals(90, activity.columnX[1]);
		// Row edges come back at equal steps.
		assertEquals(activity.rowY[1] * 19, activity.rowY[19]);
		assertEquals("one.txt", activity.fileName);
		assertFalse(activity.hasUnsavedChanges);

		// Two rows of one column with too few edge fields: after the two cells, reading the row
		// edges runs past the end of the fields before anything is stored. The sheet and its name
		// therefore stay those of one.txt.
		Files.write(file("cut").toPath(), "2***1***x***y***0***90".getBytes());
		menu(R.id.action_open);
		pick("cut");
		assertEquals(6, activity.rowCount);
		assertEquals("a", activity.cells[0][0]);
		assertEquals("one.txt", activity.fileName);
	}

	@Test
	public void openSavesTheSheetFirst() throws Exception {
		edit(0, 0, "a");
		menu(R.id.action_save);
		type("one");
		menu(R.id.action_new);

		edit(2, 2, "two");
		menu(R.id.action_open);
		// On an unnamed sheet the positive button asks for a name, writes the file, then shows the
		// list.
		click(AlertDialog.BUTTON_POSITIVE);
		type("two");
		assertTrue(read("two").contains("***two***"));
		pick("one");
		assertEquals("a", activity.cells[0][0]);

		edit(1, 0, "more");
		menu(R.id.action_open);
		// The sheet is now named one.txt, so it is written in place with no name dialog before the
		// list.
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(read("one").contains("***more***"));
		pick("two");
		assertEquals("two", activity.cells[2][2]);
		// Sheet two was begun from a new sheet, so cells[0][0] is empty there.
		assertEquals("", activity.cells[0][0]);
	}

	@Test
	public void newAsksToSaveUnsavedEdits() throws Exception {
		edit(0, 0, "a");
		menu(R.id.action_new);
		// Saving before the new sheet asks for a name first.
		click(AlertDialog.BUTTON_POSITIVE);
		type("kept");
		assertTrue(read("kept").startsWith("5***5***a***"));
		assertEquals("", activity.cells[0][0]);
		// After the save, both the sheet and its name are cleared.
		assertEquals("", activity.fileName);

		edit(0, 0, "b");
		menu(R.id.action_new);
		// The negative button clears the sheet without writing, so only kept.txt exists.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", activity.cells[0][0]);
		assertEquals(1, activity.getFilesDir().list().length);
	}

	@Test
	public void deleteRemovesTheOpenFileOnly() throws Exception {
		// With no file open, delete only shows a toast.
		menu(R.id.action_delete);
		assertEquals("请先打开文件", toast());

		edit(0, 0, "a");
		menu(R.id.action_save);
		type("gone");
		menu(R.id.action_delete);
		// The title shows the name without .txt.
		assertEquals("是否删除文件gone?", shadowOf(dialog()).getTitle());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(file("gone").exists());
		menu(R.id.action_delete);
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file("gone").exists());
		assertEquals("", activity.cells[0][0]);
		assertEquals("", activity.fileName);
	}

	@Test
	public void exitSavesUnsavedEditsThenFinishes() throws Exception {
		edit(0, 0, "a");
		menu(R.id.action_exit);
		click(AlertDialog.BUTTON_POSITIVE);
		// The name dialog is still open, so the activity is not finishing yet.
		assertFalse(activity.isFinishing());
		type("12/19");
		assertEquals("保存失败", toast());
		// A failed write keeps the activity open with its edits.
		assertFalse(activity.isFinishing());
		menu(R.id.action_exit);
		click(AlertDialog.BUTTON_POSITIVE);
		type("last");
		assertTrue(read("last").startsWith("5***5***a***"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithoutSavingFinishes() {
		edit(0, 0, "a");
		menu(R.id.action_exit);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Exiting without saving writes no file.
		assertEquals(0, activity.getFilesDir().list().length);
	}
}
