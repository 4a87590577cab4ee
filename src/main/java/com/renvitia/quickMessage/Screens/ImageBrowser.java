/*
 * Full-screen activity that shows the image file whose path arrives in the "ImageUrl" intent
 * extra, and closes when the image is tapped.
 */
package com.renvitia.quickMessage.Screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renvitia.quickMessage.R;

public class ImageBrowser extends Activity implements View.OnClickListener{
	
	String ImageUrl = null;
	Bitmap bitmap = null;
		
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    setContentView(R.layout.image_viewer);
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		
	    ImageView tt = (ImageView)findViewById(R.id.image_viewer);
	    tt.setOnClickListener(this);
	    if(ImageUrl !=null){
			try { 
				// decodeFile returns null when the file can't be decoded, and a caught
				// OutOfMemoryError also leaves bitmap null; either way setImageBitmap(null) just
				// leaves the view empty.
				bitmap = BitmapFactory.decodeFile(ImageUrl);

			} catch (OutOfMemoryError e) {				
				e.printStackTrace();
			}									
			tt.setImageBitmap(bitmap);
		}
	    
	}

	@Override
	public void onClick(View v) {
		finish();		
	}
}
