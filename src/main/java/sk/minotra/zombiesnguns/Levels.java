/*
 * Defines the game's static level plan: a scripted table of 30 level types, then a sliding window
 * of randomly generated level types, per-level enemy quotas, objective checks, briefing strings,
 * image indices for mission texts, and background file choices. Most methods read the shared
 * static currentLevel (zero-based), while switch statements compare against currentLevel+1 as a
 * 1-based level number. setNextLevel advances that counter, clears the cached random table rows
 * and, near the end of the script, shifts the generated window. Enemy quotas draw a random table
 * row on first request and cache its index, so every per-type call for one level reads the same
 * row. The three mission-text image lookups share static length counters that turn a shrinking
 * Vector of texts into a running text index.
 */
package sk.minotra.zombiesnguns;

import java.util.Vector;

public class Levels 
{
	//typy levelov
	public final static int LEVEL_TYPE_DEFEND_VOZ = 1;
	/**
	 * Type codes are stored in the level tables and generated window and compared in every switch
	 * below; 0 is not a type and appears only as the cleared slot value and a label in
	 * getLevelTypeName.
	 */
	public final static int LEVEL_TYPE_SURVIVE = 2;
	public final static int LEVEL_TYPE_FIND_VOZ = 3;
	public final static int LEVEL_TYPE_SURVIVE_TIME = 4;
	public final static int LEVEL_TYPE_DESTROY_HNIEZDO = 5;
	public final static int LEVEL_TYPE_COMPANIONS = 6;
	public final static int LEVEL_TYPE_BIG_BOSS = 7;
	public final static int LEVEL_TYPE_SPECIAL_TYPE_MOZOG = 8;//special 
	public final static int LEVEL_TYPE_HARD_1 = 9;//tazsi level 
	public final static int LEVEL_TYPE_DEFEND_ZENSKA = 10;
	public final static int LEVEL_TYPE_FIND_ZENSKA = 11;
	public final static int LEVEL_TYPE_DEFEND_ZBRANIAR = 12;
	public final static int LEVEL_TYPE_FIND_ZBRANIAR = 13;
	public final static int LEVEL_TYPE_DEFEND_FARMAR = 14;
	public final static int LEVEL_TYPE_FIND_FARMAR = 15;
	public final static int LEVEL_TYPE_DEFEND_STUDNA = 16;
	public final static int LEVEL_TYPE_FIND_STUDNA = 17;
	public final static int LEVEL_TYPE_DEFEND_FONTANKA = 18;
	public final static int LEVEL_TYPE_FIND_FONTANKA = 19;
	public final static int LEVEL_TYPE_FIND_HNIEZDO = 20;
	public final static int LEVEL_TYPE_SPECIAL_TYPE_INDIAN = 21;
	public final static int LEVEL_TYPE_SPECIAL_TYPE_ZENA = 22;
	public final static int LEVEL_TYPE_HARD_2 = 23;
	public final static int LEVEL_TYPE_HARD_3 = 24;
	public final static int LEVEL_TYPE_DEFEND_TWO = 25;
	public final static int LEVEL_TYPE_DEFEND_DOUBLE_VOZ = 26;
	public final static int LEVEL_TYPE_FIND_LADDER = 27;
	public final static int LEVEL_TYPE_DEFEND_BANIKOV = 28;
	public final static int LEVEL_TYPE_FIND_BANIKOV = 29;
	
	/**
	 * Outcome codes returned by requirementsForLevelResult; RESULT_NOT_MEETED means the level is
	 * still running.
	 */
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_FAILED = 1;
	public final static int RESULT_NOT_MEETED = 2;
	
	/**
	 * Mountain layer files, chosen only by the day/night flag in getHoryFTLFileName.
	 */
	public static final String FILE_HORY_DEN 					= "2_0.b";
	public static final String FILE_HORY_NOC 					= "2_1.b";
	
	/**
	 * Foreground files, three per time of day; getPopredieFTLFileName picks one of each set of
	 * three at random.
	 */
	public static final String FILE_POPREDIE_DEN_FILLER 		= "0_0.b";
	public static final String FILE_POPREDIE_DEN_FARMA 		= "0_1.b";
	public static final String FILE_POPREDIE_DEN_CINTORIN 		= "0_2.b";
	public static final String FILE_POPREDIE_NOC_FILLER 		= "0_3.b";
	public static final String FILE_POPREDIE_NOC_FARMA 		= "0_4.b";
	public static final String FILE_POPREDIE_NOC_CINTORIN 		= "0_5.b";
	
	/**
	 * Background files, grouped like the foreground set and picked the same way by
	 * getPozadieFTLFileName.
	 */
	public static final String FILE_POZADIE_DEN_FILLER 		= "1_0.b";
	public static final String FILE_POZADIE_DEN_FARMA 			= "1_1.b";
	public static final String FILE_POZADIE_DEN_CINTORIN 		= "1_2.b";
	public static final String FILE_POZADIE_NOC_FILLER 		= "1_3.b";
	public static final String FILE_POZADIE_NOC_FARMA 			= "1_4.b";
	public static final String FILE_POZADIE_NOC_CINTORIN 		= "1_5.b";
	
	/**
	 * Zero-based index of the level being played. Scripted levels are 0..29, and anything past the
	 * script is resolved through generatedLevels relative to this value.
	 */
	public static int currentLevel = 0;
	/**
	 * 0 for day, nonzero for night; setNextLevel sets it to currentLevel % 2, so odd indices are
	 * night levels.
	 */
	public static int isNight = 0;
	

	//levely na hru
	public static int[] levelType = 	{LEVEL_TYPE_SURVIVE,
										 LEVEL_TYPE_DEFEND_ZBRANIAR,
										 LEVEL_TYPE_FIND_ZENSKA,
										 LEVEL_TYPE_DEFEND_ZENSKA,
										 LEVEL_TYPE_FIND_VOZ,
										 LEVEL_TYPE_DEFEND_VOZ,
										 LEVEL_TYPE_DEFEND_FARMAR,
										 LEVEL_TYPE_DEFEND_VOZ,
										 LEVEL_TYPE_FIND_STUDNA,
										 LEVEL_TYPE_DEFEND_STUDNA,
										 LEVEL_TYPE_DEFEND_VOZ,
										 LEVEL_TYPE_SURVIVE_TIME,
										 LEVEL_TYPE_COMPANIONS,
										 LEVEL_TYPE_BIG_BOSS,
										 LEVEL_TYPE_FIND_BANIKOV,
										 LEVEL_TYPE_DEFEND_BANIKOV,
										 LEVEL_TYPE_SURVIVE_TIME,
										 LEVEL_TYPE_DEFEND_VOZ,
										 LEVEL_TYPE_FIND_HNIEZDO,
										 LEVEL_TYPE_DESTROY_HNIEZDO,
										 LEVEL_TYPE_DEFEND_DOUBLE_VOZ,
										 LEVEL_TYPE_DEFEND_VOZ,
										 LEVEL_TYPE_SURVIVE_TIME,
										 LEVEL_TYPE_DEFEND_TWO,
										 LEVEL_TYPE_DESTROY_HNIEZDO,
										 LEVEL_TYPE_SURVIVE_TIME,
										 LEVEL_TYPE_COMPANIONS,
										 LEVEL_TYPE_DEFEND_BANIKOV,
										 LEVEL_TYPE_BIG_BOSS,
										 LEVEL_TYPE_FIND_LADDER};
	
	
	/**
	 * Read by getCurrentLevelWidth for the first 30 levels; later levels use defaultLevelWidth
	 * instead.
	 */
	public static int levelWidth[] = new int[30];//by default 0

	
	/**
	 * Fixed quotas for level indices 0..9: one row per level, with one column per enemy type
	 * indexed by typeZombik (0..4). For example, index 2 sums to 6+0+4+1+0 = 11 kills.
	 */
	private static int[][] levelsReqNumOfEnemies = {{5, 0, 0, 0, 0},
													{5, 1, 0, 0, 0},
													{6, 0, 4, 1, 0},
													{5, 0, 4, 4, 0},
													{10, 5, 3, 7, 1},
													{5, 5, 2, 4, 0},
													{5, 0, 5, 8, 0},
													{5, 2, 5, 10, 0},
													{0, 10, 5, 15, 0},
													{5, 5, 5, 20, 2},
										   		   };
	
	
	
	/**
	 * Row index into the normal quota tables, or -1 while no row has been drawn for this level;
	 * cleared by setNextLevel so each level draws once.
	 */
	public static int bufferChoosedIndex = -1;
	/**
	 * Three alternative quota rows for levels past the fixed table; one is chosen at random and
	 * cached in bufferChoosedIndex.
	 */
	private static int[][] levelsReqNumOfEnemiesBufferNormal = {{15, 5, 10, 10, 3},//chooser1
		                                                        {22, 0, 5, 20, 2},//chooser2
		                                                        {12, 10, 20, 2, 2},//chooser3
	};

	/**
	 * Same three rows as the normal table with the fifth enemy type removed and its count moved
	 * into another column, so totals match: 43, 49 and 46 kills.
	 */
	private static int[][] levelsReqNumOfEnemiesBufferNormalWithoutFarar = {{15, 5, 13, 10, 0},//chooser1
		{22, 0, 7, 20, 0},//chooser2
		{12, 10, 22, 2, 0},//chooser3
	};
	
	public static int bufferSpecialChoosedIndex = -1;
	/**
	 * Quota rows picked directly by type, not at random: row 0 for SPECIAL_TYPE_MOZOG, 1 for
	 * SPECIAL_TYPE_ZENA, 2 for SPECIAL_TYPE_INDIAN.
	 */
	private static int[][] levelsReqNumOfEnemiesBufferSpecial = {{55, 0, 0, 0, 7},//chooser1
		                                                        {0, 40, 0, 0, 4},//chooser2
		                                                        {0, 0, 45, 0, 4},//chooser3
	};
	
	
	/**
	 * Cached row index into the hard quota tables; -1 until drawn, cleared by setNextLevel.
	 */
	public static int bufferHardChoosedIndex = -1;
	/**
	 * Row 0 serves HARD_1, row 1 HARD_2 and row 2 HARD_3; for level numbers 15 and 29 a random row
	 * is used instead.
	 */
	private static int[][] levelsReqNumOfEnemiesBufferHard = {{5, 25, 5, 22, 6},//chooser1
		                                                        {25, 5, 20, 10, 5},//chooser2
		                                                        {20, 5, 5, 25, 7},//chooser3
	};
	
	/**
	 * Hard rows with the fifth type's count moved into other columns; totals stay at 63, 65 and
	 * 62.
	 */
	private static int[][] levelsReqNumOfEnemiesBufferHardWithoutFarar = {{5, 28, 5, 25, 0},//chooser1
		{25, 5, 25, 10, 0},//chooser2
		{24, 5, 5, 28, 0},//chooser3
	};

	/**
	 * Fixed quota rows that override the tables for level numbers 14, 25 and 30.
	 */
	private static int[] levelsReqNumOfEnemiesBufferLevel14 = {20, 0, 0, 0, 0};
	private static int[] levelsReqNumOfEnemiesBufferLevel25 = {0, 0, 30, 0, 0};
	private static int[] levelsReqNumOfEnemiesBufferLevel30 = {0, 50, 0, 0, 0};
	
	
	/**
	 * Total kills needed to finish a level, summed over the five enemy-type columns; for example,
	 * index 2 gives 11. Kill-based objectives in requirementsForLevelResult compare against this
	 * total.
	 */
	public static int getAllReqEnemiesForLevel(int levelToSetNumberOfEnemies)
	{
		int retVal = 0;
		for(int i = 0; i < 5; i++)
		{
			retVal+=getLevelsReqNumOfEnemies(levelToSetNumberOfEnemies, i);
		}
		return retVal;
	}
	
	/**
	 * Returns the survival duration in milliseconds: a base of 59 seconds (70 for level number 26)
	 * plus one cached random offset. For example, an offset of 5 at level 12 gives (59+5)*1000 =
	 * 64000.
	 */
	public static int getSurvivalLevelTimeForLevel(int levelToSetNumberOfEnemies)//v milisekundach
	{
		int randomValue;
		// The offset is drawn only while randomTimeChoosen is -1 and then reused, so repeated
		// calls return the same duration.
		if(randomTimeChoosen == -1)
		{
			randomValue = Common.getRandomUInt(20);
			randomTimeChoosen = randomValue;
		}
		else
			randomValue = randomTimeChoosen;
		
		int retVal;
		switch (levelToSetNumberOfEnemies+1) 
		{
			case 12:
				retVal = 59+randomValue;
			break; 
			case 26:
				retVal = 70+randomValue;
			break;
			default:
				retVal = 59+randomValue;
			break; 
		}
		 
		return retVal*1000;
	}
	
	public static int getSurvivalLevelTimeForCurrentLevel()
	{
		 return getSurvivalLevelTimeForLevel(currentLevel);
	}
	
	/**
	 * Returns how many enemies of column typeZombik a level needs. Indices below 10 read the fixed
	 * table; later levels pass through three stages, and each stage may overwrite the last: a
	 * choice by level type, then by 1-based level number, then a nest-level override.
	 */
	public static int getLevelsReqNumOfEnemies(int levelToSetNumberOfEnemies, int typeZombik)
	{
	if(levelToSetNumberOfEnemies >= levelsReqNumOfEnemies.length)//varianty levelov
	{
		int retVal = 0;
		// First stage: special and hard types map to fixed rows; every other type uses a random
		// normal row, cached so all five columns come from one row.
		switch (getLevelType(levelToSetNumberOfEnemies)) 
		{
			case LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
				retVal = levelsReqNumOfEnemiesBufferSpecial[0][typeZombik];
		    break; 
			case LEVEL_TYPE_HARD_2:
				retVal = levelsReqNumOfEnemiesBufferHard[1][typeZombik];
		    break;
			case LEVEL_TYPE_HARD_3:
				retVal = levelsReqNumOfEnemiesBufferHard[2][typeZombik];
		    break;
		    
			case LEVEL_TYPE_HARD_1:
				retVal = levelsReqNumOfEnemiesBufferHard[0][typeZombik];
		    break;
		    
			case LEVEL_TYPE_SPECIAL_TYPE_ZENA:
				retVal = levelsReqNumOfEnemiesBufferSpecial[1][typeZombik];
		    break;
		    
			case LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
				retVal = levelsReqNumOfEnemiesBufferSpecial[2][typeZombik];
		    break; 
			default:
				if(bufferChoosedIndex == -1)//este sa nedostala ziadna
					bufferChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferNormal.length);
				
				retVal = levelsReqNumOfEnemiesBufferNormal[bufferChoosedIndex][typeZombik];
		    break; 
		}
		
		// Second stage overrides by 1-based level number. For example, index 13 (BIG_BOSS in the
		// script) first gets a normal row, then is replaced here by the fixed row {20,0,0,0,0},
		// for 20 kills in total.
		switch (levelToSetNumberOfEnemies+1) 
		{
			case 10:
			case 15:
				if(bufferChoosedIndex == -1)//este sa nedostala ziadna
					bufferChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferNormal.length);
				
				retVal = levelsReqNumOfEnemiesBufferNormal[bufferChoosedIndex][typeZombik];
		    break;
			
			case 14:
				retVal = levelsReqNumOfEnemiesBufferLevel14[typeZombik];
		    break;
			
			case 29:
				if(bufferHardChoosedIndex == -1)//este sa nedostala ziadna
					bufferHardChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferHard.length);
				
				retVal = levelsReqNumOfEnemiesBufferHard[bufferHardChoosedIndex][typeZombik];
		    break;
			
			case 30:
				retVal = levelsReqNumOfEnemiesBufferLevel30[typeZombik];
		    break; 
		}
		
		// Nest levels use the tables without the fifth enemy type; level number 20 uses a random
		// hard row, 25 uses its fixed row, and any other level number uses a normal row.
		if(getLevelType(levelToSetNumberOfEnemies) == LEVEL_TYPE_DESTROY_HNIEZDO)
		{
			switch (levelToSetNumberOfEnemies+1) 
			{
				case 20:
					if(bufferHardChoosedIndex == -1)//este sa nedostala ziadna
						bufferHardChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferHardWithoutFarar.length);
					
					retVal = levelsReqNumOfEnemiesBufferHardWithoutFarar[bufferHardChoosedIndex][typeZombik];
			    break;
			    
				case 25:
					retVal = levelsReqNumOfEnemiesBufferLevel25[typeZombik];
			    break;
			    
				default:
					if(bufferChoosedIndex == -1)//este sa nedostala ziadna
						bufferChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferNormalWithoutFarar.length);
					
					retVal = levelsReqNumOfEnemiesBufferNormalWithoutFarar[bufferChoosedIndex][typeZombik];
			    break; 	
			}
		}
		return retVal;
	}
	return levelsReqNumOfEnemies[levelToSetNumberOfEnemies][typeZombik];

	}
	
	/**
	 * Same three-stage lookup as getLevelsReqNumOfEnemies, but the level type comes from
	 * getLevelTypeForLevel. Level numbers 15 and 29 draw a random hard row here, while the other
	 * method uses a normal row for 15.
	 */
	public static int getLevelsReqNumOfEnemiesForLevel(int levelToSetNumberOfEnemies, int typeZombik)
	{
	if(levelToSetNumberOfEnemies >= levelsReqNumOfEnemies.length)//varianty levelov
	{
		int retVal = 0;
		switch (getLevelTypeForLevel(levelToSetNumberOfEnemies)) 
		{
			case LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
				retVal = levelsReqNumOfEnemiesBufferSpecial[0][typeZombik];
		    break; 
			case LEVEL_TYPE_HARD_2:
				retVal = levelsReqNumOfEnemiesBufferHard[1][typeZombik];
		    break;
			case LEVEL_TYPE_HARD_3:
				retVal = levelsReqNumOfEnemiesBufferHard[2][typeZombik];
		    break;
		    
			case LEVEL_TYPE_HARD_1:
				retVal = levelsReqNumOfEnemiesBufferHard[0][typeZombik];
		    break;
		    
			case LEVEL_TYPE_SPECIAL_TYPE_ZENA:
				retVal = levelsReqNumOfEnemiesBufferSpecial[1][typeZombik];
		    break;
		    
			case LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
				retVal = levelsReqNumOfEnemiesBufferSpecial[2][typeZombik];
		    break; 
			default:
				if(bufferChoosedIndex == -1)//este sa nedostala ziadna
					bufferChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferNormal.length);
				
				retVal = levelsReqNumOfEnemiesBufferNormal[bufferChoosedIndex][typeZombik];
		    break; 
		}
		
		// Hard rows share the cached bufferHardChoosedIndex, so a row drawn here is also the one
		// used by a later call for level number 20.
		switch (levelToSetNumberOfEnemies+1) 
		{
			case 10:
			case 15:
			case 29:
				if(bufferHardChoosedIndex == -1)//este sa nedostala ziadna
					bufferHardChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferHard.length);
				
				retVal = levelsReqNumOfEnemiesBufferHard[bufferHardChoosedIndex][typeZombik];
		    break; 
			
			case 14:
				retVal = levelsReqNumOfEnemiesBufferLevel14[typeZombik];
		    break; 
			
			case 30:
				retVal = levelsReqNumOfEnemiesBufferLevel30[typeZombik];
		    break; 
		}
		
		if(getLevelTypeForLevel(levelToSetNumberOfEnemies) == LEVEL_TYPE_DESTROY_HNIEZDO)
		{
			switch (levelToSetNumberOfEnemies+1) 
			{
				case 20:
					if(bufferHardChoosedIndex == -1)//este sa nedostala ziadna
						bufferHardChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferHardWithoutFarar.length);
					
					retVal = levelsReqNumOfEnemiesBufferHardWithoutFarar[bufferHardChoosedIndex][typeZombik];
			    break; 
			    
				case 25:
					retVal = levelsReqNumOfEnemiesBufferLevel25[typeZombik];
			    break;
			    
				default:
					if(bufferChoosedIndex == -1)//este sa nedostala ziadna
						bufferChoosedIndex = Common.getRandomUInt(levelsReqNumOfEnemiesBufferNormalWithoutFarar.length);
					
					retVal = levelsReqNumOfEnemiesBufferNormalWithoutFarar[bufferChoosedIndex][typeZombik];
			    break; 	
			}
		}
		return retVal;
	}
	return levelsReqNumOfEnemies[levelToSetNumberOfEnemies][typeZombik];

	}

	
	/**
	 * Maps a 1-based level number to a starting weapon type; level numbers not listed return 0.
	 */
	public static int getStartingWeaponTypeForLevel(int levelWhichIWantToTest)
	{
		int retVal = 0;
		 switch (levelWhichIWantToTest+1) 
		 {
			case 3:
				retVal = 3;
				break;
			case 5:
				retVal = 1;
				break;
				
			case 8:
				retVal = 5;
				break;
				
			case 11:
				retVal = 8;
				break;
				 
            case 13:
				retVal = 4;
			break;
            case 15:
				retVal = 7;
			break;
			case 18:
			case 26:
				retVal = 6;
			break;
			default:
				retVal = 0;
			break;
		}
		return retVal;
	}
	
	public static String getShortLevelBriefing()
	{
		 return getShortLevelBriefingForLevel(currentLevel);
	}
	
	/**
	 * Builds "<localized OBJECTIVE>: <localized objective>". The objective string key depends on
	 * the level's type, and unlisted types keep the OBJ_SURVIVE key.
	 */
	public static String getShortLevelBriefingForLevel(int levelParam)
	{
		String retVal = "N/A";
		// If the text lookup throws before the prefix is assigned, the method returns "N/A"; if it
		// throws after that, the method returns only the prefix.
		try 
		{
			String strID = "OBJ_SURVIVE";
			
			retVal = Resources.resTexts[0].getHashedString("OBJECTIVE")+ ": " ;
			switch (getLevelType(levelParam)) 
			{
			  case Levels.LEVEL_TYPE_DEFEND_VOZ:
				  strID = "OBJ_DEF_WAGON";
			  break;
			  case Levels.LEVEL_TYPE_BIG_BOSS:
				  strID = "OBJ_DESTROY_BOSS";
			  break;
			  case Levels.LEVEL_TYPE_SURVIVE_TIME:
				  strID = "OBJ_SURVIVE";
			  break;
			  case Levels.LEVEL_TYPE_FIND_VOZ:
				  strID = "OBJ_FIND_WAGON";
			  break;
			  case Levels.LEVEL_TYPE_SURVIVE:
				  strID = "OBJ_KILL_ZOMBIES";
			  break;
			  case Levels.LEVEL_TYPE_COMPANIONS:
				  strID = "OBJ_KILL_ZOMBIES";
			  break;
			  case Levels.LEVEL_TYPE_DESTROY_HNIEZDO:
				  strID = "OBJ_DESTROY_NEST";
			  break;
			  
			  case Levels.LEVEL_TYPE_DEFEND_FARMAR:
				  strID = "OBJ_DEF_FARMAR";
				  break;
			  case Levels.LEVEL_TYPE_FIND_FARMAR:
				  strID = "OBJ_FIND_SURVIVORS";
				  break;
			  case Levels.LEVEL_TYPE_HARD_1:
					strID = "OBJ_DEF_WAGON";
			  case Levels.LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
					strID = "OBJ_DEF_WAGON";
				  break;
			  case Levels.LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
				  strID = "OBJ_DEF_WAGON";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_STUDNA:
				  strID = "OBJ_DEF_WELL";
				  break;
			  case Levels.LEVEL_TYPE_FIND_STUDNA:
				  strID = "OBJ_FIND_WELL";
				  break;
			  case Levels.LEVEL_TYPE_SPECIAL_TYPE_ZENA:
				  strID = "OBJ_DEF_WAGON";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_ZBRANIAR:
				  strID = "OBJ_DEF_ZBRANIAR";
				  break;
			  case Levels.LEVEL_TYPE_FIND_ZBRANIAR:
				  strID = "OBJ_FIND_SURVIVORS";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_FONTANKA:
				  strID = "OBJ_DEF_FOUNTAIN";
				  break;
			  case Levels.LEVEL_TYPE_FIND_FONTANKA:
				  strID = "OBJ_FIND_FOUNTAIN";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_ZENSKA:
				  strID = "OBJ_DEF_LADY";
				  break;
			  case Levels.LEVEL_TYPE_FIND_ZENSKA:
				  strID = "OBJ_FIND_SURVIVORS";
				  break;
			  case Levels.LEVEL_TYPE_HARD_2:
					strID = "OBJ_DEF_WAGON";
				  break;
			  case Levels.LEVEL_TYPE_HARD_3:
					strID = "OBJ_DEF_WAGON";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_BANIKOV:
					strID = "OBJ_DEF_BANIKOV";
				  break;
			  case Levels.LEVEL_TYPE_FIND_BANIKOV:
					strID = "OBJ_FIND_BANIKOV";
				  break;
			  case Levels.LEVEL_TYPE_FIND_HNIEZDO:
					strID = "OBJ_FIND_NEST";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_TWO:
					strID = "OBJ_DEF_COUPLE";
				  break;
			  case Levels.LEVEL_TYPE_DEFEND_DOUBLE_VOZ:
					strID = "OBJ_DEF_WAGONS";
				  break;
			  case Levels.LEVEL_TYPE_FIND_LADDER:
					strID = "OBJ_FIND_LADDER";
				  break;

			}
			retVal += Resources.resTexts[0].getHashedString(strID);
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * True for types where a protected object must stay alive; this is the same group that
	 * requirementsForLevelResult checks against specialDataObjectLife.
	 */
	public static boolean isCurrentLevelTypeDefend()
	{
		boolean retVal = false;
		
		switch (getCurrentLevelType()) 
		{
			case Levels.LEVEL_TYPE_DEFEND_VOZ:
			case Levels.LEVEL_TYPE_DEFEND_ZENSKA:
			case Levels.LEVEL_TYPE_DEFEND_ZBRANIAR:
			case Levels.LEVEL_TYPE_DEFEND_FARMAR:
			case Levels.LEVEL_TYPE_DEFEND_STUDNA:
			case Levels.LEVEL_TYPE_DEFEND_FONTANKA:
			case Levels.LEVEL_TYPE_HARD_2:
			case Levels.LEVEL_TYPE_HARD_3:
			case Levels.LEVEL_TYPE_HARD_1:
			case Levels.LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
			case Levels.LEVEL_TYPE_SPECIAL_TYPE_ZENA:
			case Levels.LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
			case Levels.LEVEL_TYPE_DEFEND_TWO:
			case Levels.LEVEL_TYPE_DEFEND_DOUBLE_VOZ:
			case Levels.LEVEL_TYPE_DEFEND_BANIKOV:
				retVal = true;
			break;
		}
		
		return retVal;
	}


	/**
	 * True for types that are won by reaching a map position.
	 */
	public static boolean isCurrentLevelTypeFind()
	{
		boolean retVal = false;
		
		switch (getCurrentLevelType()) 
		{
			case Levels.LEVEL_TYPE_FIND_VOZ:
			case Levels.LEVEL_TYPE_FIND_ZENSKA:
			case Levels.LEVEL_TYPE_FIND_ZBRANIAR:
			case Levels.LEVEL_TYPE_FIND_STUDNA:
			case Levels.LEVEL_TYPE_FIND_FARMAR:
			case Levels.LEVEL_TYPE_FIND_FONTANKA:
			case Levels.LEVEL_TYPE_FIND_BANIKOV:
			case Levels.LEVEL_TYPE_FIND_HNIEZDO:
			case Levels.LEVEL_TYPE_FIND_LADDER:
				retVal = true;
			break;
		}
		
		return retVal;
	}
	
	public static boolean isCurrentLevelTypeDestroy()
	{
		boolean retVal = false;
		
		switch (getCurrentLevelType()) 
		{
			case Levels.LEVEL_TYPE_DESTROY_HNIEZDO:
				retVal = true;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Always returns true.
	 */
	public static boolean levelEnded() 
	{
		return true;
	}

	
	/**
	 * Evaluates the current level's objective against the live ScreenGame state on each call.
	 * Player death gives RESULT_FAILED for every listed type, and types not listed return
	 * RESULT_NOT_MEETED.
	 */
	public static int requirementsForLevelResult() 
	{
		int retVal = RESULT_NOT_MEETED;
		switch (getCurrentLevelType()) 
		{
		case Levels.LEVEL_TYPE_DEFEND_DOUBLE_VOZ:
		case Levels.LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
		case Levels.LEVEL_TYPE_SPECIAL_TYPE_ZENA:
		case Levels.LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
		case Levels.LEVEL_TYPE_DEFEND_BANIKOV:
		case Levels.LEVEL_TYPE_DEFEND_ZENSKA:
		case Levels.LEVEL_TYPE_DEFEND_ZBRANIAR:
		case Levels.LEVEL_TYPE_DEFEND_FARMAR:
		case Levels.LEVEL_TYPE_DEFEND_STUDNA:
		case Levels.LEVEL_TYPE_DEFEND_FONTANKA:
		case Levels.LEVEL_TYPE_DEFEND_TWO:
		case Levels.LEVEL_TYPE_DEFEND_VOZ:
		case Levels.LEVEL_TYPE_HARD_3:
		case Levels.LEVEL_TYPE_HARD_2:
		case Levels.LEVEL_TYPE_HARD_1:
			// Defend types: the level fails if the protected object's life drops to 0 or below,
			// and succeeds once kills reach getAllReqEnemiesForLevel.
			if(ScreenGame.getInstance().player.life > 0)
				if(ScreenGame.getInstance().specialDataObjectLife <= 0)
					retVal = RESULT_FAILED;
				else
					if(ScreenGame.getInstance().getAllKilledEnemiesCount() >= getAllReqEnemiesForLevel(currentLevel))
						retVal = RESULT_SUCCESS;
					else
						retVal = RESULT_NOT_MEETED;
			else
				retVal = RESULT_FAILED;
	    break;
			
		case Levels.LEVEL_TYPE_FIND_FONTANKA:	
		case Levels.LEVEL_TYPE_FIND_ZENSKA:
		case Levels.LEVEL_TYPE_FIND_ZBRANIAR:
		case Levels.LEVEL_TYPE_FIND_STUDNA:
		case Levels.LEVEL_TYPE_FIND_FARMAR:
		case Levels.LEVEL_TYPE_FIND_BANIKOV:
		case Levels.LEVEL_TYPE_FIND_LADDER:
		case Levels.LEVEL_TYPE_FIND_VOZ:
			// Find types succeed as soon as the player's x reaches specialDataPosX.
			if(ScreenGame.getInstance().player.life > 0)
				if( ScreenGame.getInstance().player.posX  >= ScreenGame.getInstance().specialDataPosX)
					retVal = RESULT_SUCCESS;
				else
					retVal = RESULT_NOT_MEETED;
			else
				retVal = RESULT_FAILED;
		break;
		
		
		case Levels.LEVEL_TYPE_SURVIVE:
			if(ScreenGame.getInstance().player.life > 0)
			{
				if( ScreenGame.getInstance().getAllKilledEnemiesCount() >= getAllReqEnemiesForLevel(currentLevel))
					retVal = RESULT_SUCCESS;
				else
					retVal = RESULT_NOT_MEETED;
			}
			else
				retVal = RESULT_FAILED;
		break;
		
		case Levels.LEVEL_TYPE_FIND_HNIEZDO:
			if(ScreenGame.getInstance().player.life > 0)
				if(ScreenGame.getInstance().player.posX  >= ScreenGame.getInstance().specialDataPosX-MainCanvas.WIDTH2/2 )
					retVal = RESULT_SUCCESS;
				else
					retVal = RESULT_NOT_MEETED;
			else
				retVal = RESULT_FAILED;
		break;
		
		case Levels.LEVEL_TYPE_DESTROY_HNIEZDO:
			if(ScreenGame.getInstance().player.life > 0)
				if(ScreenGame.getInstance().specialDataObjectLife > 0)
					retVal = RESULT_NOT_MEETED;
				else
					retVal = RESULT_SUCCESS;
			else
				retVal = RESULT_FAILED;
		break;
		
		case Levels.LEVEL_TYPE_SURVIVE_TIME:
			if(ScreenGame.getInstance().player.life > 0)
			{
				// While the player is alive this method never returns success for timed survival,
				// so completion must come from another check.
				retVal = RESULT_NOT_MEETED;
			}
			else
				retVal = RESULT_FAILED;
		break;
		
		case Levels.LEVEL_TYPE_BIG_BOSS:	
			if(ScreenGame.getInstance().player.life > 0)
				if(ScreenGame.getInstance().specialDataObjectLife > 0)
					retVal = RESULT_NOT_MEETED;
				else
				{
					// After the boss's life reaches 0, the result stays NOT_MEETED until
					// bossDeathPlayed is set.
					if(ScreenGame.getInstance().bossDeathPlayed)
						retVal = RESULT_SUCCESS;
				}
			else
				retVal = RESULT_FAILED;
		break;

		case Levels.LEVEL_TYPE_COMPANIONS:
			if(ScreenGame.getInstance().player.life > 0)
			{
				retVal = RESULT_NOT_MEETED;
				if( ScreenGame.getInstance().getAllKilledEnemiesCount() >= getAllReqEnemiesForLevel(currentLevel))
					retVal = RESULT_SUCCESS;
			}
			else
				retVal = RESULT_FAILED;
		break;
	}
		return retVal;
	}

	/**
	 * Resolves a level index to its type. Indices below the script length read the scripted table;
	 * larger ones read generatedLevels at slot level - currentLevel + 1, because the window is
	 * kept relative to the current level. For example, currentLevel 31 and level 32 read slot 2.
	 */
	public static int getLevelType(int level) 
	{
		int type = 0;//podla levelu vratim aktualny typ
		if (level < levelType.length) 
		{
			type = levelType[level];
		}
		else 
			if(level > levelType.length) 
			{
				type = generatedLevels[level - levelType.length + (levelType.length - currentLevel) + 1];
			}
			else 
			{
				// The index exactly equal to the script length (30) has no table entry and is
				// given DEFEND_VOZ.
				type = LEVEL_TYPE_DEFEND_VOZ;
			}
		return type; 
	}
	
	/**
	 * Uses the same relative slot as getLevelType, so it only applies to indices past the scripted
	 * table.
	 */
	public static boolean isLevelGeneratedUnderground(int currentLevelNumber) 
	{
		return generatedLevelsUnderground[currentLevelNumber - levelType.length + (levelType.length - currentLevel) + 1];
	}
	
	/**
	 * Reads a raw window slot, without the offset from currentLevel.
	 */
	public static boolean isLevelGeneratedUndergroundForLoading(int i) 
	{
		return generatedLevelsUnderground[i];
	}
	
	/**
	 * Same split and slot arithmetic as getLevelType.
	 */
	public static int getLevelTypeForLevel(int level) 
	{
		int type = 0;//podla levelu vratim aktualny typ
		if (level < levelType.length) 
		{
			type = levelType[level];
		}
		else 
			if(level > levelType.length) 
			{
				type = generatedLevels[level - levelType.length + (levelType.length - currentLevel) + 1];
			}
			else 
			{
				type = LEVEL_TYPE_DEFEND_VOZ;
			}
		return type; 
	}
	
	public static int getCurrentLevelType() 
	{
		return getLevelType(currentLevel);
	}
	
	/**
	 * Starting Vector sizes remembered across calls by the three mission-text image methods; -1
	 * means no size has been recorded.
	 */
	static int lastStartTextsLen = -1;
	static int lastEndTextsLen = -1;
	
	public static int getWeaponImageForMissionInCurrentLevel(Vector startTexts, Vector endTexts) 
	{
		return getWeaponImageForMission(startTexts, endTexts, currentLevel);
	}
	
	/**
	 * Returns an image index to show beside a mission text, or -1 if none. The text's position is
	 * derived from how far the Vector has shrunk since the first call. For example, level number 5
	 * with the first start text shown returns 189.
	 */
	public static int getWeaponImageForMission(Vector startTexts, Vector endTexts, int currentLevel) 
	{
		int retVal = -1; 
		
		int currentStartTextIndex = -1; 
		if((startTexts != null && startTexts.size() != 0))
		{
			// The first non-empty call records the full size; after two texts are removed, 5 - 3
			// gives index 2.
			if(lastStartTextsLen == -1)
				lastStartTextsLen = startTexts.size();
			
			currentStartTextIndex = lastStartTextsLen - startTexts.size();
		}
		else
		{
			// An empty or null Vector clears the record, so the next batch of texts starts again
			// at index 0.
			lastStartTextsLen = -1;
		}
		
		int currentEndTextIndex = -1; 
		if((endTexts != null && endTexts.size() != 0))
		{
			if(lastEndTextsLen == -1)
				lastEndTextsLen = endTexts.size();
			
			currentEndTextIndex = lastEndTextsLen - endTexts.size();
		}
		else
		{
			lastEndTextsLen = -1;
		}
		
		int levelID = currentLevel + 1;
		switch (levelID) 
		{
			case 2:			 
				switch (currentEndTextIndex) 
				{
					case 1:
						retVal = 136;		 
				    break;    		          
				} 
		    break; 
		    
			case 4:			 
				switch (currentEndTextIndex) 
				{
					case 0:
						retVal = 108;		 
				    break;    		          
				} 
		    break;   	
		    
			case 5:
				switch (currentStartTextIndex) 
				{
					case 0:
						retVal = 189;		 
				    break;    		          
				} 
		    break;    
		    
		    case 7: 
				switch (currentEndTextIndex) 
				{
		            case 0:
						retVal = 150;		 
				    break;    			          
				}  
		    break;    
		    
			case 8:
				switch (currentStartTextIndex) 
				{
					case 0:
						retVal = 177;		 
				    break;    		          
				} 
		    break;    
		    
			case 11:
				switch (currentStartTextIndex) 
				{
					case 0:
						retVal = 159;		 
				    break;    		          
				} 
		    break;    
		    
		    case 12: 
				switch (currentEndTextIndex) 
				{
		            case 0:
						retVal = 112;		 
				    break;    			          
				}  
		    break;    
		    
		    case 14: 
				switch (currentEndTextIndex) 
				{
		            case 2:
						retVal = 140;		 
				    break;    			          
				}  
		    break;    
		    
			case 18:
				switch (currentStartTextIndex) 
				{
					case 0:
						retVal = 169;		 
				    break;    		          
				} 
		    break;    
		}
		return retVal;
	}
	

	
	public static int getBriefingImageForMissionInCurrentLevel(Vector startTexts, Vector endTexts) 
	{
		return getBriefingImageForMission(startTexts, endTexts, currentLevel);
	}

	/**
	 * Same text-index tracking as getWeaponImageForMission, but it selects a briefing picture.
	 * Only level numbers 1, 2 and 14 have one.
	 */
	public static int getBriefingImageForMission(Vector startTexts,
			Vector endTexts, int currentLevel2) 
	{
		int retVal = -1; 
		
		int currentStartTextIndex = -1; 
		if((startTexts != null && startTexts.size() != 0))
		{
			if(lastStartTextsLen == -1)
				lastStartTextsLen = startTexts.size();
			
			currentStartTextIndex = lastStartTextsLen - startTexts.size();
		}
		else
		{
			lastStartTextsLen = -1;
		}
		
		int currentEndTextIndex = -1; 
		if((endTexts != null && endTexts.size() != 0))
		{
			if(lastEndTextsLen == -1)
				lastEndTextsLen = endTexts.size();
			
			currentEndTextIndex = lastEndTextsLen - endTexts.size();
		}
		else
		{
			lastEndTextsLen = -1;
		}
		
		int levelID = currentLevel2 + 1;
		
		switch ((levelID)) 
		{
		case 2:
			
			switch (currentStartTextIndex) 
			{
			case 0:
				retVal = 296;
				break;
				
			case 1:
				retVal = 295;
				break;
			}
			break;
			
		case 1:
			switch (currentStartTextIndex) 
			{
			case 0:
				retVal = 294;
				break;
			}
			break;
			
		case 14:
			// Level 14's picture is tied to the end texts and is only considered once the start
			// texts are exhausted.
			if(startTexts.size() != 0 )break;
			
			switch (currentEndTextIndex) 
			{
			case 1:
				retVal = 357;
				break;
			}
			break;
		}
		
		return retVal;
	}

	public static int getFaceImageForMissionText(Vector startTexts,
			Vector endTexts) 
	{
		return getFaceImageForMissionText(startTexts,
				endTexts, currentLevel) ;
	}

	/**
	 * Chooses the portrait to show for the current mission text, or -1 if there is none.
	 * getHeroFace supplies the player's chosen head; fixed indices are other speakers.
	 */
	public static int getFaceImageForMissionText(Vector startTexts,
			Vector endTexts, int currentLevel1)
	{
		int defaultFaceWithoutHelmet = 291;
		
		int currentStartTextIndex = -1; 
		if((startTexts != null && startTexts.size() != 0))
		{
			if(lastStartTextsLen == -1)
				lastStartTextsLen = startTexts.size();
			
			currentStartTextIndex = lastStartTextsLen - startTexts.size();
		}
		else
		{
			lastStartTextsLen = -1;
		}
		
		int currentEndTextIndex = -1; 
		if((endTexts != null && endTexts.size() != 0))
		{
			if(lastEndTextsLen == -1)
				lastEndTextsLen = endTexts.size();
			
			currentEndTextIndex = lastEndTextsLen - endTexts.size();
		}
		else
		{
			lastEndTextsLen = -1;
		}
		
		int levelID = currentLevel1 + 1;
			
		// Generated levels (level number 30 and up) first try a portrait based on type; if no case
		// returns, control falls into the level-number switch, where numbers above 30 reach
		// default and return -1.
		if(levelID  > 29)
		{
			//generovane levely: tvar podla typu levelu
			switch (getLevelType(currentLevel1)) 
			{
				case LEVEL_TYPE_SURVIVE_TIME:
					switch (currentStartTextIndex) 
					{
						case 0:
							return getHeroFace();
						case 1: 
							return getHeroFace();
					}
					break;
				case LEVEL_TYPE_DESTROY_HNIEZDO:
					switch (currentStartTextIndex) 
					{
						case 0:
							return getHeroFace();
					}
					break;
				case LEVEL_TYPE_COMPANIONS:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 282;
					}
					break;
				case LEVEL_TYPE_BIG_BOSS:
					switch (currentStartTextIndex) 
					{
						case 0:
							return defaultFaceWithoutHelmet;
					}
					switch (currentEndTextIndex) 
					{
						case 0:
							return getHeroFace();
						case 1:
							return defaultFaceWithoutHelmet;
					}
					break;
				case LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
				case LEVEL_TYPE_SPECIAL_TYPE_ZENA:
				case LEVEL_TYPE_SPECIAL_TYPE_INDIAN:
					switch (currentStartTextIndex) 
					{
						case 0:
							return getHeroFace();
					}
					break;
				case LEVEL_TYPE_DEFEND_ZENSKA:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 75;
					}
					break;
				case LEVEL_TYPE_DEFEND_ZBRANIAR:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 74;
					}
					break;
				case LEVEL_TYPE_DEFEND_FARMAR:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 72;
					}
					break;
				case LEVEL_TYPE_DEFEND_STUDNA:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 282;
					}
					break;
				case LEVEL_TYPE_DEFEND_FONTANKA:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 73;
					}
					break;
				case LEVEL_TYPE_DEFEND_TWO:
					switch (currentStartTextIndex) 
					{
						case 0:
							return 74;
					}
					break;
				case LEVEL_TYPE_DEFEND_BANIKOV:
					switch (currentStartTextIndex) 
					{
						case 0:
							return getHeroFace();
					}
					break;
			}
		}
		// Scripted levels: start texts are checked before end texts, because the start index stays
		// -1 once the start Vector is empty.
		switch (levelID) 
		{
			case 1:  
				switch (currentStartTextIndex) 
				{
					case 1:
						return getHeroFace();
					default:
						return -1;
				}
			case 2:  
				switch (currentStartTextIndex) 
				{
					case 0:  
					case 1:  
						return -1;
					case 2:  
						return 74;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
					case 1:  
					case 2:  
						return 74;
				}
				break;
			case 3:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 200;
				}	
				switch (currentEndTextIndex) 
				{
					case 0: 
						return 75;
				}
				break;
			case 4:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 75;
				}
				switch (currentEndTextIndex) 
				{
					case 0: 
						return 75;
				}
				break;
			case 5:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 200;
					case 1:  
						return getHeroFace();
				}	
				break;
			case 6:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}	
				switch (currentEndTextIndex) 
				{
					case 0: 
						return 200;
				}
				break;
			case 7:  
			case 8:   
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 72;
				}	
				switch (currentEndTextIndex) 
				{
					case 0: 
						return 72;
				}
				break;
			case 9:  
				switch (currentStartTextIndex) 
				{
					case 0: 
						return getHeroFace();	
				}
				break;
			case 10:  
				switch (currentStartTextIndex) 
				{
					case 0: 
						return getHeroFace();
				}
				switch (currentEndTextIndex) 
				{
					case 0: 
						return getHeroFace();
				}     
				break;
			case 11:  
				switch (currentStartTextIndex) 
				{
					case 0: 
						return 74;
				}
				break;
			case 12:  
				switch (currentStartTextIndex) 
				{
					case 0: 
						return getHeroFace();
				}
				switch (currentEndTextIndex) 
				{
					case 0: 
						return 74;
				}
				break;
			case 13:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 280;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 14:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 282;
					case 1:  
						return defaultFaceWithoutHelmet;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return defaultFaceWithoutHelmet;
					case 1:  
						return -1;
					case 2:  
						return 74;
				}
				break;
			case 15:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 282;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 16:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 282;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return 282;
				}
				break;
			case 17:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 18:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 74;
					case 1:  
						return 282;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return defaultFaceWithoutHelmet;
				}
				break;
			case 19:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 20:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 282;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 21:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 22:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 282;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return 282;
				}
				break;
			case 23:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 24:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 74;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return defaultFaceWithoutHelmet;
				}
				break;
			case 25:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 26:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 27:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return 280;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return defaultFaceWithoutHelmet;
				}
				break;
			case 28:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			case 29:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return defaultFaceWithoutHelmet;
				}
				switch (currentEndTextIndex) 
				{
					case 0:  
						return getHeroFace();
					case 1:  
						return defaultFaceWithoutHelmet;
					case 2:  
						return 282;
					case 3:  
						return 281;
					case 4:  
						return 200;
				}
				break;
			case 30:  
				switch (currentStartTextIndex) 
				{
					case 0:  
						return getHeroFace();
				}
				break;
			default:
				return -1;
		}
		return -1;
	}

	/**
	 * Writes the string to standard output.
	 */
	public static void tr(String p_str) 
	{
		System.out.println(p_str);
	} 
	
	/**
	 * Moves to the next level. It clears the cached quota rows first so the new level draws its
	 * own, and it flips day/night by parity. Once currentLevel passes the script length minus the
	 * window size, it shifts and refills the generated window and saves it.
	 */
	public static void setNextLevel() 
	{
		bufferChoosedIndex = -1; 
		bufferSpecialChoosedIndex = -1; 
		bufferHardChoosedIndex = -1; 
		currentLevel += 1; 
		isNight = currentLevel % 2;//1 je noc
		
		if(currentLevel > (levelType.length - ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS))
			generateNextLevel(true);
	}
	
	/**
	 * Sliding window of upcoming generated level types and their underground flags; both arrays
	 * are the same length and share slot numbering.
	 */
	public static int[] generatedLevels = new int[ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS];
	public static boolean[] generatedLevelsUnderground = new boolean[ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS];
	
	/**
	 * Empties the window: every type slot becomes -1 and every underground flag false, so no real
	 * type matches in isInGeneratedLevel.
	 */
	public static void resetGeneratedLevels() 
	{
		generatedLevels = new int[ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS];
		generatedLevelsUnderground = new boolean[ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS];
		for (int i = 0; i < ScreenLoading.AMOUNT_OF_NEXT_GENERATED_LEVELS; i++) 
		{
			generatedLevels[i] = -1; 
			generatedLevelsUnderground[i] = false; 
		}
	}
	

	
	/**
	 * Shifts every slot down by one and draws a new type for the last slot. The copies are taken
	 * first so the shift reads the old values.
	 */
	public static void generateNextLevel(boolean doSave) 
	{
		int len = generatedLevels.length;
		int[] tmp = (int[])generatedLevels.clone();
		boolean[] tmp2 = (boolean[])generatedLevelsUnderground.clone();
		//posun o jeden dopredu, posledny sa vygeneruje znova
		for (int i = 0; i < (generatedLevels.length - 1); i++) 
		{
			generatedLevels[i] = tmp[i + 1];
			generatedLevelsUnderground[i] = tmp2[i + 1];
		}
		int levelIndex = getGeneratedLevel(len);
		antiLoop = 0;
		// Redraws while the candidate already appears anywhere in the array, including the final
		// slot, which still holds the previous last type. After ANTILOOP_MAX retries the last draw
		// is kept even if it repeats.
		while(isInGeneratedLevel(levelIndex))
		{
			levelIndex = getGeneratedLevel(len);
			antiLoop++;
			if(antiLoop > ANTILOOP_MAX)
				break;
		}
		generatedLevels[len-1] = levelIndex;
			
		// Double wagon, well and fountain levels are always above ground; any other type is
		// underground when getRandomUInt(100) returns below 60.
		if(levelIndex == Levels.LEVEL_TYPE_DEFEND_DOUBLE_VOZ || 
				levelIndex == Levels.LEVEL_TYPE_DEFEND_STUDNA || 
				levelIndex == Levels.LEVEL_TYPE_DEFEND_FONTANKA) // vsetky ktore nemaju byt pod zemou
				generatedLevelsUnderground[len-1] = false;
			else
				generatedLevelsUnderground[len-1] = Common.getRandomUInt(100) < 60;
				
		if(doSave)
			MainCanvas.getInstance().saveGenLevels();
	}
	
	/**
	 * Linear scan of the whole generated window for a matching type code.
	 */
	private static boolean isInGeneratedLevel(int levelIndex) {
		int len = generatedLevels.length ;
		boolean retVal = false;
		for (int i = 0; i < len; i++) 
		{
			if(generatedLevels[i] == levelIndex)
			{
				retVal = true;
				break;
			}
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * Retry counter and its cap used by generateNextLevel's duplicate-avoidance loop.
	 */
	private static int antiLoop = 0;
	private static int ANTILOOP_MAX = 500;
	
	/**
	 * Draws a generated level type from 13 outcomes. SURVIVE_TIME (2, 11) and DEFEND_VOZ (7, 8)
	 * each own two of them, and every other listed type owns one.
	 */
	private static int getGeneratedLevel(int len)
	{
		int levelType1 = 1;
		int levelType = LEVEL_TYPE_DEFEND_VOZ;
		switch (Common.getRandomUInt(13)) 
		{      
		      case 0:
		    	  levelType = LEVEL_TYPE_COMPANIONS;
		      break;
		      case 1:
		    	  levelType = LEVEL_TYPE_SURVIVE;
		      break;
		     
		      case 3:
		    	  levelType = LEVEL_TYPE_SPECIAL_TYPE_MOZOG;
		      break;
		     
		      case 4:
		    	  levelType = LEVEL_TYPE_SPECIAL_TYPE_ZENA;
		      break;
      
		      case 5:
		    	  levelType = LEVEL_TYPE_SPECIAL_TYPE_INDIAN;
		      break;
		      case 6:
		    	  levelType = LEVEL_TYPE_DEFEND_DOUBLE_VOZ;
			  break;
		      case 9:
		    	  levelType = LEVEL_TYPE_DEFEND_STUDNA;
		      break;
		      case 10:
		    	  levelType = LEVEL_TYPE_DEFEND_FONTANKA;
		      break;
		     
		      case 12:
		    	  levelType = LEVEL_TYPE_DEFEND_BANIKOV;
		      break;
		     
		     
		      case 2:
		      case 11:
		    	  levelType = LEVEL_TYPE_SURVIVE_TIME;
		      break;
		      case 7:
		      case 8:
		    	  levelType = LEVEL_TYPE_DEFEND_VOZ;
		      break;
		     
		     
		}
		levelType1 = levelType;
		// When currentLevel+1 is a multiple of 10, the draw is replaced by one of 5 outcomes:
		// HARD_1, HARD_2, HARD_3, or DESTROY_HNIEZDO on two of them.
		if((currentLevel+1)%10 == 0)
		{
			switch (Common.getRandomUInt(5)) 
			{
				case 0:
				    levelType1 = LEVEL_TYPE_HARD_1;
					break;
				case 1:
					levelType1 = LEVEL_TYPE_HARD_2;
					break;
				case 2:
					levelType1 = LEVEL_TYPE_HARD_3;
					break;
					
				case 3:
				case 4:
					levelType1 = LEVEL_TYPE_DESTROY_HNIEZDO;
					break;
			}
		}
		
		// Multiples of 20 override the previous step with a boss; for example, currentLevel 39
		// gives 40, which passes both tests, and the boss wins.
		if((currentLevel+1)%20 == 0)
		{
			levelType1 = LEVEL_TYPE_BIG_BOSS;
		}
		
		return levelType1;
	}

	/**
	 * Debug name for a subset of type codes; codes not listed return an empty string.
	 */
	public static String getLevelTypeName(int levelType) 
	{
		String retVal = "";
		switch (levelType) 
		{
			case Levels.LEVEL_TYPE_DEFEND_VOZ:
				retVal = "LEVEL_TYPE_DEFEND";
			break;
			case Levels.LEVEL_TYPE_BIG_BOSS:
				retVal = "LEVEL_TYPE_BIG_BOSS";
			break;
			case Levels.LEVEL_TYPE_SURVIVE_TIME:
				retVal = "LEVEL_TYPE_SURVIVE_TIME";
			break;
			case 0:
				retVal = "LEVEL_TYPE_KILL_AMOUNT";
			break;
			case Levels.LEVEL_TYPE_FIND_VOZ:
				retVal = "LEVEL_TYPE_FIND";
			break;
			case Levels.LEVEL_TYPE_SURVIVE:
				retVal = "LEVEL_TYPE_SURVIVE";
			break;
			case Levels.LEVEL_TYPE_COMPANIONS:
				retVal = "LEVEL_TYPE_COMPANIONS";
			break;
			case Levels.LEVEL_TYPE_DESTROY_HNIEZDO:
				retVal = "LEVEL_TYPE_DESTROY";
			break;
			case Levels.LEVEL_TYPE_HARD_1:
				retVal = "LEVEL_TYPE_HARD";
			break;
			case Levels.LEVEL_TYPE_SPECIAL_TYPE_MOZOG:
				retVal = "LEVEL_TYPE_SPECIAL_TYPE";
			break;
		}
		return retVal;
	}
	
	
	/**
	 * Head images are consecutive: selectedHead 0..10 maps to 298..308, and any other value keeps
	 * 298.
	 */
	public static int getHeroFace() 
	{
		int retVal = 298;
		//obrazky tvari idu za sebou podla vybranej hlavy
		switch (AchievementsController.selectedHead + 1) 
		{
			case 1:		
				retVal = 298;
		   break;		
			case 2:		
				retVal = 299;
		   break;		
			case 3:		
				retVal = 300;
		   break;		
			case 4:		
				retVal = 301;
		   break;		
			case 5:		
				retVal = 302;
		   break;		
			case 6:		
				retVal = 303;
		   break;			
			case 7:		
				retVal = 304;
		   break;			
			case 8:		
				retVal = 305;
		   break;				
			case 9:		
				retVal = 306;
		   break;		
			case 10:		
				retVal = 307;
		   break;	
			case 11:		
				retVal = 308;
		   break;	
		}
		return retVal;
	}
	
	/**
	 * Builds the achievement head file name with a two-digit rank; for example, selectedHead 2
	 * gives rank 3 and "hlava_03achiv.png", while rank 10 gives "hlava_10achiv.png".
	 */
	public static String getAchivHeroImageName()
	{
		String imgName = "hlava_";
		String dot = ".png"; 
		String achiv = "achiv"; 
		int rank = AchievementsController.selectedHead + 1;
		if(rank <= 9) 
		{
			imgName+="0"+rank+achiv+dot;
		}
		else
		{
			imgName+=rank+achiv+dot;
		}
		return imgName;
	}
		
	public static String getAchivHeroImageNameForRank(int rank)
	{
		String imgName = "hlava_";
		String dot = ".png"; 
		String achiv = "achiv";
		if(rank <= 9) 
		{
			imgName+="0"+rank+achiv+dot;
		}
		else
		{
			imgName+=rank+achiv+dot;
		}
		return imgName;
	}
	
	/**
	 * Names the image for the rank after the current one, padded the same way. When there is no
	 * current rank, the rank-11 image name is returned.
	 */
	public static String getAchivHeroImageNameForNextRank()
	{
		String imgName = "hlava_";
		String dot = ".png"; 
		String achiv = "achiv";
		Achievement rank = MainCanvas.getInstance().achivsController.getCurrentRank();
		
		if(rank == null)
		{
			return "hlava_11achiv.png";
		}
		
		if(rank.rankLevel+1 <= 9)
		{
			imgName+="0"+(rank.rankLevel+1)+achiv+dot;
		}
		else
		{
			imgName+=(rank.rankLevel+1)+achiv+dot;
		}
		return imgName;
	}

	/**
	 * Levels past the width table fall back to defaultLevelWidth.
	 */
	public static int getCurrentLevelWidth() 
	{
		int retVal = 0;
		if(currentLevel < levelWidth.length )
			retVal = levelWidth[currentLevel];
		else
			retVal = defaultLevelWidth;
		
		return retVal;
	}
	
	public static String getHoryFTLFileName(int isNight)
	{
		return (isNight == 0) ? FILE_HORY_DEN : FILE_HORY_NOC;
	}

	public static boolean isNight() 
	{
		return (isNight != 0);
	}

	/**
	 * Width used for every level index at or beyond levelWidth.length.
	 */
	public static int defaultLevelWidth = 0;

	/**
	 * Picks one of three foreground files at random; day or night is taken from the shared isNight
	 * field.
	 */
	public static String getPopredieFTLFileName(int level) 
	{
		int randomNumber = Common.getRandomUInt(3);
		String retVal = "";
		if(isNight == 0)//day
		{
			switch (randomNumber) 
			{
				case 0: retVal = FILE_POPREDIE_DEN_FILLER;
			    break; 	
				case 1: retVal = FILE_POPREDIE_DEN_FARMA;
			    break;
				case 2: retVal = FILE_POPREDIE_DEN_CINTORIN;
			    break; 
			}
		}
		else
		{
			switch (randomNumber) 
			{
				case 0: retVal = FILE_POPREDIE_NOC_FILLER;
			    break; 	
				case 1: retVal = FILE_POPREDIE_NOC_FARMA;
			    break;
				case 2: retVal = FILE_POPREDIE_NOC_CINTORIN;
			    break; 
			}
		}
		return retVal;
	}

	public static String getPopredieFTLFileName() 
	{
		return getPopredieFTLFileName(currentLevel);
	}

	/**
	 * Background counterpart of getPopredieFTLFileName, chosen the same way from the background
	 * file set.
	 */
	public static String getPozadieFTLFileName(int level) 
	{
		int randomNumber = Common.getRandomUInt(3);
		String retVal = "";
		if(isNight == 0)//day
		{
			switch (randomNumber) 
			{
				case 0: retVal = FILE_POZADIE_DEN_FILLER;
			    break;
				case 1: retVal = FILE_POZADIE_DEN_FARMA;
			    break;
				case 2: retVal = FILE_POZADIE_DEN_CINTORIN;
			    break;
			}
		}
		else
		{
			switch (randomNumber) 
			{
				case 0: retVal = FILE_POZADIE_NOC_FILLER;
			    break;
				case 1: retVal = FILE_POZADIE_NOC_FARMA;
			    break;
				case 2: retVal = FILE_POZADIE_NOC_CINTORIN;
			    break;
			}
		}
		return retVal;
	}

	public static String getPozadieFTLFileName() 
	{
		return getPozadieFTLFileName(currentLevel);
	}
	
	/**
	 * Picks a random weapon slot among the first nine. Before level index 3 any unlocked slot is
	 * accepted; later the slot must be purchased and must not be slot 0.
	 */
	public static int getRandomWeaponBasedOnLevel() 
	{
		int whichWeaponRandom = Common.getRandomUInt(9);

		if(currentLevel < 3)
			while(MainCanvas.getInstance().shopController.currentWeapons[whichWeaponRandom].locked)
					whichWeaponRandom = Common.getRandomUInt(9);
		else
		while(!MainCanvas.getInstance().shopController.currentWeapons[whichWeaponRandom].purchased
				|| 
				whichWeaponRandom == 0)
				whichWeaponRandom = Common.getRandomUInt(9);
			

		return whichWeaponRandom; 
	}
	
	/**
	 * Cached survival-time offset in seconds; -1 means it has not been drawn yet.
	 */
	public static int randomTimeChoosen = -1;

}
