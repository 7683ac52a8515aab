/*
 * Drives the barcode scanner end to end under Robolectric and checks how the result screen labels
 * what was scanned. The first test opens the scanner from the main screen and fires the surface
 * callbacks by hand. It then feeds the fake camera a blank frame and a QR-code frame, and follows
 * the started intent to the result screen. The `frame` helper builds the camera frames, and the
 * `labels` helper opens the result screen for a given string and returns its labelled text.
 */
package com.cn.elrefen.chinaconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;
import com.cn.elrefen.chinaconstruction.activity.CaptureActivity;
import com.cn.elrefen.chinaconstruction.activity.ErWeiInfoActivity;
import com.cn.elrefen.chinaconstruction.myapp.OverAllSituations;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private static final String TEXT = "info a@b.cn 13800138000 http://example.cn";

	/** A 640x480 NV21 preview frame, blank or showing the QR code of the text. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a full 640x480 luminance plane followed by a half-size interleaved chroma
		// plane, so 460800 bytes in all. Filling everything with 128 makes the chroma neutral
		// grey.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		// Sets the luminance plane alone to white, giving a blank frame with nothing to decode.
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					// Places the 400x400 code at an offset of 120 and 40, centring it because
					// (640-400)/2 = 120 and (480-400)/2 = 40. Dark modules become black luminance.
					nv21[(y + 40) * 640 + x + 120] = (byte) (code.get(x, y) ? 0 : 255);
				}
			}
		}
		return nv21;
	}

	private static String labels(String scanned) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErWeiInfoActivity.class).putExtra("inf", scanned);
		ErWeiInfoActivity result = Robolectric.buildActivity(ErWeiInfoActivity.class, intent).setup().get();
		// The full scanned text must be shown unchanged, so only the labelled view returns
		// different text.
		assertEquals(scanned, ((TextView) result.findViewById(R.id.erwei_allofinfo)).getText().toString());
		return ((TextView) result.findViewById(R.id.erwei_info)).getText().toString();
	}

	@Test
	public void aScannedCodeOpensTheResultScreen() throws Exception {
		BaseActivity main = Backend.openMainScreen();
		main.findViewById(R.id.basebottom_lin5).performClick();
		main.findViewById(R.id.more_tv3).performClick();
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		CaptureActivity scanner = controller.get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		// The fake surface holder never reports creation itself, so each registered callback is
		// called here to make the scanner open its camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is a private field, so reflection is needed to reach its shadow.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner);
		assertTrue(shadowOf(camera).isPreviewing());

		// A frame with no code must leave the scanner running. Only the frame with the code
		// finishes it.
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse(scanner.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(TEXT));
		assertTrue(scanner.isFinishing());
		// Pausing must release the camera after a successful scan.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		Intent found = shadowOf(scanner).getNextStartedActivity();
		assertEquals(TEXT, found.getStringExtra("inf"));

		ErWeiInfoActivity result = Robolectric.buildActivity(ErWeiInfoActivity.class, found).setup().get();
		assertEquals("\n邮箱：a@b.cn\n电话：13800138000\n网址：http://example.cn\n",
				((TextView) result.findViewById(R.id.erwei_info)).getText().toString());
		// The image view must show the very bitmap held in the static field, not a copy, at a
		// width of 320.
		assertSame(OverAllSituations.QRIMGVIEW,
				((BitmapDrawable) ((ImageView) result.findViewById(R.id.img_info)).getDrawable()).getBitmap());
		assertEquals(320, OverAllSituations.QRIMGVIEW.getWidth());
	}

	@Test
	public void theResultScreenLabelsEmailPhoneAndWebAddresses() {
		assertEquals("\n网址：www.example.cn\n网址：HTTP://EXAMPLE.CN\n", labels("www.example.cn HTTP://EXAMPLE.CN"));
		// An address whose domain has no dot is not labelled.
		assertEquals("\n邮箱：li_ming2@mail.example.com.cn\n", labels("li_ming2@mail.example.com.cn li@example"));
		// Only the 11-digit number starting with 1 is labelled. The 10-digit and 12-digit numbers
		// are skipped, as is the 11-digit number starting with 2.
		assertEquals("\n电话：13912345678\n", labels("1391234567 13912345678 139123456789 23912345678"));
	}
}
