import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

/** Runs the sketch on an offscreen renderer (needs a display, e.g. Xvfb) and checks each job. */
public class SketchTest {

  static sketch_sep19a sketch() {
    sketch_sep19a s = new sketch_sep19a();
    PGraphicsJava2D pg = new PGraphicsJava2D();
    pg.setParent(s);
    pg.setPrimary(false);
    pg.setSize(800, 600);
    s.g = pg;
    s.width = 800;
    s.height = 600;
    pg.beginDraw();
    s.setup();
    return s;
  }

  static int pixel(sketch_sep19a s, int x, int y) {
    s.loadPixels();
    return s.get(x, y);
  }

  @Test
  public void sceneHasSkyLandAndMovingSun() {
    sketch_sep19a s = sketch();
    s.draw();
    assertEquals(200, s.horizon, 0);
    assertEquals(s.color(150, 200, 255), pixel(s, 5, 190));
    assertEquals(s.color(100, 255, 100), pixel(s, 5, 210));
    assertEquals(101, s.sunX);

    s.sunX = 399;
    s.draw();
    assertEquals(400, s.sunX);
    assertEquals(50, s.sunY);

    s.sunX = 799;
    s.draw();
    assertEquals(0, s.sunX);
    assertEquals(150, s.sunY);
  }

  @Test
  public void guyWalksAndTurnsBackAtTheEdgesOfTheLand() {
    sketch_sep19a s = sketch();
    s.draw();
    assertEquals(110, s.guyX);
    assertEquals(305, s.guyY);
    assertTrue(s.eastbound);

    s.guyX = 750;
    s.guyY = 550;
    s.draw();
    assertEquals(740, s.guyX);
    assertEquals(545, s.guyY);
    assertFalse(s.eastbound);

    s.guyX = 50;
    s.guyY = 200;
    s.draw();
    assertEquals(60, s.guyX);
    assertEquals(205, s.guyY);
    assertTrue(s.eastbound);
  }

  @Test
  public void dogChasesGuyInIntegerSteps() {
    sketch_sep19a s = sketch();
    s.guyX = 300;
    s.guyY = 300;
    s.draw();
    // Guy is now at (310, 305): the dog closes 210/20 and (345 - 200)/10.
    assertEquals(110, s.dogX);
    assertEquals(214, s.dogY);

    // Gaps under 20 and 10, either way, leave the dog where it is.
    s.dogX = s.guyX + 10 + 19;
    s.dogY = s.guyY + 5 + 40 - 9;
    s.draw();
    assertEquals(s.guyX + 19, s.dogX);
    assertEquals(s.guyY + 40 - 9, s.dogY);
  }

  @Test
  public void birdFliesEastWrapsAndStaysInItsBand() {
    sketch_sep19a s = sketch();
    // Same seed, so the dice give the steps the bird takes.
    sketch_sep19a dice = new sketch_sep19a();
    s.randomSeed(1);
    dice.randomSeed(1);
    int low = 0, high = 0;
    for (int i = 0; i < 200; i++) {
      s.birdY = 0;
      s.draw();
      assertEquals(10 - (int) dice.random(20), s.birdY);
      low = Math.min(low, s.birdY);
      high = Math.max(high, s.birdY);
    }
    assertEquals(-9, low);
    assertEquals(10, high);
    assertEquals((100 + 200 * 10) % 800, s.birdX);

    s.birdX = 790;
    s.birdY = 200;
    s.draw();
    assertEquals(0, s.birdX);
    assertEquals(200 + 10 - (int) dice.random(20) - 5, s.birdY);

    s.birdY = -250;
    s.draw();
    assertEquals(-250 + 10 - (int) dice.random(20) + 10, s.birdY);
  }

  @Test
  public void clickDropsBombFromBirdThatFallsWrapsAndHitsGuy() {
    sketch_sep19a s = sketch();
    // A click while birdX is 0 drops nothing.
    s.birdX = 0;
    s.birdY = 100;
    s.mousePressed();
    s.draw();
    assertEquals(100, s.bombY, 0);
    assertEquals(0, s.bombDY, 0);

    s.birdX = 400;
    s.birdY = 100;
    s.bombDY = 3;
    s.mousePressed();
    assertEquals(400, s.bombX, 0);
    assertEquals(100, s.bombY, 0);
    assertEquals(0, s.bombDY, 0);

    s.draw();
    assertEquals(s.birdX - 5, s.bombX, 0);
    assertEquals(4.905f / 10, s.bombDY, 1e-6);
    assertEquals(100 + s.bombDY, s.bombY, 1e-4);

    // It goes on falling while the bird wraps around to the left edge.
    s.birdX = 790;
    s.draw();
    s.draw();
    assertEquals(5, s.bombX, 0);

    // Past the bottom it starts again at the top, from rest, on a frame cleared white.
    s.bombY = 600;
    s.draw();
    assertEquals(0, s.bombY, 0);
    assertEquals(0, s.bombDY, 0);
    assertEquals(s.color(255), pixel(s, 780, 590));

    // Within 30 of Guy: the red burst is drawn over him.
    s.guyX = 400;
    s.guyY = 400;
    s.birdX = 400;
    s.bombY = 400;
    s.draw();
    int c = pixel(s, s.guyX + 80, s.guyY + 20);
    assertTrue(s.red(c) > 200 && s.green(c) < 100 && s.blue(c) < 100);
  }

  @Test
  public void sKeyLowersFrameRateAndWraps() throws Exception {
    sketch_sep19a s = sketch();
    assertEquals(10, s.speed);
    s.key = 's';
    s.keyPressed();
    assertEquals(5, s.speed);
    assertEquals(5, frameRateTarget(s), 0);
    s.keyPressed();
    assertEquals(30, s.speed);
    assertEquals(30, frameRateTarget(s), 0);

    s.key = 'a';
    s.keyPressed();
    assertEquals(30, s.speed);
  }

  static float frameRateTarget(PApplet s) throws Exception {
    Field f = PApplet.class.getDeclaredField("frameRateTarget");
    f.setAccessible(true);
    return f.getFloat(s);
  }
}
