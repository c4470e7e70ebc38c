import processing.core.PApplet;

public class sketch_sep19a extends PApplet {  
  String title = "Guy and dog, plus birds. -- jdoe:1000a";  
  
  float horizon;  
    
  // Guy walks diagonally and turns back whenever he reaches an edge of the land.   
  int guyX = 100;  
  int guyY = 300;  
  int guyDX = 10;  
  int guyDY = 5;  

  // Dog will always want to chase Guy.     
  int dogX = 100;  
  int dogY = 200;  
  
  // Bird flies east, wrapping around, with some random up and down change. 
  int birdX = 100;
  int birdY = 100; 
  int birdDX = 10;
  
  // Sun will move left to right, slowly.  
  int sunX = 100;  
  int sunY = 100;  
  
  float bombX = 0;
  float bombY = 0;
  float bombDY = 0;

  /**
   * This is computed once when the sketch is built, so later frameRate() calls do not change it.
   */
  float gravity = 4.905f/frameRate;
  
  // Used to decide which way Guy faces.
  boolean eastbound = true;
  
  int speed;               
    
  public void setup() {  
    size(800, 600);
    smooth();  
    // Starting frame rate, lowered with the 's' key.
    speed = (int)frameRate;
  }  
    
  public void draw() {
    scene();
    guy();
    dog(); 
    bird();
    bomb();
  }  
  
  public void scene() {
    // Background has to refresh before anything else gets drawn. 
    background(150, 200, 255);
    
    sunX = (sunX+1)%width;    
    // With sunX 0 the sun sits at y 150 and rises to y 50 at mid-width.
    sunY = (int)(150 - 100 * sin(PI* ((float)sunX)/width));
    fill(255, 255, 0);    
    ellipse(sunX, sunY, 40, 40);
    // Make the land.
    horizon = height/3;    
    fill(100, 255, 100);    
    rectMode(CORNERS);    
    rect(0, horizon, width, height);  
    
    fill(0);
    text(title, 50, height - 20);
    text("Click for bomb.", width - 100, 50);      
  }
  
  
  public void guy() {
    // Reverse deltaX whenever guyX is outside 50 and width - 50.
    guyDX = ((guyX > 50) && (guyX < width - 50))? guyDX: -guyDX; 
    // The 50s here seem like magic numbers, but they are ways to constrain the
    // width and height dimensions of the Guy figure from stepping out of range
    // (specifically, off the horizon).       
    guyDY = ((guyY > horizon) && (guyY < height - 50))? guyDY: -guyDY;    
    guyX += guyDX;              
    guyY += guyDY;
    
    // Size depends on closeness to Guy's feet.  This actually works for forward-backward, 
    // but not so well for left-right, as a person has a lot more width than depth.     
    // scale is based on y, width and height depth at front of land are same as those at
    // horizon (minus some) while at height, scale is (1.2 minus some).     
    float scale = 0.2f + (float)guyY/height;
    
    // Testing and monitoring
    text(guyY, guyX + 100, guyY);
    text(height, guyX + 100, guyY + 20);
    text(scale, guyX + 100, guyY + 40);        
    fill(0, 0, 255);
    rectMode(CENTER);    
    // Guy is made of blue rectangle, red triangular hat, pink ellipse face, and
    // blue ellipse eye.  They get gradually smaller as they go back.     
    rect(guyX, guyY, scale*60, scale*80);    
    fill(255, 200, 200);
    ellipseMode(CENTER);    
    ellipse(guyX, guyY - scale*40 - 15, scale*30, scale*30);
    fill(255, 0, 0);
    // Hat top of triangle heads in negative y rather than positive y for the 
    // same reason that we have to use negative sign in front of scale*30.
    float tipY = guyY - scale*40 - scale*30;
    triangle(guyX, tipY - 20, guyX - 20, tipY, guyX + 20, tipY);
    fill(0, 0, 255);
    // We need to keep the eye distance from the face center constant, not just continue
    // to decrease it based on the scale.   
    if (eastbound) {
      ellipse(guyX+10, guyY - 40 - 10, 5, 5);
    }
    else {
      ellipse(guyX-10, guyY - 40 - 10, 5, 5);
    }    
  }
  
  public void dog() {
    // Dog's scale depends on its y-closeness.    
    eastbound = guyDX > 0;
    fill(150, 50, 50);
    rectMode(CORNER); 
    float scale = 0.3f + (float)dogY/height; 
    // Integer division moves the dog a twentieth of the gap each frame (gap 100 gives 5), so it
    // stops short once the gap is under 20.
    dogX += (guyX - dogX)/20;    
    // The dog aims 40 below Guy and closes a tenth of that gap per frame, stopping once it is
    // under 10.
    dogY += ((guyY + 40) - dogY)/10;
    fill(150, 50, 50);
    rectMode(CENTER);
    rect(dogX, dogY, scale*50, scale*20);    
    if (guyX > dogX) {
      rect(dogX+30, dogY - 10, 20, 10);
    }
    else rect(dogX -30, dogY - 10, 20, 10);    
  }
  
  public void bird() {
    birdX += birdDX;    
    birdX %= width;
    // The int cast gives 0 to 19, so each step is -9 to +10.
    birdY += 10 - (int)random(20);    
    fill(200, 100, 200, 150);
    // Random flaps, like butterfly.  Randomly go up or down to remain above 
    // land for now.     
    triangle(birdX, birdY, birdX - 50, birdY - 15, birdX - 50, birdY + 15);
    if (birdY > 150) {
      birdY -= 5;
    }
    else if (birdY < -200) {
      birdY += 10;
    }    
  }  
  
  public void bomb() {
    // The bomb is live while bombX is not 0, so a click while birdX is 0 drops nothing.
    if (bombX != 0) {
      // The bomb keeps following the bird sideways while it falls.
      bombX = birdX - 5;
      bombDY += gravity;      
      bombY += bombDY;
      // Past the bottom the bomb starts again at the top, from rest.
      if (bombY > height) {
        bombY = 0;
        bombDY = 0;
        background(255);
      }    
      fill(150, 0, 100);
      ellipseMode(CENTER);
      triangle(bombX - 12, bombY - 15, bombX + 12, bombY - 15, bombX, bombY + 15);
      fill(70, 0, 70);
      ellipse(bombX, bombY, 16, 30);
      // A hit is anything within 30 on both axes.
      if ((abs(guyX - bombX) < 30) && (abs(guyY - bombY) < 30)) {
        flashGuy();
      }
    }
  }
  
  public void flashGuy() {
    fill(256, 0, 0, 200);
    ellipse(guyX, guyY, 200, 200);
    strokeWeight(6);
    stroke(256, 0, 0);
    line(guyX, guyY, guyX + 100, guyY);
    line(guyX, guyY, guyX + 70, guyY + 70);
    line(guyX, guyY, guyX, guyY + 100);
    line(guyX, guyY, guyX - 100, guyY);
    line(guyX, guyY, guyX - 70, guyY - 70);
    line(guyX, guyY, guyX, guyY - 100);    
    strokeWeight(1);
  }
  
  @Override
  public void mousePressed() {
    bombX = birdX;
    bombY = birdY;
    bombDY = 0;    
  }
  
  @Override
  public void keyPressed() {
    if (key == 's') {
      speed -= 5;
      // Each press lowers the rate by 5, and it wraps to 30 once below 1.
      if (speed < 1) speed = 30;
      frameRate(speed);
    } 
  }
  
  static public void main(String[] args) {  
    PApplet.main(
        new String[] { "--bgcolor=#D4D0C8", "sketch_sep19a" });  
  }  
}
