package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sk.minotra.zombiesnguns.graphics.Rendering2D;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate {
	
	
	public MainCanvas mc = null;
	  Rectangle[] resultMenuItems = new Rectangle[1];
	    
	    
		//for result window
		public static int resultImageOffset;
		
		int typeOfGoingToDie;
		Image resultWindowImage;
		
		private boolean levelSuccess=false;
		private int collectedCoins=0;
		
		Timer gameTimer=null;
		int mainOffset=0;
		Rectangle[] curtainsForResultWindow;
		Rectangle curtainForRankResultWindws;
		AnimationsLoader al=new AnimationsLoader();
		int scoreAddedForZombiesInLevel;
		
		 /**
		  * Draws the result window into resultWindowImage and sets the button hit area;
		  * levelSuccess picks the layout. curtainsForResultWindow must already hold at least four
		  * slots, since this method fills them but never allocates the array.
		  */
		 public final void generateResultWindow(){
			 
			 if(levelSuccess){
				 // The window takes 10/17 of the screen width and 50/67 of its height, e.g.
				 // 800x480 gives 470x358.
				 int wW= MainCanvas.WIDTH*10/17;
				 int wH=MainCanvas.HEIGHT*50/67;
				 int midW=wW/2;
				 resultWindowImage=Image.createImage(wW, wH);
				 Graphics g=resultWindowImage.getGraphics();
				
				 Rectangle windowBg1= new Rectangle(0,0, wW,wH);
				 // The bands are nested from the top and the gaps between them form the areas.
				 // With wH 358 they are 255, 208 and 67 high, so the header is 67, the level data
				 // 141, the rank 47 and the achievements 103.
				 Rectangle windowBg2= new Rectangle(0,0, wW,windowBg1.height*5/7);
				 Rectangle windowBg3= new Rectangle(0,0, wW,windowBg1.height*25/43);
				 Rectangle windowBg4= new Rectangle(0,0, wW,windowBg1.height*200/1053);
				 
				 // vertical areas: header, level data, rank, achievements
				 int HegN1=windowBg4.height;
				 int HegN2=windowBg3.height-windowBg4.height;
				 int HegN3=windowBg3.height;
				 int HegN4=windowBg2.height-windowBg3.height;
				 int HegN5=windowBg2.height;
				 int HegN6=windowBg1.height-windowBg2.height;
				 
				 // three lines of level data, each centred in a third of its area
				 int b=HegN2/6;
				 int d1=HegN1+b;
				 int d2=HegN1+b*3;
				 int d3=HegN1+b*5;
				 
				 // The curtains are in screen coordinates and the d values are window-local, so
				 // both are offset by the window's centred top-left corner. Each data curtain is
				 // 2b high and centred on its line.
				 int curtainsX=MainCanvas.WIDTH2-wW/2;
				 int curtainsY=MainCanvas.HEIGHT2-wH/2+resultImageOffset;
				 
				 curtainsForResultWindow[0]=new Rectangle(mainOffset+curtainsX,curtainsY+d1-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[1]=new Rectangle(mainOffset+curtainsX,curtainsY+d2-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[2]=new Rectangle(mainOffset+curtainsX,curtainsY+d3-b,wW-mainOffset*2,b*2);
				 curtainsForResultWindow[3]=new Rectangle(mainOffset+curtainsX,curtainsY+HegN5,wW-mainOffset*2,HegN6-mainOffset);
				 curtainForRankResultWindws=new Rectangle(mainOffset+curtainsX-3,curtainsY+HegN3,wW-mainOffset*2+6,HegN4);
				
			    	int btnWidth=wW*100/391;
			    	// The button sits just right of the window, mainOffset away, and lines up with
			    	// its bottom. It is wW*100/391 wide, e.g. 470 gives 120.
			    	resultMenuItems[0]	 = new Rectangle(curtainsX+wW+mainOffset, curtainsY+wH- MainCanvas.ORANGE_BUTTON_H, btnWidth, MainCanvas.ORANGE_BUTTON_H);
				
			     Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[5] ,windowBg1);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg2);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[5],windowBg3);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg4);
			     
			     Image hodiny=al.loadImage("result_hodiny.png");
			     Image kriz=al.loadImage("result_kriz.png");
			     Image kriziky=al.loadImage("result_kriziky.png");
			     Image fajka=al.loadImage("result_fajka.png");
			     Image krizik=al.loadImage("result_x.png");
			     Image mince=al.loadImage("result_ikonka_mince.png");
			     Image pistol_prava=al.loadImage("result_pislol_prava.png");
			     Image pistol_lava=al.loadImage("result_pislol_lava.png");
			     
			     char[] victoryText="ERROR".toCharArray();
			     char[] txt1="ERROR".toCharArray();
			     char[] txt2="ERROR".toCharArray();
			     char[] txt3="ERROR".toCharArray();
			     char[] val1="N/A".toCharArray();
			     char[] val2="N/A".toCharArray();
			     char[] val3="N/A".toCharArray();
				 
			     // All lookups share one try block, so a throw leaves every later text at its
			     // default.
			     try{
			     victoryText=Resources.resTexts[0].getHashedString("VICTORY").toCharArray();
			     txt1=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_0").toCharArray();
			     txt2=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_1").toCharArray();
			     txt3=Resources.resTexts[0].getHashedString("RESULT_TABLE_S_2").toCharArray();
			     val1=(getAllKilledEnemiesCount()+"").toCharArray();
			     val2=(MainCanvas.zombiesKilled+"").toCharArray();
			     val3=(collectedCoins+"").toCharArray();
			     }catch(Throwable t){
			    	 t.printStackTrace();
			     }
			     
			     
			     // Half the title width plus a gap, so the two pistols sit just outside the title.
			     int vH2=mc.mainFontBig.stringWidth(victoryText)/2+mainOffset;
			     
			     mc.mainFontBig.drawString(g,victoryText,windowBg4.getCenterX(),windowBg4.getCenterY() ,96);
			     g.drawImage(pistol_lava, windowBg4.getCenterX()-vH2,windowBg4.getCenterY(), 40);
			     g.drawImage(pistol_prava, windowBg4.getCenterX()+vH2,windowBg4.getCenterY(), 36);
			     
			     mc.mainFont.drawString(g,txt1,midW-mainOffset,d1 ,40);
			     
			     g.drawImage(kriz, midW+mainOffset, d1, 36);
			     
			     mc.mainFont.drawString(g,txt2,midW-mainOffset,d2 ,40);
			     g.drawImage(kriziky, midW+mainOffset, d2, 36);
			     
			     
			     
			     mc.mainFont.drawString(g,txt3,midW-mainOffset,d3 ,40);
			     g.drawImage(mince, midW+mainOffset, d3, 36);
			     
			     mc.mainFont.drawString(g,val1,mainOffset*3+midW+kriz.getWidth(),d1 ,36);
			     mc.mainFont.drawString(g,val2,mainOffset*3+midW+hodiny.getWidth(),d2 ,36);
			     mc.mainFont.drawString(g,val3,mainOffset*3+midW+mince.getWidth(),d3 ,36);
			     
			     
			     Achievement rank=mc.achivsController.getCurrentRank();
			     boolean allCompleted=false;
			     char rnk[]="".toCharArray();
			     // A null rank means every rank is done. In that case the last rank's title is
			     // shown and the achievement list is replaced by a message.
			     if(rank!=null)
			    	 rnk=(rank.rankName+" "+rank.name).toCharArray();
			     else{
			    	 allCompleted=true;
			    	 try {
						rnk=Resources.resTexts[0].getHashedString("RANK_"+(AchievementsController.loadedCurrentRank+1)).toCharArray();
					} catch (Throwable e) {
						e.printStackTrace();
					}
			     }
			     
			     int rW2=mc.mainFont.stringWidth(rnk)/2;
			     
			     // Image 276 must be loaded before its resImgs slot is read.
			     Resources.loadImage(276);
			     Image achivHviezda=Resources.resImgs[276];
			     g.drawImage(achivHviezda, midW-rW2-mainOffset+achivHviezda.getWidth(), HegN4/2+HegN3, 40);
			     
			     mc.mainFont.drawString(g,rnk,midW+achivHviezda.getWidth(),HegN4/2+HegN3 ,96);
			     
			     
			     if(!allCompleted){
			     char a1[]="N/A".toCharArray();
			     char a2[]="N/A".toCharArray();
			     char a3[]="N/A".toCharArray();
			     char a4[]="N/A".toCharArray();
			     boolean b1=false;
			     boolean b2=false;
			     boolean b3=false;
			     boolean b4=false;
			     // Achievement 0 of the rank is skipped, so a count of 5 shows indices 1 to 4.
			     // Only the first four fit the switch. Missing ones stay "N/A" with a cross.
			     int achivCnt=mc.achivsController.getAchievementsCount(mc.achivsController.currentRank)-1;
				 for (int i = 0; i < achivCnt; i++) {
					 Achievement an=mc.achivsController.getAchievement(mc.achivsController.currentRank, i+1);
						 switch(i){
						 case 0:
							 a1=an.nameCharArr;
							 if(an.state==1)
		    					 b1=true;
							 else
								 b1=false;
							 break;
						 case 1:
							 a2=an.nameCharArr;
							 if(an.state==1)
								 b2=true;
							 else
								 b2=false;
						 break;	
						 case 2:
							 a3=an.nameCharArr;
							 if(an.state==1)
		    					 b3=true;
							 else
								 b3=false;
							 break;
						 case 3:
							 a4=an.nameCharArr;
							 if(an.state==1)
								 b4=true;
							 else
								 b4=false;
						 break;
						 }
				 }
				 
				 // Half the width of a label, its gap and its tick, used to keep each column
				 // inside the window.
				 int w11=(mc.mainFont.stringWidth(a1)+mainOffset+fajka.getWidth())/2;
				 int w21=(mc.mainFont.stringWidth(a2)+mainOffset+fajka.getWidth())/2;
				 int w12=(mc.mainFont.stringWidth(a3)+mainOffset+fajka.getWidth())/2;
				 int w22=	(mc.mainFont.stringWidth(a4)+mainOffset+fajka.getWidth())/2;
				
				 // With wW 470 the columns start at 117 and 351.
				 int c1=wW/4;
				 int c2=wW/4*3;
				 
				 
				 // keep the achievement columns inside the window
				 if(c1-w11-mainOffset<0 ||c1-w12-mainOffset<0){
					 int mx=	w11>w12?w11:w12;
					 c1=mainOffset+mx;
				 }
				 if(c2+w21+mainOffset>wW||c2+w22+mainOffset>wW){
					 int mx=	w21>w22?w21:w22;
					 c2=wW-mainOffset-mx;
				 }
				 
				 
				 // The rows sit at a quarter and three quarters of the achievement area, e.g.
				 // HegN6 103 gives 280 and 330.
				 int h1=HegN6/4;
				 int rl=HegN5+h1;
				 int rh=HegN5+h1*3;
				 
				 mc.mainFont.drawString(g,a1,c1,rl ,96);	 
				 mc.mainFont.drawString(g,a2,c2,rl ,96);
				 mc.mainFont.drawString(g,a3,c1,rh ,96);
				 mc.mainFont.drawString(g,a4,c2,rh ,96);
				 
				 Image tmpAchivStateImage;
				 
				 // Only state 1 counts as done. Any other state shows the cross.
				 if(b1)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;			 
				 g.drawImage(tmpAchivStateImage,c1+mc.mainFont.stringWidth(a1)/2+mainOffset,rl,36);
			     
				 if(b2)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c2+mc.mainFont.stringWidth(a2)/2+mainOffset,rl,36);
			     
				 if(b3)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c1+mc.mainFont.stringWidth(a3)/2+mainOffset,rh,36);
			     
				 if(b4)
					 tmpAchivStateImage=fajka;
				 else 
					 tmpAchivStateImage=krizik;	
				 g.drawImage(tmpAchivStateImage,c2+mc.mainFont.stringWidth(a4)/2+mainOffset,rh,36);	
			     
			     
			     
			     }else{
	    	    	 PreparedText pt=new PreparedText(mc.mainFont);
	    	    	 	try {
	    					pt.prepareText(Resources.resTexts[0].getHashedString("ALL_RANKS_COMPLETED"),wW-mainOffset*4);
	    				} catch (Throwable e) {
	    					e.printStackTrace();
	    				}
	    					Rectangle ptRect=new Rectangle(mainOffset*2,mainOffset*2+HegN5,wW-mainOffset*4,HegN6-mainOffset*4);
	    	    	 	pt.drawText(g, ptRect, 0, 96);	    
			     }
			     
			     g.releaseData();
				 
			 }else{
				 
				char [] header="ERROR".toCharArray();
			    char [] ttxt="ERROR".toCharArray();
			    char [] tval2=Tools.addThousandsSeparator(collectedCoins+"").toCharArray();
			    		
				 try{
			    		header=Resources.resTexts[0].getHashedString(getFailMessageIDfromType(Levels.getCurrentLevelType())).toCharArray();
			    		ttxt=(Resources.resTexts[0].getHashedString("RESULT_TABLE_S_2")+"  ").toCharArray();
				 	}catch(Throwable t){
				 		t.printStackTrace();
				 	}
				 
				 Image faceImg=al.loadImage(getFailImageIDFromTextID(getFailMessageIDfromType(Levels.getCurrentLevelType())));
				 Image mince=al.loadImage("result_ikonka_mince.png");
				 
				 // The face column width. The coin line starts right after it.
				 int faceWithOffsetsR=faceImg.getWidth()+mainOffset*12;
				 // The window is as wide as the coin line needs, but never narrower than the
				 // header plus eight offsets.
				 int wW=mc.mainFont.stringWidth(ttxt)+
						 faceWithOffsetsR+
						 mince.getWidth()+
						 mc.mainFontBig.stringWidth(tval2)+mainOffset*6;
				 if(wW<mc.mainFontBig.stringWidth(header)+mainOffset*8){
					 wW=mc.mainFontBig.stringWidth(header)+mainOffset*8;
				 }
				 Resources.loadImage(200);
				 // The extra 68 is the header band drawn as windowBg4.
				 int wH=faceImg.getHeight()+mainOffset*8+68;
				 resultWindowImage=Image.createImage(wW, wH);
				 Graphics g=resultWindowImage.getGraphics();
			     
				 Rectangle windowBg1= new Rectangle(0,0, wW,wH);
			     Rectangle windowBg4= new Rectangle(0,0, wW,68);
			     Rectangle windowBg5= new Rectangle(0,windowBg4.getBottom(), wW,wH-windowBg4.height);//BOTTOM

			     Rectangle windowBg2= new Rectangle(faceWithOffsetsR,windowBg4.getBottom(), wW-faceWithOffsetsR,wH-windowBg4.height);//TEXT
			     
			     
			     int curtainsY=MainCanvas.HEIGHT2-wH/2;
			     int btnWidth=wW*100/391;
			  
			     // This puts the button's centre (wW+mainOffset)/2 right of the screen centre, so
			     // it straddles the window's right edge. For example, with wW 400 and a button 102
			     // wide, it spans 151 to 253 from the centre.
			     resultMenuItems[0]	 = new Rectangle(MainCanvas.WIDTH2+(mainOffset+wW+btnWidth)/2-btnWidth, curtainsY+wH- MainCanvas.ORANGE_BUTTON_H, btnWidth, MainCanvas.ORANGE_BUTTON_H);
			  
			     
			     Rendering2D.paintImageFromSkin3HV( g, Resources.resSprs[5] ,windowBg1);
			     Rendering2D.paintImageFromSkin3HVNoBottom( g,Resources.resSprs[13],windowBg4);
		     
				 int coinsW=mince.getWidth();
			     mc.mainFontBig.drawString(g,header,windowBg4.getCenterX(),windowBg4.getCenterY() ,96);
			     g.drawImage(faceImg, faceWithOffsetsR/2,windowBg5.getCenterY(), 96);
			     
			     mc.mainFont.drawString(g,ttxt,windowBg2.x,windowBg2.getCenterY() ,36);
			     g.drawImage(mince, windowBg2.x+mc.mainFont.stringWidth(ttxt),windowBg2.getCenterY(), 36);
			     mc.mainFontBig.drawString(g,tval2,windowBg2.x+mc.mainFont.stringWidth(ttxt)+coinsW,windowBg2.getCenterY() ,36);
			     
			 
			     g.releaseData();
				
			 }
	    	
	    }
		
		/**
		 * Matching ignores case. Any other key falls back to koniec_01.png, including
		 * "LEVEL_FAILED" and "LEVEL_FAILED_BANICI". A null str throws.
		 */
		public String getFailImageIDFromTextID(String str){
			String strID="koniec_01.png";
			
			if(str.equalsIgnoreCase("LEVEL_FAILED_ZOMBIES"))
				strID="koniec_01.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_FARMER"))
				strID="koniec_06.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_FOUNTAIN"))
				strID="koniec_04.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WELL"))
				strID="koniec_03.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WAGON"))
				strID="koniec_09.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_OLD_MAN"))
				strID="koniec_02.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_LADY"))
				strID="koniec_05.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_COUPLE"))
				strID="koniec_07.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_WAGONS"))
				strID="koniec_09.png";
			else if(str.equalsIgnoreCase("LEVEL_FAILED_TIME"))
				strID="koniec_08.png";
			return strID;	
			
		}
		
		/**
		 * typeOfGoingToDie 0 always gives the zombie message. 1 picks a message by level type, and
		 * unlisted types give "LEVEL_FAILED". Any other value gives the time message only in level
		 * type 4 once the timer has run out. That last branch reads the current level type, not
		 * the argument.
		 */
		public  String getFailMessageIDfromType(int levelType){
			String strID="LEVEL_FAILED";
			if(typeOfGoingToDie==0){//Zombie
				strID="LEVEL_FAILED_ZOMBIES";
			}else if(typeOfGoingToDie==1){//Other
				
				switch(levelType){
				case 1:
				case 8:
				case 9:
				case 21:
				case 22:
				case 23:
				case 24:
					strID="LEVEL_FAILED_WAGON";
					break;
				case 10:
					strID="LEVEL_FAILED_LADY";
					break;
				case 12:
					strID="LEVEL_FAILED_OLD_MAN";
					break;
				case 14:
					strID="LEVEL_FAILED_FARMER";
					break;
				case 16:
					strID="LEVEL_FAILED_WELL";
					break;
				case 18:
					strID="LEVEL_FAILED_FOUNTAIN";
					break;
				case 25:
					strID="LEVEL_FAILED_COUPLE";
					break;
				case 26:
					strID="LEVEL_FAILED_WAGONS";
					break;
				case 28:
					strID="LEVEL_FAILED_BANICI";
					break;
				default:
					break;
				}
				
			}else{
				if(Levels.getCurrentLevelType()==4&&gameTimer!=null){
					
					if(gameTimer.getRemainingTime()<=0)
						strID="LEVEL_FAILED_TIME";
					
				}
			
			}
			
			return strID;
			
		}
		
		public String getContinueMessageIDfromType(int levelType){
			// The "_C" suffix is added to every key, the fallback too, giving "LEVEL_FAILED_C".
			return getFailMessageIDfromType(levelType)+"_C";
			
		}
		
		
	 public final void zombieKilled(int scoreForKilling,int coinsForKilling){
	    	
	 		// The kill counter is static, so it is shared by every instance. It is the value shown
	 		// on the victory window.
	 		MainCanvas.zombiesKilled++;
	 		scoreAddedForZombiesInLevel+=scoreForKilling;
	 		// Each kill adds the stage bonus on top of its own coins.
	 		collectedCoins+=getCoinsStageAdittion()+coinsForKilling;
	    	
	    }
}
