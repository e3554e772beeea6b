/*
 * Builds a full-size RelativeLayout overlay with two image borders pinned to opposite edges: top
 * and bottom for style 0, left and right for any other style. Each border loads its drawable by
 * name from the app's resources and consumes touches. The tag set in the constructor lets a parent
 * find the overlay with findViewWithTag.
 */
package org.zaltador.gui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BJMSystemFillBlank extends RelativeLayout {
	
	private ImageView borderView1 = null;
	private ImageView borderView2 = null;
	
	public BJMSystemFillBlank(Context context) {
		super(context);
		setTag("sSystemFillBlank");
	}
	
	/**
	 * getIdentifier returns 0 when no resource matches the name and type.
	 */
	private int GetResID(String name , String type){
		return this.getContext().getResources().getIdentifier(name, type, this.getContext().getPackageName());
	}
	
	/**
	 * frameWidth becomes the border thickness in pixels, for example 20 gives top and bottom
	 * strips 20 px high in style 0.
	 */
	public void createFrameStyle(int style,int frameWidth){
        if(style == 0){
            borderView1 = createBorderImageView(1 ,frameWidth);
            borderView2 = createBorderImageView(2 ,frameWidth);
        }else {
            borderView1 = createBorderImageView(3 ,frameWidth);
            borderView2 = createBorderImageView(4 ,frameWidth);
        }

        RelativeLayout.LayoutParams rpTemp1 = (LayoutParams) borderView1.getLayoutParams();
        RelativeLayout.LayoutParams rpTemp2 = (LayoutParams) borderView2.getLayoutParams();

        if(style == 0){
            // -1 is RelativeLayout.TRUE, which turns the alignment rule on.
            rpTemp1.addRule(ALIGN_PARENT_TOP,-1);
            rpTemp2.addRule(ALIGN_PARENT_BOTTOM, -1);
        }else {
            rpTemp1.addRule(ALIGN_PARENT_LEFT, -1);
            rpTemp2.addRule(ALIGN_PARENT_RIGHT, -1);
        }
        addView(borderView1, rpTemp1);
        addView(borderView2, rpTemp2);
	}
	
	private ImageView createBorderImageView(int position ,int frameWidth){

		ImageView borderView = new ImageView(getContext());
		// Starts as FILL_PARENT in both directions, so the border spans its whole edge once one
		// dimension is overridden below.
		borderView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		borderView.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams rpTemp = (LayoutParams) borderView.getLayoutParams();
		
		String relPicName = "";
		// Codes 1 and 2 set the height for top and bottom; codes 3 and 4 set the width for left
		// and right. Any other code keeps an empty name and a full-size view.
		switch(position){
			case 1 :
				relPicName = "bjm_fill_blank_top";
				rpTemp.height = frameWidth;
				break;
			case 2 :
				relPicName = "bjm_fill_blank_bottom";
				rpTemp.height = frameWidth;
				break;
			case 3 :
				relPicName = "bjm_fill_blank_left";
				rpTemp.width = frameWidth;
				break;
			case 4 :
				relPicName = "bjm_fill_blank_right";
				rpTemp.width = frameWidth;
				break;
		}
		borderView.setImageResource(GetResID(relPicName, "drawable"));
		borderView.setLayoutParams(rpTemp);
		
		// Consume touches so they don't pass through the border
		borderView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return borderView;
	}

}
