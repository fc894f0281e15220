package com.example.Sche;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

class SheetView extends View{//表格视图
	final MainActivity parent;
	private final Paint linePaint=new Paint();//格线
	private final Paint textPaint=new Paint();//字符
	SheetView(Context context, MainActivity parent) {
		super(context);
		this.parent = parent;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.GRAY);
		textPaint.setColor(Color.BLACK);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// cells[i][j] lies from columnX[i] to columnX[i+1] across and from rowY[j] to rowY[j+1]
		// down, as in the hit test of onLongPress.
		float zoom=parent.scale*parent.baseScale;
		textPaint.setTextSize(50*zoom);
		for(int i=0;i<parent.rowCount;i++){
			for(int j=0;j<parent.columnCount;j++){
				float left=parent.columnX[i]*zoom+MainActivity.offsetX;
				float bottom=parent.rowY[j+1]*zoom+MainActivity.offsetY;
				canvas.drawRect(left, parent.rowY[j]*zoom+MainActivity.offsetY,
						parent.columnX[i+1]*zoom+MainActivity.offsetX, bottom, linePaint);
				canvas.drawText(parent.cells[i][j], left, bottom-parent.textBaseline*zoom, textPaint);
			}
		}
	}
}
