package com.nornetra.solitairelte;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Builds the hidden actor rows of the initial-settings page and the leaderboard page. Both Init
 * methods need gameStage, settingsatlas, uiskin, fontstring, settingsfilename and lang set before
 * they run.
 */
public class CardTable {
//settings pages
  private Settings myISettings[];
  /**
   * Needs at least top10 + 3 slots: one bottom row, top10 rank rows, one header and one top.
   */
  private Settings myLeader[];
  private boolean deal3,largecards;
  public boolean enablesound;
  private int leaderh;
  /**
   * settingsih and leaderh hold the summed heights of each page's row images. They are rebuilt
   * from zero on every Init call.
   */
  private int numisettings,numleader,settingsih,top10;
//non-gameplay
private Stage gameStage;
private TextureAtlas settingsatlas;
private Skin uiskin;
private String settingsfilename,fontstring;
public GameLang lang;

/**
 * Rows run from the "bottom" piece at index 0 to the "top" piece at the last index. Each row's
 * type letter decides which atlas regions and which label it gets.
 */
public void InitISettings()
{
    myISettings[0] = new Settings();
    myISettings[0].type = 'B';

    myISettings[1] = new Settings();
    myISettings[1].type = 'C';
    myISettings[1].text = lang.sound;
    myISettings[1].value = enablesound;
    myISettings[1].name = "enablesound";

    myISettings[2] = new Settings();
    myISettings[2].type = 'C';
    myISettings[2].text = lang.deal3;
    myISettings[2].value = deal3;
    myISettings[2].name = "deal3";

    myISettings[3] = new Settings();
    myISettings[3].type = 'C';
    myISettings[3].text = lang.deal1;
    // The deal-3 and deal-1 boxes start as opposites, so exactly one of them is checked.
    myISettings[3].value = !deal3;
    myISettings[3].name = "deal1";

    myISettings[4] = new Settings();
    myISettings[4].type = 'C';
    myISettings[4].text = lang.largecards;
    myISettings[4].value = largecards;
    myISettings[4].name = "largecards";

    myISettings[5] = new Settings();
    myISettings[5].type = 'H';
    myISettings[5].text = lang.initial;

    myISettings[6] = new Settings();
    myISettings[6].type = 'T';  

    // Reset so that a repeat call does not add to the previous total.
    settingsih = 0;
    numisettings = 7;
    for(int i = 0; i < numisettings;i++)
    {
        if(myISettings[i].type == 'B')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);
        }
        if(myISettings[i].type == 'H')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);            
            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"header");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);
            gameStage.addActor(myISettings[i].label);              
        }
        if(myISettings[i].type == 'P')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);            
            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"checkbox");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);            
            myISettings[i].SetupLabelTouch();
            gameStage.addActor(myISettings[i].label);              
        }
        if(myISettings[i].type == 'C')
        {
            myISettings[i].region = new TextureRegion[2];
            myISettings[i].actor = new Image[2];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"false");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[0]);
            myISettings[i].SetupTouch(0);

            myISettings[i].region[1] = settingsatlas.findRegion(settingsfilename+"true");
            myISettings[i].actor[1] = new Image(myISettings[i].region[1]);
            myISettings[i].actor[1].setVisible(false);
            myISettings[i].actor[1].setOrigin(0,0);
            myISettings[i].actor[1].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[1]);
            myISettings[i].SetupTouch(1);

            // The label is added after its images, so it draws over them in stage order.
            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"checkbox");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);
            gameStage.addActor(myISettings[i].label); 
        }
        if(myISettings[i].type == 'T')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[0]);
        }      
      // Every row type must create actor[0]. A type letter other than B, H, P, C or T leaves actor
      // null, and this line then throws. For 'C' rows the height is taken from the "false" image.
      settingsih = settingsih + (int)myISettings[i].actor[0].getHeight();
    }
}

/**
 * With top10 = 10, rows 1 to 10 hold ranks 10 down to 1, the header sits at 11, the top at 12, and
 * numleader is 13. With top10 at zero or below the loop is skipped, and only the bottom, header
 * and top rows remain.
 */
public void InitLeader()
{
  myLeader[0] = new Settings(); 
  myLeader[0].type = 'B';
  int jcount = top10;
  int lcount = 1;
  while(jcount > 0)
  {
    myLeader[lcount] = new Settings();
    myLeader[lcount].type = 'P';
    // Every rank except the first gets a leading space, so with top10 = 10 the " 9." line up under
    // "10.".
    if(jcount != top10) myLeader[lcount].text = " "+jcount+".           :: : ::";
    else myLeader[lcount].text = jcount+".           :: : ::";
    // Names run from "leader" + (top10 - 1) down to "leader0", always one below the rank shown.
    myLeader[lcount].name = "leader"+(jcount-1);
    jcount--;
    lcount++;
  }

    myLeader[lcount] = new Settings();
    myLeader[lcount].type = 'H';
    myLeader[lcount].text = lang.top;

    myLeader[lcount+1] = new Settings();
    myLeader[lcount+1].type = 'T';  

    // lcount is already one past the last rank row, so adding the header and top gives top10 + 3.
    numleader = lcount + 2;
    leaderh = 0;
    for(int i = 0; i < numleader;i++)
    {
        if(myLeader[i].type == 'B')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);
        }
        if(myLeader[i].type == 'H')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);            
            myLeader[i].label = new Label(myLeader[i].text ,uiskin,fontstring,"header");
            myLeader[i].label.setVisible(false);
            myLeader[i].label.setOrigin(0,0);
            myLeader[i].label.setZIndex(100);
            gameStage.addActor(myLeader[i].label);              
        }
        if(myLeader[i].type == 'P')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);            
            myLeader[i].label = new Label(myLeader[i].text ,uiskin,fontstring,"checkbox");
            myLeader[i].label.setVisible(false);
            myLeader[i].label.setOrigin(0,0);
            myLeader[i].label.setZIndex(100);            
            myLeader[i].SetupLabelTouch(); 
            gameStage.addActor(myLeader[i].label);              
        }
        if(myLeader[i].type == 'T')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;            
            gameStage.addActor(myLeader[i].actor[0]);
        }      
      leaderh = leaderh + (int)myLeader[i].actor[0].getHeight();
    }
}

}
