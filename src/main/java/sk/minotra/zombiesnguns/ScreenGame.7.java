package sk.minotra.zombiesnguns;

import android.annotation.SuppressLint;
import java.util.Vector;
import sk.minotra.zombiesnguns.screen.IScreen;
import sk.minotra.zombiesnguns.text.PreparedText;
import sk.minotra.zombiesnguns.util.Rectangle;
import sk.minotra.zombiesnguns.util.Tools;

/**
 * Briefing screen state: the start and end text queues, the layout of the briefing window with its
 * OK button, and the screen-shake offsets. Element 0 of each text queue is the text on screen now.
 */
@SuppressLint("UseValueOf")
public class ScreenGame implements IScreen, EventsDelegate, TimerDelegate
{
	private boolean okButtonPressed = false;
    private Rectangle textualOkButton = null;
    /**
     * Filled in key order by initTextualData and consumed from the front by nextStartTexts;
     * nextEndTexts does the same for textualEndData.
     */
    private Vector<String> textualStartData = new Vector<>(0, 1);
    private Vector<String> textualEndData = new Vector<>(0, 1);
    Rectangle briefingWindow = null;

    private Rectangle faceImageArea;
    private Rectangle tutorialImageArea;
    private Rectangle weaponImageArea;

    private Rectangle briefingTextArea;
    private PreparedText textPT = null;
    private int briefingTextAreaWidth = 0;
    /**
     * Padding unit for the briefing layout; most margins below are multiples of it.
     */
    private int briefingTextAreaOffset = 4;
    private char[] okText;

    public MainCanvas mc = null;
    public int scrollX = 0;

    int WIDTH = 0;
    int HEIGHT = 0;
    /**
     * Vertical centre for the briefing window: its y is HEIGHT2 minus half its height.
     */
    int HEIGHT2 = 0;

    /**
     * Appended as a suffix to boss text keys, so each boss briefing variant has its own set of
     * texts.
     */
    int bossTextsVariation = 1;
    /**
     * Appended as a suffix to the keys for level type 25.
     */
    int randomOfTwo = 0;

    int shakingY;
    int shakingX;
    int shakingCounterX;
    int shakingCounterY;
    boolean shaking;
    boolean smallShake;
    int shakeDir;

    boolean shakingBossBody;
    int shakingBossBodyX;
    int shakingBossBodyY;

    boolean shakingBar;
    int shakingBarX;
    int shakingBarY;
    int shakingBarCounter;

	/**
	 * Reads hand-written briefing texts. Keys are BRIEF_START_<level+1>_<n> and
	 * BRIEF_END_<level+1>_<n>, with n counting from 0 until a lookup returns null. For example,
	 * iCurrentLevel 13 reads BRIEF_START_14_0, BRIEF_START_14_1 and so on. Any Throwable ends
	 * collection and keeps the texts gathered so far.
	 */
	public final void initNormalTextualData(int iCurrentLevel, StringBuffer startID, StringBuffer endID)
	{
		// The boss suffix check uses Levels.currentLevel, not the iCurrentLevel argument.
		int currentLevel = Levels.currentLevel + 1;
		int currentID = 0;
		String currentString;

		// Opening texts
		try
		{
			startID.append("BRIEF_START_");
			startID.append(iCurrentLevel + 1);
			startID.append("_");
			startID.append(currentID++);

			// level type 7 is a boss level
			if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
			{
				startID.append("_");
				startID.append(bossTextsVariation);
			}

			currentString = Resources.resTexts[0].getHashedString(startID.toString());

			// level type 4 is a survival level
			if (Levels.getLevelType(iCurrentLevel)==4 && currentString.indexOf("[XX]")!=-1)
			{
				// Dynamic injection of level duration from Levels class into the briefing text
				currentString = Tools.replace("[XX]", "" + (Levels.getSurvivalLevelTimeForLevel(iCurrentLevel) / 1000), currentString);
			}

			while (currentString!=null)
			{
				// The buffer is reused for every key, so it must be cleared before the next key is
				// built.
				startID.setLength(0);
				textualStartData.addElement(currentString);
				startID.append("BRIEF_START_");
				startID.append(iCurrentLevel + 1);
				startID.append("_");
				startID.append(currentID++);

				if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
				{
					startID.append("_");
					startID.append(bossTextsVariation);
				}

				currentString = Resources.resTexts[0].getHashedString(startID.toString());
			}

			startID.setLength(0);
		}
		catch (Throwable t) {}

		// Init start texts
		try
		{
			// Needs at least one start text; with an empty queue, elementAt(0) throws and the
			// exception is ignored.
			prepareStartTexts(true);
		}
		catch (Exception e)
		{
		}
		// load face image linked with text
		loadFaceImageIfNeeded();

		currentID = 0;
		// End texts
		try
		{
			endID.append("BRIEF_END_");
			endID.append(iCurrentLevel + 1);
			endID.append("_");
			endID.append(currentID++);

			if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
			{
				endID.append("_");
				endID.append(bossTextsVariation);
			}
			currentString = Resources.resTexts[0].getHashedString(endID.toString());

			while (currentString!=null)
			{
				endID.setLength(0);
				textualEndData.addElement(currentString);
				endID.append("BRIEF_END_");
				endID.append(iCurrentLevel + 1);
				endID.append("_");
				endID.append(currentID++);

				if (Levels.getCurrentLevelType()==7 && (currentLevel==29 || currentLevel==14))
				{
					endID.append("_");
					endID.append(bossTextsVariation);
				}

				currentString = Resources.resTexts[0].getHashedString(endID.toString());
			}

			endID.setLength(0);
		}
		catch (Throwable t) {}
	}

	/**
	 * Same flow as initNormalTextualData, but keys come from generateTextIDForGeneratedLevels and
	 * depend only on the level type.
	 */
	public final void initTextualDataForGeneratedLevels(int iCurrentLevel, StringBuffer startID, StringBuffer endID)
	{
		int currentID;
		String currentString;

		// Opening texts
		try
		{
			currentID = 0;

			generateTextIDForGeneratedLevels(startID, currentID++, true);

			currentString = Resources.resTexts[0].getHashedString(startID.toString());

			if (Levels.getCurrentLevelType()==4 && currentString.indexOf("[XX]")!=-1)
			{
				// Dynamic injection of level duration from Levels class into the briefing text
				currentString = Tools.replace("[XX]", "" + (Levels.getSurvivalLevelTimeForLevel(iCurrentLevel) / 1000), currentString);
			}

			while (currentString!=null)
			{
				startID.setLength(0);
				textualStartData.addElement(currentString);

				generateTextIDForGeneratedLevels(startID, currentID++, true);

				currentString = Resources.resTexts[0].getHashedString(startID.toString());
			}

			startID.setLength(0);
		}
		catch (Throwable t) {}

		// Init start texts
		try
		{
			prepareStartTexts(true);
		}
		catch (Exception e)
		{
		}
		// load face image linked with text
		loadFaceImageIfNeeded();

		// End texts
		try
		{
			currentID = 0;

			generateTextIDForGeneratedLevels(endID, currentID++, false);

			currentString = Resources.resTexts[0].getHashedString(endID.toString());

			while (currentString!=null)
			{
				endID.setLength(0);
				textualEndData.addElement(currentString);

				generateTextIDForGeneratedLevels(endID, currentID++, false);

				currentString = Resources.resTexts[0].getHashedString(endID.toString());
			}

			endID.setLength(0);
		}
		catch (Throwable t) {}
	}

    /**
     * Appends the key for text number id of the current level type. Types 8, 21 and 22 share one
     * key set. Unlisted types append nothing. End texts exist only for boss levels (type 7).
     */
    private final void generateTextIDForGeneratedLevels(StringBuffer levelID, int id, boolean isStart) {
    	if (isStart)
    	{
    		switch (Levels.getCurrentLevelType())
    		{
    			case 12:
    				levelID.append("OPAT_ZBRANIAR_");
    				levelID.append(id);
    				break;
    			case 14:
                    levelID.append("OPAT_FARMAR_");
                    levelID.append(id);
                    break;
    			case 25:
                    levelID.append("OPAT_DVOJICA_");
                    levelID.append(id);
                    levelID.append("_");
                    levelID.append(randomOfTwo);
                    break;
    			case 10:
                    levelID.append("OPAT_SESTRA_");
    				levelID.append(id);
    				break;
    			case 28:
                    levelID.append("OPAT_BANICI_DEFEND_");
    				levelID.append(id);
    				break;
    			case 16:
                    levelID.append("OPAT_STUDNA_DEFEND_");
    				levelID.append(id);
    				break;
    			case 18:
                    levelID.append("OPAT_FONTANKA_DEFEND_");
    				levelID.append(id);
    				break;
    			case 4:
    				levelID.append("OPAT_TIME_");
    				levelID.append(id);
    				break;
    			case 8:
    			case 21:
    			case 22:
    				levelID.append("OPAT_SPECIAL_");
    				levelID.append(id);
    				break;
    			case 6:
    				levelID.append("OPAT_COMPANIONS_");
    				levelID.append(id);
    				break;
    			case 5:
    				levelID.append("OPAT_NEST_DESTROY_");
    				levelID.append(id);
    				break;
    			case 7:
    				levelID.append("OPAT_BOSS_BEGIN_");
    				levelID.append(id);
    				levelID.append("_");
    				levelID.append(bossTextsVariation);
    				break;
    		}
    	}
    	else
    	{
    		switch (Levels.getCurrentLevelType())
    		{
    		case 7:
				levelID.append("OPAT_BOSS_END_");
				levelID.append(id);
				levelID.append("_");
				levelID.append(bossTextsVariation);
				break;
    		}
    	}
    }

	public final void initTextualData(int iCurrentLevel)
	{
		// Both init paths append to these queues, so they must be emptied first.
		textualStartData.removeAllElements();
		textualEndData.removeAllElements();

		StringBuffer startID = new StringBuffer();
		StringBuffer endID = new StringBuffer();

		// Level indices 0..29 have hand-written keys; higher indices use keys per level type.
		if (iCurrentLevel>29)
		{
			initTextualDataForGeneratedLevels(iCurrentLevel, startID, endID);
		}
		else
		{
			initNormalTextualData(iCurrentLevel, startID, endID);
		}
	}

	/**
	 * Drops the text on screen and lays out the next one. Returns false when the dropped text was
	 * the last one, or when the queue was already empty.
	 */
	public final boolean nextStartTexts()
	{
		boolean retVal = true;
		try
		{
			if (textualStartData.size()<=1)
			{
				textualStartData.removeElementAt(0);
				return false;
			}

			// The face image belongs to the current text, so it is freed before that text is
			// removed and loaded again for the next one.
			freeFaceImageIfNeeded();

			textualStartData.removeElementAt(0);
		}
		catch (Exception e)
		{
			return false;
		}

		try
		{
			prepareStartTexts(true);
            loadFaceImageIfNeeded();
		}
		catch (Exception e)
		{
		}

		return retVal;
	}

	/**
	 * Lays out the briefing window for textualStartData[0]. With prepareText false, the text
	 * already held by textPT is reused and only the layout is recomputed.
	 */
	public final void prepareStartTexts(boolean prepareText)
	{
        int endY;

		// init briefing window dimensions
		// and width for text area
		// Do I need picture for this mission ?
        if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1)
        {
            // yes, I need picture
            briefingTextAreaWidth = briefingWindow.width - briefingTextAreaOffset * 2;
            // First pass, used only to size the text: with a briefing image the text gets the full
            // width minus padding. Without one it gets 2/3 of the width, and the face gets the
            // rest on the left.
            briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
        }
        else
        {
            // no, I don't need picture
            briefingTextAreaWidth = (briefingWindow.width * 2) / 3; // 2/3 width of window
            briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

            faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
            faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
        }

        if (prepareText)
        {
            textPT.prepareText(textualStartData.elementAt(0), briefingTextArea.width);
        }
        // init height for window
        int textH = textPT.getTextHeight();
        int mainOffsetTextual = HEIGHT / 80;
        // The OK button is scaled to screen height. With HEIGHT 800 the unit is 10, giving w = 120
        // + text width and h = 40 + font height.
        int w = mainOffsetTextual*12 + mc.mainFont.charsWidth(okText, 0, okText.length);
        int h = mainOffsetTextual*4 + mc.mainFont.getHeight();

        // Do I have weapon image for briefing ?
        int wi = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
        if (wi != -1)
        {
            loadWeaponImageIfNeeded();
        }

		// Add weapon image height into the calculations
		int buttonHWithOffset = h + 20;
		// A weapon image replaces the button height in the sum; the two are not added together.
		if (wi!=-1)
			buttonHWithOffset = Resources.resImgsH[wi] + 20;

        // This works out to textH + buttonHWithOffset + 9 * offset. For example, textH 200 and
        // button 60 with offset 4 give 296.
        int hOfBriefing = briefingTextAreaOffset + textH + briefingTextAreaOffset * 2 + buttonHWithOffset + briefingTextAreaOffset * 6;
		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			loadTutorialImageIfNeeded();
			hOfBriefing += Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6;
		}

		// minimum window height
		if (hOfBriefing<((500 * HEIGHT) / 1173))
		{
			// Minimum height is 500/1173 of the screen height, for example 341 when HEIGHT is 800.
			hOfBriefing = (500*HEIGHT) / 1173;
		}
        // adjust dimensions of window
        briefingWindow.height = hOfBriefing;
		briefingWindow.y = HEIGHT2 - (briefingWindow.height >> 1);

		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			// The text area is rebuilt because the window has moved. Here it is bottom-aligned
			// above the button strip, below the tutorial image.
			endY = briefingWindow.getBottom() - textH - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - buttonHWithOffset;
			briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, endY, briefingTextAreaWidth, textH);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

			tutorialImageArea = new Rectangle(briefingWindow.x, briefingWindow.y + briefingTextAreaOffset * 3, briefingWindow.width, Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6);
		} else {
			briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, (hOfBriefing - buttonHWithOffset));
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}

        okButtonPressed = false;
		// Placed 20 px in from the right and bottom edges, using the idle x of the window.
		textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - w - 20,
				briefingWindow.y + briefingWindow.height - 20 - h, w, h);
        textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);

        // Do I have weapon image for briefing ?
        if (wi!=-1)
        {
            // Fills the strip from the text's left edge up to the OK button, bottom-aligned with
            // the button.
            weaponImageArea = new Rectangle(briefingTextArea.x, textualOkButton.getBottom() - Resources.resImgsH[wi], textualOkButton.x - briefingTextArea.x, Resources.resImgsH[wi]);
            weaponImageArea.setIdlePosition(weaponImageArea.x, weaponImageArea.y);
        }

        // moves default ddaID on position of ok button
        MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
	}

	public final boolean nextEndTexts()
	{
		boolean retVal = true;
		try
		{
			if (textualEndData.size()<=1)
			{
				textualEndData.removeElementAt(0);
				return false;
			}

			freeFaceImageIfNeeded();

			textualEndData.removeElementAt(0);
		}
		catch (Exception e)
		{
			return false;
		}

		try 
		{
			prepareEndTexts();
		}
		catch (Exception e)
		{
		}

		return retVal;
	}

	/**
	 * Same layout as prepareStartTexts for textualEndData[0], but the text is always prepared and
	 * the face image is loaded here.
	 */
	public final void prepareEndTexts() 
	{
        int endY;

		// init briefing window dimensions
		// and width for text area
		// Do I need picture for this mission ?
        if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1)
        {
            // yes, I need picture
            briefingTextAreaWidth = briefingWindow.width - briefingTextAreaOffset * 2;
            briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
        }
        else
        {   
            // no, I don't need picture
            briefingTextAreaWidth = (briefingWindow.width * 2) / 3; // 2/3 width of window
            briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, briefingWindow.height);
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

            faceImageArea = new Rectangle(briefingWindow.x, briefingWindow.y, briefingWindow.width - briefingTextArea.width, briefingWindow.height);
            faceImageArea.setIdlePosition(faceImageArea.x, faceImageArea.y);
        }

		textPT.prepareText(textualEndData.elementAt(0), briefingTextArea.width);        
		// init height for window
        int textH = textPT.getTextHeight();
        int mainOffsetTextual = HEIGHT / 80;
		int w = mainOffsetTextual*12 + mc.mainFont.charsWidth(okText, 0, okText.length);
		int h = mainOffsetTextual*4 + mc.mainFont.getHeight();

        // Do I have weapon image for briefing ?
        int wi = Levels.getWeaponImageForMissionInCurrentLevel(textualStartData, textualEndData);
        if (wi!=-1)
        {
            loadWeaponImageIfNeeded();
        }

		// Let's add weapon image into the calculations
		int buttonHWithOffset = h + 20;
		if (wi!=-1)
			buttonHWithOffset = Resources.resImgsH[wi] + 20;

		int hOfBriefing = briefingTextAreaOffset + textH + briefingTextAreaOffset * 2 + buttonHWithOffset + briefingTextAreaOffset * 6;
		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			loadTutorialImageIfNeeded();
			hOfBriefing += Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6;
		}
        // minimum window height
        if (hOfBriefing<((500 * HEIGHT) / 1173))
        {
            hOfBriefing = (500*HEIGHT) / 1173;
        }

        // adjust dimensions of window
        briefingWindow.height = hOfBriefing;
		briefingWindow.y = HEIGHT2 - (briefingWindow.height >> 1);

		// Do I have briefing image ?
		if (Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)!=-1) {
			endY = briefingWindow.getBottom() - textH - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - briefingTextAreaOffset * 2 - buttonHWithOffset;
			briefingTextArea = new Rectangle(briefingWindow.x + briefingTextAreaOffset, endY, briefingTextAreaWidth, textH);
			briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);

			tutorialImageArea = new Rectangle(briefingWindow.x, briefingWindow.y + briefingTextAreaOffset * 3, briefingWindow.width, Resources.resImgsH[Levels.getBriefingImageForMissionInCurrentLevel(textualStartData, textualEndData)] + briefingTextAreaOffset * 6);
		} else {
			briefingTextArea = new Rectangle(briefingWindow.width - briefingTextAreaWidth - briefingTextAreaOffset, briefingWindow.y, briefingTextAreaWidth, (hOfBriefing - buttonHWithOffset));
            briefingTextArea.setIdlePosition(briefingTextArea.x, briefingTextArea.y);
		}

		loadFaceImageIfNeeded();

        okButtonPressed = false;
		textualOkButton = new Rectangle(briefingWindow.getIdlePositionX() + briefingWindow.width - w - 20,
				briefingWindow.y + briefingWindow.height - 20 - h, w, h);
        textualOkButton.setIdlePosition(textualOkButton.x, textualOkButton.y);

        // Do I have weapon image for briefing ?
        if (wi != -1)
        {
            weaponImageArea = new Rectangle(briefingTextArea.x, textualOkButton.getBottom() - Resources.resImgsH[wi], textualOkButton.x - briefingTextArea.x, Resources.resImgsH[wi]);
            weaponImageArea.setIdlePosition(weaponImageArea.x, weaponImageArea.y);
        }

        // moves default ddaID on position of ok button
        MainCanvas.selector.moveOnDDAtoIdlePos(textualOkButton);
	}

    /**
     * Called once per tick. A small shake flips a 1 px offset each tick, on both axes for dir -1
     * or only on X otherwise. A big shake picks a random sign per axis, scaled by a counter that
     * drops by 2 each tick. Only the X counter ends either shake.
     */
    void updateShaking() {
        if (shaking) {
            if (smallShake) {
                if (shakeDir == -1) {
                    shakingCounterX--;
                    shakingCounterY--;
                    if (shakingCounterX <= 0) {
                        shaking = false;
                        shakingX = 0;
                        shakingY = 0;
                    }
                    shakingX *= -1;
                    shakingY *= -1;
                } else {
                    shakingCounterX--;
                    if (shakingCounterX <= 0) {
                        shaking = false;
                        shakingX = 0;
                    }
                    shakingX *= -1;
                }
            } else {
                shakingX = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
                shakingY = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;

                shakingX = shakingCounterX * shakingX;
                shakingY = shakingCounterY * shakingY;
                // keep bounds of level
                if ((scrollX-shakingX)<0) shakingX *= -1;
                if ((scrollX-shakingX)>(Levels.getCurrentLevelWidth()-WIDTH)) shakingX *= -1;

                shakingCounterX -= 2;
                shakingCounterY -= 2;
                // shake() starts at 30, so the visible amplitudes are 30, 28, ... 4 over 14 ticks.
                // The 15th tick resets the offsets to 0.
                if (shakingCounterX <= 0) {
                    shaking = false;
                    shakingX = 0;
                    shakingY = 0;
                }
            }
        }
    }

    /**
     * dir 1 starts the small shake to the left and dir 0 to the right. For dir -1, both signs are
     * random.
     */
    void shake(int counterX, int counterY, boolean isSmallShake, int dir) {
        shakingCounterX = counterX;
        shakingCounterY = counterY;
        shaking = true;
        shakeDir = dir;
        if (isSmallShake) {
            smallShake = true;
            if (shakeDir == -1) {
                shakingX = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
                shakingY = Common.getRandomUIntInRange(-3, 3) < 0 ? -1 : 1;
            } else if (shakeDir == 1) {
                shakingX = -1;
            } else if (shakeDir == 0) {
                shakingX = 1;
            }
        } else {
            smallShake = false;
        }
    }

    void shake() {
        shake(30, 30, false, -1);
    }

    /**
     * Gives new random offsets every tick until stopBossBodyShaking; there is no counter.
     */
    void updateBossBodyShaking() {
        if (shakingBossBody) {
            shakingBossBodyX = Common.getRandomInt(4);
            shakingBossBodyY = Common.getRandomInt(4);
        }
    }

    void shakeBossBody() {
        shakingBossBody = true;
    }

    void stopBossBodyShaking() {
        shakingBossBody = false;
        shakingBossBodyX = 0;
        shakingBossBodyY = 0;
    }

    /**
     * The range passed to getRandomInt shrinks by one each tick, and the offsets are reset to 0
     * when the counter reaches 0.
     */
    void updateBarShaking() {
        if (shakingBar) {
            shakingBarX = Common.getRandomInt(shakingBarCounter);
            shakingBarY = Common.getRandomInt(shakingBarCounter);
            shakingBarCounter--;
            if (shakingBarCounter <= 0) {
                shakingBar = false;
                shakingBarX = 0;
                shakingBarY = 0;
            }
        }
    }

}
