/*
 * Runs a small editable grid: the activity holds every cell string and the grid line positions,
 * and redraws its SheetView after each change. One finger pans and two fingers zoom by updating
 * offsetX, offsetY, scale and baseScale, while a long press opens a dialog that edits the pressed
 * cell. The options menu creates, opens, saves and deletes sheets and adds or removes rows and
 * columns; prompts for saving go through dialog listener classes that read and write this
 * activity's fields. Sheets are stored as one "***"-separated text in the app's private files
 * folder.
 */
package com.example.Sche;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.Schee.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as its own touch listener and gesture listener: onTouch handles panning and zooming itself
 * and then passes every event to the GestureDetector, whose onLongPress callback comes back here.
 */
public class MainActivity extends Activity implements OnGestureListener,OnTouchListener{//主类
	int rowCount;//行数
	int columnCount;//列数
	boolean ready;//准备完毕
	private GestureDetector gestureDetector;//Detector
	boolean hasUnsavedChanges;//是否有未保存修改
	SheetView sheetView;//视图
	String fileName;//文件名
	/**
	 * Size of cells, columnX and rowY; the two counts are kept at most maxCells-1 because the hit
	 * test in onLongPress reads the entry after the current index.
	 */
	int maxCells=20;//行列数上限
	float scale;//缩放因子
	float startSpacing;//初始指间距
	float currentSpacing;//当前指间距
	float touchX;//当前横坐标
	float touchY;//当前纵坐标
	static float offsetX;//当前横偏移量
	static float offsetY;//当前纵偏移量
	/**
	 * Set by onLongPress to the pressed cell and read later by CellEditListener; saveFile and the
	 * save listeners also use rowCursor as their loop counter.
	 */
	int rowCursor,columnCursor;//用于列举
	/**
	 * The first index selects the band bounded by columnX entries and the second the band bounded
	 * by rowY entries, as the hit test and the remove menu items treat them.
	 */
	String[][] cells=new String[maxCells][maxCells];//字符
	int columnX[]=new int[maxCells];//列坐标
	int rowY[]=new int[maxCells];//行坐标
	int cellWidth=90;//单元宽
	private int rowHeight;//单元高
	String fileContent;//文件内容
	/**
	 * Offsets saved when a second finger goes down; during the pinch the offsets are recomputed
	 * from these.
	 */
	float pivotX,pivotY;//枢纽
	int spareRow,spareCol,spareCount,spareIndex,spareCounter;//临时变量
	String pendingCellText,spareText;//单元修改临时变量
	boolean cellEdited;//单元是否刚被修改
	float baseScale;//基准缩放
	int lastEditedRow,lastEditedCol;//最后编辑过的行列
	int touchPointers=0;//有效触点数
	/**
	 * Distance from the current offsets to the midpoint of the two fingers at the start of a
	 * pinch.
	 */
	float pivotOffsetX,pivotOffsetY;//距离枢纽点的偏移量
	int textBaseline;//绘制基线
	RelativeLayout rootLayout;//布局
	protected void onCreate(Bundle savedInstanceState) {
		gestureDetector=new GestureDetector(this);//设置触摸板识别
		super.onCreate(savedInstanceState);
		sheetView=new SheetView(this,this);//创建于指定activity下的视图
		setContentView(R.layout.activity_main);
		rootLayout=(RelativeLayout)findViewById(R.id.rel);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.CENTER;
		addContentView(sheetView, params);//将视图添加到布局
		sheetView.setOnTouchListener(this);//设置触控响应
		sheetView.setFocusable(true);//可获焦点
		sheetView.setClickable(true);//可点击
		sheetView.setLongClickable(true);//可长按
		gestureDetector.setIsLongpressEnabled(true);//设置详细触摸反馈
		FrameLayout.LayoutParams bannerParams=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;
		BannerView bannerView= new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
		bannerView.setRefresh(30);
		bannerView.setADListener(new BannerAdListener(this));
		this.addContentView(bannerView,bannerParams);
		bannerView.loadAD();
		// Cell height comes from the font metrics of text size 50: rowHeight spans top to bottom,
		// and textBaseline keeps the extent below the baseline.
		Paint p=new Paint();
		p.setTextSize(50);
		FontMetrics fm=p.getFontMetrics();
		textBaseline=(int) fm.bottom;
		rowHeight=(int) (fm.bottom-fm.top);
		ready=true;//准备完毕
		hasUnsavedChanges=false;
		fileName="";
		fileContent="";
		cellEdited=false;
		lastEditedRow=111;
		lastEditedCol=111;
		spareCounter=0;
		scale=1f;
		baseScale=1f;
		startSpacing=0;
		currentSpacing=0;
		// 10000f marks that no drag anchor is recorded yet; onTouch tests touchX against it before
		// applying a drag.
		touchX=10000f;
		touchY=10000f;
		offsetX=20f;
		offsetY=20f;
		spareRow=0;
		spareCol=0;
		spareIndex=0;
		rowCursor=0;
		columnCursor=0;
		pendingCellText="";
		spareText="";
		for(int i=0;i<maxCells;i++){
			for(int j=0;j<maxCells;j++){
				cells[i][j]="";
			}
		}
		rowCount=5;
		columnCount=5;
		// Lines start evenly spaced; this must run after rowHeight is computed above, or every
		// rowY entry would be 0.
		for(int i=0;i<maxCells;i++){
			columnX[i]=(int) (i*cellWidth);
			rowY[i]=(int) (i*rowHeight);
		}
		File f=getFilesDir();
		// Creates the private files folder if absent so later listings and writes find it.
		if(!f.exists()){
			f.mkdirs();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
    /**
     * Needs two pointers in the event; it is called only on a pointer-down and on moves while
     * touchPointers is 2 or more.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
	/**
	 * Counts fingers from the masked action, because a move is a pan with one finger and a zoom
	 * with two or more.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		switch (action&MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_DOWN:
        	touchPointers=1;//单点触控
    		break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	touchPointers++;//多点触控
        	// Midpoint of the first two fingers, measured from the current offsets and kept fixed
        	// for the rest of the pinch.
        	pivotOffsetX=(event.getX(0)+event.getX(1))/2-offsetX;
        	pivotOffsetY=(event.getY(0)+event.getY(1))/2-offsetY;
        	startSpacing=spacing(event);//获取初指间距
        	pivotX=offsetX;
        	pivotY=offsetY;//枢纽点不变
        	// Folds the finished pinch into baseScale, so a pinch to 2 followed by one to 1.5
        	// gives an overall factor of 3 while scale restarts at 1.
        	baseScale*=scale;//合并当前缩放
        	scale=1;//重置缩放因子
        	break;
        case MotionEvent.ACTION_MOVE:
        	if(touchPointers>=2){
            	// Drops any drag anchor so that going back to one finger starts a new pan instead
            	// of jumping.
            	if(touchX!=10000f){
            		touchY=10000f;
            		touchX=10000f;
        		}//不处理多点拖动
            	currentSpacing=spacing(event);//获取当前指间距
            	scale=currentSpacing/startSpacing;//获取缩放因子
            	System.out.println(scale);
            	// Keeps the pinch midpoint still: with pivotX 20, pivotOffsetX 100 and scale 1.5,
            	// offsetX becomes 20 - 0.5*100 = -30, and the content point that sat 100 pixels in
            	// is drawn at 100*1.5 - 30 = 120, its old place.
            	offsetX=pivotX-(scale-1)*pivotOffsetX;
            	offsetY=pivotY-(scale-1)*pivotOffsetY;
            	sheetView.invalidate();//刷新
        	}
        	if(touchPointers==1)//单点移动
            {
        		// The first move only records the anchor; the offsets change from the second move
        		// on.
        		if(touchX==10000f){
            		touchX=event.getX();
            		touchY=event.getY();
        		}
        		else{
        			offsetX+=event.getX()-touchX;
        			offsetY+=event.getY()-touchY;//记录偏移值
        			touchX=event.getX();
        			touchY=event.getY();//更新点的位置
        			sheetView.invalidate();//刷新
        		}
            }
        	break;
        case MotionEvent.ACTION_UP:
        	touchPointers=0;
    		// Clears the anchor so the next drag starts fresh.
    		if(touchX!=10000f){
        		touchY=10000f;
        		touchX=10000f;
    		}
        	break;
        case MotionEvent.ACTION_POINTER_UP:
        	// Only the count drops; the pinch values stay until the next pointer-down.
        	touchPointers--;
        	break;
		}
		// Every event also reaches the GestureDetector, which is how long presses are found.
		return gestureDetector.onTouchEvent(event);//启动详细识别
	}
	public void showStarWarning(){
		Toast toast=Toast.makeText(MainActivity.this, "请不要输入“***”", Toast.LENGTH_SHORT);
		toast.show();
	}
	public void showSaveError(){
		Toast toast=Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Returning true makes ACTION_DOWN count as handled, so the view keeps receiving the rest of
	 * the gesture, including the long press.
	 */
	public boolean onDown(MotionEvent e) {
		return true;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	public void onLongPress(MotionEvent e) {
		// A long press during a pinch is ignored; otherwise the finger count and anchor are reset
		// so the finger's later moves do not pan the sheet.
		if(touchPointers>1)return;//不响应多指长按
		touchPointers=0;//单指操作托动
		if(touchX!=10000f){
    		touchY=10000f;
    		touchX=10000f;
		}
		float clickX=e.getX();
		float clickY=e.getY();//点击位置
		// Tests each cell against its screen rectangle, scaling stored line positions by
		// scale*baseScale and adding the offsets; with overall factor 1 and offsetX 20, first
		// index 1 spans x from 110 to 200.
		outer:for(rowCursor=0;rowCursor<rowCount;rowCursor++){
			for(columnCursor=0;columnCursor<columnCount;columnCursor++){
				if((columnX[rowCursor]*scale*baseScale+offsetX)<clickX&&(columnX[rowCursor+1]*scale*baseScale+offsetX)>clickX&&
						(rowY[columnCursor]*scale*baseScale+offsetY)<clickY&&(rowY[columnCursor+1]*scale*baseScale+offsetY)>clickY){
					//判定点击位置
					LayoutInflater factory = LayoutInflater.from(this);
					View textEntryView = factory.inflate(R.layout.change,null);
					new AlertDialog.Builder(this).setView(textEntryView).
					setPositiveButton("确定", new CellEditListener(this, textEntryView)).
					setNegativeButton("返回", new CellCancelListener(this)).
					create().show();//设置修改对话框
					// Leaves both loops with the cursors on the hit cell for CellEditListener; if
					// nothing matches, no dialog opens and rowCursor ends equal to rowCount.
					break outer;
				}
			}
		}
	}
	/**
	 * Asks to save first only when there are unsaved edits; the save path clears the sheet only
	 * after a successful write.
	 */
	public void confirmNew() {
		if(hasUnsavedChanges){
    		Builder builder=new AlertDialog.Builder(this).setTitle("是否保存？");
    		Builder newBuilder=builder.setPositiveButton("保存",new SaveAndResetListener(this));
    		builder=newBuilder.setNegativeButton("不保存", new ResetWithoutSaveListener(this));
    		AlertDialog alert=builder.create();
    		alert.show();			
    	}
    	else{
    		resetSheet();
    	}
	}
	/**
	 * Returns to the start state set in onCreate: an empty 5 by 5 sheet, no file name, offsets of
	 * 20 and scale 1; the drag anchor and font metrics stay as they are.
	 */
	public void resetSheet(){
		ready=true;//准备完毕
		scale=1f;
		baseScale=1f;
		hasUnsavedChanges=false;
		fileName="";
		fileContent="";
		cellEdited=false;
		lastEditedRow=111;
		lastEditedCol=111;
		spareCounter=0;
		offsetX=20f;
		offsetY=20f;
		spareRow=0;
		spareCol=0;
		spareIndex=0;
		rowCursor=0;
		columnCursor=0;
		pendingCellText="";
		spareText="";
		for(int i=0;i<maxCells;i++){
			for(int j=0;j<maxCells;j++){
				cells[i][j]="";
			}
		}
		rowCount=5;
		columnCount=5;
		for(int i=0;i<maxCells;i++){
			columnX[i]=(int) (i*cellWidth);
			rowY[i]=(int) (i*rowHeight);
		}
		sheetView.invalidate();
	}
	public void showOpenDialog(){
		File[] files=getFilesDir().listFiles();
		System.out.println(files.length);
		int qual=0;
		for(File f:files){
			// 24 is a 20-character name plus the four characters of ".txt", matching the limit in
			// isValidFileName.
			if(f.getName().length()<=20+4)
				qual++;
		}
		if(qual==0){
			Toast toast=Toast.makeText(this, "无可打开文件", Toast.LENGTH_SHORT);
			toast.show();
		}
		else{
			if(hasUnsavedChanges){
	    		Builder builder=new AlertDialog.Builder(this).setTitle("是否保存？");
	    		Builder newBuilder=builder.setPositiveButton("保存",new SaveAndOpenListener(this));
	    		builder=newBuilder.setNegativeButton("不保存", new OpenWithoutSaveListener(this));
	    		AlertDialog alert=builder.create();
	    		alert.show();			
	    	}
	    	else{
	    		showFileList();
	    	}
		}
	}
	/**
	 * Resets zoom and pan and clears the unsaved flag before the choice is made;
	 * FileSelectListener receives the names in the order shown.
	 */
	public void showFileList(){
		scale=1f;
		baseScale=1f;
		offsetX=20f;
		offsetY=20f;
		File[] files=getFilesDir().listFiles();
		if(files.length!=0){
			hasUnsavedChanges=false;
			char[] chars1;
			int fileCount=files.length;
			String names0[]=new String[fileCount];//临时名数组
			int qual=0;
			String name;
			for(int i=0;i<fileCount;i++){
				chars1=files[i].getName().toCharArray();
				name="";
				// Drops the last four characters, the ".txt" added on save, so "plan.txt" is
				// listed as "plan"; names still over 20 characters are left out.
				for(int j=0;j<chars1.length-4;j++){
					name+=chars1[j]+"";
				}
				if(name.length()<=20){
					names0[qual]=name;
					qual++;
				}
			}//生成合格文件名列表
			// Copies the accepted names into an array of exact length so the dialog shows no empty
			// entries.
			String names[]=new String[qual];
			for(int k=0;k<qual;k++)
				names[k]=names0[k];//生成新列表
			Builder builder=new AlertDialog.Builder(this).setTitle("请选择");
			builder.setItems(names, new FileSelectListener(this, names));//响应文件选择
			AlertDialog alert=builder.create();
			alert.show();			
		}
	}
	/**
	 * Writes row count, column count, each visible cell by first index then second, then all
	 * maxCells columnX and rowY entries, joined by "***"; a 2 by 1 sheet holding "a" and "b"
	 * starts "2***1***a***b***0***90***180".
	 */
	public void saveFile(){
    	fileContent=rowCount+"***"+columnCount;
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<columnCount;j++){
				fileContent+=("***"+cells[i][j]);
			}
		}
		for(rowCursor=0;rowCursor<maxCells;rowCursor++){
			fileContent+=("***"+columnX[rowCursor]);
		}
		for(rowCursor=0;rowCursor<maxCells;rowCursor++){
			fileContent+=("***"+rowY[rowCursor]);
		}
    	// With a name from an earlier save or open the file is overwritten at once; without one,
    	// the name dialog's SaveAsListener takes over.
    	if(fileName!=""){
    		// Cleared before writing; the catch block sets it back when the write fails.
    		hasUnsavedChanges=false;
    		// Writes into getFilesDir(), the folder that the listener classes reach through
    		// openFileOutput; a failed write keeps the edits marked unsaved.
    		try(FileOutputStream outputStream=new FileOutputStream(new File(getFilesDir(),fileName))){
    			outputStream.write(fileContent.getBytes());
    			outputStream.flush();
    		}
    		catch(Exception e){
    			e.printStackTrace();
    			hasUnsavedChanges=true;
    			showSaveError();
    		}
    	}
    	else{
			LayoutInflater factory = LayoutInflater.from(this);
			View textEntryView = factory.inflate(R.layout.change,null);
			new AlertDialog.Builder(this).setView(textEntryView).
			setPositiveButton("确定", new SaveAsListener(this, textEntryView)).
			setNegativeButton("返回", new ReturnListener(this)).
			create().show();//设置文件名对话框
    	}
	}
	/**
	 * Asks for confirmation only when a file is open, titling the dialog with its name minus the
	 * last four characters.
	 */
	public void deleteFile(){
		if(fileName!=""){
			char[] chars0=fileName.toCharArray();
			String name0="";
			for(int k=0;k<chars0.length-4;k++){
				name0+=chars0[k]+"";
			}
			Builder builder=new AlertDialog.Builder(this).setTitle("是否删除文件"+name0+"?");
			Builder newBuilder=builder.setPositiveButton("确定",new DeleteFileListener(this));
			builder=newBuilder.setNegativeButton("返回", new CancelDeleteListener(this));
			AlertDialog alert=builder.create();
			alert.show();			
		}
		else{
			Toast toast=Toast.makeText(this, "请先打开文件", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_new://新建
			confirmNew();
			break;
		case R.id.action_open://打开
			showOpenDialog();
			break;
		case R.id.action_save://保存
			saveFile();
			break;
		case R.id.action_delete://删除
			deleteFile();
			break;
		case R.id.action_row_increase://加列
			// The count stays at most maxCells-1 so the index+1 lookups in onLongPress stay inside
			// the arrays.
			if(columnCount<maxCells-1){
				columnCount++;
			}
			else{
				Toast toast=Toast.makeText(this, "最都不超过"+(maxCells-1)+"列", Toast.LENGTH_SHORT);
				toast.show();
			}
			sheetView.invalidate();
			break;
		case R.id.action_row_decrease://减列
			if(columnCount>1){
				columnCount--;
				// Rebuilds rowY from the removed index up, each entry one rowHeight past the one
				// before, and empties the removed column's cells in every visible row.
				for(int p=columnCount;p<maxCells;p++){
					rowY[p]=rowY[p-1]+rowHeight;
				}
				for(int q=0;q<rowCount;q++){
					cells[q][columnCount]="";
				}
				sheetView.invalidate();
			}
			else{
				Toast toast=Toast.makeText(this, "最少不少于一列", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.action_line_increase://加行
			if(rowCount<maxCells-1){
				rowCount++;
			}
			else{
				Toast toast=Toast.makeText(this, "最多不超过"+(maxCells-1)+"行", Toast.LENGTH_SHORT);//用Toast显示信息
				toast.show();
			}
			sheetView.invalidate();
			break;
		case R.id.action_line_decrease://减行
			if(rowCount>1){
				rowCount--;
				// Same as column removal, but for the first index, using columnX and cellWidth.
				for(int p=rowCount;p<maxCells;p++){
					columnX[p]=columnX[p-1]+cellWidth;
				}
				for(int r=0;r<columnCount;r++){
					cells[rowCount][r]="";
				}
				sheetView.invalidate();
			}
			else{
				Toast toast=Toast.makeText(this, "最少不少于一行", Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.action_exit://退出
			// Asks to save only with unsaved edits; SaveAndExitListener finishes the activity only
			// after a successful write.
			if(hasUnsavedChanges){
	    		Builder builder=new AlertDialog.Builder(this).setTitle("是否保存？");
	    		Builder newBuilder=builder.setPositiveButton("保存",new SaveAndExitListener(this));
	    		builder=newBuilder.setNegativeButton("不保存", new ExitWithoutSaveListener(this));
	    		AlertDialog alert=builder.create();				
	    		alert.show();
	    	}
			else{
				MainActivity.this.finish();
    		}
			break;
		default:
			break;
		}
    	return super.onOptionsItemSelected(item);
	}
	/**
	 * Back starts the home screen and consumes the key, so the activity is not finished and the
	 * sheet keeps its state; quitting goes through the exit menu item.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent i=new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}
		else//用系统方法处理其他键
			return super.onKeyDown(keyCode,event); 
	}
	/**
	 * Checks in order: empty, longer than 20 characters, then an existing name+".txt" file; each
	 * failure shows its own toast and returns false.
	 */
	public boolean isValidFileName(String name) {
		String fileName=name;
		if(fileName.length()==0){
			Toast toast=Toast.makeText(MainActivity.this, "文件名不能为空字符，请重新操作", 
			Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else if(fileName.length()>20){
			Toast toast=Toast.makeText(MainActivity.this, "文件名不能超过20个字符，请重新操作", 
			Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else if(new File(getFilesDir(),name+".txt").exists()){
			Toast toast=Toast.makeText(MainActivity.this, "文件名重复，请重新操作", 
			Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		else 
			return true;
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
}
