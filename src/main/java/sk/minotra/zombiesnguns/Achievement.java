/*
 * Holds one achievement's goal, progress, reward and display text, and builds that text once, in
 * the constructor. The constructor compares type against the AchievementTypes values to pick a
 * template string. It fills the template's [X] marker, and for some types a [Y] marker, through
 * Tools.replace. It also caches char arrays of the rank name, the name and the reward amount.
 * Progress lives in the public currentAmount, state and infoOnCompletionShowed fields, which any
 * class can set, and complete() jumps them straight to their finished values.
 */
package sk.minotra.zombiesnguns;

import sk.minotra.zombiesnguns.util.Tools;

public class Achievement {
    /**
     * Values for state. A new Achievement keeps state at -1, which matches none of them, until
     * complete() or another caller assigns it.
     */
    public static final int STATE_OPEN = 0;
    public static final int STATE_COMPLETED = 1;
    public static final int STATE_LOCKED = 2;
    public static final int STATE_IN_PROGRESS = 3;

    /**
     * Values for rewardType. The constructor stores whatever it is given and does not check it
     * against these.
     */
    public static final int REWARD_COINS = 0;
    public static final int REWARD_WEAPON = 1;
    public static final int REWARD_ITEM = 2;

    public String description = "";
    public String rankName = "";
    public String name = "";

    /**
     * Type-specific parameter. For AT_BUY, AT_BUY_PREMIUM_FEATURE, AT_COMPLETE_TYPE_OF_DAY,
     * AT_KILLED_ZOMBIE, AT_KILLED_ZOMBIE_TYPE, AT_PICKUP and AT_UPGRADE_ONE_TIME the constructor
     * casts it to Integer, so for those types it must be a non-null Integer. AT_UPGRADE_ONE_TO_MAX
     * also accepts null.
     */
    public Object data;

    public int type = -1;
    public int currentAmount = -1;
    public int completionAmount = -1;
    public int state = -1;
    public boolean infoOnCompletionShowed = false;
    public int parentRankIndex = -1;
    public int rewardType = -1;
    public int rewardAmount = 0;
    public char[] rewardAmountCharArr = null;

    /**
     * These stay null when the constructor gets a null rankName or name, while the matching String
     * fields keep "".
     */
    public char[] rankNameCharArr;
    public char[] nameCharArr;

    /**
     * Stays -1 until setRankLevel is called, because the constructor never sets it.
     */
    public int rankLevel = -1;

    /**
     * An unmatched type leaves description as "".
     */
    Achievement(int type, int completionAmount, String rankName, String name, Object data, int parentRankIndex, int rewardType, int rewardAmount) throws Throwable {
        this.type = type;

        this.completionAmount = completionAmount;
        this.data = data;
        this.parentRankIndex = parentRankIndex;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
        // The leading space is part of the array: rewardAmount 250 gives the characters ' ', '2',
        // '5', '0'.
        rewardAmountCharArr = (" " + rewardAmount).toCharArray();
        this.infoOnCompletionShowed = false;

        currentAmount = 0;

        if (rankName != null) {
            this.rankNameCharArr = rankName.toCharArray();
            this.rankName = rankName;
        }
        if (name != null) {
            // The stored name gets a trailing '!', so "Survivor" is kept as "Survivor!" in both
            // name and nameCharArr.
            this.nameCharArr = (name + "!").toCharArray();
            this.name =  name + "!";
        }

        // The default [X] text is the count with an X suffix, so completionAmount 50 gives "50X".
        // Branches that need the bare number, such as AT_SAVE_HEALTH, overwrite it with
        // completionAmount + "".
        String txt = completionAmount + "X";

        // For AT_BUY, data 0 selects the HIRE_TXT string and any other value n selects
        // SHOP_CATEGORY_n. That text replaces [X] instead of the count.
        if (type == AchievementTypes.AT_BUY) {
            if (((Integer)data).intValue() == 0) {
                txt = Resources.resTexts[0].getHashedString("HIRE_TXT");
            }
            else {
                txt = Resources.resTexts[0].getHashedString("SHOP_CATEGORY_" + ((Integer)data).intValue());
            }

            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_BUY"));
        }
        else if (type == AchievementTypes.AT_BUY_PREMIUM_FEATURE) {
            txt = Resources.resTexts[0].getHashedString("PREMIUM_FEATURE_" + ((Integer)data).intValue());
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_BUY_PREMIUM_FEATURE"));
        }
        else if (type == AchievementTypes.AT_COLLECT_COINS) {
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_COLLECT_COINS"));
        }
        else if (type == AchievementTypes.AT_COMPLETE_TYPE_OF_DAY) {
            // Only data values 12 and 5 have texts; any other value yields the literal "N/A".
            if (((Integer)data).intValue() == 12) {
                this.description = Resources.resTexts[0].getHashedString("AT_COMPLETE_TYPE_OF_DAY_DEFEND");
            }
            else if (((Integer)data).intValue() == 5) {
                this.description = Resources.resTexts[0].getHashedString("AT_COMPLETE_TYPE_OF_DAY_DESTROY_NEST");
            }
            else {
                this.description = "N/A";
            }
        }
        else if (type == AchievementTypes.AT_COMPLETED_RANK) {
            // Rank-completion entries carry no description, so anything reading description must
            // allow null for this type.
            this.description = null;
        }
        else if (type == AchievementTypes.AT_KILLED_ALL_ZOMBIES) {
            this.description = Tools.replace("[X]", txt,  Resources.resTexts[0].getHashedString("AT_KILL_ALL_ZOMBIES"));
        }
        else if (type == AchievementTypes.AT_KILLED_ZOMBIE) {
            // Two passes: [X] gets the count, then [Y] in the result gets the WEAPON_n text for
            // data n.
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_KILLED_ZOMBIE"));
            this.description = Tools.replace("[Y]", Resources.resTexts[0].getHashedString("WEAPON_" + ((Integer)data).intValue()), this.description);
        }
        else if (type == AchievementTypes.AT_PICKUP) {
            // Here [X] becomes the count plus the item name. For example, completionAmount 3 and
            // data 2 give "3X " followed by the PICKABLE_ITEM_2 text.
            txt += " " + Resources.resTexts[0].getHashedString("PICKABLE_ITEM_" + ((Integer)data).intValue());
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_PICKUP"));
        }
        else if (type == AchievementTypes.AT_SAVE_HEALTH) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_SAVE_HEALTH"));
        }
        else if (type == AchievementTypes.AT_SURVIVE_NUMBER_OF_DAYS) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_SURVIVE_NUMBER_OF_DAYS"));
        }
        else if (type == AchievementTypes.AT_UPGRADE_ONE_TIME) {
            txt = Resources.resTexts[0].getHashedString("WEAPON_" + ((Integer)data).intValue());
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_UPGRADE_ONE_TIME"));
        }
        else if (type == AchievementTypes.AT_UPGRADE_ONE_TO_MAX) {
            // Null data chooses the AT_UPGRADE_ANY_TO_MAX text. Either way, the AT_THANKS text is
            // then appended after a space.
            if (data != null) {
                txt = Resources.resTexts[0].getHashedString("WEAPON_" + ((Integer)data).intValue());
                this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_UPGRADE_ONE_TO_MAX"));
            }
            else {
                this.description = Resources.resTexts[0].getHashedString("AT_UPGRADE_ANY_TO_MAX");
            }
            this.description += " " + Resources.resTexts[0].getHashedString("AT_THANKS");
        }
        else if (type == AchievementTypes.AT_KILLED_ZOMBIE_TYPE) {
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_KILLED_ZOMBIE_TYPE"));
            this.description = Tools.replace("[Y]", Resources.resTexts[0].getHashedString("ENEMY_" + ((Integer)data).intValue()), this.description);
        }
        else if (type == AchievementTypes.AT_VISIT_SHOP) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_VISIT_SHOP"));
        }
        else if (type == AchievementTypes.AT_KILLED_ZOMBIE_WITH_MAXED) {
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_KILLED_ZOMBIE_WITH_MAXED"));
        }
        else if (type == AchievementTypes.AT_JUMP) {
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_JUMP"));
        }
        else if (type == AchievementTypes.AT_JUMP_LONGEST) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_JUMP_LONGEST"));
        }
        else if (type == AchievementTypes.AT_VISIT_SERIFF) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_VISIT_SERIFF"));
        }
        else if (type == AchievementTypes.AT_DONT_PICKUP_WEAPON) {
            this.description = Resources.resTexts[0].getHashedString("AT_DONT_PICKUP_WEAPON");
        }
        else if (type == AchievementTypes.AT_KILLED_RED_ZOMBIES) {
            txt = completionAmount + "";
            this.description = Tools.replace("[X]", txt, Resources.resTexts[0].getHashedString("AT_KILLED_RED_ZOMBIES"));
        }
        else if (type == AchievementTypes.AT_UPGRADE_ANYTHING) {
            this.description = Resources.resTexts[0].getHashedString("AT_UPGRADE_ANYTHING");
        }
        else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_ONE_TIME) {
            this.description = Resources.resTexts[0].getHashedString("AT_UPGRADE_ALL_WEAPONS_ONE_TIME");
        }
        else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_TWO_TIMES) {
            this.description = Resources.resTexts[0].getHashedString("AT_UPGRADE_ALL_WEAPONS_TWO_TIMES");
        }
        else if (type == AchievementTypes.AT_UPGRADE_ALL_WEAPONS_THREE_TIMES) {
            this.description = Resources.resTexts[0].getHashedString("AT_UPGRADE_ALL_WEAPONS_THREE_TIMES");
        }
    }

    public void setRankLevel(int lvl) {
        this.rankLevel = lvl;
    }

    /**
     * Forces the finished state and fills progress up to the goal: completionAmount 100 sets
     * currentAmount to 100 whatever it held before. infoOnCompletionShowed goes back to false, so
     * the completion is flagged as not yet shown.
     */
    public void complete() {
        state = STATE_COMPLETED;
        currentAmount = completionAmount;
        infoOnCompletionShowed = false;
    }
}
