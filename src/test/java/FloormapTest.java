/*
 * Runs the floormap sketch under JUnit against a shelf.csv written into a temporary sketch
 * directory. start writes the file, registers post as a per-frame callback and launches the
 * sketch; post runs on the sketch thread, can force state at chosen frames, and records n and
 * sampled pixel values into arrays indexed by frame. Each test polls frameCount with waitFrame and
 * then asserts on those arrays, so only frames below 400 can be recorded.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

// Starts the sketch on a shelf.csv of its own and, after each frame, records n and the
// brightness of the floor box of the first book, of the other books, and of a spot outside
// every box.
public class FloormapTest {
	ebradley_floormap_proj3 sketch = new ebradley_floormap_proj3();
	int[] n = new int[400], first = new int[400], box = new int[400], out = new int[400];
	/**
	 * At -1 neither trigger fires, because frameCount never takes that value.
	 */
	int allDrawnAt = -1, sKeyAt = -1;

	void start() throws Exception {
		File dir = Files.createTempDirectory("floormap").toFile();
		List<String> rows = new ArrayList<>();
		rows.add("1,QA1,1Section1.gif,0,0");
		for (int i = 1; i < sketch.numbk; i++) {
			// Row 1000 has four fields, and the setup test expects that index to stay null and
			// zero; every other row after the first uses level 5, 5Section2.gif and offsets 2 and
			// 28.
			rows.add(i == 1000 ? "3,QA2,3Section1.gif,1" : "5,QA3." + i + ",5Section2.gif,2,28");
		}
		Files.write(new File(dir, "shelf.csv").toPath(), rows);
		sketch.registerMethod("post", this);
		PApplet.runSketch(new String[]{"--sketch-path=" + dir, "ebradley_floormap_proj3"}, sketch);
	}

	// Called by the sketch on its own thread after each frame.
	public void post() {
		int f = sketch.frameCount;
		// Setting n to numbk makes the sketch treat every book as drawn from this frame on.
		if (f == allDrawnAt) sketch.n = sketch.numbk;
		if (f == sKeyAt) sketch.keyPressed(new KeyEvent(sketch, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_S, 's'));
		n[f] = sketch.n;
		// Masking with 0xff keeps the blue channel, which equals the brightness when the pixel is
		// grey.
		first[f] = sketch.get(125, 70) & 0xff;
		box[f] = sketch.get(725, 90) & 0xff;
		out[f] = sketch.get(900, 100) & 0xff;
	}

	void waitFrame(int f) throws InterruptedException {
		// 3000 polls of 10 ms give each wait about 30 seconds before the test fails.
		for (int t = 0; sketch.frameCount <= f; t++) {
			assertTrue("frame " + f + " not reached", t < 3000);
			Thread.sleep(10);
		}
	}

	@After
	public void stop() {
		sketch.dispose();
		if (sketch.frame != null) sketch.frame.dispose();
	}

	@Test
	public void setupLoadsRowsImagesAndOffsets() throws Exception {
		start();
		waitFrame(1);
		assertEquals(5, sketch.levArr[1]);
		assertEquals("5Section2.gif", sketch.imgArr[1]);
		assertEquals(2, sketch.indLev[1]);
		assertEquals(28, sketch.indImg[1]);
		assertNull(sketch.imgArr[1000]);
		assertEquals(0, sketch.levArr[1000] | sketch.indLev[1000] | sketch.indImg[1000]);
		for (PImage img : sketch.fl_img) assertEquals(200, img.width);
		assertEquals(28, sketch.hm.get("5Section2.gif"));
		assertEquals(2, sketch.hm2.get(5));
		assertArrayEquals(new int[]{100, 420, 700, 200, 250, 470, 700}, sketch.xoff);
		assertArrayEquals(new int[]{50, 50, 70, 300, 300, 340, 340}, sketch.yoff);
		assertEquals(192, box[1]);
		assertEquals(255, out[1]);
	}

	@Test
	public void fadesToBlackThenDrawsABookAFrame() throws Exception {
		start();
		waitFrame(70);
		assertEquals(255, out[20]);
		// Between frames 21 and 59 the spot outside every box darkens steadily but is not yet
		// black.
		assertTrue(out[21] < 255 && out[40] < out[21] && out[59] < out[40] && out[59] > 0);
		assertEquals(1, n[59]);
		assertEquals(0, out[60]);
		assertTrue(first[60] > 0);
		assertEquals(10, n[70] - n[60]);
		assertTrue(box[61] > 0 && box[70] > box[61]);
		assertEquals(0, out[70]);
	}

	@Test
	public void sKeyRestartsFromTheFirstBookOnBlackAfterTheLast() throws Exception {
		allDrawnAt = 65;
		sKeyAt = 70;
		start();
		waitFrame(73);
		assertEquals(sketch.numbk, n[70]);
		// Once every book is drawn, the boxes stop changing, so the value at frame 66 still holds
		// at frame 70.
		assertEquals(box[66], box[70]);
		assertTrue(box[70] > 0);
		// The s key resets n to 0 and clears the screen to black for one frame. The first book
		// returns at frame 72 and the other boxes at frame 73.
		assertEquals(0, n[71]);
		assertEquals(0, box[71]);
		assertEquals(0, first[71]);
		assertEquals(1, n[72]);
		assertTrue(first[72] > 0);
		assertEquals(0, box[72]);
		assertTrue(box[73] > 0);
	}
}
