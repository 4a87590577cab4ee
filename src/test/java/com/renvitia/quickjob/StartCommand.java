package com.renvitia.quickjob;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvitia.quickjob.activity.enterprise.main.EnterpriseLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, playing the host's part: starts the recruitment back end, launches
 * the launcher activity under Robolectric, prints the texts on its screen and saves
 * target/screen.png. Its name keeps it out of the normal test run; run it with -Dtest=StartCommand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCommand {

	/**
	 * A fresh back end for this run, with the API pointed at it.
	 */
	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void start() throws Exception {
		// visible() attaches the window so the decor view gets a size; at 0 by 0 createBitmap
		// would throw.
		EnterpriseLogin login = Robolectric.buildActivity(EnterpriseLogin.class).setup().visible().get();
		View screen = login.getWindow().getDecorView();
		printTexts(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// mkdirs returns false when the directory already exists; the result is not needed.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}

	/** Prints each shown text, or the hint of an empty field in brackets. */
	private static void printTexts(View view) {
		// Hidden views and their children are skipped, so only what is on screen prints.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An EditText is a TextView too, so an empty field prints its hint.
			if (text.length() > 0) {
				System.out.println(text.getText());
			} else if (text.getHint() != null) {
				System.out.println("[" + text.getHint() + "]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
