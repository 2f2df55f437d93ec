import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

// Program which displays the circulation books
//	over an outline of the library map. Program begins in a white 
//	background, then fades slowly to black over a few seconds, and
//	circulation books are rendered in the order given by shelf.csv. The "s"
//	key will reset the render, drawing the books again from the start
//	on a black background.

//	Program requires shelf.csv file,
//	and it is assumed that shelf.csv is located in the sketch folder.
//	All images (92 total) must also be placed in sketch folder.


public class ebradley_floormap_proj3 extends PApplet{
	//location in which each floor section is drawn
	int[] xoff= {0,320,600,100,150,370,600};
	int[] yoff= {0,0,20,250,250,290,290};
	float w,h;
	
	//level at which each floor is rendered
	int[] levels={1,3,5,6,7,8,9};
	
	//number of sections for each floor
	int[] sctns={11,16,2,9,21,19,14};
	float[] rotations={0,0,0};
	
	//number of floor section images
	int numimg=92;
	
	//container for all floor sections
	PImage[] fl_img=new PImage[numimg];
	
	//lookup tables: section file name -> image index, level -> floor index
	HashMap hm,hm2;

	//number of circulating books
	int numbk=1888;
	
	//arrays to hold level, filename, and rendering order data
	int[] levArr, indLev,indImg;
	String[] imgArr;
	
	//factor by which floor images are scaled down
	int sc;
	
	int n;
	
	//font to draw caption text
	PFont font0;
	
	//set up and load all floor images and shelf data
	public void setup(){
		//load all values,images, and prior data to arrays, hash tables
		size(1000,600);
		background(255);
		hm=new HashMap();
		hm2=new HashMap();
		levArr=new int[numbk];
		imgArr=new String[numbk];
		indLev=new int[numbk];
		indImg=new int[numbk];

		frameRate(10);
		
		//load shelf file to load books properly
		String locs[] = loadStrings("shelf.csv");
		// Reads the first numbk lines, so shelf.csv needs at least 1888 lines.
		for(int i=0;i<numbk;i++){
			// Only rows with exactly five fields are stored; any other row leaves zeros and a null
			// name at that index.
			String s[]=split(locs[i],',');
			if(s.length==5){
				levArr[i]=parseInt(s[0]);
				imgArr[i]=s[2];
				indLev[i]=parseInt(s[3]);
				indImg[i]=parseInt(s[4]);
			}
		}
		//loop over all sections and load section gif,convert to string
		int nm=0;
		for(int i=0;i<levels.length;i++){
			// j runs 1..sctns[i], so the images are named from Section1, and nm ends at 92
			// (11+16+2+9+21+19+14), which fills fl_img exactly.
			for(int j=1;j<sctns[i]+1;j++){
				String s=levels[i]+"Section"+j+".gif";
				println(s);
				hm.put(s,nm);
				fl_img[nm]=loadImage(s);
				nm++;
			}
			hm2.put(levels[i],i);
			// Offsets get the +100/+50 margin only once, here in setup, and draw reads the shifted
			// values; calling setup again would shift every floor a second time.
			xoff[i]=xoff[i]+100;
			yoff[i]=yoff[i]+50;
			
			//resize floor images by factor of sc (=4)
			//draw the floor's last section at its offset
			sc=4;
			image(fl_img[nm-1],xoff[i],yoff[i],fl_img[nm-1].width/sc,fl_img[nm-1].height/sc);
			}
			font0=createFont("ArialMT-20.vlw",20);
			fill(0);
			textFont(font0);
			text("The Enoclophobiac's Guide to the Library",100,540);
		}
		
	//fade to black function to paint a rectangle over our image
	public void fade(){
		//fade floor map slowly to black by painting a
		//	translucent black rectangle over the whole window
		rectMode(CORNER);
		// Alpha 5 per frame over about 40 frames darkens the map gradually rather than at once.
		fill(0,5);
		rect(0,0,width,height);
	}
	
	public void draw(){
		//antialias lines
		smooth();

		//fade to black for a few seconds (~60 frames), then show book locations
		fill(255);
		textFont(font0);
		// n is held at 0 during the fade, so books start drawing from the first entry at frame 60.
		if(frameCount>20&frameCount<=60){
			fade();
			n=0;
		}
		text("The Enoclophobiac's Guide to the Library",100,540);
		if(frameCount==60){
			background(0);
		}
		//order is determined by arrays indLev and indImg
		//render the section image of the next book
		if(n==numbk) return;
		int ims=indImg[this.n];
		int lev=indLev[this.n];
		// Alpha 10 makes each section faint, so it brightens where many books share a section.
		tint(255,10);
		println(ims);
		println(lev);
		// Column 3 of each shelf row doubles as the offset index, so it must lie in 0..6.
		image(fl_img[ims],xoff[lev],yoff[lev],fl_img[ims].width/sc,fl_img[ims].height/sc);
		n++;

	}
	
	//restart rendering the books from the first one on a black background
	public void keyPressed(){
		if(key=='s'){
			n=0;
			background(0);
		}
	}

	public static void main(String args[]){
		PApplet.main(new String[]{"--bgcolor=#ECE9D8","ebradley_floormap_proj3"});
	}
}
